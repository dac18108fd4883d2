// Stand-in for com.sun.xml.parser.ValidatingParser of the old XML parser library: the Parser with
// Crimson's DTD validation on.
package com.sun.xml.parser;

import org.apache.crimson.parser.XMLReaderImpl;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class ValidatingParser extends Parser {
  /** With rejectValidityErrors, a validity error ends the parse like a well-formedness error. */
  public ValidatingParser(boolean rejectValidityErrors) throws SAXException {
    super(new XMLReaderImpl());
    reader.setFeature("http://xml.org/sax/features/validation", true);
    if (rejectValidityErrors)
      setErrorHandler(new DefaultHandler() {
        public void error(SAXParseException e) throws SAXException {
          throw e;
        }
      });
  }
}
