// Stand-in for com.sun.xml.tree.NodeEx of the old XML tree library: Apache Crimson's extended node
// under the old name (getInheritedAttribute and the rest come from Crimson).
package com.sun.xml.tree;

public interface NodeEx extends org.apache.crimson.tree.NodeEx {
}
