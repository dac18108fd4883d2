package com.sun.management.viperimpl.console.config;

import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.NodeEx;
import com.sun.xml.tree.ParseContext;
import com.sun.xml.tree.TreeWalker;
import com.sun.xml.tree.XmlWriteContext;

import java.io.IOException;

import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Outside raw text mode, "server" processing instructions are replaced with the server name once
 * parsing finishes.
 */
public class GenericElement extends ElementNode {
  protected int foundpi; // non-zero if it has PIs inside
  public void doneChild(NodeEx n, ParseContext context) throws SAXException {
    // Raw text mode keeps the instructions and only marks the element; otherwise they are counted
    // for doneParse.
    if (getConfiguration().isRawText()) {
      if (n instanceof ProcessingInstruction) {
        // In raw text mode, mark elements holding a PI so whitespace is preserved.
        setAttribute("xml:space", "preserve");
      }
    } else {
      if (n instanceof ProcessingInstruction) {
        foundpi++;
      }
    }
  }
  public void startParse(ParseContext context) throws SAXException {
  }
  public void doneParse(ParseContext context) throws SAXException {
    // If none, or raw text mode, do nothing.
    if (foundpi == 0 || getConfiguration().isRawText()) return;

    VBaseConfiguration doc = getConfiguration();
    String serverName = doc.getServerName();
    Node n;
    TreeWalker tw;
    // Walks this element's whole subtree. Instructions with other targets stay in the tree.
    tw = new TreeWalker(this);
    do {
      n = tw.getNext();
      if (n instanceof ProcessingInstruction) {
        ProcessingInstruction pi = (ProcessingInstruction) n;
        if (pi.getTarget().equals("server")) {
          // Replace PI with text node in location of its value.
          n = tw.removeCurrent();
          insertBefore(doc.createTextNode(serverName), n);
        } else {
          // Ignore any other PIs.
          n = tw.getNext();
        }
      }
    } while (n != null);

    // Merge adjoining text nodes.
    tw.reset();
    // Joins the inserted server name with neighbouring text, e.g. "host=", the name and ":80"
    // become one text node.
    do {
      n = tw.getNext();
      if (n instanceof Text) {
        Text text = (Text)n;
        n = tw.getNext();
        while (n instanceof Text) {
          text.appendData(((Text)n).getData());
          n = tw.removeCurrent();
        }
      }
    } while (n != null);
  }

  /**
   * getAttribute gives "" when the attribute is absent. Writing removes the marker from the tree
   * for good, so later writes take the plain path.
   */
  public void writeXml(XmlWriteContext context) throws IOException {
    // Drop the preserve marker and write with a fresh context.
    if (! getAttribute("xml:space").equals("")) {
      removeAttribute("xml:space");
      XmlWriteContext newContext =
        new XmlWriteContext(context.getWriter());
      super.writeXml(newContext);
    } else {
      super.writeXml(context);
    }
  }

  VBaseConfiguration getConfiguration() {
    // Assumes the owner document is a VBaseConfiguration; any other owner makes this cast fail.
    return (VBaseConfiguration) getOwnerDocument();
  }
}
