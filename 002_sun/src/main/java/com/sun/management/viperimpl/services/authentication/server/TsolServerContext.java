/*
 * Keeps one context per client VMID and a second index from security ids to those contexts. Every
 * read and write of either map synchronizes on contextsByClientVMID. Contexts are created on first
 * lookup by VMID and stay until removeByClientVMID drops them along with their ids.
 */
package com.sun.management.viperimpl.services.authentication.server;

import com.sun.trustedsolaris.TsolAttrs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class
TsolServerContext
{

    /**
     * Entries here stay until removed explicitly, with the security ids of a removed context.
     */
    private static Map contextsByClientVMID = new HashMap();
    /**
     * The weak keys are the same Long objects held in each context's securityIdList, so an entry
     * lasts as long as its id is still in that list.
     */
    private static Map contextsBySecurityId = new WeakHashMap();

    private String clientVMID;
    private List securityIdList;
    private TsolAttrs clientTsolAttrs;
    private boolean userAuthenticated;
    private boolean roleAuthenticated;

    private
    TsolServerContext(String clientVMID)
    {
	// A context cannot be created for a null or empty VMID, so such lookups with create enabled
	// throw instead of adding an entry.
	if (clientVMID == null)
	    throw new NullPointerException("clientVMID");
	if (clientVMID.length() == 0)
	    throw new IllegalArgumentException("clientVMID");

	this.clientVMID = clientVMID;
	reset();
    }

    public static TsolServerContext
    getByClientVMID(String clientVMID)
    {
	return getByClientVMID(clientVMID, true);
    }
	
    private static TsolServerContext
    getByClientVMID(String clientVMID, boolean create)
    {
	TsolServerContext tsc;

	synchronized (contextsByClientVMID)
	{
	    tsc = null;
	    // With create false a missing VMID yields null; removeByClientVMID relies on this so that
	    // removal never adds an entry.
	    if (contextsByClientVMID.containsKey(clientVMID))
		tsc = (TsolServerContext)contextsByClientVMID.get(clientVMID);
	    else if (create)
	    {
		tsc = new TsolServerContext(clientVMID);
		contextsByClientVMID.put(clientVMID, tsc);
	    }
	}

	return tsc;
    }

    public static TsolServerContext
    getBySecurityId(long securityId)
    {
	if (securityId == 0L)
	    throw new IllegalArgumentException("securityId");

	synchronized (contextsByClientVMID)
	{
	    Long sid = new Long(securityId);
	    TsolServerContext tsc =
		(TsolServerContext)contextsBySecurityId.get(sid);
	    // A context already dropped from the VMID map is not returned, even if its weak entry is
	    // still present.
	    if (tsc != null && contextsByClientVMID.containsValue(tsc))
		return tsc;

	    return null;
	}
    }

    public static void
    removeByClientVMID(String clientVMID)
    {
	if (clientVMID == null)
	    throw new NullPointerException("clientVMID");
	if (clientVMID.length() == 0)
	    throw new IllegalArgumentException("clientVMID");

	synchronized (contextsByClientVMID)
	{
	    TsolServerContext tsc = getByClientVMID(clientVMID, false);
	    if (tsc == null)
		return;

	    // Ids are unmapped before reset replaces the list, because afterwards they would no longer
	    // be reachable.
	    contextsBySecurityId.keySet().removeAll(tsc.securityIdList);
	    tsc.reset();
	    contextsByClientVMID.remove(clientVMID);
	}
    }

    private void
    reset()
    {
	securityIdList = new ArrayList();
	userAuthenticated = false;
	roleAuthenticated = false;
    }

    public String
    getClientVMID()
    {
	return clientVMID;
    }

    public void
    addSecurityId(long securityId)
    {
	if (securityId == 0L)
	    throw new IllegalArgumentException("securityId");

	synchronized (contextsByClientVMID)
	{
	    Long sid = new Long(securityId);
	    // An id may belong to only one context; reusing one, even on the same context, throws.
	    if (contextsBySecurityId.containsKey(sid))
		throw new IllegalArgumentException("securityId");

	    securityIdList.add(sid);
	    contextsBySecurityId.put(sid, this);
	}
    }

    public void
    removeSecurityId(long securityId)
    {
	if (securityId == 0L)
	    throw new IllegalArgumentException("securityId");

	synchronized (contextsByClientVMID)
	{
	    int index = securityIdList.indexOf(new Long(securityId));
	    if (index == -1)
		return;

	    // The Long removed from the list is then used as the key to unmap.
	    contextsBySecurityId.remove(securityIdList.remove(index));
	    // Removing the last id clears both authentication flags, as if the context were new.
	    if (securityIdList.size() == 0)
		reset();
	}
    }

    public TsolAttrs
    getClientTsolAttrs()
    {
	return clientTsolAttrs;
    }

    public void
    setClientTsolAttrs(TsolAttrs clientTsolAttrs)
    {
	this.clientTsolAttrs = clientTsolAttrs;
    }

    public void
    setUserAuthenticated()
    {
	userAuthenticated = true;
    }

    public void
    setRoleAuthenticated()
    {
	roleAuthenticated = true;
    }

    public String
    toString()
    {
	// For example "vm1-[7, 9]-true-false": VMID, ids, user flag, role flag.
	return clientVMID + "-" + securityIdList + "-" + userAuthenticated + "-" + roleAuthenticated + "";
    }

}
