/*
 * Hashing and symmetric encryption helpers built on the Java crypto API. md5 returns the digest of
 * a string's UTF-8 bytes as uppercase hexadecimal. desEncrypt and desDecrypt run Triple DES in ECB
 * mode with PKCS7 padding, building a new key object from the caller's bytes on every call.
 */
package com.rendator.insurance.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class CryptoUtil{

	private static byte []keyBytes = {0, 0, 0, 0, 0, 0, 0, 0};
	
	public static String md5(final String text) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(text.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			CommonUtil.logException("Insurance", e);
		} catch (UnsupportedEncodingException e) {
			CommonUtil.logException("Insurance", e);
		}
		byte[] bytesOfMessage = md.digest();
		StringBuffer buf = new StringBuffer();
		// Each byte becomes two hex digits, with a leading zero when toHexString gives one digit,
		// so the 16-byte MD5 digest becomes 32 characters; byte 0x0a becomes "0A".
		for (int i = 0; i < bytesOfMessage.length; i++) {
			if(Integer.toHexString(0xFF & bytesOfMessage[i]).length() == 1) {
				buf.append("0").append(Integer.toHexString(0xFF & bytesOfMessage[i]));
			} else {
				buf.append(Integer.toHexString(0xFF & bytesOfMessage[i]));
			}
		}
		return buf.toString().toUpperCase();
	}
	
	public static byte[] desEncrypt(byte[] key, byte[] src) 
		    throws InvalidKeyException, NoSuchAlgorithmException, 
		           InvalidKeySpecException, BadPaddingException, 
		           IllegalBlockSizeException, NoSuchPaddingException {  
		    // DESedeKeySpec uses the first 24 bytes of key and throws InvalidKeyException if fewer
		    // are given; the same key must go to desDecrypt to get src back.
		    DESedeKeySpec dks = new DESedeKeySpec(key);  
		    SecretKeyFactory keyFactory = SecretKeyFactory  
		            .getInstance("desede");  
		     
		    SecretKey securekey = keyFactory.generateSecret(dks);  
		     
		    // Throws NoSuchAlgorithmException or NoSuchPaddingException if no installed provider
		    // offers this transformation.
		    Cipher cipher = Cipher.getInstance("desede/ECB/PKCS7Padding");  
		    cipher.init(Cipher.ENCRYPT_MODE, securekey);  
		    // Output length is src rounded up to the next multiple of 8, with a whole extra block
		    // when src is already aligned: 16 bytes in give 24 out.
		    return cipher.doFinal(src);  
		    
	}
	
	public static byte[] desDecrypt(byte[] key, byte[] src) 
		    throws InvalidKeyException, NoSuchAlgorithmException, 
		           InvalidKeySpecException, BadPaddingException, 
		           IllegalBlockSizeException, NoSuchPaddingException { 
		    DESedeKeySpec dks = new DESedeKeySpec(key);  
		    SecretKeyFactory keyFactory = SecretKeyFactory  
		            .getInstance("desede");  
		    SecretKey securekey = keyFactory.generateSecret(dks);  

		    Cipher cipher = Cipher.getInstance("desede/ECB/PKCS7Padding");  
		    cipher.init(Cipher.DECRYPT_MODE, securekey);  
		     
		    // Throws IllegalBlockSizeException when src is not a multiple of 8 bytes, and
		    // typically BadPaddingException when the key differs from the one used to encrypt.
		    return cipher.doFinal(src); 
		    
}

}
