/*
 * A protection domain, with no code source or permissions, standing for one caller: permission
 * checks go to a wrapped access control context, or all pass when none is wrapped, and a
 * getIdentity request gets the caller attached.
 */
package com.sun.management.viperimpl;

import java.security.AccessControlContext;
import java.security.AccessControlException;
import java.security.Permission;
import java.security.ProtectionDomain;

public final class VProtectionDomain extends ProtectionDomain {
    private static final VSecurityPermission identityRequest = new VSecurityPermission("getIdentity");
    private VCallerImpl user=null;
    private AccessControlContext realacc=null;
    VProtectionDomain(VCallerImpl user){
        super (null,null);
        this.user=user;
    }
    VProtectionDomain(VCallerImpl user,AccessControlContext realacc){
        super (null,null);
        this.user=user;
        this.realacc=realacc;
    }
    public boolean implies(java.security.Permission permission){
        // The caller is stored on the checked permission itself, whatever the grant decision turns
        // out to be.
        if (permission.equals(identityRequest)){
            VSecurityPermission vsp = (VSecurityPermission)permission;
            vsp.setContext(user);
        }
        if (realacc == null)
            return true;
        try{
            realacc.checkPermission(permission);
            return true;
        }catch(AccessControlException ace){
            return false;
        }
    }
}
