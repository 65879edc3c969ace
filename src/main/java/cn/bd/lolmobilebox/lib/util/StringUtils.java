/*
 * Null-tolerant string helpers: an emptiness test, null-to-empty conversion, and web address
 * normalization.
 */
package cn.bd.lolmobilebox.lib.util;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 规范网页地址: 去掉首尾空白, 没有协议头时补上 http://; null 仍为 null
	 */
	public static String normalize(String url) {
		if (url == null) {
			return null;
		}
		url = url.trim();
		if (url.length() > 0 && !url.matches("[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
			url = "http://" + url;
		}
		return url;
	}
}
