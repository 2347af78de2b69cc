/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the key and IV held
 * in static fields. Ciphertext is carried as Base64. Both public methods return null instead of
 * throwing when anything fails. encodeBytes is separate: it turns bytes into a string of letters,
 * two per byte.
 */
package com.pelriren.baselibrary.utils;

import android.util.Base64;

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

public class AESUtil {
	private static  String ivParameter="YOUR_AES_IV_16B_";//对象向量
	private static  String sKey="YOUR_AES_KEY_16B";//key
	/**
	 * Base64.DEFAULT wraps encoded output with line breaks; decoding with the same flag accepts
	 * them.
	 */
	private static final int FLAG= Base64.DEFAULT;
	private static String Encrypt(String sSrc, String sKey, String ivParameter) {
        // A null key, or one whose length is not 16 characters, returns null before any cipher
        // work.
        if (sKey == null) {
            return null;
        }
        // 判断Key是否为16位
        if (sKey.length() != 16) {
            return null;
        }
        try {
            byte[] raw = sKey.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
            // AES-CBC needs a 16-byte IV; any other length makes init throw, which is caught and
            // yields null.
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());// 使用CBC模式，需要一个向量iv，可增加加密算法的强度
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // PKCS5 padding rounds up to whole 16-byte blocks: 5 plaintext bytes give 16
            // ciphertext bytes, and 16 give 32.
            byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
			return Base64.encodeToString(encrypted,FLAG);
        }catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
    }
	public static String encrypt(String data){
		return Encrypt(data, sKey, ivParameter);
	}
    public static String decrypt(String data){
		return decrypt(data, sKey, ivParameter);
	}
    
    /*
     * 解密函数
     */
    private static String decrypt(String sSrc, String sKey, String ivParameter) {
        // Unlike Encrypt there is no key-length check; a wrong key usually shows up as bad
        // padding, and that, bad Base64 or any other error ends in the catch-all and returns null.
        try {
            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(
                    ivParameter.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encrypted1 = Base64.decode(sSrc,FLAG);//先用base64解码
            byte[] original = cipher.doFinal(encrypted1);
            String originalString = new String(original, "utf-8");
            return originalString;
        } catch (Exception ex) {
            return null;
        }
    }
	public static String encodeBytes(byte[] key) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < key.length; i++) {
			// Each nibble maps to a letter from 'a' to 'p': 0x3C gives 3 → 'd' and 12 → 'm', so
			// "dm". The & 0xf also strips sign extension, so -1 gives "pp".
			sb.append((char) (((key[i] >> 4) & 0xf) + 'a'));
			sb.append((char) (((key[i]) & 0xf) + 'a'));
		}
		return sb.toString();
	}
}
