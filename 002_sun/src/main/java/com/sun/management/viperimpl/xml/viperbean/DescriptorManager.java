/*
 * Parses a component descriptor from a URL into a ComponentInfo. createDescriptor sets up a tree
 * builder whose element factory maps the component, service, tool and xclient-provider tags to
 * this package's element classes, so their callbacks gather the data while the parser runs; it
 * then asks the root ComponentElement for the result. LocalResolver points the DTD at a copy under
 * the viper home. Failures leave as a ParseException whose key is looked up in ExceptionResources,
 * and main is a command-line check around createDescriptor.
 */
package com.sun.management.viperimpl.xml.viperbean;

import com.sun.management.viper.ComponentInfo;
import com.sun.management.viper.util.Debug;
import com.sun.management.viperimpl.ViperProperties;
import com.sun.management.viperimpl.xml.ParseException;
import com.sun.xml.parser.Parser;
import com.sun.xml.parser.Resolver;
import com.sun.xml.parser.ValidatingParser;
import com.sun.xml.tree.SimpleElementFactory;
import com.sun.xml.tree.XmlDocumentBuilder;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public
class DescriptorManager {

    /**
     * Public identifier LocalResolver expects; a descriptor with another one is still parsed, with
     * an error trace.
     */
    protected static String viperPublicId = "-//Sun Microsystems, Inc.//Viper Component//EN";
    protected static String viperSystemId = "http://www.sun.com/solaris/management/dtds/viperbean_1_0.dtd";


    /*
     * Equivalent to createDescriptor(url, true, false);
     */
    public static ComponentInfo createDescriptor(URL url) throws ParseException
    {
	// Defaults to a validating parse.
	return createDescriptor(url, true, false);
    }


    /*
     * Equivalent to createDescriptor(url, validate, false);
     */
    public static ComponentInfo createDescriptor(URL url, boolean validate) 
	throws ParseException
    {
	return createDescriptor(url, validate, false);
    }


    /**
     * Creates a ComponentInfo from the XML file specified in the URL.
     * @param validate If true, use a validating parser to parse
     * the document.
     * @param rawtext Currently not used.
     */
    public static ComponentInfo createDescriptor(URL url, boolean validate,
						 boolean rawtext) 
	throws ParseException
    {
	Element root;

	try {

	    XmlDocumentBuilder builder = new XmlDocumentBuilder();
	    InputSource input = 
		Resolver.createInputSource(url, false);

	    Properties props = new Properties();

	    /*
	     * Make the parser
	     */
	    SimpleElementFactory factory = new SimpleElementFactory();
	    String pkg = "com.sun.management.viperimpl.xml.viperbean";
	    Parser parser;
	    if (validate) {
		parser = new ValidatingParser(true);
	    } else {
		parser = new Parser();
	    }
	    // Only these four tags get custom classes, so ComponentElement reads library and property
	    // children as plain NodeEx.
	    props.setProperty("service", pkg + ".ServiceElement");
	    props.setProperty("tool", pkg + ".ToolElement");
	    props.setProperty("xclient-provider", pkg + ".XCProviderElement");

	    props.setProperty("component", pkg + ".ComponentElement");
	    factory.addMapping(props, DescriptorManager.class.getClassLoader());
	    builder.setElementFactory(factory);

	    // Set before parse so the DOCTYPE reference is resolved to the local DTD instead of being
	    // fetched by its system id.
	    parser.setEntityResolver(new LocalResolver());
	    parser.setDocumentHandler(builder);

	    parser.parse(input);
	    root = builder.getDocument().getDocumentElement();
	    
	} catch (SAXParseException e) {

	    // Parse errors
	    String[] fargs = new String[] {
		""+e.getLineNumber(), e.getSystemId(), e.getMessage() };
	    throw new ParseException("ParseError", fargs, e);

	} catch (SAXException e) {

	    // Element callbacks report bad values as a SAXException wrapping a ParseException such as
	    // InvalidScope; unwrapping it keeps that key and its arguments for the caller.
	    Exception x = e.getException();
	    if (x != null && x instanceof ParseException) {
		throw (ParseException) x;
	    }
	    throw new ParseException("UnexpectedException", e);

	} catch (IOException e) {

	    throw new ParseException(
		e.getLocalizedMessage(), e);

	} catch (Exception e) {

	    throw new ParseException("UnexpectedException", e);
	}


	// The root is a ComponentElement only when its tag was component, through the factory mapping.
	if (root instanceof ComponentElement) {
	    return ((ComponentElement) root).getComponentInfo();
	} else {
	    throw new ParseException("InvalidRootElement", "component");
	}

    }



    /*
     * Resolver for encountering Public ID: "-//Sun Microsystems, Inc.//Viper Component//EN"
     * Using the local copy, not from the web.
     */
    static class LocalResolver extends Resolver 
    {
	private static final String DEFAULT_DTD = "/lib/dtds/viperbean_1_0.dtd";
	private String defaultSystemId = null;

	public LocalResolver() {
	    // Built once per resolver, from the viper home as it is when the resolver is constructed.
	    defaultSystemId = "file:" + ViperProperties.getViperHome() + DEFAULT_DTD;
	}

        public InputSource resolveEntity(String publicId, java.lang.String systemId)
	    throws IOException, SAXException
	{
	    if (! viperPublicId.equals(publicId)) {
		Debug.trace("Descriptor Parser", Debug.ERROR, 
			    "Descriptor XML file has different public id. Use default DTD anyway.",
			    null);
	    }
	    // The given system id is ignored; the local DTD is always used.
	    return super.resolveEntity(publicId, defaultSystemId);
	}

    }



    public static void main(String[] argv) 
	throws IOException
    {

	ComponentInfo conf;

	if (argv.length != 1) {
	    System.err.println("Usage: $0 <XML_file>");
	    System.err.println("<XML_file>: path or url to XML file");
	    System.exit(1);
	}

	try {

	    try {
		 // An argument such as /tmp/desc.xml has no protocol, so new URL fails and the path is
		 // retried as a file URL.
		 conf = createDescriptor(new URL(argv[0])); 
	    } catch (MalformedURLException e) {
		conf = createDescriptor(new File(argv[0]).toURL()); 
	    }

	    System.out.println("\nPrinting parsing result:");
	    System.out.println(conf);
	    System.out.println("\nParsing succeeded.");

	} catch (ParseException e) {
	    System.out.println("\n" + e.getMessage());
	    System.out.println("\nParsing failed.");
	    System.exit(1);
	}
    }

}
