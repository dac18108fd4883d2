/*
 * Base class for configuration tree nodes that are DOM elements and also answer a Swing-style tree
 * interface. Each displayable field (name, description, icons, scope, background image) is
 * mirrored as a child element. The slots array, indexed by SLOT_* values a subclass assigns,
 * remembers those children so setTaggedNode can keep them in slot order and replace or remove each
 * one in place. Tree methods count only VBaseNode children and skip text and tagged children, so
 * tree indices differ from DOM indices. startParse records the source's directory URL, against
 * which relative icon and image references are resolved.
 */
package com.sun.management.viperimpl.console.config;

import com.sun.xml.tree.ParseContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.swing.ImageIcon;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class VBaseNode extends GenericElement implements VConfigurationNode {
  protected String scope;
  protected String name;
  protected String description;
  protected String smallIcon;
  protected String largeIcon;
  protected String bgImage;
  protected String bgImageLoc;
  /**
   * Mirrored as a TreeDisplay="false" attribute only while false.
   */
  protected boolean treeDisplay = true;
  /**
   * Directory of the parsed source, set in startParse; it is null for nodes never parsed or when
   * the system id gives no usable URL.
   */
  protected URL baseURL;

  // Children node management
  protected Node[] slots;
  /**
   * -1 means this node kind has no slot for the field; the matching setter then returns without
   * storing anything, not even in the Java field.
   */
  protected int SLOT_NAME = -1;
  protected int SLOT_DESCRIPTION = -1;
  protected int SLOT_BGIMAGE = -1;
  protected int SLOT_ICON = -1;
  protected int SLOT_LARGEICON = -1;
  protected int SLOT_SCOPE = -1;

  /**
   * Parse initialization: remember the base URL of the source
   */
  public void startParse(ParseContext context) throws SAXException {
    super.startParse(context);
    try {
      // Example: system id file:/opt/tb/toolbox.xml gives file:/opt/tb/. An id with no '/' gives
      // "", which fails as a URL and leaves baseURL null.
      baseURL = new URL(getBaseURL(context));
    } catch (MalformedURLException e) {
      baseURL = null;
    }
  }


  /**************************************************************
   *
   * Get/Set interface for node attributes
   */
  public String getName() {
    return name;
  }

  /**
   * Null and empty both remove the Name child, yet the field still takes the value passed in.
   */
  public void setName(String name) {
    if (SLOT_NAME < 0)
      return;
    this.name = name;
    if (name != null && name.length() > 0) {
      setTaggedNode("Name", name, SLOT_NAME); // NOI18N
    } else {
      if (slots[SLOT_NAME] != null) {
        removeChild(slots[SLOT_NAME]);
        slots[SLOT_NAME] = null;
      }
    }
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String desc) {
    if (SLOT_DESCRIPTION < 0)
      return;
    description = desc;
    if (desc != null && desc.length() > 0) {
      setTaggedNode("Description", desc, SLOT_DESCRIPTION); // NOI18N
    } else {
      if (slots[SLOT_DESCRIPTION] != null) {
        removeChild(slots[SLOT_DESCRIPTION]);
        slots[SLOT_DESCRIPTION] = null;
      }
    }
  }

  public String getSmallIconText() {
    return smallIcon;
  }

  public URL getSmallIcon() {
    try {
      // An absolute string parses directly; otherwise it is resolved against baseURL, e.g.
      // "img/s.gif" under file:/opt/tb/ becomes file:/opt/tb/img/s.gif. If both attempts fail the
      // result is null.
      return new URL(smallIcon);
    } catch (MalformedURLException e) {
      // assume we have just an uri piece
      try {
        return new URL(baseURL, smallIcon);
      } catch (MalformedURLException e1) {
        return null;
      }
    }
  }

  public void setSmallIcon(String icon) {
    if (SLOT_ICON < 0)
      return;
    smallIcon = icon;
    if (icon != null && icon.length() > 0) {
      setTaggedNode("Icon", icon, SLOT_ICON); // NOI18N
    } else {
      if (slots[SLOT_ICON] != null) {
        removeChild(slots[SLOT_ICON]);
        slots[SLOT_ICON] = null;
      }
    }
  }

  public void setSmallIcon(URL icon) {
    // A null URL clears the icon through the String setter.
    if (icon != null)
      setSmallIcon(icon.toString());
    else
      setSmallIcon((String) null);
  }

  public String getLargeIconText() {
    return largeIcon;
  }

  public URL getLargeIcon() {
    try {
      // Resolved the same way as getSmallIcon: absolute first, then relative to baseURL, else
      // null.
      return new URL(largeIcon);
    } catch (MalformedURLException e) {
      // assume we have just an uri piece
      try {
        return new URL(baseURL, largeIcon);
      } catch (MalformedURLException e1) {
        return null;
      }
    }
  }

  public void setLargeIcon(String icon) {
    if (SLOT_LARGEICON < 0)
      return;
    largeIcon = icon;
    if (icon != null && icon.length() > 0) {
      setTaggedNode("LargeIcon", icon, SLOT_LARGEICON); // NOI18N
    } else {
      if (slots[SLOT_LARGEICON] != null) {
        removeChild(slots[SLOT_LARGEICON]);
        slots[SLOT_LARGEICON] = null;
      }
    }
  }

  public void setLargeIcon(URL icon) {
    if (icon != null)
      setLargeIcon(icon.toString());
    else
      setLargeIcon((String) null);
  }

  public String getScopeText() {
    return scope;
  }

  /**
   * A node without its own scope takes its nearest ancestor's, walking up through
   * VConfigurationNode parents; the walk stops with null at the first parent of any other type.
   */
  public String getScope() {
    if (scope != null)
      return scope;

    // Otherwise ask parent what his scope is
    Node parent = getParentNode();
    if (parent != null && parent instanceof VConfigurationNode)
      return ((VConfigurationNode) parent).getScope();
    else
      return null;
  }

  public void setScope(String scope) {
    if (SLOT_SCOPE < 0)
      return;
    this.scope = scope;
    // Unlike the other text setters, an empty scope still creates a Scope child; only null removes
    // it.
    if (scope != null) {
      setTaggedNode("Scope", scope, SLOT_SCOPE);  // NOI18N
    } else {
      if (slots[SLOT_SCOPE] != null) {
        removeChild(slots[SLOT_SCOPE]);
        slots[SLOT_SCOPE] = null;
      }
    }
  }


  public String getBackgroundImageText() {
    return bgImage;
  }

  public URL getBackgroundImage() {
    try {
      // Resolved like the icons: absolute first, then relative to baseURL, else null.
      return new URL(bgImage);
    } catch (MalformedURLException e) {
      // assume we have just an uri piece
      try {
        return new URL(baseURL, bgImage);
      } catch (MalformedURLException e1) {
        return null;
      }
    }
  }

  public String getBackgroundImageLocation() {
    return bgImageLoc;
  }

  /**
   * Needs both image and location; if either is null the child is removed, though both fields keep
   * the given values. The child is a BGImageNode made through getConfiguration().
   */
  public void setBackgroundImage(String image, String location) {
    if (SLOT_BGIMAGE < 0)
      return;
    bgImage = image;
    bgImageLoc = location;
    if (image != null && location != null) {
      BGImageNode newNode = getConfiguration().createBGImageNode(image, location);
      setTaggedNode(newNode, SLOT_BGIMAGE);
    } else {
      if (slots[SLOT_BGIMAGE] != null) {
        removeChild(slots[SLOT_BGIMAGE]);
        slots[SLOT_BGIMAGE] = null;
      }
    }
  }

  public void setBackgroundImage(URL image, String location) {
    setBackgroundImage(image.toString(), location);
  }

  public boolean getTreeDisplay() {
    return treeDisplay;
  }

  public void setTreeDisplay(boolean treeDisplay) {
    this.treeDisplay = treeDisplay;

    // false sets the attribute; true removes it only when it exists with a non-empty value, so the
    // default state leaves no attribute.
    if (!treeDisplay)
      setAttribute("TreeDisplay", "false");     // NOI18N
    else if (getAttribute("TreeDisplay") != null &&  // NOI18N
      !getAttribute("TreeDisplay").equals(""))     // NOI18N
      removeAttribute("TreeDisplay");      // NOI18N
  }


  /**************************************************************
   *
   * Utility functions to assist derived classes parsing data
   */

  // Compute base URL for source file to resolve relative references
  protected String getBaseURL(ParseContext context) {
    // Keeps everything up to and including the last '/' of the locator's system id.
    String sid = context.getLocator().getSystemId();
    int idx = sid.lastIndexOf('/');
    return sid.substring(0, idx+1);
  }

  // Utility function to translate values into booleans
  protected boolean isTrueValue(String value) {
    // Only "true" in any letter case or "1" counts as true; anything else, e.g. "yes", is false.
    if (!value.equalsIgnoreCase("true") && !value.equals("1"))   // NOI18N
      return false;
    else
      return true;
  }

  // Utility to attempt to create a valid ImageIcon from a string that may be relative
  protected ImageIcon getValidImageIcon(String childValue, ParseContext context) {
    URL url = null;
    try {
      // A colon marks an absolute URL; other values are appended to the source directory, e.g.
      // "i/a.gif" under file:/opt/tb/ becomes file:/opt/tb/i/a.gif. A malformed result leaves url
      // null and returns an empty icon.
      if (childValue.indexOf(":") >= 0)            // NOI18N
        url = new URL(childValue);
      else
        url = new URL(getBaseURL(context)+childValue);
    } catch (MalformedURLException e) {};
    if (url == null)
      return new ImageIcon();

    ImageIcon ii;
    // For file: URLs a missing file gives an empty icon without trying to load it.
    if (url.toString().startsWith("file:")) {   // NOI18N
      // Don't create ImageIcon if file doesn't exist
      if ((new File(url.getFile())).exists())
        ii = new ImageIcon(url);
      else
        ii = new ImageIcon();
    } else {
      ii = new ImageIcon(url);
      // Check if we have an icon
      try {
        // Writing the icon to an in-memory stream serves as the load check: any exception swaps in
        // an empty icon.
        ObjectOutputStream os = new ObjectOutputStream(new ByteArrayOutputStream(512));
        os.writeObject(ii);
        os.flush();
      } catch (Exception e) {
        ii = new ImageIcon();
      }
    }
    // Every returned icon, empty or not, carries the original string as its description.
    ii.setDescription(childValue);
    return ii;
  }


  // Utility functions to handle tagged nodes, that they have consistent ordering
  protected void setTaggedNode(Node newNode, int pos) {
    // First placement uses the nearest occupied slot: search forward and insert before it, else
    // search backward and insert right after it, else insert before the first child. Example: with
    // slots [A,null,null,B], pos 1 goes before B; with [A,null,null,null], pos 2 goes after A.
    if (slots[pos] == null) {
      // this is the first instantiation of this type, find
      // correct location for node
      int i;

      // look for next item and insert before it
      for (i=pos; i < slots.length; i++)
        if (slots[i] != null) {
          insertBefore(newNode,slots[i]);
          break;
        }
      if (i == slots.length) {
        // look for previous item and insert after it
        for (i=pos-1; i >= 0; i--)
          if (slots[i] != null) {
            // This is the child following the earlier slot's node; when that node is last, the new
            // node is appended instead.
            Node n = item(1+getIndexOf(slots[i]));
            if (n != null)
              insertBefore(newNode, n);
            else
              appendChild(newNode);
            break;
          }
        // if we still haven't found anything, this may be the first one,
        // insert before first child
        if (i == -1)
          insertBefore(newNode,getFirstChild());
      }
    } else {
      // An occupied slot is swapped in place, so its position among the children is kept.
      replaceChild(newNode, slots[pos]);
    }
    slots[pos] = newNode;
  }

  protected void setTaggedNode(String tag, String contents, int pos) {
    // The node is placed first, then given a text child created by the owner document.
    TaggedTextNode   newNode = new TaggedTextNode(tag);
    setTaggedNode(newNode, pos);
    newNode.appendChild(getOwnerDocument().createTextNode(contents));
  }


  /**************************************************************
  *
  * Get only VBaseNodes in sequence
  */
  protected int getFilteredLength() {
    int length = 0;
    // Counts VBaseNode children only; text and tagged children are skipped.
    for (int i=0; i<super.getLength(); i++)
      if (item(i) instanceof VBaseNode)
        length++;
    return length;
  }


  /**************************************************************
  *
  * TreeNode interface methods
  */
  public Enumeration children() {
    return new Enumeration() {
      // index walks the raw DOM children, while filtered_index counts the VBaseNode children
      // returned so far.
      int index = 0;
      int filtered_index = 0;

      public boolean hasMoreElements() {
        return filtered_index < getFilteredLength();
      }

      public Object nextElement() {
        // Scans forward past non-VBaseNode children to the next VBaseNode; when none remain it
        // throws NoSuchElementException.
        synchronized (VBaseNode.this) {
          while (hasMoreElements())
            if (item(index++) instanceof VBaseNode) {
              filtered_index++;
              return item(index-1);
            }
        }
        throw new NoSuchElementException("VConfigurationNode Enumeration");  // NOI18N
      }
    };
  }

  public boolean getAllowsChildren() {
    return true;
  }

  public VConfigurationNode getChildAt(int index) {
    if (index < 0)
      throw new ArrayIndexOutOfBoundsException(index + " < " + 0);  // NOI18N
    else if (index >= getFilteredLength())
      throw new ArrayIndexOutOfBoundsException(index + " > " + getFilteredLength()); // NOI18N

    // Maps a tree index to a DOM child: with children [text, Tool, text, Folder], index 1 is
    // Folder.
    int fi = 0;
    for (int i=0; i<getLength(); i++)
      if (item(i) instanceof VBaseNode) {
        if (fi == index)
          return (VBaseNode) item(i);
        else
          fi++;
      }

    throw new NoSuchElementException("Unknown Error");   // NOI18N
  }

  /**
   * The inverse of getChildAt, matched with equals; it returns -1 for null or for a node that is
   * not a VBaseNode child here.
   */
  public int getIndex(VConfigurationNode node) {
    if (node == null)
      return -1;

    int fi = 0;
    for (int i=0; i<getLength(); i++)
      if (item(i) instanceof VBaseNode) {
        if (node.equals(item(i)))
          return fi;
        else
          fi++;
      }

    return -1;    // should we throw an exception?
  }

  public int getChildCount() {
    return getFilteredLength();
  }

  public VConfigurationNode getParent() {
    return (VBaseNode) getParentNode();
  }

  public boolean isLeaf() {
    // Counts every DOM child, so a node holding only tagged children such as Name is not a leaf
    // even though getChildCount is 0.
    return !hasChildNodes();
  }

  public void insert(VConfigurationNode child, int index) {
    // An index at or past the VBaseNode child count appends; otherwise the child goes before the
    // current child at that tree index.
    if (index < getFilteredLength())
      insertBefore((Node) child, (Node) getChildAt(index));
    else
      add(child);
  }

  public void add(VConfigurationNode child) {
    appendChild((Node) child);
  }

  public void remove(int index) {
    removeChild((Node) getChildAt(index));
  }

  public void remove(VConfigurationNode node) {
    removeChild((Node) node);
  }

  public void removeFromParent() {
    getParentNode().removeChild(this);
  }

  public void setParent(VConfigurationNode newParent) {
    // Detaches from the current parent before being appended as newParent's last child.
    removeFromParent();
    ((Node) newParent).appendChild(this);
  }

  /**
   * Does nothing; nodes carry no separate user object.
   */
  public void setUserObject(Object object) {
  }


  /**************************************************************
  *
  * Debugging methods for walking node tree
  */
  protected String indent(int indent) {
    // Three characters per level, e.g. level 2 gives "|  |  ".
    String ret = "";    // NOI18N
    for (int i=0; i<indent; i++)
      ret += "|  ";     // NOI18N
    return ret;
  }

  protected void printNode(int indent) {
    System.out.println(indent(indent)+getNodeName()+": "+getName()+             // NOI18N
                       " (scope = "+getScope()+")"+" len = "+getLength()+", "+getFilteredLength()); // NOI18N
  }

  /**
   * Recurses only into the VBaseNode children that children() returns.
   */
  protected void printTree(int indent) {
    System.out.println(indent(indent));
    System.out.println(indent(indent)+"+vvvvvv");   // NOI18N
    printNode(indent);
    Enumeration e = children();
    while (e != null && e.hasMoreElements())
      ((VBaseNode) e.nextElement()).printTree(indent+1);
    System.out.println(indent(indent)+"+^^^^^^");   // NOI18N
  }
}
