// Stand-in for com.sun.xml.tree.SimpleElementFactory of the old XML tree library: Apache Crimson's
// tag to class mapping; a tag with neither its own class nor a "*Element" entry gets this package's
// ElementNode, so it too reaches the parse hooks as a NodeEx.
package com.sun.xml.tree;

import org.apache.crimson.tree.ElementEx;

public class SimpleElementFactory extends org.apache.crimson.tree.SimpleElementFactory {
  public ElementEx createElementEx(String tag) {
    ElementEx e = super.createElementEx(tag);
    return e.getClass() == org.apache.crimson.tree.ElementNode.class ? new ElementNode() : e;
  }
}
