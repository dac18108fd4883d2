/*
 * Declares a remote service contract for managing configurations by id: adding one from a file
 * name, deleting it, resolving its URL, listing one or all entries, and looking up a default id
 * for a selector. Every method can fail with RemoteException or ConfigurationException, and all
 * but getDefaultId take a Locale.
 */
package com.sun.management.viperimpl.services;

import com.sun.management.viper.Service;
import com.sun.management.viperimpl.console.config.ConfigurationException;
import com.sun.management.viperimpl.console.config.VConfigurationInfo;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Locale;

public interface VConfigurationService extends Service {
        public void add (String fileName, String id, Locale locale) throws RemoteException, ConfigurationException;
        public void delete (String id, Locale locale) throws RemoteException, ConfigurationException;
        public URL getURL(String id, Locale locale) throws RemoteException, ConfigurationException;
        public VConfigurationInfo[] list(Locale locale) throws RemoteException, ConfigurationException;
        public VConfigurationInfo list(String id, Locale locale) throws RemoteException, ConfigurationException;
        public String getDefaultId(String selector) throws RemoteException, ConfigurationException;
}
