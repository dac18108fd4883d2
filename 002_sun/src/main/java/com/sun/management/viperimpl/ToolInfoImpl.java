package com.sun.management.viperimpl;

import com.sun.management.viper.ToolInfo;
import com.sun.management.viperimpl.server.repository.VRegistry;

import java.util.Date;
import java.util.Properties;

/**
 * This is the tool information, which extends the component information with
 * additional information about the tool.
 * @see com.sun.management.viper.ToolInfo
 */
public class ToolInfoImpl extends LibInfoImpl
                          implements ToolInfo, Cloneable {
    private static final long serialVersionUID = 4630297740184457236L;
    private String classname = null;
    private String helpBase = null;
    private String APIversion = "0.0";
    private String parameterList[] = null;
    private String scopeList[] = null;
    private String contextList[] = null;
    private String prefConfigTypes[] = null;

    private java.util.Date editDate = null;
    private LibInfoImpl[] attachments = null;

    /**
     * Copy constructor
     */
    public ToolInfoImpl(ToolInfo aInfo) {
        super(aInfo);
        if(aInfo != null) {
            classname = aInfo.getClassName();

            // Only a ToolInfoImpl carries these fields; a ToolInfo of another class leaves them at
            // their defaults.
            if(aInfo instanceof ToolInfoImpl) {
                // The arrays and attachments are shared with aInfo, not copied, so changes to
                // their elements show in both.
                ToolInfoImpl t = (ToolInfoImpl)aInfo;
                helpBase = t.helpBase;
                APIversion = t.APIversion;
                parameterList = t.parameterList;
                scopeList = t.scopeList;
                contextList = t.contextList;
                prefConfigTypes = t.prefConfigTypes;
                editDate = t.editDate;
                attachments = t.attachments;
            } //if

            // Fills defaults when aInfo had none, so getJarPaths can read attachments.length.
            if(attachments == null)
                attachments = new LibInfoImpl[0];
            if(editDate == null)
                editDate = new Date();

            // Derives the jar name from the class name only when the copied info has none.
            if(getJarName() == null)
                setJarName(VRegistry.toJarName(1, classname));
        } //if
    } //ToolInfoImpl

    /**
     * Constructor
     */
    public ToolInfoImpl(String className, String resourceBase, String helpBase,
                        String version, String APIversion,
                        String parameterList[], Properties props,
                        String[] scopeList, String[] contextList,
                        String[] prefConfigTypes, String id) {
        super(version, resourceBase, props, id);
        classname = className;
        this.helpBase = helpBase;
        this.APIversion = APIversion;
        this.parameterList = parameterList;
        this.scopeList = scopeList;
        this.contextList = contextList;
        this.prefConfigTypes = prefConfigTypes;

        setJarName(VRegistry.toJarName(1, classname));

        setComponentType(1);
        attachments = new LibInfoImpl[0];
        editDate = new Date();
    } //ToolInfoImpl

    /**
     * This is the name of the tool implementation class
     */
    public String getClassName() {
        return classname;
    } //getClassName

    /**
     * Fetch the library information on attachments (ie specifiy that this tool
     * may be using some components in other libraries.)
     */
    public LibInfoImpl[] getAttachments() {
        return attachments;
    } //getAttachments

    /**
     * Set the library information on attachments.
     */
    public void setAttachments(LibInfoImpl[] l) {
        // null becomes an empty array so getJarPaths can read its length; every change updates
        // editDate.
        attachments = (l != null) ? l : new LibInfoImpl[0];
        editDate = new Date();
    } //setAttachments

    /**
     * Fetch a list of ALL of the jars that both the tool implementation and the
     * attachments may use
     */
    public String[] getJarPaths() {
        // Index 0 is the tool's own jar, followed by each attachment's jar in order; for example,
        // two attachments give three paths.
        String[] result = new String[1 + attachments.length];
        result[0] = getJarPath();
        for(int i = 0; i < attachments.length; i++)
            result[1 + i] = attachments[i].getJarPath();
        return result;
    } //getJarPaths

    /**
     * Clone function. A new ToolInfoImpl will be generated.
     */
    public synchronized Object clone() {
        // Goes through the copy constructor, so the clone shares the arrays and attachments with
        // this info.
        return new ToolInfoImpl(this);
    } //clone

    /**
     * Fetch a printable form of this data
     */
    public String toString() {
        return "Tool info:\n" +
               "\timpl-class=" + getClassName() +
               "\n\thelp-base=" + helpBase +
               "\n\tapi-version=" + APIversion +
               "\n\tparam-list=" + printArray(parameterList) +
               "\n\tsupported-scopes=" + printArray(scopeList) +
               "\n\ttool-contexts=" + printArray(contextList) +
               "\n\tpreferred-config-types=" + printArray(prefConfigTypes) + "\n" +
               "\n\tlast-modified=" + editDate +
               "\n\tattachments=" + printArray(getAttachments()) + "\n" +
               super.toString();
    } //toString
} //ToolInfoImpl
