/*
 * An immutable key and value pair of strings, set in the constructor and only read afterwards.
 */
package com.c1.domain;

public class Attribute {
	private String key;
	private String value;

	public Attribute(String key, String value) {
		super();
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

}
