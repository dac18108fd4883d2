package com.sun.management.viperimpl.console.config;

import com.sun.xml.tree.ElementNode;

/**
 * Element node with a given tag, used to hold text.
 */
class TaggedTextNode extends ElementNode
{
    /**
     * The tag becomes the element name, such as "Key" or "Value".
     */
    public TaggedTextNode( String tag )
    {
      setTag( tag );
    }
}
