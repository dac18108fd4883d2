/*
 * Models a Tool configuration element: the class to load, the server to contact, loading flags,
 * optional parameters and the display data shared with the other nodes. startParse seeds the
 * server name and port from the base URL, then reads the AutoLoad, BackgroundLoad and TreeDisplay
 * attributes. doneChild copies each known child element into a field and records it in a slot, so
 * ServerName and ServerPort children replace the seeded values. Setters keep fields, attributes
 * and children in step. Flags become attributes that are present only when true, and values become
 * slotted children that are replaced or removed. printNode dumps the resulting state for
 * debugging.
 */
package com.sun.management.viperimpl.console.config;

import com.sun.management.viper.util.Debug;
import com.sun.xml.tree.NodeEx;
import com.sun.xml.tree.ParseContext;

import java.util.Properties;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * <code>ToolNode</code> represents the Tool XML element
 * and stores its contents for later use.
 */
public class ToolNode extends VBaseNode  implements VConfigurationNode
{
  /**
   * Null or empty means the default server, which printNode shows as "Default".
   */
  protected String serverName;
  /**
   * -1 means no port, which is also what URL.getPort returns when the base URL names none.
   */
  protected int    serverPort;

  protected String className;

  protected boolean autoLoad;
  protected boolean backgroundLoad;

  /**
   * When set by parsing, this is the PropertiesNode child's own map, not a copy.
   */
  protected Properties properties;
  
  // slots
  protected int SLOT_SERVERNAME;
  protected int SLOT_SERVERPORT;
  protected int SLOT_CLASSNAME;
  protected int SLOT_PROPERTIES;

  /** Constructor for a newly created Tool definition
  */
  public ToolNode( )
  {
      setTag( "Tool" ); // NOI18N

      // child element slots
      SLOT_NAME = 0;
      SLOT_DESCRIPTION = 1;
      SLOT_ICON = 2;
      SLOT_LARGEICON = 3;
      SLOT_SCOPE = 4;
      SLOT_SERVERNAME = 5;
      SLOT_SERVERPORT = 6;
      SLOT_CLASSNAME = 7;
      SLOT_BGIMAGE = 8;
      SLOT_PROPERTIES = 9;
      // There are ten distinct slot indices from zero to nine; a new child kind needs a new index
      // and a larger array.
      slots = new Node[10];
  }

