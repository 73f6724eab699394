/*
 * A version string and a URL, both null until their setters run; neither is checked.
 */
package com.prinero.auvilink.bean;

public class VersionBean {
	private String ver;
	private String url;

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
