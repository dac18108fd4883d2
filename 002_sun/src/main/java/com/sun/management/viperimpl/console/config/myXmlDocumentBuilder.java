/*
 * Document builder whose createDocument still runs the base step but returns the
 * VBaseConfiguration given at construction.
 */
package com.sun.management.viperimpl.console.config;

import com.sun.xml.tree.XmlDocument;
import com.sun.xml.tree.XmlDocumentBuilder;

    class myXmlDocumentBuilder extends XmlDocumentBuilder {
      protected VBaseConfiguration vb = null;
      public myXmlDocumentBuilder(VBaseConfiguration vb) {
        this.vb = vb;
      }
      public XmlDocument createDocument() {
        super.createDocument();
        return vb;
      }
    }
