/*
 * Folder element of a configuration tree: it reads the TreeDisplay attribute when parsing starts,
 * and as each known child element finishes it copies that child's text into the matching inherited
 * field and keeps the child node in a slot array indexed by the SLOT_ constants.
 */
package com.sun.management.viperimpl.console.config;

import com.sun.management.viper.util.Debug;
import com.sun.xml.tree.NodeEx;
import com.sun.xml.tree.ParseContext;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class FolderNode extends VBaseNode implements VConfigurationNode {
  public FolderNode() {
    super();
    setTag("Folder");
    // Slot values used in generic Node setters.
    SLOT_NAME = 0;
    // Each index must stay below the length of slots, which is sized for the six positions 0 to 5.
    SLOT_DESCRIPTION = 1;
    SLOT_BGIMAGE = 2;
    SLOT_ICON = 3;
    SLOT_LARGEICON = 4;
    SLOT_SCOPE = 5;
    // Used to keep track of child nodes corresponding to certain slots
    // for this object. Slots correspond with indeces in this value,
    // such as SLOT_NAME above.
    slots = new Node[6];
  }

  public void startParse(ParseContext context) throws SAXException {
    super.startParse(context);
    String attrName, attrValue;
    NamedNodeMap nnm = getAttributes();
    if (nnm == null) return;
    for (int i=0; i<nnm.getLength(); i++) {
      attrName = nnm.item(i).getNodeName();
      attrValue = nnm.item(i).getNodeValue();
      // Other attributes are ignored; without TreeDisplay the inherited treeDisplay value is kept.
      if (attrName.equals("TreeDisplay")) treeDisplay = isTrueValue(attrValue);
    }
  }    

  public void doneChild(NodeEx n, ParseContext context) throws SAXException {
    super.doneChild(n, context);
    String childName = n.getNodeName();
    // A child with no text yields null.
    String childValue = n.getFirstChild() == null ? null : n.getFirstChild().getNodeValue();
    try {
      // A repeated child name overwrites the earlier field and slot, so the last one wins; unknown
      // names are ignored.
      if      (childName.equals("Name")) {
        name = childValue;
        slots[SLOT_NAME] = n;
      } else if (childName.equals("Description")) {
        description = childValue;
        slots[SLOT_DESCRIPTION] = n;
      } else if (childName.equals("Scope")) {
        scope = childValue;
        slots[SLOT_SCOPE] = n;
      } else if (childName.equals("Icon")) {
        smallIcon = childValue;
        slots[SLOT_ICON] = n;
      } else if (childName.equals("LargeIcon")) {
        largeIcon = childValue;
        slots[SLOT_LARGEICON] = n;
      } else if (childName.equals("BackgroundImage")) {
        // A BackgroundImage child is cast to BGImageNode, and its URL and location come from that
        // node rather than from its first child's text.
        bgImage = ((BGImageNode) n).getURL();
        bgImageLoc = ((BGImageNode) n).getLocation();
        slots[SLOT_BGIMAGE] = n;
      }
    } catch (Exception e) {
      // Any failure, such as a failed cast, is logged and parsing goes on with the field left as
      // it was.
      Debug.trace("Configuration", Debug.WARNING, "Configuration error", e);
    }
  }

  protected void printNode(int indent) {
    super.printNode(indent);
    String nindent = indent(indent+1);
    System.out.println(nindent + "Description: " + description);
    System.out.println(nindent + "Small Icon: " + smallIcon);
    System.out.println(nindent + "Large Icon: " + largeIcon);
    System.out.println(nindent + (treeDisplay?"Displayed in Nav Panel":"Hidden from Nav Panel"));
  }
}
