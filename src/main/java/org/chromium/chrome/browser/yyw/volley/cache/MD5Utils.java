/*
 * Turns a string into a 32-character lowercase hex MD5 digest, taking its bytes in the platform
 * default charset.
 */
package org.chromium.chrome.browser.yyw.volley.cache;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5转换
 */
public class MD5Utils {
	/**
	 * 将字符串转换成md5
	 * @param key 要转换的字符串
	 * @return md5字符串
	 */
	public static String md5(String key){
		try {
			MessageDigest m=MessageDigest.getInstance("md5");
			byte[] bytes = m.digest(key.getBytes());
			BigInteger bigInteger = new BigInteger(1,bytes);
			String md5 = bigInteger.toString(16);
			// BigInteger drops leading zeros, so a digest whose first byte is 0x0f prints as 31
			// digits; padding restores 32.
			while (md5.length() < 32) {
				md5 = "0" + md5;
			}
			return md5;
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("没有md5这个算法！");
		}		
	}
}
