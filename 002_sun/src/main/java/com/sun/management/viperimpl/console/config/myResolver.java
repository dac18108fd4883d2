/*
 * Entity resolver for configuration parsing: the Viper public id is redirected to the DTD location
 * worked out from the base URL, and every other entity passes unchanged to the base Resolver.
 */
package com.sun.management.viperimpl.console.config;

import com.sun.xml.parser.Resolver;

import java.io.IOException;
import java.net.URL;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class myResolver extends Resolver {
	protected URL baseURL;
	public myResolver(URL url) {
		this.baseURL = url;
  	}

	  public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
		if (VBaseConfiguration.viperPublicId.equals(publicId)) {
		  // Resolve the Viper DTD to its location relative to the base URL
		  systemId = ConfigManagement.getDTDLocation(this.baseURL);
		}
		return super.resolveEntity(publicId, systemId);
  	}
}
