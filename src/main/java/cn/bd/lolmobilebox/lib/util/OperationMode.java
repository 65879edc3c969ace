/*
 * Tells CryptoUtils.codec whether to encrypt the input or to decrypt and verify it.
 */
package cn.bd.lolmobilebox.lib.util;

public enum OperationMode {

	Encode,
	Decode
	
}
