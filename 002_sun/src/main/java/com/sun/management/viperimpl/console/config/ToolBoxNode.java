/*
 * Models a ToolBox configuration element, filling its fields from attributes and child elements
 * during parsing and editing those children when setters run. startParse reads the Locale
 * attribute. doneChild matches each finished child by tag name, copies its text into a field and
 * records the child node in a slot array, so later setters can replace or remove that exact
 * element. It holds no type, properties or URL of its own, so those interface methods return null
 * and ignore their input. printNode adds a debug dump of icons, description and known scopes.
 */
package com.sun.management.viperimpl.console.config;

import com.sun.management.viper.util.Debug;
import com.sun.xml.tree.NodeEx;
import com.sun.xml.tree.ParseContext;

import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ToolBoxNode extends VBaseNode implements VConfigurationNode {
  // common
  protected Locale    locale;

  // information
  protected Properties properties;
  protected String     information;

  // slots
  protected int SLOT_INFORMATION;
  
  /**
   * Slot numbers fix each child's index in the slots array. They must stay below the array length
   * of seven and must not collide.
   */
  public ToolBoxNode( )
  {
      setTag( "ToolBox" ); // NOI18N

      // child element slots
      SLOT_NAME = 0;
      SLOT_DESCRIPTION = 1;
      SLOT_INFORMATION = 2;
      SLOT_BGIMAGE = 3;
      SLOT_ICON = 4;
      SLOT_LARGEICON = 5;
      SLOT_SCOPE = 6;
      slots = new Node[7];
  }

  @Override
  public void startParse( ParseContext c ) throws SAXException
  {
      super.startParse( c );

      NamedNodeMap nnm = getAttributes();

      if ( nnm == null ) return;

      // Only the Locale attribute is read; any other attribute is skipped.
      for (int i = 0; i < nnm.getLength(); i++) {
	String attrName = nnm.item(i).getNodeName();
	String attrValue = nnm.item(i).getNodeValue();

       	// The Locale value is split at the first underscore: "en_US" gives language "en" and
       	// country "US"; a value without an underscore is the language alone.
       	if ( attrName.equals("Locale") ) { // NOI18N
	    // Only the first underscore splits the value, so "en_US_VAR" gives country "US_VAR".
	    int n = attrValue.indexOf("_");  // NOI18N
	    locale = n < 0 ? new Locale(attrValue) : new Locale(attrValue.substring(0, n), 
				attrValue.substring(n+1));
	}
      }
  }

  @Override
  public void doneChild( NodeEx n, ParseContext context ) throws SAXException
  {
    super.doneChild( n, context );

    String childName = n.getNodeName();
    Node child = n.getFirstChild();
    String childValue = null;
    // An empty child element has no text node and leaves the value null.
    if ( child != null ) childValue = child.getNodeValue();

    try { 

      // Unrecognized child names fall through every branch and change nothing.
      if ( childName.equals("Name") ) {  // NOI18N
	name = childValue; slots[SLOT_NAME] = n;
      }
      else if ( childName.equals("Information") ) {  // NOI18N
	information = childValue; slots[SLOT_INFORMATION] = n;
      }
      else if ( childName.equals("Description") ) {  // NOI18N
        description = childValue; slots[SLOT_DESCRIPTION] = n;
      }
      else if ( childName.equals("Scope") ) {  // NOI18N
        this.scope = childValue; slots[SLOT_SCOPE] = n;
      }
      else if ( childName.equals("Icon") ) {  // NOI18N
        smallIcon = childValue; slots[SLOT_ICON] = n;
      }
      else if ( childName.equals("LargeIcon") ) {  // NOI18N
        largeIcon = childValue; slots[SLOT_LARGEICON] = n;
      }
      else if ( childName.equals("BackgroundImage") ) { // NOI18N
	// A BackgroundImage child that is not a BGImageNode throws ClassCastException here. The catch
	// logs it, and no field or slot changes.
	bgImage = ((BGImageNode)n).getURL();
	bgImageLoc = ((BGImageNode)n).getLocation();
	slots[SLOT_BGIMAGE] = n;
      }

    } catch ( Exception e ) { 
      Debug.trace( "Configuration", Debug.WARNING,  // NOI18N
		   "Configuration error", e ); // NOI18N
    }
  }


  public Locale getLocale( ) {
    return locale;
  }
  public void setLocale( Locale locale ) {
    this.locale = locale;
  }

  public String getInformation( ) {
    return information;
  }

  public void setInformation( String information ) {
    this.information = information;
    // A null or empty string removes the Information child and clears its slot, but the field
    // still keeps the given value.
    if (information != null && information.length() > 0) {
	setTaggedNode("Information", information, SLOT_INFORMATION);
    }
    else {
	if (slots[SLOT_INFORMATION] != null) {
	    removeChild(slots[SLOT_INFORMATION]);
	    slots[SLOT_INFORMATION] = null;
	}
    }
    return;
  }

  public String getType( ) {
    return null;
  }

  public void setType( String type ) {
    return ;
  }

  public Properties getProperties( ) {
    return null;
  }

  public void setProperties( Properties p ) {
    return;
  }

  public URL getURL( ) {
      return null;
  }

  public void setURL( String loc ) {
      return;
  }

  @Override
  protected void printNode( int indent )
  {
    super.printNode( indent );

    String nindent = indent( indent + 1 );

    System.out.println( nindent + "Description: " + description ); 
    System.out.println( nindent + "Small Icon: " + smallIcon ); 
    System.out.println( nindent + "Large Icon: " + largeIcon ); 
    System.out.print( nindent + "Known Scopes: " ); 

    // Lists every scope known to the whole configuration, not only this node's own scope,
    // separated by commas.
    for ( Enumeration en = getConfiguration().enumerateScopes(); 
	  en != null && en.hasMoreElements(); ) {
      System.out.print( en.nextElement() );
      if ( en.hasMoreElements() ) System.out.print( ", " ); 
    }
    System.out.println( "" );
  }

}
