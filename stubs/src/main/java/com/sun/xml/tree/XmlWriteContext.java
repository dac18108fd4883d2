// Stand-in for com.sun.xml.tree.XmlWriteContext of the old XML tree library: Apache Crimson's write
// context under the old name, the type the elements' writeXml overrides take.
package com.sun.xml.tree;

import java.io.Writer;

public class XmlWriteContext extends org.apache.crimson.tree.XmlWriteContext {
  /** Writes without pretty printing. */
  public XmlWriteContext(Writer out) {
    super(out);
  }

  /** Pretty printing, starting at the given indent level. */
  public XmlWriteContext(Writer out, int level) {
    super(out, level);
  }
}
