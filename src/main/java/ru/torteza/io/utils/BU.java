/*
 * Static helpers for raw byte data. They split byte arrays on a separator, read and write integers
 * in big- or little-endian order at an offset, XOR arrays, and convert between bytes and hex
 * strings. They also build printable text from bytes. The two c overloads convert between signed
 * bytes and unsigned values, and the other methods use them for that.
 */
package ru.torteza.io.utils;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class BU {

	private static final String PRINTABLE = "/-:.,_$%\\()[]<> ";

	/**
	 * The token is compared with the unsigned byte value, so only tokens from 0 to 255 can match.
	 * A separator at the very start adds no empty piece. Each later separator closes a piece, and
	 * the last piece is always added. Example: {1,0,2,0} with token 0 gives [1], [2] and an empty
	 * array. Empty data gives a list holding one null, because line is never created.
	 */
	public static List<byte[]> split(byte[] data, int token) {
		if (data == null)
			throw new NullPointerException("Data is null");
		List<byte[]> res = new LinkedList<byte[]>();
		List<Byte> line = null;
		for (byte b : data) {
			if (BU.c(b) == token) {
				if (line != null)
					res.add(convert(line));
				line = new LinkedList<Byte>();
			} else {
				if (line == null) {
					line = new LinkedList<Byte>();
				}
				line.add(b);
			}
		}
		res.add(convert(line));
		return res;
	}

	public static byte c(int i) {
		// Keeps only the low 8 bits, so 0x1FF becomes (byte) 0xFF.
		return (byte) (i & 0xFF);
	}

	public static int c(byte i) {
		// Masking removes sign extension, so (byte) 0xFF gives 255 and not -1.
		return i & 0xFF;
	}

	/**
	 * Convert two byte to symbol (big-endian)
	 */
	public static int csbe(byte[] data, int start) {
		return ((data[start] & 0xFF) << 8) + (data[start + 1] & 0xFF);
	}

	/**
	 * Convert two byte to symbol (little-endian)
	 */
	public static int csle(byte[] data, int start) {
		return ((data[start + 1] & 0xFF) << 8) + ((data[start] & 0xFF));
	}

	/**
	 * Convert four byte to symbol (big-endian)
	 */
	public static int cibe(byte[] data, int start) {
		// A top byte of 0x80 or more ends up in the sign bit. For example, {0xFF,0,0,0} gives a
		// negative int.
		int res = 0;
		for (int i = 0; i < 4; i++) {
			res <<= 8;
			res += c(data[start + i]);
		}
		return res;
	}

	/**
	 * Convert four byte to symbol (little-endian)
	 */
	public static int cile(byte[] data, int start) {
		int res = 0;
		for (int i = 0; i < 4; i++) {
			res += c(data[start + i]) << (i * 8);
		}
		return res;
	}

	/**
	 * Example
	 * 
	 * @param data
	 *            0x01,0x00,0x08
	 * @param start
	 *            0
	 * @param byteCount
	 *            3
	 * @return 0x010008
	 */
	public static long clbe(byte[] data, int start, int byteCount) {
		// Example from the data above: the result is 0x01 then 0x0100 then 0x010008. When
		// byteCount is above 8, the earliest bytes are shifted out of the long.
		long res = 0;
		for (int i = 0; i < byteCount; i++) {
			res <<= 8;
			res += c(data[start + i]);
		}
		return res;
	}

	public static long clle(byte[] data, int start, int byteCount) {
		long res = 0;
		for (int i = 0; i < byteCount; i++) {
			// The cast to long has to come before the shift. An int shift only uses the low five
			// bits of the count, so bytes 4 to 7 would wrap around.
			res += (long) (data[start + i] & 0xFF) << (i * 8);
		}
		return res;
	}

	/**
	 * Save symbol as two byte big-endian
	 */
	public static void ssbe(byte[] data, int start, int value) {
		data[start] = c((value >> 8) & 0xFF);
		data[start + 1] = c(value & 0xFF);
	}

	/**
	 * Save symbol as two byte little-endian
	 */
	public static void ssle(byte[] data, int start, int value) {
		data[start] = c(value & 0xFF);
		data[start + 1] = c((value >> 8) & 0xFF);
	}

	/**
	 * Save symbol as four byte big-endian
	 */
	public static void sibe(byte[] data, int start, int value) {
		data[start] = c((value >> 24) & 0xFF);
		data[start + 1] = c((value >> 16) & 0xFF);
		data[start + 2] = c((value >> 8) & 0xFF);
		data[start + 3] = c(value & 0xFF);
	}

	/**
	 * Save symbol as four byte little-endian
	 */
	public static void sile(byte[] data, int start, int value) {
		data[start] = c(value & 0xFF);
		data[start + 1] = c((value >> 8) & 0xFF);
		data[start + 2] = c((value >> 16) & 0xFF);
		data[start + 3] = c((value >> 24) & 0xFF);
	}

	/**
	 * Save symbol as 8 byte little endian
	 */
	public static void sile8(byte[] data, int start, long value) {
		for (int i = 0; i < 8; i++) {
			// Byte i gets bits 8*i to 8*i+7 of the value, so the lowest byte goes first.
			data[start + i] = c((int) ((value >> (i * 8)) & 0xFF));
		}
	}

	public static byte[] fill(int fillByte, int count) {
		byte[] res = new byte[count];
		for (int i = 0; i < count; i++) {
			// Only the low byte of fillByte is used, so 0x1AB fills with 0xAB.
			res[i] = c(fillByte);
		}
		return res;
	}

	public static byte[] xor(byte[] arr1, byte[] arr2) {
		if ((arr1 == null) || (arr2 == null)) {
			throw new NullPointerException("Array is not set");
		}
		if (arr1.length != arr2.length) {
			throw new IllegalArgumentException("Diffrent sizes");
		}
		byte[] res = new byte[arr1.length];
		for (int i = 0; i < res.length; i++) {
			res[i] = c(arr1[i] ^ arr2[i]);
		}
		return res;
	}

	public static byte[] xor(byte[] arr1, byte[] arr2, int start2) {
		if ((arr1 == null) || (arr2 == null)) {
			throw new NullPointerException("Array is not set");
		}
		// The result has the length of arr1. arr2 must hold at least start2 + arr1.length bytes,
		// or indexing throws.
		byte[] res = new byte[arr1.length];
		for (int i = 0; i < res.length; i++) {
			res[i] = c(arr1[i] ^ arr2[start2 + i]);
		}
		return res;
	}

	public static boolean isHexString(String data) {
		boolean result = false;
		if (data != null && !data.isEmpty()) {
			// Spaces are removed before the test. The rest must be hex digits of even length, so
			// "0A 1B" passes and "ABC" fails.
			String s = data.replace(" ", "").trim();
			if (s.matches("[0-9a-fA-F]+") && s.length() % 2 == 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Does no validation of its own. Spaces are removed and each pair of characters becomes one
	 * byte, so "FF 01" gives {-1, 1}. When the length is odd, the last character is ignored.
	 */
	public static byte[] convertFromHex(String data) {
		String pData = data.replaceAll(" ", "");
		byte[] res = new byte[pData.length() / 2];
		for (int i = 0; i < pData.length() / 2; i++) {
			res[i] = (byte) Integer.parseInt(pData.substring(i * 2, (i * 2) + 2), 16);
		}
		return res;
	}

	/**
	 * convert data to hex
	 * 
	 * @param data
	 * @return hex format string
	 */
	public static String toString(byte[] data) {
		String str;
		if (data == null)
			str = "";
		else {
			str = "";
			for (byte b : data) {
				// Each byte is written as two upper-case hex digits and a space, so the result
				// ends with a space.
				str += String.format("%02X ", b);
			}
		}
		return str;
	}

	public static String toString(List<Byte> data) {
		return toStringEx(data);
	}

	public static String toStringEx(Collection<Byte> data) {
		String str;
		if (data == null)
			str = "";
		else {
			str = "";
			for (byte b : data) {
				str += String.format("%02X ", b);
			}
		}
		return str;
	}

	public static String toHex(int data) {
		// An int keeps its sign here, so -1 formats as FFFFFFFF. The byte overload masks through c
		// first to get FF.
		return String.format("0x%02X ", data);
	}

	public static String toHex(byte data) {
		return String.format("0x%02X ", c(data));
	}

	public static byte[] convert(List<Byte> data) {
		byte[] res;
		if (data == null) {
			res = null;
		} else {
			res = new byte[data.size()];
			for (int i = 0; i < data.size(); i++) {
				res[i] = data.get(i);
			}
		}
		return res;
	}

	/**
	 * convert data to hex string
	 * 
	 * @param data
	 * @return hex format string
	 */
	public static String toHexString(byte[] data) {
		String str;
		if (data == null)
			str = "";
		else {
			str = "";
			for (byte b : data) {
				str += String.format("%02X", b);
			}
		}
		return str;
	}

	public boolean isSet(byte data, int mask) {
		// The byte is sign-extended before the AND, so mask 0x80 is also detected on negative
		// bytes.
		return ((data & mask) > 0);
	}

	public static boolean isStringChar(char ch) {
		return (((ch >= 'a') && (ch <= 'z')) || ((ch >= 'A') && (ch <= 'Z')) || ((ch >= '0') && (ch <= '9')))
				|| (PRINTABLE.indexOf(ch) >= 0);
	}

	public static String safeConvert(byte[] data) {
		String s;
		if (data == null) {
			s = "";
		} else {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < data.length; i++) {
				// A negative byte becomes a char at or above 0xFF80. That char fails isStringChar
				// and is written as a space, so the output is as long as the input.
				char symbol = (char) data[i];
				if (!isStringChar(symbol)) {
					symbol = ' ';
				}
				sb.append(symbol);
			}
			s = sb.toString();
		}
		return s;
	}
}
