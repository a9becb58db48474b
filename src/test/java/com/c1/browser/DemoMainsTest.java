/*
 * Runs three demo main methods with System.out swapped for a buffer and checks parts of what they
 * print. output puts the original stream back in finally, so a main that throws still leaves later
 * output going to the console.
 */
package com.c1.browser;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import com.c1.domain.JsonToFieldConverter;

class DemoMainsTest {

	interface Main {
		void run() throws Exception;
	}

	private static String output(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	@Test
	void demoMainsPrintTheirResults() throws Exception {
		// The evaluator output starts with 9, shows the expression and ends with 2.5; the words
		// demo spells a crore amount with paise.
		String evaluator = output(() -> Evaluator.main(new String[0]));
		assertTrue(evaluator.startsWith("9"), evaluator);
		assertTrue(evaluator.contains("((1*(20-25+25)*2)%7)/2"), evaluator);
		assertTrue(evaluator.trim().endsWith("2.5"), evaluator);

		assertTrue(output(() -> NumberToWordsCP.main(new String[0]))
				.contains("Rupee One Crore And Eighty Nine Paise Only"));

		String fields = output(() -> JsonToFieldConverter.main(new String[0]));
		assertTrue(fields.contains("FORMULA<====>form169_section646_field2620  + form169_section648_field2632 "), fields);
		assertTrue(fields.contains("FORMULA<====> field2606 * field2607"), fields);
	}
}
