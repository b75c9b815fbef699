/*
 * Static byte helpers: c converts between signed bytes and unsigned ints, csbe/csle/cibe/cile read
 * 2- and 4-byte values and ssbe/ssle/sibe/sile/sile8 write 2-, 4- and 8-byte values at an offset
 * in a caller's array, plus splitting on a delimiter byte, XOR, hex parsing and formatting, and a
 * character whitelist. Writers change the given array in place. Callers must leave room for the
 * full width after start, or array access throws ArrayIndexOutOfBoundsException.
 */
package ru.torteza.pay.util;

import java.util.LinkedList;
import java.util.List;

public class BU {

  private BU() {
  }

  /**
   * Splits data on every byte equal to token and drops the delimiters, e.g. {1,0,0,2} with token 0
   * gives [{1},{},{2}]; a leading token adds no empty first part, since line is still null then.
   */
  public static List<byte[]> split(byte[] data, int token) {
    if (data == null) {
      throw new NullPointerException("Data is null");
    }
    List<byte[]> res = new LinkedList<byte[]>();
    List<Byte> line = null;
    for (byte b : data) {
      // Compares the unsigned value 0..255, so a token of 255 matches (byte)0xFF and a negative
      // token never matches.
      if (BU.c(b) == token) {
        if (line != null) {
          res.add(convert(line));
        }
        line = new LinkedList<Byte>();
      } else {
        if (line == null) {
          line = new LinkedList<Byte>();
        }
        line.add(b);
      }
    }
    // The last part is always added, so empty data gives [{}] and a trailing token gives a
    // trailing empty array.
    res.add(convert(line));
    return res;
  }

  /**
   * Keeps only the low 8 bits, e.g. 0x1FF becomes (byte)0xFF.
   */
  public static byte c(int i) {
    return (byte)(i & 0xFF);
  }

  /**
   * Reads the byte as unsigned, e.g. (byte)0xF0 gives 240 rather than -16.
   */
  public static int c(byte i) {
    return i & 0xFF;
  }

  /** Converts bytes array to short (Big Endian) */
  public static int csbe(byte[] data, int start) {
    // {0x12,0x34} at start gives 0x1234 = 4660; csle on the same bytes gives 0x3412.
    return ((data[start] & 0xFF) << 8) + (data[start + 1] & 0xFF);
  }

  /** Converts bytes array to short (Little Endian) */
  public static int csle(byte[] data, int start) {
    return ((data[start + 1] & 0xFF) << 8) + (data[start] & 0xFF);
  }

  /** Converts bytes array to int (Big Endian) */
  public static long cibe(byte[] data, int start) {
    // A long is returned, so values up to 0xFFFFFFFF stay positive.
    long res = 0L;
    for (int i = 0; i < 4; i++) {
      res = res << 8;
      res += BU.c(data[start + i]);
    }
    return res;
  }

  /** Converts bytes array to int (Little Endian) */
  public static int cile(byte[] data, int start) {
    int res = 0;
    for (int i = 0; i < 4; i++) {
      // The top byte is shifted by 24 into an int, so {0,0,0,0x80} gives Integer.MIN_VALUE.
      res += BU.c(data[start + i]) << (i * 8);
    }
    return res;
  }

  /** Converting short to bytes array (Big Endian) */
  public static void ssbe(byte[] data, int start, int value) {
    // Only the low 16 bits of value are written; higher bits are ignored.
    data[start] = BU.c((value >> 8) & 0xFF);
    data[start + 1] = BU.c(value & 0xFF);
  }

  /** Converting short to bytes array (Little Endian) */
  public static void ssle(byte[] data, int start, int value) {
    data[start] = BU.c(value & 0xFF);
    data[start + 1] = BU.c((value >> 8) & 0xFF);
  }

  /** Converting int to bytes array (Big Endian) */
  public static void sibe(byte[] data, int start, int value) {
    data[start] = BU.c((value >> 24) & 0xFF);
    data[start + 1] = BU.c((value >> 16) & 0xFF);
    data[start + 2] = BU.c((value >> 8) & 0xFF);
    data[start + 3] = BU.c((value >> 0) & 0xFF);
  }

