/*
 * Collects what a component element of a descriptor holds and turns it into a ComponentInfo. As
 * the tree builder finishes each child, doneChild stores the resource bundle, the properties and
 * the nested service, tool, library or xclient-provider element, and doneParse then reads the
 * version and id attributes. getComponentInfo is meant for after parsing: it builds the info
 * object for whichever nested kind was found, and returns null if there was none.
 */
package com.sun.management.viperimpl.xml.viperbean;

import com.sun.management.viper.ComponentInfo;
import com.sun.management.viperimpl.ExternalClientProviderInfoImpl;
import com.sun.management.viperimpl.LibInfoImpl;
import com.sun.management.viperimpl.ServiceInfoImpl;
import com.sun.management.viperimpl.ToolInfoImpl;
import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.NodeEx;
import com.sun.xml.tree.ParseContext;

import java.util.Properties;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ComponentElement extends ElementNode {

    String version = "0.0", id = null; 
    String resourceBundle = null;
    /**
     * Filled from property children; a repeated name keeps the last value, since setProperty
     * replaces the earlier entry.
     */
    Properties props = new Properties();

    /*
     * getComponentInfo uses the first non-null one of
     * lib, tool, service and xcprovider, in that order.
     */
    NodeEx lib = null;
    ServiceElement service = null;
    ToolElement tool = null;
    XCProviderElement xcprovider = null;


    /**
     * Process a child of this one.
     * When callback this, the child has no more information to be filled.
     */
    public void doneChild(NodeEx newChild, ParseContext context)
	throws SAXException
    {
	String tag = newChild.getNodeName();
	// Only the first child node is read, so an empty element, or one whose first child is not
	// text, yields a null value.
	Node valueChild = newChild.getFirstChild();
	String value = null;
	if (valueChild != null) {
	    value = valueChild.getNodeValue();
	}
	if (value != null) {
	    // Trimmed so the indentation and line breaks around text in the XML do not end up in the
	    // stored values.
	    value = value.trim();
	}

	if (tag.equals("resource-bundle")) {
	    resourceBundle = value;

	} else if (tag.equals("property")) {
	    // A property with no text content has the empty value.
	    String name = newChild.getInheritedAttribute("name");
	    props.setProperty(name, value == null ? "" : value);

	} else if (tag.equals("service")) {
	    // The parser's element factory maps the tag to ServiceElement.
	    service = (ServiceElement) newChild;

	} else if (tag.equals("tool")) {
	    // A repeated tool child replaces the earlier one; the same holds for service, library and
	    // xclient-provider.
	    tool = (ToolElement) newChild;

	} else if (tag.equals("library")) {
	    lib = newChild;

	} else if (tag.equals("xclient-provider")) {
            xcprovider = (XCProviderElement) newChild;

	}


	super.doneChild(newChild, context);
    }


    /**
     * This function is always called, notwithstanding of other hooks.
     */
    public void doneParse(ParseContext context)
	throws SAXException
    {
	// Attributes
	version = getAttribute("version");
	// Read here rather than in doneChild because doneParse runs once the whole element is done;
	// version and id hold the parsed values only after this call, so getComponentInfo must come
	// later.
	id = getAttribute("id");

	super.doneParse(context);
    }


    public ComponentInfo getComponentInfo() 
    {
	ComponentInfo result = null;

	if (lib != null) {
	    // A library carries only the shared fields, with no class name, help base or API version.
	    result = new LibInfoImpl(version, resourceBundle, props, id);

	} else if (tool != null) {
	    result =  new ToolInfoImpl(tool.classname, resourceBundle, 
				       tool.helpBase,
				       version, tool.APIversion,
				       tool.parameterList,
				       props,
				       tool.scopeList,
				       tool.contextList,
                                       tool.prefConfigTypes, id);

	} else if (service != null) {
	    result = new ServiceInfoImpl(service.classname, 
					 service.implType, 
					 service.interfaces,
					 resourceBundle,
					 service.helpBase,
					 version,
					 service.APIversion,
					 service.parameterList,
					 props,
					 service.singleton,
					 service.scopeList,
					 service.dependency,
					 id);

	} else if (xcprovider != null) {
            result = new ExternalClientProviderInfoImpl(xcprovider.classname, 
                                                        xcprovider.xclientTypes, 
                                                        resourceBundle,
                                                        xcprovider.helpBase,
                                                        version, 
                                                        xcprovider.APIversion,
                                                        props,
                                                        id);
        }

	// Null when none of the four nested kinds was present.
	return result;
    }

}
