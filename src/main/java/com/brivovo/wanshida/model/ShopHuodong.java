/*
 * Holds one activity entry with a name, a remote url and an optional local url.
 */
package com.brivovo.wanshida.model;

public class ShopHuodong {
	private String name;
	private String url;
	private String localUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	/**
	 * True only when localUrl is non-null and has at least one character; a null or zero-length
	 * value gives false.
	 */
	public boolean isHasLocalUrl() {
		return localUrl != null && localUrl.length() > 0;
	}
}
