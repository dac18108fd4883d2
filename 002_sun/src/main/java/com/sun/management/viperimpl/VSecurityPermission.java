package com.sun.management.viperimpl;

import com.sun.management.viper.VPermission;

/**
 * The <code>VSecurityPermission</code> class is for permission access in the Viper architecture.
 *
 */

public final class VSecurityPermission extends VPermission {

    static final long serialVersionUID = 4016994985497940325L;

    /**
     * Null until VProtectionDomain.implies stores the caller during a getIdentity check;
     * getContext returns that object afterwards.
     */
    private Object context=null;
    /**
     * Creates a <code>VSecurityPermission</code> with the specified name.  The name
     * is the symbolic name of the VSecurityPermission.
     *
     * @param name the name of the VSecurityPermission.
     */

    public VSecurityPermission(String name){
        super(name);
    }

    /**
     * Creates a new <code>VSecurityPermission</code> object of the
     * specified <code>name</code>.
     *
     * @param name the name of the <code>VSecurityPermission</code>.
     *
     * @param actions the actions string; ignored.
     */

    public VSecurityPermission(String name, String actions){
        // The actions string is dropped, so two permissions with the same name but different
        // actions are built alike.
        super(name);
    }

    public void setContext(Object obj){
        context=obj;
    }
    public Object getContext(){
        return context;
    }
}
