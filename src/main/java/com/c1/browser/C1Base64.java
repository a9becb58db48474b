package com.c1.browser;

import java.util.Base64;

// Base64 text of signatures, hashes, keys and cipher texts

public class C1Base64 {

	public static String encodeBytes(byte[] source) {
		return Base64.getEncoder().encodeToString(source);
	}

	public static byte[] decode(String text) {
		return Base64.getDecoder().decode(text);
	}
}
