/*
 * Models a ToolBox configuration element that names a toolbox by URL text instead of describing it
 * inline. startParse reads the TreeDisplay attribute. doneChild copies the text of each known
 * child into a field and records that child in a slot, so setURL can later replace or drop it.
 * getURL resolves the stored text against the base URL each time it is called. Type and properties
 * are not held, so their accessors return null and do nothing.
 */
package com.sun.management.viperimpl.console.config;

import com.sun.management.viper.util.Debug;
import com.sun.xml.tree.NodeEx;
import com.sun.xml.tree.ParseContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * ToolBox configuration node that refers to a toolbox by URL.
 */
public class ToolBoxURLNode extends VBaseNode implements VConfigurationNode
{
  // information
  protected String     url;
  protected String     information;

  // slots
  protected int SLOT_URL;
  protected int SLOT_INFORMATION;
  
  /**
   * The URL child takes slot 0 and the other children shift up by one from ToolBoxNode's order, so
   * the array needs eight entries.
   */
  public ToolBoxURLNode( )
  {
      setTag( "ToolBoxURL" ); // NOI18N

      // child element slots
      SLOT_URL = 0;
      SLOT_NAME = 1;
      SLOT_DESCRIPTION = 2;
      SLOT_INFORMATION = 3;
      SLOT_BGIMAGE = 4;
      SLOT_ICON = 5;
      SLOT_LARGEICON = 6;
      SLOT_SCOPE = 7;
      slots = new Node[8];
  }

  @Override
  public void startParse( ParseContext c ) throws SAXException
  {
      super.startParse( c );

      NamedNodeMap nnm = getAttributes();

      if ( nnm == null ) return;

      for (int i = 0; i < nnm.getLength(); i++) {
	String attrName = nnm.item(i).getNodeName();
	String attrValue = nnm.item(i).getNodeValue();

	// isTrueValue decides what counts as true; other attributes are ignored.
	if ( attrName.equals("TreeDisplay") ) {  // NOI18N
	    treeDisplay = isTrueValue( attrValue );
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
    // An empty child leaves the value null, so the matching field becomes null while its slot
    // still records the node.
    if ( child != null ) childValue = child.getNodeValue();

    try { 

      if ( childName.equals("URL") ) {  // NOI18N
        this.url = childValue; slots[SLOT_URL] = n;
      }
      else if ( childName.equals("Name") ) {  // NOI18N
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
	bgImage = ((BGImageNode)n).getURL();
	bgImageLoc = ((BGImageNode)n).getLocation();
	slots[SLOT_BGIMAGE] = n;
      }

    } catch ( Exception e ) { 
      Debug.trace( "Configuration", Debug.WARNING,  // NOI18N
		   "Configuration error", e ); // NOI18N
    }
  }

  public String getURLText( ) {
    return url;
  }

  public URL getURL( ) {
      try {
        // Relative text is resolved against baseURL: "tools/tb.xml" on a base path
        // "/conf/main.xml" gives "/conf/tools/tb.xml". Absolute text ignores the base.
        return new URL ( baseURL, url );
      } catch ( MalformedURLException e ) { 
        // A malformed result gives null instead of an exception, so callers must check for null.
        return null;
      }
  }

  public void setURL( String loc ) {
      this.url = loc;
      // Null or empty text removes the URL child and its slot but is still stored, so getURLText
      // returns it as given.
      if ( loc != null && loc.length() > 0 ) {
         setTaggedNode( "URL", loc, SLOT_URL );  // NOI18N
      } else {
	if ( slots[SLOT_URL] != null ) { 
	  removeChild( slots[SLOT_URL] );
	  slots[SLOT_URL] = null;
	}
      }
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
}
