/*
 * Checks how ~~~~-separated fields, each name~~attributes~~value, become FieldData objects, and
 * that a field lacking three parts is refused.
 */
package com.c1.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

class JsonToFieldConverterTest {

	@Test
	void parsesEveryFieldAndItsAttributes() {
		// The spec of f_2 is a name, =, then braces holding comma-separated KEY=VALUE pairs;
		// undefined leaves f_1 with no attributes.
		List<FieldData> fields = JsonToFieldConverter.getFieldsFromJson(
				"f_1~~undefined~~abc~~~~f_2~~field2={FORMULA=f1 + f3,ISENCRYPTED,COLUMNTYPEFLAG=2}~~7~~~~f_3~~null~~x");
		assertEquals(3, fields.size());
		assertEquals("x", fields.get(2).getValue());
		// A trailing ~~~~ adds no empty field.
		assertEquals(2, JsonToFieldConverter.getFieldsFromJson("f_1~~null~~a~~~~f_2~~null~~b~~~~").size());
		assertEquals(1, JsonToFieldConverter.getFieldsFromJson("f_1~~null~~a").size());
		assertEquals("f_1", fields.get(0).getFieldName());
		assertEquals("abc", fields.get(0).getValue());
		assertNull(fields.get(0).getAttributeMap());

		AttributeMap map = fields.get(1).getAttributeMap();
		assertEquals("field2", map.getAttributeName());
		assertEquals("FORMULA", map.getAttributes().get(0).getKey());
		assertEquals("f1 + f3", map.getAttributes().get(0).getValue());
		// A key with no =value, ISENCRYPTED here, is expected to get the value N/A.
		assertEquals("N/A", map.getAttributes().get(1).getValue());
		assertEquals("2", map.getAttributes().get(2).getValue());
	}

	@Test
	void aFieldWithoutThreePartsIsRefused() {
		RuntimeException e = assertThrows(RuntimeException.class,
				() -> JsonToFieldConverter.getFieldsFromJson("f_1~~abc~~~~end"));
		assertEquals("Invalie lenght", e.getMessage());
	}
}
