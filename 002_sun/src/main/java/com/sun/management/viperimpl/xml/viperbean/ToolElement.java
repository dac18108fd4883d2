package com.sun.management.viperimpl.xml.viperbean;

import com.sun.management.viper.AdminMgmtScope;
import com.sun.management.viper.ToolContext;
import com.sun.management.viperimpl.xml.ParseException;
import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.NodeEx;
import com.sun.xml.tree.ParseContext;

import java.util.Vector;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Holds the children of a tool element; the arrays are filled only after doneParse.
 */
public class ToolElement extends ElementNode {

    /*
     * Values that the class retain after the doneParse.
     */
    String classname = null;
    String helpBase = null;

    String APIversion = null;
    String[] parameterList = null;
    String[] scopeList = null;
    String[] contextList = null;
    String[] prefConfigTypes = null;


    /*
     * For Arrays.
     */
    private Vector parameterList0 = new Vector();
    private Vector scopeList0 = new Vector();
    private Vector contextList0 = new Vector();
    private Vector prefConfigTypes0 = new Vector();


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

	if (tag.equals("provider-class")) {
	    classname = value;

	} else if (tag.equals("help-base")) {
	    helpBase = value;

	} else if (tag.equals("api-version")) {
	    APIversion = value;

	} else if (tag.equals("scope")) {
	    // Validate the value given
	    int i=0;
	    // Scope and tool-context values must exactly match an entry in their lists; an empty
	    // element matches none.
	    while ((i<AdminMgmtScope.ALL_SCOPES.length) && (!AdminMgmtScope.ALL_SCOPES[i].equals(value))) {
		i++;
	    }
	    if (i == AdminMgmtScope.ALL_SCOPES.length) {
		throw new SAXException(new ParseException("InvalidScope", value));
	    }
	    scopeList0.add(value);

	} else if (tag.equals("tool-context")) {
	    // Validate the value given
	    int i=0;
	    while ((i<ToolContext.ALL_TOOL_CONTEXTS.length) && (!ToolContext.ALL_TOOL_CONTEXTS[i].equals(value))) {
		i++;
	    }
	    // Reaching the end of the list means no context matched, so the value is rejected with
	    // InvalidToolContext.
	    if (i == ToolContext.ALL_TOOL_CONTEXTS.length) {
		throw new SAXException(new ParseException("InvalidToolContext", value));
	    }
	    contextList0.add(value);

	} else if (tag.equals("preferred-config-type")) {
	    // These values are not validated; null is added when the element is empty.
	    prefConfigTypes0.add(value);

	} else if (tag.equals("param")) {
	    String name = newChild.getInheritedAttribute("name");
	    parameterList0.add(name);
	}

        // Default action for child.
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
	parameterList = (String[]) parameterList0.toArray(sarray);
	contextList = (String[]) contextList0.toArray(sarray);
	prefConfigTypes = (String[]) prefConfigTypes0.toArray(sarray);
	// Tools also default to the scope "file" when none is given; an empty context list stays
	// empty.
	if (scopeList0.size() == 0) {
	  scopeList0.add("file");
	}
	scopeList = (String[]) scopeList0.toArray(sarray);

	super.doneParse(context);
    }

}
