/*
 * Holds a named field's string value, which setValue can replace, and an optional AttributeMap
 * that stays null until setAttributeMap is called; the field name cannot change after
 * construction.
 */
package com.c1.domain;

public class FieldData {
	private String fieldName;
	private String value;
	private AttributeMap attributeMap;

	public FieldData(String fieldName, String value) {
		super();
		this.fieldName = fieldName;
		this.value = value;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public AttributeMap getAttributeMap() {
		return attributeMap;
	}

	public void setAttributeMap(AttributeMap attributeMap) {
		this.attributeMap = attributeMap;
	}

}
