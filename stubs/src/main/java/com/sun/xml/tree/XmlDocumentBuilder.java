// Stand-in for com.sun.xml.tree.XmlDocumentBuilder of the old XML tree library: Apache Crimson's
// tree builder taking SAX1 events, calling the parse hooks of this package's ElementNode
// (startParse, each child's doneParse before its parent's doneChild) and dropping ignorable
// whitespace, since the writer adds its own indentation.
package com.sun.xml.tree;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.AttributeList;
import org.xml.sax.Attributes;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XmlDocumentBuilder extends org.apache.crimson.tree.XmlDocumentBuilder
    implements DocumentHandler, ParseContext {

  public XmlDocumentBuilder() {
    setIgnoreWhitespace(true);
  }

  public Locator getLocator() {
    return locator;
  }

  public void startElement(String name, AttributeList attrs) throws SAXException {
    AttributesImpl a = new AttributesImpl();
    for (int i = 0; i < attrs.getLength(); i++)
      a.addAttribute("", attrs.getName(i), attrs.getName(i), attrs.getType(i), attrs.getValue(i));
    startElement("", name, name, a);
  }

  public void endElement(String name) throws SAXException {
    endElement("", name, name);
  }

  public void startElement(String uri, String local, String name, Attributes attrs)
      throws SAXException {
    super.startElement(uri, local, name, attrs);
    Node e = elementStack[topOfStack];
    if (e instanceof ElementNode)
      ((ElementNode) e).startParse(this);
  }

  public void endElement(String uri, String local, String name) throws SAXException {
    Node e = elementStack[topOfStack];
    super.endElement(uri, local, name);
    if (e instanceof ElementNode) {
      ((ElementNode) e).doneParse(this);
      if (elementStack[topOfStack] instanceof ElementNode)
        ((ElementNode) elementStack[topOfStack]).doneChild((ElementNode) e, this);
    }
  }

  public void processingInstruction(String target, String data) throws SAXException {
    super.processingInstruction(target, data);
    Node parent = elementStack[topOfStack];
    if (parent instanceof ElementNode) {
      // Crimson's PI class is closed to extension; the parent gets a view of it that is a NodeEx.
      final Node pi = parent.getLastChild();
      ((ElementNode) parent).doneChild((NodeEx) Proxy.newProxyInstance(
          NodeEx.class.getClassLoader(), new Class<?>[] {NodeEx.class, ProcessingInstruction.class},
          (proxy, m, args) -> {
            try {
              return m.invoke(pi, args);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
          }), this);
    }
  }
}
