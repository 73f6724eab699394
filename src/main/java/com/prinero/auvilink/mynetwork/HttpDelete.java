/*
 * HTTP DELETE request that can carry a body, because it extends HttpClient's entity-enclosing
 * request base.
 */
package com.prinero.auvilink.mynetwork;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class HttpDelete extends HttpEntityEnclosingRequestBase {

	public final static String METHOD_NAME = "DELETE";

	public String getMethod() {
		return METHOD_NAME;
	}

	public HttpDelete(final String url) {
		super();
		// URI.create throws IllegalArgumentException for a malformed url.
		setURI(URI.create(url));
	}

	public HttpDelete(final URI uri) {
		super();
		setURI(uri);
	}

	public HttpDelete() {
		super();
	}

};
