package com.sun.management.viperimpl;

import com.sun.management.viper.VCaller;
import com.sun.management.viper.VIdentity;
import com.sun.management.viperimpl.services.authentication.AuthenticationPrincipal;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

/**
 * The identity of a caller of the server: the primary name (the role when one is assumed), the
 * login user, the host the login was made for and the host the call came from, with the account's
 * uid, gid, shell and home and the token of its secure session, which stays on the server's side:
 * it is not serialized, so a client given the caller (in the connection list) does not get it.
 */
public class VCallerImpl extends VIdentity implements VCaller {

    static final long serialVersionUID = 5329735312807412446L;

    private String fromHost;
    private transient SecurityToken token;
    private int uid = -1;
    private int gid = -1;
    private String shell;
    private String home;

    public VCallerImpl(String name, String desc, String authenHost, String fromHost,
	SecurityToken token) {
	super(name, desc, name, desc, authenHost);
	this.fromHost = fromHost;
	this.token = token;
    }

    public VCallerImpl(AuthenticationPrincipal ap, String fromHost, SecurityToken token) {
	super(ap.getRoleName() != null ? ap.getRoleName() : ap.getUserName(),
	    ap.getRoleName() != null ? ap.getRoleDesc() : ap.getUserDesc(),
	    ap.getUserName(), ap.getUserDesc(), ap.getHostName());
	this.fromHost = fromHost;
	this.token = token;
    }

    public String getName() {
	return getPrimaryName();
    }

    public SecurityToken getToken() {
	return token;
    }

    public int getUid() {
	return uid;
    }

    public void setUid(int uid) {
	this.uid = uid;
    }

    public void setGid(int gid) {
	this.gid = gid;
    }

    public void setShell(String shell) {
	this.shell = shell;
    }

    public void setHome(String home) {
	this.home = home;
    }
}
