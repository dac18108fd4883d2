/*
 * Class loader that instantiates beans through itself. When the java.rmi.server.codebase system
 * property parses fully into URLs, getURLs reports those URLs in place of the ones the loader
 * actually searches.
 */
package com.sun.management.viperimpl;

import java.beans.Beans;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;

public class BeanLoader extends URLClassLoader {
    private URL[] codebases = null;

    public BeanLoader() {
        super(new URL[0]);
        getCodeBases();
    } //BeanLoader

    public BeanLoader(URL[] urls) {
        super(urls);
        getCodeBases();
    } //BeanLoader

    public void addURL(URL url) {
        URL[] urls = getURLs();
        int i = 0;
        // The scan compares against getURLs(), which returns the parsed codebase when there is
        // one. A URL listed there is therefore never added to the loader.
        for(; (i < urls.length) && !urls[i].equals(url); i++);
        if(i == urls.length)
            super.addURL(url);
    } //addURL

    public Object instantiate(String beanClassname) throws IOException,
                                                           ClassNotFoundException {
        return Beans.instantiate(this, beanClassname);
    }

    public URL[] getURLs() {
        // codebases stays null when the property is unset or when any token is malformed.
        if(codebases == null)
            return super.getURLs();
        return codebases;
    } //getURLs

    private void getCodeBases() {
        String path = System.getProperty("java.rmi.server.codebase");
        if(path != null) {
            try {
                StringTokenizer st = new StringTokenizer(path);
                codebases = new URL[st.countTokens()];
                int i = 0;

                while(st.hasMoreTokens()) {
                    codebases[i] = new URL(st.nextToken());
                    i++;
                } //while
            } catch (MalformedURLException e) {
                System.err.println("Malformed rmi codebase. Codebase ignored.");
                e.printStackTrace();
                // Clearing the field discards the partly filled array.
                codebases = null;
            } //catch
        } //if
    } //getCodeBases
} //BeanLoader
