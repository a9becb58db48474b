/*
 * Holds one name paired with a list of Attribute values, set once in the constructor and with no
 * setters.
 */
package com.c1.domain;

import java.util.List;

public class AttributeMap{
	private String attributeName;
	private List<Attribute> attributes;

	public AttributeMap(String attributeName, List<Attribute> attributes) {
		super();
		this.attributeName = attributeName;
		// Keeps the caller's list reference, so changes to it show here.
		this.attributes = attributes;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}
	
	
}
