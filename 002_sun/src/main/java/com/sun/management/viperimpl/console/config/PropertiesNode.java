/*
 * Keeps a string map of properties in step with Key and Value child elements of a configuration
 * XML tree. While parsing, doneChild pairs each Key text with the Value text that follows it and
 * stores the pair in the map. setProperties works the other way and replaces every child with
 * fresh Key/Value pairs built from a new map. writeXml serializes from the map alone, not from the
 * child nodes, and escapes markup in each key and value. The key field carries state between
 * doneChild calls, so a Key must arrive before its Value.
 */
package com.sun.management.viperimpl.console.config;

import com.sun.management.viper.util.Debug;
import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.NodeEx;
import com.sun.xml.tree.ParseContext;
import com.sun.xml.tree.XmlWriteContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Configuration node holding a set of Key/Value properties.
 */
public class PropertiesNode extends ElementNode 
{
    /**
     * ToolNode takes this same object by reference through getProperties, so changes show in both.
     */
    protected Properties properties = new Properties();
    private String key = null;

    @Override
    public void doneChild( NodeEx n, ParseContext context ) throws SAXException
    {
        super.doneChild( n, context );

	String childName = n.getNodeName();
	Node child = n.getFirstChild();
	String childValue = null;
	// A child with no content has no first child and leaves the value null.
	if ( child != null ) {
	    childValue = child.getNodeValue();
	 }

	try { 
	    if ( childName.equals("Key") )  // NOI18N
	    {
		key = childValue; 
	    }
	    else if ( childName.equals("Value") )  // NOI18N
	    {
		// If no Key came first, key is null and setProperty throws on it, as it also does for a
		// null value. The catch below logs a warning and drops the pair.
		properties.setProperty(key, childValue);
	    }
        } catch ( Exception e ) { 
	    Debug.trace( "Configuration", Debug.WARNING,  // NOI18N
			 "Configuration error", e ); // NOI18N
	}
    }

    @Override
    public void writeXml( XmlWriteContext context ) throws IOException {	
        Writer w = context.getWriter();
	// When the map has been set to null, nothing is written, not even the enclosing tags.
	if (properties != null) {	
	    w.write("<Properties>");  // NOI18N
	    context.setIndentLevel( context.getIndentLevel() + 2 );
	    context.printIndent();
	    // printIndent runs before the first pair and between pairs but not after the last one, so
	    // the closing tag gets its own call once the level drops back by two.
	    for (Enumeration e = properties.propertyNames(); 
		 (e != null) && (e.hasMoreElements()); ) {
		String key = (String) e.nextElement();
		w.write("<Key>" + escapeXml(key) + "</Key> " + "<Value>" +  // NOI18N
			escapeXml(properties.getProperty(key)) + "</Value>"); // NOI18N
		if (e.hasMoreElements()) {
		    context.printIndent();
		}
	    }
	    context.setIndentLevel( context.getIndentLevel() - 2 ); 
	    context.printIndent();
	    w.write("</Properties>");  // NOI18N
	}
    }

    // escape markup characters in element text
    private static String escapeXml( String s ) {
	if (s == null) {
	    return null;
	}
	// The ampersand must be replaced first, or the entities added after it would be escaped again.
	// Example: "a<b&c" becomes "a&lt;b&amp;c".
	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");  // NOI18N
    }

    public boolean getAllowsChildren() {
      return false;
    }

    public Properties getProperties() {
	return properties;  
    }

    public void setProperties(Properties properties) {
	this.properties = properties;

	// first remove all children
	Node n;
	// Old Key/Value children are removed first so that the tree holds only the new map's pairs.
	while ((n = this.getFirstChild()) != null) {
	    this.removeChild(n);
	}

	// now add the new properties
	for ( Enumeration en = properties.propertyNames();
	      (en != null) && en.hasMoreElements(); ) {
	    TaggedTextNode keyNode = new TaggedTextNode("Key");  // NOI18N
	    TaggedTextNode valNode = new TaggedTextNode("Value");  // NOI18N
	    appendChild( keyNode );
	    appendChild( valNode );
	    String key = (String) en.nextElement();
	    String val = properties.getProperty(key);
	    // getOwnerDocument must not be null here, so the node needs an owner document before this
	    // is called.
	    Document doc = getOwnerDocument();
	    keyNode.appendChild( doc.createTextNode(key));
	    valNode.appendChild( doc.createTextNode(val));
	}
    }

}
