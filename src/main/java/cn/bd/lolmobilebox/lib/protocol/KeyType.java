/*
 * Key kinds a protocol sets through BaseProtocol.setKeyType.
 */
package cn.bd.lolmobilebox.lib.protocol;

public enum KeyType {
	contentkey
}
