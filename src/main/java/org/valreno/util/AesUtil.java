/*
 * Encrypts bytes with AES-128 in CBC mode with PKCS5 padding, using a key built from the salt
 * string.
 */
package org.valreno.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 */
public final class AesUtil {

	public static byte[] encryptAes(byte[] cleartext,String salt) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		
		final int keysize=128;
		// The salt is doubled until it reaches 16 characters, then cut to 16; "abc" grows to 24
		// and keeps its first 16.
		while(salt.length()<keysize/8){
			salt+=salt;
		}
		salt=salt.substring(0, keysize/8);
		
		SecretKeySpec skey = new SecretKeySpec(salt.getBytes("UTF-8"),"AES");
		// The IV is a newly allocated 16-byte array with no bytes set, so it is the same on every
		// call and decryption must supply it too.
		byte [] iv = new byte [keysize/8];
		Cipher cipher=Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skey,new IvParameterSpec(iv));
				
		return cipher.doFinal(cleartext);
	}
}
