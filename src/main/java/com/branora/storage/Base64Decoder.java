package com.branora.storage;

/**
 * Decodes Base64 written with the reordered alphabet below, so standard Base64 text decodes to
 * different bytes.
 */
public final class Base64Decoder {

	/**
	 * Decodes a string encoded with this class's Base64 alphabet.
	 *
	 * @param s the encoded string (not null)
	 * @return the decoded string
	 */
	public static String decode(String s) {
		final char[] chars = s.toCharArray();
		// The decoded bytes become a String in the platform default charset.
		return new String(decodeBytes(chars, chars.length));
	}

	private static char[] alphabet = new char[64];
	private static byte[] reverseIndex;

	// Alphabet order: 'z'..'a', 'A'..'Z', '/', '0'..'9', '+'
	static {
		int i = 0;
		for (char c = 'z'; c >= 'a'; c--) {
			alphabet[i++] = c;
		}
		for (char c = 'A'; c <= 'Z'; c++) {
			alphabet[i++] = c;
		}
		alphabet[i++] = '/';
		for (char c = '0'; c <= '9'; c++) {
			alphabet[i++] = c;
		}
		alphabet[i++] = '+';
		// Only ASCII codes are indexed; -1 marks characters outside the alphabet, including '='.
		reverseIndex = new byte[128];
		for (i = 0; i < reverseIndex.length; i++) {
			reverseIndex[i] = -1;
		}
		for (i = 0; i < 64; i++) {
			reverseIndex[alphabet[i]] = (byte) i;
		}
	}

	/**
	 * Decodes the first {@code len} characters of {@code chars} into bytes.
	 *
	 * @param chars the encoded characters
	 * @param len the number of characters to decode, a multiple of 4
	 * @return the decoded bytes
	 */
	private static byte[] decodeBytes(char[] chars, int len) {
		if (len % 4 != 0)
			throw new IllegalArgumentException("Length of encoded input string is not valid.");
		// Trailing '=' padding is dropped before sizing the output; e.g. 8 chars with one '=' give
		// 7 * 3 / 4 = 5 bytes.
		while (len > 0 && chars[len - 1] == '=')
			len--;
		byte[] bytes = new byte[len * 3 / 4];
		for (int i = 0, j = 0, k = len; i < k;) {
			int a, b, c, d;

			a = chars[i++];
			b = chars[i++];
			// A missing third or fourth character is read as 'A'; its bits are never written
			// because of the length checks below.
			c = i < k ? chars[i++] : 'A';
			d = i < k ? chars[i++] : 'A';

			// Checked before indexing, because reverseIndex has only 128 entries.
			if (a > 0x7f || b > 0x7f || c > 0x7f || d > 0x7f)
				throw new IllegalArgumentException("Illegal character in encoded data.");

			a = reverseIndex[a];
			b = reverseIndex[b];
			c = reverseIndex[c];
			d = reverseIndex[d];

			if (a < 0 || b < 0 || c < 0 || d < 0)
				throw new IllegalArgumentException("Illegal character in encoded data.");
			bytes[j++] = (byte) (a << 2 | b >>> 4);
			if (j < bytes.length) {
				bytes[j++] = (byte) ((b & 0xf) << 4 | c >>> 2);
				if (j < bytes.length) {
					bytes[j++] = (byte) ((c & 3) << 6 | d);
				}
			}
		}
		return bytes;
	}
}
