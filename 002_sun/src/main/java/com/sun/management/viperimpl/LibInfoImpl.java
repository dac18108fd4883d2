package com.sun.management.viperimpl;

import com.sun.management.viper.ComponentInfo;
import com.sun.management.viperimpl.server.repository.VRegistry;

import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * This is the library information for merely the lib.
 * @see com.sun.management.viper.ComponentInfo
 */
public class LibInfoImpl implements ComponentInfo, Cloneable {
    /**
     * Fixed serial version so serialized instances stay compatible across builds of this class.
     */
    static final long serialVersionUID = -3388205652290741120L;
    private int type = 0;
    private String id = null;
    private String resourceBase = "";
    private String version = "0.0";
    private String[] propertyList = null;
    private Properties props = new Properties();
    private String jarName = null;
    private java.util.Date regDate = null;
    private String[] nativeLibs = null;

    /**
     * Constructor used by children for childern information
     */
    public LibInfoImpl(String v, String resource, Properties ps, String id) {
        if(v != null)
            version = v;
        if(resource != null)
            resourceBase = resource;

        if(ps != null) {
            props = ps;
            Vector prop_keys = new Vector();
            Enumeration e = ps.propertyNames();
            while(e.hasMoreElements())
                prop_keys.add(e.nextElement());

            // Snapshot of the keys at construction; later setProperty calls do not update this
            // list.
            propertyList = (String[]) prop_keys.toArray(new String[0]);
        } //if

        this.id = id;
        jarName = null;

        regDate = new Date();
        nativeLibs = new String[0];
    } //LibInfoImpl

    /**
     * Copy constructor
     */
    public LibInfoImpl(ComponentInfo info) {
        if(info == null)
            return;

        type = info.getComponentType();
        resourceBase = info.getResourceBaseName();
        version = info.getVersion();
        props = info.getProperties();
        id = info.getID();

        // Property list, jar name, registration date and native libs exist only on LibInfoImpl, so
        // other ComponentInfo sources leave them to the defaults below.
        if(info instanceof LibInfoImpl) {
            propertyList = ((LibInfoImpl)info).getPropertyList();
            jarName = ((LibInfoImpl)info).getJarName();
            regDate = ((LibInfoImpl)info).getRegistrarDate();
            nativeLibs = ((LibInfoImpl)info).getNativeLibs();
        } //if

        if(regDate == null)
            regDate = new Date();
        if(props == null)
            props = new Properties();
        if(nativeLibs == null)
            nativeLibs = new String[0];
    } //LibInfoImpl

    /**
     * Get the type of component
     */
    public int getComponentType() {
        return type;
    } //getComponentType

    /**
     * Set the component type.
     */
    protected void setComponentType(int newType) {
        type = newType;
    } //setComponentType

    public String getResourceBaseName() {
        return resourceBase;
    } //getResourceBaseName

    /**
     * Get the version of the component (which should be identical to the
     * version of JAR media implementing this component)
     */
    public String getVersion() {
        return version;
    } //getVersion

    /**
     * Get the name of the JAR media from which this component was registered.
     */
    public String getJarName() {
        return jarName;
    } //getJarName

    /**
     * Get the fully qualified path of the jar file where this component is
     * stored.
     */
    public String getJarPath() {
        // Full path is resolved from the jar name each time; a null jar name is passed on as is.
        return VRegistry.toFullJarPath(jarName);
    } //getJarPath

    /**
     * Set the name of the jar from which this service class is loaded.
     */
    public void setJarName(String name) {
        jarName = name;
    } //setJarName

    /**
     * Get the date this component was registered.
     */
    public java.util.Date getRegistrarDate() {
        return regDate;
    } //getRegistrarDate

    /**
     * Set the date for this component in the registry.
     */
    public void setRegistrarDate(java.util.Date date) {
        regDate = date;
    } //setRegistrarDate

    /**
     * Fetch the list of properties for this library that may be controled on
     * the service instance initialization.
     */
    public String[] getPropertyList() {
        return propertyList;
    } //getPropertyList

    /**
     * Set the list of properties for this library that may be controled on
     * the service instance initialization.
     */
    public void setPropertyList(String[] pl) {
        propertyList = pl;
    } //setPropertyList

    /**
     * Fetch a particular set of values for the properties specified in the
     * library information during a service's initializtion.
     */
    public Properties getProperties() {
        return props;
    } //getProperties

    /**
     * Set the property list for this component.
     */
    public void setProperties(Properties ps) {
        // Null is replaced by an empty set so getProperty never meets a null props.
        props = (ps != null) ? ps : new java.util.Properties();
    } //setProperties

    /**
     * Fetch the value for the selected property.
     */
    public String getProperty(String key) {
        return props.getProperty(key);
    } //getProperty

    /**
     * Set the property value.
     */
    public Object setProperty(String key, String value) {
        // Writes into the shared Properties object; the previous value, or null, is returned.
        return props.setProperty(key, value);
    } //setProperty

    /**
     * Fetch the library information on native libs.
     */
    public String[] getNativeLibs() {
        return nativeLibs;
    } //getNativeLibs

    /**
     * Set the library information on native libs
     */
    public void setNativeLibs(String[] nLibs) {
        nativeLibs = (nLibs != null) ? nLibs : new String[0];
    } //setNativeLibs

    /**
     * Fetch the ID for this media.
     */
    public String getID() {
        return id;
    } //getID

    /**
     * Clone function. A new LibInfoImpl will be generated.
     */
    public synchronized Object clone() {
        return new LibInfoImpl(this);
    } //clone

    /**
     * Fetch a printable form of this data
     */
    public String toString() {
        return "Component info:\n" +
               "\tversion=" + getVersion() +
               "\n\tresource=" + getResourceBaseName() +
               "\n\tproperty-list=" + printArray(getPropertyList()) +
               "\n\tproperties=" + getProperties() +
               "\n\tjar-name=" + getJarName() +
               "\n\treg-date=" + getRegistrarDate() +
               "\n\tnative-libs=" + printArray(getNativeLibs());
    } //toString

    /**
     * Joins elements with ", " inside braces; null and empty arrays both print "{}".
     */
    public String printArray(Object[] sarray) {
        String result = "";

        if(sarray != null) {
            for(int i = 0; i < sarray.length; i++) {
                if(i > 0)
                    result += ", ";
                result += sarray[i];
            } //for
        } //if

        return "{" + result + "}";
    } //printArray
} //LibInfoImpl
