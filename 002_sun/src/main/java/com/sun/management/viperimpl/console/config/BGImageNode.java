/*
 * Background image element that keeps its image URL in the text child and an optional Location
 * attribute, copying both into fields while parsing and writing setter changes back into the tree
 * so fields and DOM agree.
 */
package com.sun.management.viperimpl.console.config;

import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.ParseContext;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class BGImageNode extends ElementNode {
  protected String url = null;
  protected String location = null;

  public void startParse(ParseContext context) throws SAXException {
    super.startParse(context);
    String attrName, attrValue;
    NamedNodeMap nnm = getAttributes();
    // With no attributes, location stays null.
    if (nnm == null) return;
    for (int i=0; i<nnm.getLength(); i++) {
      attrName = nnm.item(i).getNodeName();
      attrValue = nnm.item(i).getNodeValue();
      if (attrName.equals("Location")) location = attrValue;
    }
  }     

  public void doneParse(ParseContext context) throws SAXException {
    super.doneParse(context);
    Node child = getFirstChild();
    // Only a text first child fills url; otherwise it keeps its earlier value.
    if ((child != null) && (child instanceof Text)) {
      url = ((Text) child).getData();
      return;
    }
  }
  
  public boolean getAllowsChildren() {
    return false;
  }
  
  public String getURL() {
    return url;
  }
  
  public void setURL(String url) {
    this.url = url;
    Node child = getFirstChild();
    // Whatever the first child is, it is swapped for one text node holding the new URL.
    if (child != null) removeChild(child);
    appendChild(getOwnerDocument().createTextNode(url));
  }
  
  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
    // Null or empty clears the attribute, and only if it is present.
    if (location == null || location.equals("")) {
      if (getAttribute("Location") == null || 
          getAttribute("Location").equals(""))
        return;
      removeAttribute("Location");
    } else {
      setAttribute("Location", location);
    }
  }
}
