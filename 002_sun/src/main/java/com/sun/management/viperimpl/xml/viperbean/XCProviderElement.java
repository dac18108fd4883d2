package com.sun.management.viperimpl.xml.viperbean;

import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.NodeEx;
import com.sun.xml.tree.ParseContext;

import java.util.Vector;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Holds the children of an xclient-provider element; xclientTypes is filled only in doneParse.
 */
public class XCProviderElement extends ElementNode {

    /*
     * Values that the class retain after the doneParse.
     */
    String classname = null;
    String[] xclientTypes = null;
    String helpBase = null;
    String APIversion = null;

    /*
     * For Array.
     */
    private Vector xclientTypes0 = new Vector();

    /**
     * Process a child of this one.
     * When callback this, the child has no more information to be filled.
     */
    public void doneChild(NodeEx newChild, ParseContext context)
	throws SAXException
    {
	String tag = newChild.getNodeName();
	Node valueChild = newChild.getFirstChild();
	String value = null;
	if (valueChild != null) {
	    value = valueChild.getNodeValue();
	}
	if (value != null) {
	    value = value.trim();
	}

	if (tag.equals("xclient-type")) {
	    // Duplicate types are kept in order, and an empty element adds null.
	    xclientTypes0.add(value);

	} else if (tag.equals("provider-class")) {
	    classname = value;
	}
	else if (tag.equals("help-base")) {
	    helpBase = value;

	} else if (tag.equals("api-version")) {
	    APIversion = value;

	}

	super.doneChild(newChild, context);
    }


    /**
     * This function is always called, notwithstanding of other hooks.
     */
    public void doneParse(ParseContext context)
	throws SAXException
    {
	String[] sarray = new String[0];

	// Arrays
	xclientTypes = (String[]) xclientTypes0.toArray(sarray);

	super.doneParse(context);
    }

}
