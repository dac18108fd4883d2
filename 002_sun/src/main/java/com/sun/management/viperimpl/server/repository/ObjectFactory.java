/*
 * Loads bean classes and instances through one BeanLoader that every call feeds with more jar
 * URLs, so a jar added by an earlier call stays available to later ones. createCAPair finds a
 * service's container and agent classes by a naming convention, and createObject instantiates a
 * single named class. Failures are absorbed, so callers get null slots or null results instead of
 * exceptions.
 */
package com.sun.management.viperimpl.server.repository;

import com.sun.management.viper.util.Debug;
import com.sun.management.viperimpl.BeanLoader;
import com.sun.management.viperimpl.ServiceAgent;
import com.sun.management.viperimpl.ServiceContainer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class ObjectFactory {

    private String msg = null;
    private BeanLoader loader = null;

    public ObjectFactory() {
        loader = new BeanLoader();
    }

    public Object[] createCAPair(String beanClassname, String[] paths) {
        // For bean "Foo" the loader is asked for "Foo_Container" and "Foo_Agent". A slot stays
        // null when its class is missing, is not of the expected type, or cannot be instantiated.
        Object[] result = new Object[2];
        result[1] = result[0] = null;
        String containerName = beanClassname + "_Container";
        String agentName = beanClassname + "_Agent";
        setClassPath(beanClassname, paths);
        // Any Throwable leaves the later slot untouched, so the container can be set while the
        // agent is null; callers must check both slots.
        try {
            Class c = loader.loadClass(containerName);
            if (ServiceContainer.class.isAssignableFrom(c))
                result[0] = c.newInstance();
            c = loader.loadClass(agentName);
            if (ServiceAgent.class.isAssignableFrom(c))
                result[1] = c.newInstance();
        } catch (Throwable t) {
        }
        return result;
    }

    public void setClassPath(String beanClassname, String[] paths) {
        if (!beanClassname.equalsIgnoreCase("ALL"))
            ;
        try {
            // The loop is inside the try, so the first failing path stops the remaining paths from
            // being added.
            for (int i = 0; i < paths.length; i++) {
                loader.addURL( toURL( paths[i] ) );
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }
    public Object createObject( String beanClassname, String path ) {
        Object obj = null;
        try {
            // A malformed path is printed and yields null.
            obj = createObject(beanClassname, toURL( path ) );
        } catch (MalformedURLException mue) {
            mue.printStackTrace();
        }
        return obj;
    }

    public Object createObject( String beanClassname, URL url ) {
        Object obj = null;
        String msg = "Factory create bean " + beanClassname + " from "+ url;
        Debug.trace("ObjectFactory", Debug.INFORMATION, msg, null );

        try {
            loader.addURL( url );
            obj = loader.instantiate( beanClassname );
            msg = "object is " + obj.toString();
            Debug.trace("ObjectFactory",Debug.INFORMATION, msg, null);
        } catch( Exception e ) {
            Debug.trace("ObjectFactory", Debug.ERROR, e.getMessage(), e);
        }

        return obj;
    }

    private URL toURL( String jarpath ) throws MalformedURLException {
        File jar = new File( jarpath );
        // File.toURL resolves a relative path against the working directory and returns a file:
        // URL.
        return jar.toURL();
    }
}
