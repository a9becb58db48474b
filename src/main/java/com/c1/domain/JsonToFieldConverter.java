/*
 * Parses a flat string of tilde-delimited records into FieldData objects, each with a name, a
 * value and, when its spec allows, an AttributeMap of key/value Attributes. getFieldsFromJson
 * splits the input into records, each record into three parts, and turns the middle part's
 * brace-wrapped comma list into attributes. main runs it on a sample string and prints every
 * attribute.
 */
package com.c1.domain;

import java.util.ArrayList;
import java.util.List;

public class JsonToFieldConverter {

	/**
	 * Both separators are passed to String.split, so they act as regular expressions. Records are
	 * split on this one before fields are split on FIELD_SEPERATOR.
	 */
	public static String INPUT_SEPERATOR = "~~~~";
	public static String FIELD_SEPERATOR = "~~";

	public static void main(String[] args) {
		String test="form169_section644_field2602~~undefined~~sfgfdsgfdgfdgfdgfdgfdgdgfdgfdg~~~~form169_section644_field2602~~undefined~~sfgfdsgfdgfdgfdgfdgfdgdgfdgfdg~~~~form169_section644_field2602~~undefined~~dfgfd~~~~form169_section644_field2602~~undefined~~gfdgf~~~~form169_section644_field2602~~undefined~~dgfdg~~~~form169_section644_field2602~~undefined~~fdgfd~~~~form169_section644_field2602~~undefined~~gdf~~~~form169_section644_field2602~~undefined~~gfd~~~~form169_section644_field2602~~undefined~~gf~~~~form169_section644_field2602~~undefined~~dg~~~~form169_section644_field2602~~undefined~~fdg~~~~form169_section644_field2602~~undefined~~fdg~~~~form169_section644_field2602~~undefined~~fdg~~~~form169_section644_field2602~~undefined~~fd~~~~form169_section644_field2602~~undefined~~gdfgfdgfdgfdgfdg~~~~form169_section644_field2602~~undefined~~fdg~~~~form169_section644_field2602~~undefined~~fdg~~~~form169_section644_field2602~~undefined~~fdg~~~~form169_section644_field2602~~undefined~~fdgfd~~~~form169_section644_field2603~~undefined~~fdfsfsdfsdfds~~~~form169_section644_field2603~~undefined~~fdfsfsdfsdfds~~~~form169_section644_field2603~~undefined~~fsdf~~~~form169_section644_field2603~~undefined~~dsfds~~~~form169_section644_field2603~~undefined~~fdsfsd~~~~form169_section644_field2603~~undefined~~fds~~~~form169_section644_field2603~~undefined~~f~~~~form169_section644_field2603~~undefined~~dsf~~~~form169_section644_field2603~~undefined~~dsf~~~~form169_section644_field2603~~undefined~~dfdsdsf~~~~form169_section644_field2606~~field2606={FORMULA=form169_section646_field2620  + form169_section648_field2632 ,ISENCRYPTED=N/A,COLUMNTYPEFLAG=2}~~230~~~~form169_section644_field2607~~field2607={FORMULA=null,ISENCRYPTED=N/A,COLUMNTYPEFLAG=2}~~10~~~~form169_section644_field2608~~field2608={FORMULA=null,ISENCRYPTED=N/A,COLUMNTYPEFLAG=2}~~10~~~~form169_section644_field2609~~field2609={FORMULA= field2606 + field2607,ISENCRYPTED=N/A,COLUMNTYPEFLAG=2}~~Sum~~~~form169_section644_field2610~~field2610={FORMULA= field2606 - field2608,ISENCRYPTED=N/A,COLUMNTYPEFLAG=2}~~10~~~~form169_section644_field2611~~field2611={FORMULA= field2606 * field2607,ISENCRYPTED=N/A,COLUMNTYPEFLAG=2}~~10~~~~form169_section644_field2612~~field2612={FORMULA= field2606 / field2608,ISENCRYPTED=N/A,COLUMNTYPEFLAG=2}~~10";

		List<FieldData> temp = getFieldsFromJson(test);
		for(FieldData fieldData:temp) {
			// Records whose spec was "undefined" or "null" get no attribute map, so the null check
			// skips them.
			if(fieldData.getAttributeMap()!=null) {
				List<Attribute> attributesList = fieldData.getAttributeMap().getAttributes();
				for(Attribute attributeData:attributesList) {
					System.out.println(attributeData.getKey() + "<====>"+attributeData.getValue());
				}
			}
		}

	}

	public static List<FieldData> getFieldsFromJson(String json) {
		// Only one trailing record separator is removed. Any separators left before it would
		// produce empty records that fail the length check.
		int indexof = json.lastIndexOf(INPUT_SEPERATOR);
		if (json.endsWith(INPUT_SEPERATOR)) {
			json = json.substring(0, indexof);
		}
		System.out.println("json====>" + json);

		List<FieldData> fieldlist = new ArrayList<FieldData>();
		String[] inputs = json.split(INPUT_SEPERATOR);
		for (String input : inputs) {
			// String.split drops trailing empty strings, so a record with an empty value such as
			// "f~~undefined~~" yields two parts and throws.
			String[] fields = input.split(FIELD_SEPERATOR);
			if (fields.length != 3) {
				throw new RuntimeException("Invalie lenght");
			}
			FieldData field = new FieldData(fields[0], fields[2]);
			String attr = fields[1];
			if (attr != null && !attr.equals("null") && !"undefined".equals(attr)) {
				// A limit of 2 splits only at the first '=', so "field2609={FORMULA= field2606 +
				// field2607,...}" gives the name "field2609" and keeps the rest whole. A spec
				// without any '=' has no second element to read.
				String[] keymapvalue = attr.split("=", 2);
				String mapvalue = keymapvalue[1];
				mapvalue = mapvalue.replaceAll("\\{", "");
				mapvalue = mapvalue.replaceAll("\\}", "");
				// Splitting on commas assumes no attribute value itself contains a comma.
				String[] keyvalues = mapvalue.split(",");
				List<Attribute> attributes = new ArrayList<>();
				for (String keyvalue : keyvalues) {
					String[] attributevalue = keyvalue.split("=");
					// A key with an empty value, like "FORMULA=", splits to one element and is
					// stored with the value "N/A". A literal "FORMULA=null" keeps the string
					// "null".
					if (attributevalue.length == 1) {
						attributes.add(new Attribute(attributevalue[0], "N/A"));
					}
					// Pairs whose value contains another '=', giving three or more parts, match
					// neither branch and are dropped silently.
					if (attributevalue.length == 2) {
						attributes.add(new Attribute(attributevalue[0], attributevalue[1]));
					}

				}
				String attributename = keymapvalue[0];
				attributename = attributename.replaceAll("\\{", "");
				attributename = attributename.replaceAll("\\}", "");
				AttributeMap attributeMap = new AttributeMap(attributename, attributes);
				field.setAttributeMap(attributeMap);

			}
			fieldlist.add(field);
		}
		return fieldlist;
	}

}
