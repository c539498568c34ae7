/*
 * Holds one second-level gift category as an id and a name, both strings that start null.
 */
package com.brivovo.wanshida.model;

public class GiftCategotyClass2Bean {
	private String class2id;
	private String class2Name;

	public String getClass2id() {
		return class2id;
	}

	public void setClass2id(String class2id) {
		this.class2id = class2id;
	}

	public String getClass2Name() {
		return class2Name;
	}

	public void setClass2Name(String class2Name) {
		this.class2Name = class2Name;
	}
}
