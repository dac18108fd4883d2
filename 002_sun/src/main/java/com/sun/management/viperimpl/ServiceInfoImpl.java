package com.sun.management.viperimpl;

import com.sun.management.viper.ServiceInfo;
import com.sun.management.viperimpl.server.repository.VRegistry;

import java.util.Date;
import java.util.Properties;

/**
 * This is the service information, which extends the component information with
 * additional information about the service.
 * @see com.sun.management.viper.ServiceInfo
 */
public class ServiceInfoImpl extends LibInfoImpl
                             implements ServiceInfo, Cloneable {
    /**
     * Fixed serial version so serialized instances stay compatible across builds of this class.
     */
    private static final long serialVersionUID = -3162847516320098460L;
    private String[] interfaces = null;
    private String classname = null;
    private int implType = 0;
    private String helpBase = null;
    private String APIversion = "0.0";
    private boolean bSingle = true;
    private String scopeList[] = null;
    private String parameterList[] = null;
    private String dependency[] = null;

    private java.util.Date editDate = null;
    private LibInfoImpl[] attachments = null;

    /**
     * The name of the registry property containing the name of the
     * service's config tool media
     */
    public static final String PROPERTY_CONFIG_TOOL = "config-tool";

    /**
     * The name of the registry property telling whether the service
     * runs as daemon
     */
    public static final String PROPERTY_IS_DAEMON = "is-daemon";

    /**
     * Copy constructor
     */
    public ServiceInfoImpl(ServiceInfo aInfo) {
        super(aInfo);
        if(aInfo != null) {
            interfaces = aInfo.getInterfaces();
            classname = aInfo.getClassName();
            implType = aInfo.getImplType();
            helpBase = aInfo.getHelpBaseName();
            APIversion = aInfo.getAPIVersion();
            parameterList = aInfo.getParameterList();
            scopeList = aInfo.getSupportedScopes();
            bSingle = aInfo.isSingleton();
            dependency = aInfo.getLoadDependencies();

            if(aInfo instanceof ServiceInfoImpl) {
                editDate = ((ServiceInfoImpl)aInfo).getEditDate();
                attachments = ((ServiceInfoImpl)aInfo).getAttachments();
            } //if

            // Guarantees attachments and editDate are non-null after copying, which getJarPaths
            // relies on.
            if(attachments == null)
                attachments = new LibInfoImpl[0];
            if(editDate == null)
                editDate = new Date();

            if(getJarName() == null)
                setJarName(VRegistry.toJarName(2, classname));
        } //if
    } //ServiceInfoImpl

    /**
     * Constructor
     */
    public ServiceInfoImpl(String className, int implType,
                           String[] interfaces,
                           String resourceBase, String helpBase,
                           String version, String APIversion,
                           String parameterList[],
                           Properties props, boolean singleton,
                           String[] scopeList, String[] dependency,
                           String id) {
        super(version, resourceBase, props, id);
        classname = className;
        this.implType = implType;
        this.interfaces = interfaces;
        this.helpBase = helpBase;
        this.APIversion = APIversion;
        this.parameterList = parameterList;
        this.scopeList = scopeList;
        this.bSingle = singleton;
        this.dependency = dependency;

        // Jar name and component type both use kind 2 here.
        setJarName(VRegistry.toJarName(2, classname));

        setComponentType(2);
        attachments = new LibInfoImpl[0];
        editDate = new Date();
    } //ServiceInfoImpl

    /**
     * Get the names of the interfaces of this service. There is no specific
     * essential order to this interface list.
     */
    public String[] getInterfaces() {
        return interfaces;
    } //getInterfaces

    /**
     * This is the name of the service implementation class
     */
    public String getClassName() {
        return classname;
    } //getClassName

    /**
     * Get the type of implementation: 0 for proxy, otherwise provider.
     */
    public int getImplType() {
        return implType;
    } //getImplType

    /**
     * Get the help base name we expect this service to be found in.
     */
    public String getHelpBaseName() {
        return helpBase;
    } //getHelpBaseName

    /**
     * Get the name of the configuration-tool media.
     *
     * @return the name, or <tt>null</tt> if the property is not set.
     */
    public String getConfigToolName() {
        return getProperty(PROPERTY_CONFIG_TOOL);
    } //getConfigToolName

    //getVersion defined in LibInfoImpl

    /**
     * Get the version of the common API that this service was compiled to support
     */
    public String getAPIVersion() {
        return APIversion;
    } //getAPIVersion

    //getPropertyList, setPropertyList, getProperties, setProperties, getProperty,
    //setProperty defined in LibInfoImpl

    /**
     * Determine if the service can be constructed as a singleton.
     */
    public boolean isSingleton() {
        return bSingle;
    } //isSingleton

    /**
     * Determine if the service should run as daemon thread.
     *
     * @return <tt>true</tt> if it should.
     */
    public boolean isDaemon() {
        // Only "true" in any case, surrounding spaces ignored, counts; a missing or other value
        // means false.
        String s = getProperty(PROPERTY_IS_DAEMON);
        if(s != null) {
            s = s.trim();
            if(s.equalsIgnoreCase("true"))
                return true;
        } //if
        return false;
    } //isDaemon

    /**
     * Get the names of the services that need to be loaded before this
     * service can load.
     */
    public String[] getLoadDependencies() {
        return dependency;
    } //getLoadDependencies

    /**
     * Fetch the descriptive parameters for the expected incomming parameter
     * list for the service.
     * @see com.sun.management.viper.ComponentInfo#getResourceBaseName()
     */
    public String[] getParameterList() {
        return parameterList;
    } //getParameterList

    /**
     * Get the possible scopes that this service can be constructed in.
     */
    public String[] getSupportedScopes() {
        return scopeList;
    } //getSupportedScopes

    /**
     * Get the date of the last service edit.
     */
    public Date getEditDate() {
        return editDate;
    } //getEditDate

    /**
     * Fetch the library information on attachments (ie specifiy that this service
     * may be using some components in other libraries.)
     */
    public LibInfoImpl[] getAttachments() {
        return attachments;
    } //getAttachments

    /**
     * Set the library information on attachments (ie specifiy that this service
     * may be using some components in other libraries.)
     */
    public void setAttachments(LibInfoImpl[] l) {
        attachments = (l != null) ? l : new LibInfoImpl[0];
        editDate = new Date();
    } //setAttachments

    /**
     * Fetch a list of ALL of the jars that both the service implementation and the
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
     * Clone function. A new ServiceInfo will be generated.
     */
    public synchronized Object clone() {
        return new ServiceInfoImpl(this);
    } //clone

    /**
     * Fetch a printable form of this data
     */
    public String toString() {
        return "Service info:\n" +
               "\timpl-class=" + getClassName() +
               "\n\timpl-type=" + ((implType == 0) ? "proxy" : "provider") +
               "\n\tinterfaces=" + printArray(getInterfaces()) +
               "\n\thelp-base=" + getHelpBaseName() +
               "\n\tapi-version=" + getAPIVersion() +
               "\n\tis-singleton=" + isSingleton() +
               "\n\tis-daemon=" + isDaemon() +
               "\n\tconfig-tool=" + getConfigToolName() +
               "\n\tdependencies=" + printArray(getLoadDependencies()) +
               "\n\tparam-list=" + printArray(getParameterList()) +
               "\n\tsupported-scopes=" + printArray(getSupportedScopes()) + "\n" +
               "\n\tlast-modified=" + getEditDate() +
               "\n\tattachments=" + printArray(getAttachments()) + "\n" +
               super.toString();
    } //toString
} //ServiceInfoImpl
