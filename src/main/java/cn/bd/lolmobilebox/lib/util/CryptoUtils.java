/*
 * Encrypts text with a keyed RC4 stream and a random four-character salt, producing the salt
 * followed by hex ciphertext. encode calls codec in Encode mode. codec derives two keys from MD5
 * digests of the key, then prefixes the plaintext with ten zeros and a 16-character check value.
 * It runs rc4 over the GBK bytes and hex-encodes the result. The Decode branch of codec reverses
 * these steps and verifies the check value.
 */
package cn.bd.lolmobilebox.lib.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class CryptoUtils {

	/**
	 * Maps a signed byte to 0..255 (for example, -1 becomes 255), so state indexes and XOR
	 * operands stay non-negative.
	 */
	private static int toUnsigned(byte b) {
	    return (b + 256) % 256;
	}
	 
	/**
	 * Builds the 32-character lowercase hex MD5 digest, padding each byte to two digits (byte 0x0a
	 * gives "0a"). If MD5 is unavailable the result is an empty string.
	 */
	private static String md5(String originString) {
	    StringBuffer md5StrBuff = new StringBuffer();
	    try {
	        MessageDigest md5 = MessageDigest.getInstance("MD5");
	        byte[] byteArray = md5.digest(originString.getBytes());
	        for (int i = 0; i < byteArray.length; i++) {
	            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
	                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
	            else
	                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
	        }

	    } catch (NoSuchAlgorithmException e) {
	    }
	    return md5StrBuff.toString();
	}
	 
	private static String substringFrom(String string, int startIndex) {
	    return substring(string, startIndex, string.length());
	}
	 
	/**
	 * Clips instead of throwing. length counts characters from startIndex. A negative length takes
	 * that many characters before startIndex. A negative startIndex shortens the length. Examples:
	 * ("abcdef", 4, -2) gives "cd", ("abcdef", -2, 3) gives "a", and ("abcdef", 3, 10) gives
	 * "def".
	 */
	private static String substring(String string, int startIndex, int length) {
	    int actualStartIndex = 0;
	    int actualLength = 0;
	    int stringLength = string.length();
	    if (startIndex >= 0) {
	        if (length < 0) {
	            int actualLengthBack = length * -1;
	            if (startIndex - actualLengthBack >= 0) {
	                actualStartIndex = startIndex - actualLengthBack;
	                actualLength = actualLengthBack;
	            } else {
	                actualStartIndex = 0;
	                actualLength = startIndex;
	            }
	        } else {
	            actualStartIndex = startIndex;
	            actualLength = length;
	        }
	        // A start past the end yields an empty string rather than an index error.
	        if (actualStartIndex > stringLength)
	            return "";
	    } else {
	        // A negative start with a negative length selects nothing.
	        if (length < 0) {
	            return "";
	        } else {
	            if (length + startIndex <= 0)
	                return "";
	            actualLength = length + startIndex;
	            actualStartIndex = 0;
	        }
	    }
	    if (stringLength - actualStartIndex < actualLength) {
	        actualLength = stringLength - actualStartIndex;
	    }
	    string = string.substring(actualStartIndex, actualStartIndex + actualLength);
	    return string;
	}

	
	/**
	 * Null plaintext or key gives "". Because of the random salt, two calls with the same input
	 * give different output.
	 */
	public static String encode(String plaintext, String key) {
		return codec(plaintext, key, OperationMode.Encode);
	}
	
	private static String codec(String plaintext, String key, OperationMode mode) {
	    String ret = "";
	 
	    if (plaintext == null || key == null)
	        return "";
	 
	    // Any exception, for example from hex parsing or the GBK encoding, returns whatever ret
	    // holds, normally "".
	    try {
	        // keyA is derived from the first 16 hex characters of the key digest and feeds the
	        // cipher key. keyB is derived from the last 16 and is used only for the check value.
	        String key1 = md5(key);
	        String keyA = md5(substring(key1, 0, 16));
	        String keyB = md5(substring(key1, 16, 16));
	        String keyC = "";
	 
	        if (mode == OperationMode.Decode) {
	            // The salt is read back from the first four characters, so decoding rebuilds the
	            // same cryptkey that encoding used.
	            keyC = substring(plaintext, 0, 4);
	        } else {
	        	char[] charList = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 
	        						'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 
	        						's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', 
	        						'8', '9'};
	        	
	            int listLen = charList.length;
	            SecureRandom randomGenerator = new SecureRandom();
	            // Four characters are drawn with SecureRandom from a 35-character list of letters
	            // and digits.
	            for (int i = 0; i < 4; i++) {
	                keyC = keyC + charList[Math.abs(randomGenerator.nextInt(listLen))];
	            }
	        }
	 
	        // keyA plus the digest of keyA and the salt: 64 hex characters that change with every
	        // salt.
	        String cryptkey = keyA + md5(keyA + keyC);
	 
	        if (mode == OperationMode.Decode) {
	        	// 去掉前一四个
	            byte[] data = HexUtils.fromHex(substringFrom(plaintext, 4));
	            String dataStr = new String(rc4(data, cryptkey));
	 
	            // The decrypted text holds ten filler characters, then the 16-character check at
	            // index 10, then the payload from index 26. The check must equal the first 16
	            // characters of the digest of the payload plus keyB.
	            String check = substring(dataStr, 10, 16);
	            String check2 = substring(md5(substringFrom(dataStr, 26) + keyB), 0, 16);
	 
	            if (check.equals(check2)) {
	                ret = substringFrom(dataStr, 26);
	            } else {
	                 
	                // If the check fails, decoding is retried with "=" and then "==" appended to
	                // the input, and the result is "2" when all three attempts fail.
	                byte[] data2 = HexUtils.fromHex(substringFrom(plaintext + "=", 4));
	                String dataStr2 = new String(rc4(data2, cryptkey));
	                 
	                String check3 = substring(dataStr2, 10, 16);
	                String check4 = substring(md5(substringFrom(dataStr2, 26) + keyB), 0, 16);
	                 
	                if (check3.equals(check4)) {
	                    ret = substringFrom(dataStr2, 26);
	                } else {
	                    byte[] data3 = HexUtils.fromHex(substringFrom(plaintext + "==", 4));
	                    String dataStr3 = new String(rc4(data3, cryptkey));
	                     
	                    String check5 = substring(dataStr3, 10, 16);
	                    String check6 = substring(md5(substringFrom(dataStr3, 26) + keyB), 0, 16);
	                     
	                    if (check5.equals(check6)) {
	                        ret = substringFrom(dataStr3, 26);
	                    } else {
	                        ret = "2";
	                    }
	                }
	            }
	        } else {
	        	// 加上前缀验证码
	        	String verifyCode = substring(md5(plaintext + keyB), 0, 16);	        	
	            // The encrypted bytes are ten '0' characters, the 16-character verify code and the
	            // plaintext, all in GBK. Ten plus sixteen gives the offset 26 that decoding reads.
	            // For example, plaintext "hi" becomes 28 bytes, and rc4 keeps that length.
	            byte[] data = rc4(("0000000000" + verifyCode + plaintext).getBytes("GBK"), cryptkey);
	            ret = keyC + HexUtils.toHex(data);
	        }
	 
	        return ret;
	    } catch (Exception ex) {
	        return ret;
	    }
	 
	}
	 
	/**
	 * Symmetric: the same key applied twice restores the input. The output has the input's length,
	 * and a null input or key returns null.
	 */
	private static byte[] rc4(byte[] input, String key) {
	 
	    if (input == null || key == null) {
	        return null;
	    }
	 
	    byte[] output = new byte[input.length];
	    byte[] secretkey = key.getBytes();
	    byte[] s = new byte[256];
	    int s1, temp;
	    int memberS = 0, memberInput = 0, memberSecr = 0;
	 
	    for (int i = 0; i < 256; i++) {
	        s[i] = (byte) i;
	    }
	 
	    // Key scheduling: j becomes (j + S[i] + key byte at i mod key length) mod 256, then S[i]
	    // and S[j] swap. A 64-character cryptkey is cycled four times over the 256 entries.
	    for (int i = 0; i < 256; i++) {
	        s1 = memberSecr + ((toUnsigned(s[i])) + secretkey[i % secretkey.length]);
	        memberSecr = ((s1) % 256);
	        temp = s[i]; s[i] = s[memberSecr]; s[memberSecr] = (byte) temp; 
	 
	    }
	 
	    // For each input byte, i advances and S[i] is added to j, then the two entries swap. The
	    // input byte is XORed with S[(S[i] + S[j]) mod 256].
	    for (int i = 0; i < input.length; i++) {
	        memberS++;
	        memberS %= s.length;
	         
	        memberInput = (memberInput + (toUnsigned(s[memberS]))) % s.length;
	        temp =  s[memberS]; s[memberS] =  s[memberInput]; s[memberInput] = (byte) temp;
	         
	        byte temp2 = s[(int) ((toUnsigned(s[memberS])) + (toUnsigned(s[memberInput]))) % s.length];
	        output[i] = (byte) ((toUnsigned(input[i])) ^ (toUnsigned(temp2)));
	    }
	 
	    return output;
	}
}
