// Stand-in for com.sun.xml.tree.ElementNode of the old XML tree library: Apache Crimson's element
// plus the parse hooks XmlDocumentBuilder calls, the bridge from Crimson's writer to
// writeXml(XmlWriteContext), and the DOM Level 3 Node methods Java's org.w3c.dom requires.
package com.sun.xml.tree;

import java.io.IOException;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.UserDataHandler;
import org.xml.sax.SAXException;

public class ElementNode extends org.apache.crimson.tree.ElementNode implements NodeEx {
  private HashMap<String, Object> userData;

  /** Called once the attributes are set, before any child is read. */
  public void startParse(ParseContext context) throws SAXException {
  }

  /** Called for each element or processing instruction child, after that child's doneParse. */
  public void doneChild(NodeEx child, ParseContext context) throws SAXException {
  }

  /** Called at the end tag. */
  public void doneParse(ParseContext context) throws SAXException {
  }

  /** Crimson's writer calls this; it goes through writeXml(XmlWriteContext), which subclasses override. */
  public void writeXml(org.apache.crimson.tree.XmlWriteContext context) throws IOException {
    writeXml(context instanceof XmlWriteContext ? (XmlWriteContext) context
             : new XmlWriteContext(context.getWriter()));
  }

  public void writeXml(XmlWriteContext context) throws IOException {
    super.writeXml(context);
  }

  // DOM Level 3

  public String getBaseURI() {
    return getOwnerDocument() == null ? null : ((org.apache.crimson.tree.XmlDocument) getOwnerDocument()).getSystemId();
  }

  public short compareDocumentPosition(Node other) throws DOMException {
    throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "compareDocumentPosition");
  }

  /**
   * Only text, CDATA and this package's elements count; DOM Level 3 also includes the text of
   * entity references.
   */
  public String getTextContent() throws DOMException {
    StringBuilder sb = new StringBuilder();
    for (Node n = getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() == TEXT_NODE || n.getNodeType() == CDATA_SECTION_NODE)
        sb.append(n.getNodeValue());
      else if (n instanceof ElementNode)
        sb.append(((ElementNode) n).getTextContent());
    }
    return sb.toString();
  }

  public void setTextContent(String text) throws DOMException {
    while (getFirstChild() != null)
      removeChild(getFirstChild());
    if (text != null && text.length() > 0)
      appendChild(getOwnerDocument().createTextNode(text));
  }

  public boolean isSameNode(Node other) {
    return this == other;
  }

  public String lookupPrefix(String namespaceURI) {
    throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "lookupPrefix");
  }

  public boolean isDefaultNamespace(String namespaceURI) {
    throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "isDefaultNamespace");
  }

  public String lookupNamespaceURI(String prefix) {
    throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "lookupNamespaceURI");
  }

  public boolean isEqualNode(Node other) {
    throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "isEqualNode");
  }

  public Object getFeature(String feature, String version) {
    return null;
  }

  /**
   * The handler is ignored: it is never called on clone, import, rename or delete, as DOM Level 3
   * requires.
   */
  public Object setUserData(String key, Object data, UserDataHandler handler) {
    if (userData == null)
      userData = new HashMap<>();
    return data == null ? userData.remove(key) : userData.put(key, data);
  }

  public Object getUserData(String key) {
    return userData == null ? null : userData.get(key);
  }
}
