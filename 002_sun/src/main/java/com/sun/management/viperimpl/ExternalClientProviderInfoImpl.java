package com.sun.management.viperimpl;

import com.sun.management.viperimpl.server.repository.VRegistry;

import java.util.Date;
import java.util.Properties;

/**
 * This is the external client provider information, which is extended
 * from the component information with additional informations about the provider.
 */
public class ExternalClientProviderInfoImpl extends LibInfoImpl
                                   implements ExternalClientProviderInfo,
                                   Cloneable {
    static final long serialVersionUID = -8187831959767460926L;
    private String[] xclientTypes = null;
    private String classname = null;
    private String helpBase = null;
    private String APIversion = "1.0";

    private java.util.Date editDate = null;
    private LibInfoImpl[] attachments = null;

    /**
     * Copy constructor
     */
    public ExternalClientProviderInfoImpl(ExternalClientProviderInfo aInfo) {
        super(aInfo);
        if(aInfo != null) {
            xclientTypes = aInfo.getClientTypes();
            classname = aInfo.getClassName();
            helpBase = aInfo.getHelpBaseName();
            APIversion = aInfo.getAPIVersion();
            if(aInfo instanceof ExternalClientProviderInfoImpl) {
                editDate = ((ExternalClientProviderInfoImpl)aInfo).getEditDate();
                attachments = ((ExternalClientProviderInfoImpl)aInfo).getAttachments();
            } //if

            // Guarantees attachments and editDate are non-null after copying, which getJarPaths
            // relies on.
            if(attachments == null)
                attachments = new LibInfoImpl[0];
            if(editDate == null)
                editDate = new Date();

            // Derives the jar name from the class name only when the source had none, keeping an
            // explicit name.
            if(getJarName() == null)
                setJarName(VRegistry.toJarName(3, classname));
        } //if
    } //ExternalClientProviderInfoImpl

    /**
     * Constructor
     */
    public ExternalClientProviderInfoImpl(String className, String xclientTypes[],
                                          String resourceBase, String helpBase,
                                          String version, String APIversion,
                                          Properties props,
                                          String id) {
        super(version, resourceBase, props, id);
        classname = className;
        this.xclientTypes = xclientTypes;
        this.helpBase = helpBase;
        this.APIversion = APIversion;
        // Jar name and component type both use kind 3 for external client providers.
        setJarName(VRegistry.toJarName(3, classname));

        setComponentType(3);
        attachments = new LibInfoImpl[0];
        editDate = new Date();
    } //ExternalClientProviderInfoImpl

    /**
     * Get the client types that this provider class supports
     */
    public String[] getClientTypes() {
        return xclientTypes;
    } //getClientTypes

    /**
     * This is the name of the provider implementation class
     */
    public String getClassName() {
        return classname;
    } //getClassName

    /**
     * Get the help base name we expect this provider to be found in
     */
    public String getHelpBaseName() {
        return helpBase;
    } //getHelpBaseName

    /**
     * Get the version of the common API that this provider was compiled to support
     */
    public String getAPIVersion() {
        return APIversion;
    } //getAPIVersion

    /**
     * Get the date of the last edit
     */
    public Date getEditDate() {
        return editDate;
    } //getEditDate

    /**
     * Fetch the library information on attachments (ie specifiy that this provider
     * may be using some components in other libraries.)
     */
    public LibInfoImpl[] getAttachments() {
        return attachments;
    } //getAttachments

    /**
     * Set the library information on attachments (ie specifiy that this provider
     * may be using some components in other libraries.)
     */
    public void setAttachments(LibInfoImpl[] l) {
        attachments = (l != null) ? l : new LibInfoImpl[0];
        editDate = new Date();
    } //setAttachments

    /**
     * Fetch a list of ALL of the jars that both the provider implementation and the
     * attachments may use
     */
    public String[] getJarPaths() {
        String[] result = new String[1 + attachments.length];
        result[0] = getJarPath();
        for(int i = 0; i < attachments.length; i++)
            result[1 + i] = attachments[i].getJarPath();
        return result;
    } //getJarPaths

    /**
     * Clone function. A new ExternalClientProviderInfoImpl will be generated.
     */
    public synchronized Object clone() {
        return new ExternalClientProviderInfoImpl(this);
    } //clone

    /**
     * Fetch a printable form of this data
     */
    public String toString() {
        return "ExternalClientProvider info:\n" +
               "\timpl-class=" + getClassName() +
               "\n\txclient-types=" + printArray(getClientTypes()) +
               "\n\thelp-base=" + getHelpBaseName() +
               "\n\tapi-version=" + getAPIVersion() + "\n" +
               "\n\tlast-modified=" + getEditDate() +
               "\n\tattachments=" + printArray(getAttachments()) + "\n" +
               super.toString();
    } //toString
} //ExternalClientProviderInfoImpl
