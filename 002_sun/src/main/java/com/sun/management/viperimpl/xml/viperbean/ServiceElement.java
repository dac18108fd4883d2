/*
 * Gathers a service element's child values as the tree builder finishes each child, checking
 * is-singleton and scope values on the way. doneParse turns the collected lists into the arrays
 * ComponentElement passes to ServiceInfoImpl, so those arrays are null until then. A bad value is
 * thrown as a SAXException wrapping a ParseException, which DescriptorManager unwraps.
 */
package com.sun.management.viperimpl.xml.viperbean;

import com.sun.management.viper.AdminMgmtScope;
import com.sun.management.viperimpl.xml.ParseException;
import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.NodeEx;
import com.sun.xml.tree.ParseContext;

import java.util.Vector;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ServiceElement extends ElementNode {

    /*
     * Values that the class retain after the doneParse.
     */
    String classname = null;
    // 0 for a proxy-class, 1 for a provider-class
    int implType = 0;
    String[] interfaces = null;
    String helpBase = null;
    String APIversion = null;
    String[] parameterList = null;
    /**
     * Stays true when no is-singleton child appears.
     */
    boolean singleton = true;
    String[] scopeList = null;
    String[] dependency = null;


    /*
     * For Array.
     */
    private Vector interfaces0 = new Vector();
    private Vector parameterList0 = new Vector();
    private Vector scopeList0 = new Vector();
    private Vector dependency0 = new Vector();


    /**
     * Process a child of this one.
     * When callback this, the child has no more information to be filled.
     */
    public void doneChild(NodeEx newChild, ParseContext context)
	throws SAXException
    {
	super.doneChild(newChild, context);

	String tag = newChild.getNodeName();

	Node valueChild = newChild.getFirstChild();
	String value = null;
	if (valueChild != null) {
	    value = valueChild.getNodeValue();
	}
	if (value != null) {
	    value = value.trim();
	}

	if (tag.equals("interface")) {
	    interfaces0.add(value);

	} else if (tag.equals("provider-class")) {
	    classname = value;
	    // Whichever of provider-class and proxy-class comes last sets both classname and implType.
	    implType = 1;

	} else if (tag.equals("proxy-class")) {
	    classname = value;
	    implType = 0;

	} else if (tag.equals("help-base")) {
	    helpBase = value;

	} else if (tag.equals("api-version")) {
	    APIversion = value;

	} else if (tag.equals("is-singleton")) {
	    if (value == null) {
		// Matching ignores case, so TRUE or False are accepted; an empty element gives
		// InvalidBoolean.
		throw new SAXException(new ParseException("InvalidBoolean"));
	    } else if (value.equalsIgnoreCase("true")) {
		singleton = true;
	    } else if (value.equalsIgnoreCase("false")) {
		singleton = false;
	    } else {
		throw new SAXException(new ParseException("InvalidBoolean"));
	    }

	} else if (tag.equals("scope")) {
	    // Validate the value given
	    int i=0;
	    // A scope with no text matches none.
	    while ((i<AdminMgmtScope.ALL_SCOPES.length) && (!AdminMgmtScope.ALL_SCOPES[i].equals(value))) {
		i++;
	    }
	    // Reaching the end of ALL_SCOPES means no entry equals the value; the match is exact and
	    // case-sensitive.
	    if (i == AdminMgmtScope.ALL_SCOPES.length) {
		throw new SAXException(new ParseException("InvalidScope", value));
	    }
	    // Duplicates are kept, in document order.
	    scopeList0.add(value);

	} else if (tag.equals("load-dependency")) {
	    dependency0.add(value);

	} else if (tag.equals("param")) {
	    String name = newChild.getInheritedAttribute("name");
	    // Only the name attribute is kept; any text inside the param element is ignored.
	    parameterList0.add(name);
	}
    }


    /**
     * This function is always called, notwithstanding of other hooks.
     */
    public void doneParse(ParseContext context)
	throws SAXException
    {
	// Empty lists become zero-length arrays rather than null, since toArray stores into this array
	// when it is large enough.
	String[] sarray = new String[0];

	// Arrays
	interfaces = (String[]) interfaces0.toArray(sarray);
	parameterList = (String[]) parameterList0.toArray(sarray);

	if (scopeList0.size() == 0) {
	  // A service that names no scope gets the single default scope file.
	  scopeList0.add("file");
	}
	scopeList = (String[]) scopeList0.toArray(sarray);
	dependency = (String[]) dependency0.toArray(sarray);

	super.doneParse(context);
    }

}
