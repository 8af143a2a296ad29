/*
 * Checks Base64Decoder.decode against an encoder built in the test: standard Base64 output is
 * mapped into the OWN alphabet, and decode must undo that mapping. Malformed input must throw
 * IllegalArgumentException.
 */
package com.branora.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

public class Base64DecoderTest {
	private static final String STANDARD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	private static final String OWN = "zyxwvutsrqponmlkjihgfedcbaABCDEFGHIJKLMNOPQRSTUVWXYZ/0123456789+";

	/** Encodes text in the decoder's alphabet: standard Base64 mapped letter by letter. */
	private static String encode(final String text) {
		final StringBuilder out = new StringBuilder();
		for (char c : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)).toCharArray()) {
			// Padding '=' is kept as is; any other character is replaced by the OWN character at
			// its STANDARD index.
			out.append(c == '=' ? c : OWN.charAt(STANDARD.indexOf(c)));
		}
		return out.toString();
	}

	@Test
	public void decodesOwnAlphabetWithAnyPadding() {
		// The UTF-8 lengths are 3, 6, 10 and 7 bytes, so the first two encode without padding and
		// the last two end in '=='.
		for (String text : new String[] { "Hi!", "Lines?", "Five balls", "Moves~>" }) {
			assertEquals(text, Base64Decoder.decode(encode(text)));
		}
		assertEquals("Hi!", Base64Decoder.decode("htKH"));
	}

	@Test
	public void rejectsBadLengthAndForeignCharacters() {
		// Three characters is not a multiple of four.
		assertThrows(IllegalArgumentException.class, () -> Base64Decoder.decode("htK"));
		assertThrows(IllegalArgumentException.class, () -> Base64Decoder.decode("ht-H"));
		assertThrows(IllegalArgumentException.class, () -> Base64Decoder.decode("htK\u00e9"));
	}
}
