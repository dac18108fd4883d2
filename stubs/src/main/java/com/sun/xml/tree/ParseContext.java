// Stand-in for com.sun.xml.tree.ParseContext of the old XML tree library: what XmlDocumentBuilder
// hands to the element parse hooks.
package com.sun.xml.tree;

import org.xml.sax.Locator;

public interface ParseContext {
  /** Position in the document being parsed; its system id is the document's URL. */
  Locator getLocator();
}
