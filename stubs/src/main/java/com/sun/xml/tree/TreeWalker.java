// Stand-in for com.sun.xml.tree.TreeWalker of the old XML tree library: Apache Crimson's document
// order walker under the old name.
package com.sun.xml.tree;

import org.w3c.dom.Node;

public class TreeWalker extends org.apache.crimson.tree.TreeWalker {
  public TreeWalker(Node start) {
    super(start);
  }
}
