// Stand-in for com.sun.xml.tree.XmlDocument of the old XML tree library: Apache Crimson's document,
// writing through this package's XmlWriteContext so the elements' writeXml overrides are used.
package com.sun.xml.tree;

import java.io.Writer;

public class XmlDocument extends org.apache.crimson.tree.XmlDocument {
  public org.apache.crimson.tree.XmlWriteContext createWriteContext(Writer out, int level) {
    return new XmlWriteContext(out, level);
  }
}
