/*
 * Supplies the English text, help page names and keyboard codes that the user interface reads by
 * string key, packaged as a list-based resource bundle. The only code is a static two-column table
 * and the accessor that hands it to the standard ResourceBundle machinery, which turns the pairs
 * into a key lookup the first time a value is asked for. The table is grouped by screen: startup
 * messages, dialogs, menus, selectors, login, preferences, the about box, logging, command-line
 * help, the editor, error messages, HTML pages, and certificate and HTTPS dialogs. Callers never
 * index the array themselves; they ask the bundle for a key and get back the paired value.
 */
package com.sun.management.viperimpl.resources;

import java.awt.event.KeyEvent;
import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, so the base class supplies all lookup logic (getString, getObject,
 * getKeys) and this class only supplies the data through getContents. A lookup for a key that is
 * not in the table, and not in any parent bundle, throws MissingResourceException rather than
 * returning null. Keys are case and space sensitive, including trailing colons and dots, so
 * "Toolbox" and "Toolbox:" are separate entries.
 */
public class ViperResources extends ListResourceBundle {

 static final Object[][] contents = {

  {"Instantiating console...", "Instantiating console..."},
  {"Initializing console...", "Initializing console..."},

  {"Instantiating editor...","Instantiating editor..."},
  {"Initializing editor...","Initializing editor..."},

  {"Setting look & feel...", "Setting look & feel..."},
  {"Setting console manager...", "Setting console manager..."},
  {"Setting options...", "Setting options..."},
  {"Starting Console...", "Starting Console..."},






  //------------------------------------------------------------------------
  //- - - - - Dialog Resources
  //------------------------------------------------------------------------
  {"InitialToolboxLoadFailure",  "The toolbox specified at startup ({0}) could not be loaded.\nThe server may be unavailable or the toolbox may no longer exist."},
  {"Error Loading Toolbox", "Error Loading Toolbox"},
  {"GRANT_BUTTON", "Grant"},
  {"GRANT_BUTTON_mnemonic", "G"},
  {"GRANT_BUTTON_tooltip", "Grant this security privilege"},
  {"GRANT_BUTTON_access_name", ""},
  {"GRANT_BUTTON_access_desc", ""},
  {"DENY_BUTTON", "Deny"},
  {"DENY_BUTTON_mnemonic", "D"},
  {"DENY_BUTTON_tooltip", "Deny this security privilege"},
  {"DENY_BUTTON_access_name", ""},
  {"DENY_BUTTON_access_desc", ""},
  {"The current toolbox has been edited, do you wish to save it?", "The current toolbox has been edited,  do you wish to save it?"},
  {"Save Current Toolbox?", "Save Current Toolbox"},
  {"Could not save toolbox to the specified location.", "Could not save toolbox to the specified location."},
  {"Save As Failed", "Save As Failed"},

  {"Security Manager Alert", "Security Manager Alert"},
  {"Security Check:", "Security Check:"},
  {"Read Access", "Read Access"},
  {"Write Access", "Write Access"},
  {"Delete Access", "Delete Access"},
  {"Exec Access", "Exec Access"},
  {"ReadPrivilegeHelp", "ReadAccess.html"},
  {"WritePrivilegeHelp", "WriteAccess.html"},
  {"DeletePrivilegeHelp", "DeleteAccess.html"},
  {"ExecPrivilegeHelp", "ExecAccess.html"},
  {"LinkPrivilegeHelp", "LinkAccess.html"},
  {"an unkown location", "an unknown location"},
  {"ReadDescription", "A Tool loaded from {0} wishes to read from the file located at {1}."},
  {"ReadFDDescription", "A Tool loaded from {0} wishes to read from an unknown location, possibly a network connection."},
  {"WriteDescription", "A Tool loaded from {0} wishes to write to the file located at {1}."},
  {"WriteFDDescription", "A Tool loaded from {0} wishes to write to an unknown location, possibly a network connection."},
  {"DeleteDescription", "A Tool loaded from {0} wishes to delete the file located at {1}."},
  {"ExecDescription", "A Tool loaded from {0} wishes to execute the command, {1}, on the local machine."},
  {"LinkDescription", "A Tool loaded from {0} wishes to link to the local library, {1}."},
  {"Don't ask me again about tools from this location.", "Don't ask me again about tools from this location."},
  {"WishToAllow", "Do you wish to allow this action?"},
  {"RememberDecision", "Do you wish to trust all actions by tools from this location?"},
  {"GrantString", "Y"},
  {"DenyString", "n"},





  //------------------------------------------------------------------------
  //- - - - -  Menu and Menu Item Resources
  //------------------------------------------------------------------------
  {"New Window", "New Window"},
  {"New Window_mnemonic", "W"},
  {"New Window_access_name", ""},
  {"New Window_access_desc", ""},
  {"New Window_accel", ""},


  // - File Menu items
  {"New", "New..."},
  {"New_mnemonic", "N"},
  {"New_access_name", ""},
  {"New_access_desc", ""},
  {"New_accel", ""},


  // - Edit Menu items
  {"Toolbox", "Toolbox"},
  {"Toolbox_mnemonic", "T"},
  {"Toolbox_access_name", "Toolbox"},
  {"Toolbox_access_desc", "Toolbox"},
  {"Add Legacy Application", "Add Legacy Application..."},
  {"Add Legacy Application_mnemonic", "L"},
  {"Add Legacy Application_access_name", ""},
  {"Add Legacy Application_access_desc", ""},
  {"Add Toolbox", "Add Toolbox URL..."},
  {"Add Toolbox_mnemonic", "b"},
  {"Add Toolbox_access_name", ""},
  {"Add Toolbox_access_desc", ""},
  {"Add Tool", "Add Tool..."},
  {"Add Tool_mnemonic", "T"},
  {"Add Tool_access_name", ""},
  {"Add Tool_access_desc", ""},
  {"Add Folder", "Add Folder..."},
  {"Add Folder_mnemonic", "F"},
  {"Add Folder_access_name", ""},
  {"Add Folder_access_desc", ""},
  {"Move Up", "Move Up"},
  {"Move Up_mnemonic", "U"},
  {"Move Up_access_name", ""},
  {"Move Up_access_desc", ""},
  {"Move Down", "Move Down"},
  {"Move Down_mnemonic", "D"},
  {"Move Down_access_name", ""},
  {"Move Down_access_desc", ""},



  // - Editor Toolbar Button items
  {"Toolbar_New Node", "New Node"},
  {"Toolbar_New Node_tooltip", "New Node"},
  {"Toolbar_New Node_access_name", "New Node"},
  {"Toolbar_New Node_access_desc", "New Node"},
  {"Toolbar_Move Up", "Move Up"},
  {"Toolbar_Move Up_tooltip", "Move Up"},
  {"Toolbar_Move Up_access_name", "Move Up"},
  {"Toolbar_Move Up_access_desc", "Move Up"},
  {"Toolbar_Move Down", "Move Down"},
  {"Toolbar_Move Down_tooltip", "Move Down"},
  {"Toolbar_Move Down_access_name", "Move Down"},
  {"Toolbar_Move Down_access_desc", "Move Down"},



  //------------------------------------------------------------------------
  //- - - - -  Selector Resources
  //------------------------------------------------------------------------
  {"Open Toolbox", "Open Toolbox"},
  {"Select a server from list or enter server name and click Load button.", "Select a server from list or enter server name and click Load button."},
  {"Select a toolbox from the list below and click Open button.", "Select a toolbox from the list below and click Open button."},


  // Open Local Toolbox
  {"Local Toolbox", "Local Toolbox"},
  {"Local Toolbox:_mnemonic", "L"},
  {"Local Toolbox_access_name", ""},
  {"Local Toolbox_access_desc", ""},


  // Open Remote/Server Toolbox
  {"Server Toolbox", "Server Toolbox"},
  {"Server Toolbox:_mnemonic", "S"},
  {"Server Toolbox_access_name", ""},
  {"Server Toolbox_access_desc", ""},
  {"Toolbox:", "Toolbox:"},
  {"Toolbox:_mnemonic", "b"},
  {"Toolbox:_access_name", ""},
  {"Toolbox:_access_desc", ""},
  {"Description:", "Description:"},
  {"Description:_mnemonic","D"},
  {"Description:_access_name","" },
  {"Description:_access_desc","" },
  {"Server:", "Server:"},
  {"Server:_mnemonic", "S"},
  {"Server:_access_name","" },
  {"Server:_access_desc","" },
  {"Toolboxes:", "Toolboxes:"},
  {"Toolboxes:_mnemonic", "T"},
  {"Toolboxes:_access_name","" },
  {"Toolboxes:_access_desc","" },
  {"Load", "Load"},
  {"Load_mnemonic", "L"},
  {"Load_access_name", "" },
  {"Load_access_desc", ""},
  {"Load_tooltip", "Display toolboxes on this server"},


  // Download a single file toolbox by URL
  {"URL:", "URL:"},
  {"URL:_mnemonic", "U"},
  {"URL:_access_name", ""},
  {"URL:_access_desc", ""},




  // Open/Save Button
  {"OPEN_BUTTON", "Open"},
  {"OPEN_BUTTON_mnemonic", "O"},
  {"OPEN_BUTTON_tooltip", "Open the selected toolbox"},
  {"OPEN_BUTTON_access_name", ""},
  {"OPEN_BUTTON_access_desc", ""},

  {"SAVE_BUTTON", "Save"},
  {"SAVE_BUTTON_mnemonic", "S"},
  {"SAVE_BUTTON_tooltip", "Save the selected toolbox"},
  {"SAVE_BUTTON_access_name", ""},
  {"SAVE_BUTTON_access_desc", ""},
  {"CANCEL_BUTTON", "Cancel"},
  {"CANCEL_BUTTON_mnemonic", " "},
  {"CANCEL_BUTTON_tooltip", "Do not open any toolbox"},
  {"CANCEL_BUTTON_access_name", ""},
  {"CANCEL_BUTTON_access_desc", ""},
  {"Look in:", "Look in:"},
  {"Look in:_mnemonic", "i"},
  {"Look in:_access_name",""},
  {"Look in:_access_desc","" },
  {"UP_BUTTON_tooltip", "Open parent folder"},
  {"UP_BUTTON_access_name",""},
  {"UP_BUTTON_access_desc",""},
  {"HOME_BUTTON_tooltip", "Go to home folder"},
  {"HOME_BUTTON_access_name",""},
  {"HOME_BUTTON_access_desc",""},
  {"FOLDER_BUTTON_tooltip", "New Folder"},
  {"FOLDER_BUTTON_access_name",""},
  {"FOLDER_BUTTON_access_desc",""},
  {"Filename:", "Filename:"},
  {"Filename:_mnemonic", "n"},
  {"Filename:_access_name", ""},
  {"Filename:_access_desc", ""},
  {"Files of type:", "Files of type:"},
  {"Files of type:_mnemonic", "t"},
  {"Files of type:_access_name",""},
  {"Files of type:_access_desc",""},
  {"Open...","Open..."},
  {"Open...:_mnemonic", "O"},
  {"Open...:_access_name",""},
  {"Open...:_access_desc",""},
  {"Open...:_accel","control O"},
  {"TOOLBOX_DESCRIPTION","Toolbox file"},
  {"OPENLOCALTOOLBOXHELP", "OpenLocalToolBoxHelp.html"},
  {"SAVELOCALTOOLBOXHELP", "SaveLocalToolBoxHelp.html"},
  {"OPENREMOTETOOLBOXHELP", "OpenRemoteToolBoxHelp.html"},


 {"Choose Font","Choose Font"},
 {"Available Fonts","Available Fonts:"},
 {"Available Fonts_mnemonic","F"},
 {"Preview","Preview:"},
 {"Preview_mnemonic","P"},
 {"Size","Size:"},
 {"Size_mnemonic","S"},
 {"Color","Color:"},
 {"Color_mnemonic","C"},
{"FontChooserHelp","FontsBodyDialog.html"},
{"FontChooserLabelHelp","FontsLabelDialog.html"},
{"FontChooserMenuHelp","FontsMenuDialog.html"},
{"Choose Color","Choose Color"},


  //------------------------------------------------------------------------
  //- - - - -  Login Dialog Resources
  //------------------------------------------------------------------------
  {"Log In:", "Log In:"},
  {"Login Failed", "Login Failed"},
  {"Authentication Failure", "Authentication Failure"},


  {"User Name","User Name"},
  {"SMC Server:","Solaris Management Console Server:"},
  {"SMC Server:_mnemonic", "S"},
  {"SMC Server:_access_name","Solaris Management Console Server"},
  {"User Name:","User Name:"},
  {"User Name:_mnemonic", "U"},
  {"User Name:_access_name","User Name"},
  {"Password:","Password:"},
  {"Password:_mnemonic", "P"},
  {"Password:_access_name","Password"},
  {"Please Wait", "Please Wait"},
  {"Loading {0} Tool...", "Loading {0} Tool..."},
  {"Loading", "Loading"},
  {"Loading Tools...", "Loading Tools..."},
  {"Loading Tool", "Loading Tool"},
  {"Loading ToolBox...", "Loading ToolBox..."},
  {"Starting Editor...", "Starting Editor..."},
  {"Authenticating User...", "Authenticating User..."},
  {"LoginChooserHelp", "Login.html"},
  {"LoginFailedChooserHelp", "LoginUserFail.html"},
  {"View Assigned Roles", "View Assigned Roles"},
  {"View Assigned Roles_access_name", "View Assigned Roles"},
  {"View Assigned Roles_access_desc", "View Assigned Roles"},
  {"User and Role Name","User and Role Name"},
  {"AdvLoginChooserHelp", "LoginAdvancedUser.html"},
  {"AdvLoginRoleHelp", "LoginAdvancedRole.html"},
  {"AdvLoginViewRolesHelp", "LoginAdvancedViewRoles.html"},
  {"AdvLoginFailedChooserHelp", "LoginAdvancedFail.html"},
  {"Role Name","Role Name"},
  {"Role Name:","Role Name:"},
  {"Role Name:_mnemonic", "R"},
  {"Role Name:_access_name","Role Name"},
  {"Role Password:","Role Password:"},
  {"Role Password:_mnemonic", "w"},
  {"Role Password:_access_name","Role Password"},
  {"RoleChooserHelp", "LoginRole.html"},
  {"RoleFailedChooserHelp", "LoginRoleFail.html"},
  {"Assume Role", "Assume Role"},
  {"Assume Role_mnemonic", "A"},
  {"Assume Role_BUTTON_access_name","Assume Role"},
  {"Login with Role", "Login with Role"},
  {"Login with Role_BUTTON_access_name","Login with Role"},
  {"Login without Role", "Login without Role"},
  {"Login without Role_BUTTON_access_name","Login without Role"},
  {"Assume Role Failed","Assume Role Failed"},
  {"Do not assume role","Do not assume role"},


//------------------------------------------------------------------------
//- - - - - Preferences Panel Resources
//------------------------------------------------------------------------
  {"Preferences", "Preferences"},
  {"Console", "Console"},
  {"ConsoleHelp", "ConsoleHelp.html"},
  {"Console starts with:", "Console starts with:"},
  {"Home Toolbox", "Home Toolbox"},
  {"Last Toolbox Opened", "Last Toolbox Opened"},
  {"Always Prompt", "Always Prompt"},
  {"Home Toolbox:", "Home Toolbox:"},
  {"Location:", "Location:"},
  {"Use Current Toolbox", "Use Current Toolbox"},
  {"Browse...", "Browse..."},
  {"Network", "Network"},
  {"NetworkHelp", "NetworkHelp.html"},
  {"Network Proxy", "Network Proxy"},
  {"Direct Connection", "Direct Connection"},
  {"Manual Proxy", "Manual Proxy"},
  {"Http Proxy:", "Http Proxy:"},
  {"Port:", "Port:"},
  {"Tool Loading", "Tool Loading"},
  {"After opening a Toolbox:", "After opening a Toolbox:"},
  {"Display the console, then load tools when selected", "Display the console, then load tools when selected"},
  {"Display the console, then load tools in the background", "Display the console, then load tools in the background"},
  {"Load all tools before displaying the console", "Load all tools before displaying the console"},
  {"These settings always override any Toolbox settings", "These settings always override any Toolbox settings"},
  {"Appearance", "Appearance"},
  {"AppearanceHelp", "AppearanceHelp.html"},
  {"Console Layout:", "Console Layout:"},
  {"Interaction Style:", "Interaction Style:"},
  {"Classic", "Classic"},
  {"Web", "Web"},
  {"FontsHelp", "FontsHelp.html"},
  {"Menu:","Menu:"},
  {"Label:","Label:"},
  {"Body:","Body:"},
  {"Fonts","Fonts"},
  {"...","..."},
  {"Plain","Plain"},
  {"Bold","Bold"},
  {"Italic","Italic"},
  {"Change...", "Change..."},
  {"Toolbar", "Toolbar"},
  {"ToolbarHelp", "ToolbarHelp.html"},
  {"Display As:", "Display As:"},
  {"Delete", "Delete"},
  {"AuthenticationHelp", "AuthenticationHelp.html"},
  {"Authentication", "Authentication"},
  {"When loading tools from multiple servers:", "When loading tools from multiple servers:"},
  {"Prompt for initial credentials and use them for all servers", "Prompt for initial credentials and use them for all servers"},
  {"Prompt if credentials fail", "Prompt if credentials fail"},
  {"Prompt for credentials for every server", "Prompt for credentials for every server"},
  {"Advanced login allows user and role login in a single step:", "Advanced login allows user and role login in a single step:"},
  {"Enable advanced login", "Enable advanced login"},



//------------------------------------------------------------------------
//- - - - - About box resources
//------------------------------------------------------------------------
  {"About Solaris Management Console", "About the Solaris Management Console"},
  {"Solaris Management Console",  "Solaris Management Console"},
  {"About_Copyright", "Copyright \u00A9 2002 Sun Microsystems, Inc. All rights reserved.\n\n" +
"Use is subject to license terms. Third-party software, including font technology, is copyrighted and licensed from Sun suppliers.\n\n" +
"Sun, Sun Microsystems, the Sun logo, Solaris, the Solaris logo, Java, and the Java Coffee Cup logo are trademarks or registered trademarks of Sun Microsystems, Inc. in the U.S. and other countries.\n\n" +
"Federal Acquisitions: " +" Commercial Software - Government Users Subject to Standard License Terms and Conditions."},

  {"About_Copyright_fr",    "Copyright \u00A9 2002 Sun Microsystems, Inc. Tous droits réservés.\n\n" +
"Distribué par des licences qui en restreignent l'utilisation. Le logiciel détenu par des tiers, et qui comprend la technologie relative aux polices de caractères, est protégé par un copyright et licencié par des fournisseurs de Sun.\n\n" +
"Sun, Sun Microsystems, le logo Sun, Solaris, le logo Solaris, Java et le logo Java Coffee Cup sont des marques déposées ou enregistres de Sun Microsystems, Inc. aux Etats-Unis et dans d'autres pays."},

  {"SMC version", "Solaris Management Console version"},
  {"SMC SDK version", "Solaris Management Console SDK version"},
  {"SMC Implementation version", "Solaris Management Console Implementation version"},
  {"Build date: ", "Build date: "},
  {"Close", "Close"},
  {"Close_mnemonic", "C"},


//------------------------------------------------------------------------
//- - - - - Log File Feature Resources
//------------------------------------------------------------------------
{"APPEND_BUTTON", "Append"},
{"OVERWRITE_BUTTON", "Overwrite"},
{"TRY_AGAIN_BUTTON", "Try Again"},
{"SELECT_ANOTHER_FILE_BUTTON", "Select Another File"},
{"CLEAR_BUTTON", "Clear Display"},
{"CLEAR_BUTTON_mnemonic", "D"},
{"COPY_BUTTON", "Copy"},
{"COPY_BUTTON_mnemonic", "p"},
{"SELECTALL_BUTTON", "Select All"},
{"SELECTALL_BUTTON_mnemonic", "S"},
{"BROWSE_BUTTON", "Browse"},
{"BROWSE_BUTTON_mnemonic", "B"},
{"LogtofileText", "Log to File:"},
{"LogtofileText_mnemonic", "L"},
{"DefaultFilename", ""},
{"LoggingStatusLabel", "Status: Logging to File"},
{"NotLoggingStatusLabel", "Status: Not Logging"},
{"OverwriteConfirm", "File already exists.  You may append to the existing file, \noverwrite the file (lose existing contents forever), \nor select another file."},

{"CantwriteConfirm", "Can't write to this file.  You may try to write to the file again after check permissions or select another file."},
{"InvalidfileConfirm", "Invalid filetype.  Could be a directory. "+"\n  You may try to write to the file again or select another file."},
{"FilenotfoundConfirm", "File not found. Verify file permissions and availability."},
{"CantwritetofileConfirm", "Verify file exists and Verify file permissions and availability."},
{"FileerrorTitle", "Log File Error"},

//------------------------------------------------------------------------
//- - - - - Command Line Options Resources
//------------------------------------------------------------------------
 {"HostnamePortOption", "Server host to contact with an optional port setting."},
 {"AuthDataOption", "Filename containing authentication data such as username, password."},
 {"UsernameOption", "User name to authenticate to server with."},
 {"PasswordOption", "Password to authenticate to server with."},
 {"RolenameOption", "Role name to authenticate to server with."},
 {"RolepasswordOption", "Role Password to authenticate to server with."},
 {"ToolOption", "Tool to load and execute (fully qualified Java class name)."},
 {"DomainOption", "The domain to be managed, ie nis, nisplus, dns, ldap, or file.\n" +
            ".\t\t\t\t\t  In the form 'type:/<server>/<domain>', ie nis:/server/myNisDomain.myOrg.org"},
 {"ToolboxOption", "The toolbox to load."},
 {"HelpOption", "Print out this usage statement."},
 {"DebugOption", "Set the debug level, 0, 1, 2 (off by default)."},
 {"PassThruOption",  "Options to pass through to the tool."},
 {"VersionOption", "Print version information."},
 {"SilentOption", "Be silent."},
 {"TrustOption", "Trust all actions."},
 {"YesOption", "Assume `yes' to trustworthy actions."},
 {"TerminalOption", "Run the terminal mode Solaris Management Console."},
 {"open_option_desc", "Open a tool or toolbox."},
 {"edit_option_desc", "Edit a toolbox."},



//------------------------------------------------------------------------
//- - - - - Editor Resources -- CORE
//------------------------------------------------------------------------
 {"FolderNameDescriptionHelp", "FolderNameDescription.html"},
 {"FolderIconHelp", "FolderIcon.html"},
 {"FolderScopeHelp", "FolderScope.html"},
 {"LegacyGeneralHelp", "LegacyGeneral.html"},
 {"LegacyDescIconHelp", "LegacyDescriptionIcon.html"},
 {"ToolBoxURLLocationHelp", "ToolBoxURLLocation.html"},
 {"ToolBoxURLServerSelectionHelp", "ToolBoxURLServerSelection.html"},
 {"ToolBoxURLSelectionHelp", "ToolBoxURLSelection.html"},
 {"ToolBoxURLNameDescriptionHelp", "ToolBoxURLNameDescription.html"},
 {"ToolBoxURLIconHelp", "ToolBoxURLIcon.html"},
 {"ToolBoxURLScopeHelp", "ToolBoxURLScope.html"},
 {"ToolBoxURLFileSelectionHelp", "ToolBoxURLFileSelection.html"},
 {"ToolBoxNameDescriptionHelp", "ToolBoxNameDescription.html"},
 {"ToolBoxIconHelp", "ToolBoxIcon.html"},
 {"ToolBoxScopeHelp", "ToolBoxScope.html"},
 {"ToolServerSelectionHelp", "ToolServerSelection.html"},
 {"ToolSelectionHelp", "ToolSelection.html"},
 {"ToolNameDescriptionHelp", "ToolNameDescription.html"},
 {"ToolIconHelp", "ToolIcon.html"},
 {"ToolScopeHelp", "ToolScope.html"},
 {"ToolLoadingHelp", "ToolLoading.html"},
 {"ToolLoadingHelpHelp","ToolLoadingHelp.html"},






 { "About Solaris Management Console Editor", "About Solaris Management Console Editor" },
 { "Solaris Management Console Editor", "Solaris Management Console Editor" },


 /**
  * GENERAL EDITOR RESOURCES
  */
 { "ToolboxProperties", "Toolbox Properties" },
 { "FolderProperties", "Folder Properties" },
 { "ToolProperties", "Tool Properties" },
 { "ToolboxURLProperties", "Toolbox URL Properties" },

 /**
  * TABS
  */
  { "General", "General" },
  { "ManagementScope", "Management Scope" },
  { "ManagementScope:_mnemonic", "M"},
  { "FullName:", "Full Name:" },
  { "FullName:_mnemonic", "F"},
  { "LargeIcon:", "Large Icon:" },
  { "LargeIcon:_mnemonic", "L"},
  { "SmallIcon:", "Small Icon:" },
  { "SmallIcon:_mnemonic", "S"},
  { "BrowseLargeIcon:_mnemonic", "R"},
  { "BrowseSmallIcon:_mnemonic", "W"},
  { "Domain:", "Domain:" },
  { "Domain:_mnemonic", "D"},
  { "FolderName:", "Folder Name:" },
  { "Toolboxurl:", "Toolbox URL Name:" },
  { "Class:", "Class:" },




  /**
    SPLASH WINDOW MESSAGE RESOURCES
  */

  { "launching_lbl", "Launching" },




  { "legacywizard", "Legacy Application Wizard" },
  { "folderwizard", "Folder Wizard"},
  { "toolwizard", "Tool Wizard"},
  { "toolboxurlwizard", "Toolbox URL Wizard"},
  { "toolboxwizard", "Toolbox Wizard"},




  { "tooloptions", "Tool Options" },
  { "selectsmallicon", "Select Small Icon" },
  { "selecttoolboxfile", "Browse for Local Toolbox" },
  { "selectlargeicon", "Select Large Icon" },
  { "invalidiconsize", "Invalid Icon Size" },
  { "validiconsize", "Icon height and width needs to be {0}" },
  { "invalidtoolboxpath", "Please specify an absolute path." },
  { "invalidtoolboxpathtitle", "Invalid Toolbox Path" },
  { "invalidtoolboxpathlength", "Please specify a valid toolbox path." },
  { "errormesg", "Error " },
  { "invalidurl", "Please specify a valid URL for this icon. " },
  { "invalidname", "Please specify a valid Full Name." },
  { "invalidnametitle", "Invalid Full Name " },
  { "invaliddesc", "Please specify a valid Description " },
  { "invaliddesctitle", "Invalid Description " },
  { "invalidserver", "Please specify valid Server information " },
  { "invalidservertitle", "Invalid Server Information" },
  { "invaliddomain", "Please specify valid Domain information " },
  { "invaliddomaintitle", "Invalid Domain Information" },
  { "invalidtoolurl", "Please specify valid URL information " },
  { "invalidtoolurltitle", "Invalid URL Information" },
  { "invalidtoolboxfile", "Please specify valid Toolbox File Name " },
  { "invalidtoolboxfiletitle", "Invalid Toolbox File Name" },
  { "invalidtoolclass", "Please specify a valid Tool Class Name " },
  { "invalidtoolclasstitle", "Invalid Tool Class Name" },
  { "invalidexecpath", "Please specify a valid Executable Path / URL " },
  { "invalidexecpathtitle", "Invalid Executable Path" },
  { "emptyfield", "\" {0}\" field cannot be empty.\nPlease specify a valid value." },


  { "ServerSelection:", "Server Selection" },
  { "ToolServer_lbl1", "Select or type in the name of the Solaris Management Console Server where you want to retrieve the tool" },

  { "ToolSelection:", "Tool Selection" },
  { "ToolSelection_lbl1", "Select the tool you want to add:" },
  { "ToolSelection_lbl2", "Tools:" },
  { "ToolSelection_lbl2:_mnemonic", "O"},
  { "ToolSelection_lbl3", "Tool Class Name:" },
  { "ToolSelection_lbl3:_mnemonic", "L"},


  { "NameAndDescription:", "Name and Description" },

  { "UseToolDefaults", "Use Tool Defaults" },
  { "UseToolDefaults:_mnemonic", "U"},
  { "OverrideToolSettings", "Override Tool Settings" },
  { "OverrideToolSettings:_mnemonic", "O"},
  { "Icon:", "Icons" },
  { "Scope:", "Management Scope" },
  { "ToolLoading:", "Tool Loading" },
  { "ToolLoading_lb1", "Load tool when toolbox is opened" },
  { "ToolLoading_lb1:_mnemonic", "T"},
  { "ToolLoading_lb3", "Load tool when selected" },
  { "ToolLoading_lb3:_mnemonic", "L"},

  { "FolderScope_lb1",  "Inherit from Parent" },
  { "FolderScope_lb1:_mnemonic", "I"},
  { "FolderScope_lb2",  "Override" },
  { "FolderScope_lb2:_mnemonic", "O"},

  { "Location", "Location" },


  { "toolboxurl_lbl1", "Is the toolbox you want to add on a Solaris Management Console Server, or is it only accessible from the local file system ?" },
  { "toolboxurl_lbl2", "File System" },
  { "toolboxurl_lbl3", "Select or type in the name of the Solaris Management Console Server where you want to retrieve the toolbox" },
  { "toolboxurl_lbl4", "Toolbox Selection" },
  { "toolboxurl_lbl5", "Select the toolbox you want to add:" },
  { "toolboxurl_lbl7", "Use Toolbox Defaults" },
  { "toolboxurl_lbl7:_mnemonic","U"},
  { "toolboxurl_lbl8", "Override Toolbox Settings" },
  { "toolboxurl_lbl8:_mnemonic","O"},
  { "toolboxurl_lbl9", "Type in the toolbox you want to add:" },
  { "toolboxurl_lbl10", "Toolbox File Name" },
  { "toolboxurl_lbl10:_mnemonic","F"},

  { "toolbox_lbl1", "Toolbox Creation" },
  { "toolbox_lbl2", "Specify the toolbox you want to create" },

  { "legacy_lbl1", "Type in the tool you want to add:" },
  { "legacy_lbl2", "Application Type:" },
  { "legacy_lbl2:_mnemonic","T"},
  { "legacy_lbl4", "Executable Path / URL:" },
  { "legacy_lbl4:_mnemonic","E"},
  { "legacy_lbl5", "Command Arguments:" },
  { "legacy_lbl5:_mnemonic","O"},
  { "legacy_lbl6", "Select Executable Path" },
  { "legacy_lbl7", "Description and Icons" },








  {"print_lbl0", "Solaris Management Console registry has {0} external client provider(s)."},
  {"print_lbl1", "Solaris Management Console registry has {0} {1} properties"},
  {"print_lbl2", "Solaris Management Console registry has {0} jars attached to {1}."},
  {"print_lbl3", "Solaris Management Console registry has {0} service(s)."},
  {"print_lbl4", "Solaris Management Console registry has {0} tool(s)."},
  {"print_lbl5", "Error: Cannot list Solaris Management Console registry."},
  {"print_lbl6", "Native Libraries"},
  {"print_lbl7", "Attachment"},
  {"print_lbl8", "Export Interfaces"},
  {"print_lbl9", "External Client Types"},




  { "MSG_HEADER", "Solaris Management Logging " },

  //- Exception Resources:
  {"UnexpectedException", "The console experienced an unexpected problem while processing the toolbox."},
  {"UnknownError", "Unknown Error at {0}"},
  {"Unknown Error", "Unknown Error"},
  {"NoToolsFound","Host Not Found / Server not running "},
  {"No Tools Found", "Unable to find tools on the specified server. Either the specified host machine name could not be resolved into a valid IP address OR No Solaris Management Console Server was available on the specified server. Please be sure that the hostname specified is valid and that the Solaris Management Console Server is available on the specified host and that it is running. "},
  {"NoServerFound","The specified host machine could not be resolved into a valid IP address. Please be sure the hostname specified is valid."},
  {"HostNotFound","{0} Not Found"},
  {"Host Not Found","Host Not Found"},
  {"NoServerOnHost","No Solaris Management Console server was available on the specified server. Please ensure there is a Solaris Management Console server available on the specified host and that it is running."},
  {"ServerNotRunning","There is no Solaris Management Console Server running on {0}."},
  {"Server Not Running","Server Not Running"},
  {"Connection Timeout","Connection Timeout"},
  {"ConnectionTimeout","The console experienced a timeout while waiting for a connection to the server. You may be experiencing network problems or the server may be unreachable."},
  {"ToolNotFound","The specified tool class could not be found on the specified server. Please check to ensure the specified tool class is installed and available on the Solaris Management Console server."},
  {"UnknownTool","Tool: {0} Not Found"},
  {"Tool Not Found","Tool Not Found"},
  {"NoLocalizedInfo","The specified tool does not have localized resources installed on its server and cannot be displayed."},
  {"NoInfo","Info Not Found for {0}"},
  {"Missing Information","Missing Information"},
  {"InvalidScope","The management domain specified in the toolbox for this tool is invalid. Please check the toolbox syntax for an invalid management domain."},
  {"BadScope","Invalid Domain: {0}"},
  {"Invalid Domain","Invalid Domain"},
  {"UnsupportedScope","The management domain specified in the toolbox for this tool is not supported by this tool. Please check the tool's information to see what domains are supported."},
  {"ScopeNotSupported","Scope: {0} Not Supported by Tool {1}"},
  {"Domain Not Supported","Domain Not Supported"},
  {"UnsupportedContext","The runtime context of this console is not a supported context by this tool. Please check the tool's information to see what runtime contexts are supported."},
  {"ContextNotSupported","Context: {0} Not Supported by Tool {1}"},
  {"Context Not Supported","Context Not Supported"},
  {"AuthenticationFailed","Authentication failed to the Solaris Management Console server while attempting to load the specified tool."},
  {"FailedAuthentication","Authentication failed to the Solaris Management Console server: {0}"},
  {"Authentication Failed","Authentication Failed"},
  {"CancelledAuthentication","Authentication to the necessary Solaris Management Console server was cancelled by the user."},
  {"AuthCancelled","Authentication was cancelled by the user to: {0}"},
  {"Authentication Cancelled","Authentication Cancelled"},
  {"Initialization Failed","Initialization Failed"},
  {"FailedInitialization","Initialization of tool {0} failed with an exception."},
  {"Loading Toolbox: {0}","Loading Toolbox: {0}"},
  {"Loading Tool Info for: {0} on {1}","Loading Tool Info for: {0} on {1}"},
  {"Loading Tool: {0} from {1}","Loading Tool: {0} from {1}"},
  {"Toolbox: {0} successfully loaded.","Toolbox: {0} successfully loaded."},
  {"Toolbox Load Successful","Toolbox Load Successful"},
  {"ToolboxSuccess","Toolbox Loaded"},
  {"Toolbox: {0} could not be loaded.","Toolbox: {0} could not be loaded."},
  {"Toolbox Load Failure","Toolbox Load Failure"},
  {"ToolboxFailure","Toolbox Not Loaded"},
  {"Authentication Successful","Authentication Successful"},
  {"Login to {0} as user {1} was successful.","Login to {0} as user {1} was successful."},
  {"Toolbox Recursion","Toolbox Recursion"},
  {"Toolbox previously loaded","Toolbox previously loaded"},
  {"TBRecursion","The toolbox at {0} could not be added to {1} because it has been previously loaded."},
  {"Login to {0} as user {1}, role {2} was successful.","Login to {0} as user {1}, role {2} was successful."},
  {"AuthSuccess","The console was able to successfully authenticate to the specified Solaris Management Console server."},
  {"Tool Download Successful","Tool Download Successful"},
  {"Download of {0} from {1} was successful.","Download of {0} from {1} was successful."},
  {"DownloadSuccess","The console was able to successfully download the specified tool from its Solaris Management Console server."},
  {"NoDisplayForGUI","It appears you are attempting to run the graphical\nSolaris Management Console from a terminal which does\nnot have a suitable 'DISPLAY' environment. Please check\nyour 'DISPLAY' settings and that the user identity of\nthis terminal has access to the X server of this display."},
  {"MissingAuthData","Information required for authentication to the remote\nSolaris Management Console server was missing, such as a password."},


  //- HTML Page Resources:
  {"SMCLoading", "Configuring the Management Server..."},
  {"SMCWaitTxt", "Starting the server for the first time may take a few minutes. <P>" +
		 "Please allow configuration to continue until you see<BR>\"Welcome to the Solaris Management Console.\""},
  {"SMCWelcome", "<HTML><HEAD><TITLE></TITLE></HEAD><BODY>" +

			"<P><CENTER><H1><FONT COLOR=\"#666699\">Welcome to the Solaris" + "<FONT SIZE=\"-2\"><sup>TM</sup></font> Management Console</FONT></H1></CENTER>" +

			"<P>Click <A HREF=\"smc_userguide_overview\">here</A> to display an overview of the Solaris Management Console or select \"Overview\" in the Solaris Management Console Help menu to view the overview at any time." +

			"<P>Look in the Information pane below for the context specific help.</BODY></HTML>"},



  {"EditorWelcome", "<HTML><HEAD><TITLE></TITLE></HEAD><BODY>" +

			"<P><CENTER><H1><FONT COLOR=\"#666699\">Welcome to the Solaris" + "<FONT SIZE=\"-2\"><sup>TM</sup></font> Management Console Toolbox Editor</FONT></H1></CENTER>" +

			"<P>See <A HREF=\"smc_userguide_toolbox_editor\">Solaris Management Console Toolbox Editor Overview</A> for a description of the Toolbox Editor or select \"Solaris Management Console Toolbox Editor Overview\" from Help Contents to view the overview at any time." +

			"<P>See the Information pane below for Editor usage instructions.</BODY></HTML>"},

  {"SMCHelp", "<HTML><HEAD><TITLE></TITLE></HEAD><BODY>" +

  "Select an item in the left (Navigation) pane to display the result in the right (View) pane. To expand a collapsed item in the Navigation pane, double-click the item or single-click the \"turner\" to the left of the item. " +

			"<P>Click <A HREF=\"smc_userguide_overview\">here</A> to display an overview of the Solaris Management Console, which includes definitions of console terminology and usage instructions, plus getting started instructions for the first user of the Solaris Management Console. Select \"Overview\" in the Help menu to view the overview at any time.</BODY></HTML>"},

  {"EditorHelp", "<HTML><HEAD><TITLE></TITLE></HEAD><BODY>" +


			"Select an item in the left (Navigation) pane to display the properties of the selected item in the right (View) pane. " +
			"Use the Toolbox menu to create, open, or save a toolbox. " +
                        "After selecting a node in the Navigation pane, use the Action menu to add legacy applications, toolbox URLs, tools, or folders to the selected node." +

                        "</BODY></HTML>"},






//------------------------------------------------------------------------
//- - - - - Java and Https Certificate Resources
//------------------------------------------------------------------------
  { "security_dialog.caption", "Warning  Security" },
  { "security_dialog.text1", "\nCaution: \"{0}\" asserts that this content is safe. You should only accept this content if you trust \"{1}\" to make that assertion." },
  { "security_dialog.text0", "Do you want to trust the signed applet distributed by \"{0}\"?\n\nPublisher authenticity verified by: \"{1}\""},
  { "security_dialog_https.text0", "Do you want to accept the certificate from web site \"{0}\" for the purpose of exchanging encrypted information?\n\nPublisher authenticity verified by: \"{1}\"" },
  { "security_dialog.unknown.issuer", "Unknown issuer" },
  { "security_dialog.unknown.subject", "Unknown subject" },
  { "security_dialog.certShowName", "{0} ({1})" },
  { "security_dialog.rootCANotValid", "The security certificate was issued by a company that is not trusted." },
  { "security_dialog.rootCAValid", "The security certificate was issued by a company that is trusted." },
  { "security_dialog.timeNotValid", "The security certificate has expired or is not yet valid." },
  { "security_dialog.timeValid", "The security certificate has not expired and is still valid." },
  { "security_dialog.buttonAlways", "Always" },
  { "security_dialog.buttonAlways.acceleratorKey", new Integer( KeyEvent.VK_A )  },
  { "security_dialog.buttonYes", "Yes" },
  { "security_dialog.buttonYes.acceleratorKey", new Integer( KeyEvent.VK_Y )  },
  { "security_dialog.buttonNo", "No" },
  { "security_dialog.buttonNo.acceleratorKey", new Integer( KeyEvent.VK_N )  },
  { "security_dialog.buttonViewCert", "More Details" },
  { "security_dialog.buttonViewCert.acceleratorKey", new Integer( KeyEvent.VK_M )  },
  { "cert_dialog.caption", "Details - Certificate" },
  { "cert_dialog.certpath", "Certificate Path" },
  { "cert_dialog.field.Version", "Version" },
  { "cert_dialog.field.SerialNumber", "Serial Number" },
  { "cert_dialog.field.SignatureAlg", "Signature Algorithm" },
  { "cert_dialog.field.Issuer", "Issuer" },
  { "cert_dialog.field.EffectiveDate", "Effective Date" },
  { "cert_dialog.field.ExpirationDate", "Expiration Date" },
  { "cert_dialog.field.Validity", "Validity" },
  { "cert_dialog.field.Subject", "Subject" },
  { "cert_dialog.field.Signature", "Signature" },
  { "cert_dialog.field", "Field" },
  { "cert_dialog.value", "Value" },
  { "cert_dialog.close", "Close" },
  { "cert_dialog.close.acceleratorKey", new Integer( KeyEvent.VK_C )  },
  { "usability.confirmDialogTitle", "Confirmation Needed - Java" },
  { "usability.inputDialogTitle", "Information Needed - Java" },
  { "usability.messageDialogTitle", "Message - Java" },
  { "usability.exceptionDialogTitle", "Error - Java" },
  { "usability.optionDialogTitle", "Option - Java" },
  { "usability.aboutDialogTitle", "About - Java" },

  { "usability.confirm.yes", "Yes" },
  { "usability.confirm.yes.acceleratorKey", new Integer( KeyEvent.VK_Y )  },
  { "usability.confirm.no", "No" },
  { "usability.confirm.no.acceleratorKey", new Integer( KeyEvent.VK_N )  },
  { "usability.moreInfo", "More Details" },
  { "usability.moreInfo.acceleratorKey", new Integer( KeyEvent.VK_M )  },
  { "usability.lessInfo", "Less Details" },
  { "usability.lessInfo.acceleratorKey", new Integer( KeyEvent.VK_L )  },
  { "usability.java.home.link", "http://www.java.com" },
  { "usability.general_error", "<html><b>General Exception</b></html>" },
  { "usability.net_error", "<html><b>Networking Exception</b></html>" },
  { "usability.security_error", "<html><b>Security Exception</b></html>" },
  { "usability.ext_error", "<html><b>Optional Package Exception</b></html>" },
  { "https_dialog.caption", "Warning - HTTPS" },

  { "https_dialog.text", "<html><b>Hostname Mismatch</b></html>The hostname in the server security certificate does not " +
    "match the name of the server."  +

    "\n\nHostname of the URL: {0}\nHostname from the certificate: {1}" +
    "\n\nDo you want to proceed?"},

  { "https_dialog.unknown.host", "Unknown host" },

  {"about.java.version", "Version {0} (build {1})" },
  {"about.prompt.info", "For more information about Java technology and to explore great Java applications, visit" },
  {"about.home.link", "http://www.java.com" },
  {"about.option.close", "Close" },
  {"about.legal.note", "Copyright 2004 Sun Microsystems, Inc. All rights reserved. Use is subject to license terms." }

 };

 //------------------------------------------------------------------------
 //- - - - - Accessor Methods
 //------------------------------------------------------------------------
  public Object[][] getContents()
  {
    // Returns the shared static array itself, so every instance of this bundle, and every caller
    // of this method, sees the same rows. The base class calls this method when it builds its key
    // lookup, which it does on the first lookup in each instance. Any change to the table after
    // that point would not reach a bundle that has already built its lookup.
    return contents;
  }

}