  @Override
  public void startParse( ParseContext c ) throws SAXException
  {
      super.startParse( c );

      // default server and port come from the base URL
      try {
        // With no base URL this call throws, and the catch falls back to an empty name and port
        // -1, which printNode reports as defaults.
        this.serverName = baseURL.getHost(); 
        this.serverPort = baseURL.getPort(); 
      } catch( Exception e ) {
        this.serverName = "";
	this.serverPort = -1;
      } 

      NamedNodeMap nnm = getAttributes();

      if ( nnm == null ) return;

      for (int i = 0; i < nnm.getLength(); i++) {
	String attrName = nnm.item(i).getNodeName();
	String attrValue = nnm.item(i).getNodeValue();

	if ( attrName.equals("AutoLoad" ) ) {  // NOI18N
  	    this.autoLoad = isTrueValue( attrValue );
        } else if ( attrName.equals("BackgroundLoad" ) ) { // NOI18N
  	    this.backgroundLoad = isTrueValue( attrValue );
	} else if ( attrName.equals("TreeDisplay") ) {  // NOI18N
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
    if ( child != null ) childValue = child.getNodeValue();

    try { 
      if ( childName.equals("ServerName") ) {  // NOI18N
        this.serverName = childValue; slots[SLOT_SERVERNAME] = n;
      }
      else if ( childName.equals("ServerPort") ) {  // NOI18N
        // A non-numeric port makes parseInt throw before the slot is recorded. The port keeps its
        // earlier value, the child is not tracked, and the catch logs a warning.
        this.serverPort = Integer.parseInt( childValue ); 
	slots[SLOT_SERVERPORT] = n;
      }
      else if ( childName.equals("Name") ) {  // NOI18N
        this.name = childValue; slots[SLOT_NAME] = n;
      }
      else if ( childName.equals("Description") ) {  // NOI18N
        this.description = childValue; slots[SLOT_DESCRIPTION] = n;
      }
      else if ( childName.equals("Icon") ) {  // NOI18N
        this.smallIcon = childValue; slots[SLOT_ICON] = n;
      }
      else if ( childName.equals("LargeIcon") ) {  // NOI18N
        this.largeIcon = childValue; slots[SLOT_LARGEICON] = n;
      }
      else if ( childName.equals("ClassName") ) {  // NOI18N
        this.className = childValue; slots[SLOT_CLASSNAME] = n;
      }
      else if ( childName.equals("Scope") ) {  // NOI18N
        this.scope = childValue; slots[SLOT_SCOPE] = n;
      }
      else if ( childName.equals("BackgroundImage") ) { // NOI18N
	bgImage = ((BGImageNode)n).getURL();
	bgImageLoc = ((BGImageNode)n).getLocation();
	slots[SLOT_BGIMAGE] = n;
      }
      else if ( childName.equals("Properties") ) {  // NOI18N
	// Holding the PropertiesNode's own map means later edits through either object are seen by
	// both.
	this.properties = ((PropertiesNode)n).getProperties();
	slots[SLOT_PROPERTIES] = n;
      }

    } catch ( Exception e ) { 
      Debug.trace( "Configuration", Debug.WARNING,  // NOI18N
		   "Configuration error", e ); // NOI18N
    }
  }

  public String getClassName( ) {
    return this.className;
  }

  public void setClassName( String name ) {
    // A null name is ignored and keeps the old class name, while an empty name is still written as
    // a child.
    if ( name == null ) return;
    this.className = name;
    setTaggedNode( "ClassName", name, SLOT_CLASSNAME );
  }


  public String getServerName( ) {
    return this.serverName;
  }

  public void setServerName( String name ) {
    this.serverName = name;
    if ( name != null && name.length() > 0 ) {
       setTaggedNode( "ServerName", name, SLOT_SERVERNAME );  // NOI18N
    } else {
      if ( slots[SLOT_SERVERNAME] != null ) { 
	removeChild( slots[SLOT_SERVERNAME] );
	slots[SLOT_SERVERNAME] = null;
      }
    }
  }


  public int getServerPort() {
    return this.serverPort;
  }

  public void setServerPort( int port ) {
    // Every negative port is stored as -1 and removes the ServerPort child. For example, -5
    // becomes -1, while 8080 writes a child with text "8080".
    if ( port < 0 ) port = -1;
    this.serverPort = port;

    if ( port >= 0 ) {
      setTaggedNode( "ServerPort", "" + port, SLOT_SERVERPORT ); 
    } else {
      if ( slots[SLOT_SERVERPORT] != null ) { 
	removeChild( slots[SLOT_SERVERPORT] );
	slots[SLOT_SERVERPORT] = null;
      }
    }
  }


  public boolean isAutoLoad( ) {
    return autoLoad;
  }

  public void setAutoLoad( boolean val ) {
    autoLoad = val;
    if ( autoLoad )
    {
      setAttribute( "AutoLoad", "true" ); 
    } else {
      // !autoload is same as autoload missing
      if( (getAttribute( "AutoLoad" ) != null) &&   // NOI18N
	  (!getAttribute( "AutoLoad" ).equals( "" ))) {
        removeAttribute( "AutoLoad" );  // NOI18N
      }
    }
  }

  public boolean isBackgroundLoad( ) {
    return backgroundLoad;
  }

  public void setBackgroundLoad( boolean val ) {
    backgroundLoad = val;
    if ( backgroundLoad ) 
    {
      setAttribute( "BackgroundLoad", "true" );  // NOI18N
    } else {
      // false is same as BackgroundLoad missing
      if( (getAttribute( "BackgroundLoad" ) != null) &&   // NOI18N
	  (!getAttribute( "BackgroundLoad" ).equals( "" ))) {
        removeAttribute( "BackgroundLoad" );  // NOI18N
      }
    }
  }

  public Properties getParameters( ) {
    return properties;
  }

  public void setParameters( Properties prop ) {
    this.properties = prop;

    // A null or empty map removes the Properties child. A non-empty map gets a fresh
    // PropertiesNode from the configuration, placed in the Properties slot.
    if ( prop != null && prop.size() > 0 ) {
      PropertiesNode newNode = getConfiguration().createPropertiesNode( prop );
      setTaggedNode( newNode, SLOT_PROPERTIES );
    } else {
      if ( slots[SLOT_PROPERTIES] != null ) { 
	removeChild( slots[SLOT_PROPERTIES] );
	slots[SLOT_PROPERTIES] = null;
      }
    }
  }

  @Override
  public boolean getAllowsChildren( )
  {
    return false;
  }


  @Override
  protected void printNode( int indent )
  {
    // Prints its own header instead of calling the superclass version, followed by server, load
    // and display details.
    System.out.println(  indent( indent ) + getNodeName() + 
	": " + getClassName( ) + " (scope = " + 
	getScope() + ")" + " len = " + getLength() + ", " + getFilteredLength() ); 

    String nindent = indent( indent + 1 );

    System.out.println( nindent + "Server Name: " +    
	((serverName == null || serverName.equals(""))? "Default" : serverName )); 
    System.out.println( nindent + "Server Port: " +    
	(serverPort==-1? "Default" : ("" + serverPort ) ) );
    System.out.println( nindent + (autoLoad? "Automatically loaded" : 
	"Loaded at user request") );
    System.out.println( nindent + (backgroundLoad? "Loads in background" : 
	"Blocks on load") );
    System.out.println( nindent + (treeDisplay? "Displayed in Nav Panel" : 
	"Hidden from Nav Panel") );
  }

}