  /** Converting int to bytes array (Little Endian) */
  public static void sile(byte[] data, int start, int value) {
    data[start] = BU.c((value >> 0) & 0xFF);
    data[start + 1] = BU.c((value >> 8) & 0xFF);
    data[start + 2] = BU.c((value >> 16) & 0xFF);
    data[start + 3] = BU.c((value >> 24) & 0xFF);
  }

  /** Converting long to bytes array (Little Endian) */
  public static void sile8(byte[] data, int start, long value) {
    for (int i = 0; i < 8; i++) {
      // Multiplication binds tighter than the shift, so byte i takes bits i*8 to i*8+7.
      data[start + i] = BU.c((int)((value >> i * 8) & 0xFF));
    }
  }

  public static byte[] fill(int fillByte, int count) {
    byte[] res = new byte[count];
    for (int i = 0; i < count; i++) {
      // A count below zero makes the array creation throw NegativeArraySizeException.
      res[i] = c(fillByte);
    }
    return res;
  }

  public static byte[] xor(byte[] arr1, byte[] arr2) {
    if (arr1 == null || arr2 == null) {
      throw new NullPointerException("Array is not set");
    }
    if (arr1.length != arr2.length) {
      throw new IllegalArgumentException("Diffrent sizes");
    }
    byte[] res = new byte[arr1.length];
    for (int i = 0; i < res.length; i++) {
      res[i] = BU.c(arr1[i] ^ arr2[i]);
    }
    return res;
  }

  /**
   * arr2 must hold at least start2 + arr1.length bytes; the result has the length of arr1.
   */
  public static byte[] xor(byte[] arr1, byte[] arr2, int start2) {
    if (arr1 == null || arr2 == null) {
      throw new NullPointerException("Array is not set");
    }
    byte[] res = new byte[arr1.length];
    for (int i = 0; i < res.length; i++) {
      res[i] = BU.c(arr1[i] ^ arr2[start2 + i]);
    }
    return res;
  }

  public static byte[] convertFromHex(String data) {
    // Spaces are removed first, e.g. "0A FF" gives {0x0A,(byte)0xFF}; with an odd length the last
    // digit is ignored.
    String s = data.replaceAll(" ", "");
    byte[] res = new byte[s.length() / 2];
    for (int i = 0; i < s.length() / 2; i++) {
      res[i] = (byte)Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
    }
    return res;
  }

  public static String toString(byte[] data) {
    String str = "";
    if (data == null) {
      // ничего
    } else {
      for (byte b : data) {
        // Format adds 256 to a negative byte, so -1 prints "FF ", and every byte is followed by a
        // space.
        str += String.format("%02X ", b);
      }
    }
    return str;
  }

  public static String toString(List<Byte> data) {
    String str = "";
    if (data == null) {
      // ничего
    } else {
      for (byte b : data) {
        str += String.format("%02X ", b);
      }
    }
    return str;
  }

  public static String toHex(int data) {
    return String.format("0x%02X ", data);
  }

  public static String toHex(byte data) {
    return String.format("0x%02X ", BU.c(data));
  }

  public static byte[] convert(List<Byte> data) {
    byte[] res;
    if (data == null) {
      res = new byte[0];
    } else {
      res = new byte[data.size()];
      for (int i = 0; i < data.size(); i++) {
        res[i] = data.get(i);
      }
    }
    return res;
  }

  public static String toHexString(byte[] data) {
    String str = "";
    if (data == null) {
      // ничего
    } else {
      for (byte b : data) {
        str += String.format("%02X", b);
      }
    }
    return str;
  }

  public static boolean isSet(byte data, int mask) {
    // data is sign-extended to int first, so (byte)0x80 with mask 0x100 also returns true.
    return (data & mask) > 0;
  }

  public static boolean isStringChar(char ch) {
    // Only ASCII letters and digits plus the listed punctuation pass; non-ASCII letters return
    // false.
    boolean result = ('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z') || ('0' <= ch && ch <= '9');
    if (!result) {
      switch (ch) {
        case ' ':
        case '_':
        case '-':
        case '.':
        case ',':
        case '/':
        case '\'':
        case '[':
        case ']':
        case '(':
        case ')':
        case '%':
        case ':':
        case '$':
        case '<':
        case '>':
          result = true;
          break;
        default:
          break;
      }
    }
    return result;
  }
}
