/*
 * Converts between byte arrays and lowercase hexadecimal text, two digits per byte with the high
 * nibble first.
 */
package cn.bd.lolmobilebox.lib.util;

public class HexUtils {

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	public static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// The mask after the shift drops sign extension, so byte -1 gives 15 for both nibbles
			// and prints as "ff".
			sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * 十六进制串转字节; 末尾不成对的字符被忽略
	 */
	public static byte[] fromHex(String hex) {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4) | Character.digit(hex.charAt(2 * i + 1), 16));
		}
		return data;
	}
}
