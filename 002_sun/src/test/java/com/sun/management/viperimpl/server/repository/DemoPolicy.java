package com.sun.management.viperimpl.server.repository;

import com.sun.management.viper.VPermission;
import com.sun.management.viper.VPolicy;

/** Test policy with two permissions, one with a help file. */
public class DemoPolicy implements VPolicy {
    public VPermission[] getPermissions() {
        // The test seeds solaris.demo.write already, so only the read row and its help file get
        // appended.
        return new VPermission[] {
            new VPermission("solaris.demo.read", "Read demo data", "DemoRead.html", "demo"),
            new VPermission("solaris.demo.write", "Write demo data", null, null) };
    }
}
