/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex, two digits per
 * byte, giving 32 characters; if no MD5 provider exists it returns an empty string.
 */
package cn.bd.lolmobilebox.lib.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Md5Utils {
	private final static String TAG = Md5Utils.class.getSimpleName();

	public static String md5(String string) {    
	    byte[] hash;    
	    MessageDigest digest;
	    byte[] bytes;
	    
	    try {    
	        digest = MessageDigest.getInstance("MD5");
	        bytes = null;
	    } catch (Exception e) {    
	    	e.printStackTrace();
	        return "";
	    }    
	    try {
			bytes = string.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogUtils.error(TAG, "UnsupportedEncodingException : " + e.toString());
		}
	    hash = digest.digest(bytes);
	    
	    StringBuffer hex = new StringBuffer();    
	    
	    for (int i = 0; i < hash.length; i++) {    
	        // The 0xFF mask maps negative bytes to 0..255, and toHexString drops leading zeros, so
	        // values below 0x10 get a padding zero, e.g. 0x0a becomes "0a".
	        if ((0xFF & hash[i]) < 0x10) {    
	        	hex.append("0" + Integer.toHexString((0xFF & hash[i])));
	        } else {    
	        	hex.append(Integer.toHexString(0xFF & hash[i]));    
	        }  
	    }     

	    return hex.toString();    
	}   
}
