/*
 * Declares the contract of a configuration tree node. It has getters and setters for name,
 * description, icons, background image, tree display and scope, with URL overloads for the image
 * setters. It also has tree navigation and editing methods named after Swing's TreeNode and
 * MutableTreeNode but typed with VConfigurationNode. Icon and image getters return URLs.
 */
package com.sun.management.viperimpl.console.config;

import java.net.URL;
import java.util.Enumeration;

public interface VConfigurationNode {

  String           getName();
  void             setName(String name);
  String           getDescription();
  void             setDescription(String desc);
  URL              getSmallIcon();
  void             setSmallIcon(String icon);
  void             setSmallIcon(URL icon);
  URL              getLargeIcon();
  void             setLargeIcon(String icon);
  void             setLargeIcon(URL icon);
  URL              getBackgroundImage();
  String           getBackgroundImageLocation();
  void             setBackgroundImage(String image, String location);
  void             setBackgroundImage(URL image, String location);
  boolean          getTreeDisplay();
  void             setTreeDisplay(boolean treeDisplay);
  /**
   * VBaseNode's version falls back to the parent's scope when the node has none of its own.
   */
  String           getScope();
  void             setScope(String scope);


  // TreeNode and MutableTreeNode methods
  Enumeration      children();
  boolean          getAllowsChildren();
  /**
   * In VBaseNode, indices count only VBaseNode children, not every DOM child.
   */
  VConfigurationNode getChildAt(int index);
  int              getChildCount();
  int              getIndex(VConfigurationNode node);
  VConfigurationNode getParent();
  boolean          isLeaf();
  void             insert(VConfigurationNode child, int index);
  void             remove(int index);
  void             remove(VConfigurationNode node);
  void             removeFromParent();
  void             setParent(VConfigurationNode newParent);
  void             setUserObject(Object object);
}
