// Stand-in for com.sun.xml.parser.Parser of the old XML parser library: Apache Crimson's
// non-validating XMLReader behind the SAX1 Parser interface. A document handler that is also a SAX2
// LexicalHandler gets the comments and the DOCTYPE too.
package com.sun.xml.parser;

import org.apache.crimson.parser.XMLReaderImpl;
import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.XMLReaderAdapter;

public class Parser extends XMLReaderAdapter {
  protected final XMLReader reader;

  public Parser() {
    this(new XMLReaderImpl());
  }

  Parser(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void setDocumentHandler(DocumentHandler handler) {
    super.setDocumentHandler(handler);
    try {
      reader.setProperty("http://xml.org/sax/properties/lexical-handler",
                         handler instanceof LexicalHandler ? handler : null);
    } catch (SAXException e) {
      throw new IllegalStateException(e);
    }
  }
}
