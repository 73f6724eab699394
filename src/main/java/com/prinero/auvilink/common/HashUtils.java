/*
 * Converts bytes to lowercase hex, computes MD5 digests of UTF-8 text, and reports whether an
 * active connected network exists.
 */
package com.prinero.auvilink.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;

public class HashUtils {

	public static char toHexChar(int i) {
		//带符号和负数问题解决
		char tempChar = 0;
		// Masking keeps the low four bits, so negative or large inputs still map to a hex digit:
		// 11 gives 'b' and -1 gives 'f'.
		i = i & 0xf;
		if (i >= 10){
			tempChar = (char) ('a' + (i - 10));
		} else {
			tempChar = (char) ('0' + i);
		}
		return tempChar;
	}

	public static String toHexString(byte[] aSrc) {
		StringBuffer buf = new StringBuffer(aSrc.length * 2);
		for (int i = 0; i < aSrc.length; i++) {
			// A byte shifted right is sign-extended, so the mask is what makes 0xA5 give 'a' then
			// '5' instead of a negative value.
			buf.append(toHexChar((aSrc[i] >> 4 & 0x0f)));
			buf.append(toHexChar((aSrc[i] & 0x0f)));
		}
		return buf.toString();
	}

	public static String toHexString(byte[] aSrc, int aOffset, int aLen) {
		StringBuffer buf = new StringBuffer(aLen * 2);
		// Covers aLen bytes starting at aOffset. The range must lie inside aSrc, or indexing
		// throws.
		for (int i = aOffset; i < aOffset + aLen; i++) {
			buf.append(toHexChar((aSrc[i] >> 4 & 0x0f)));
			buf.append(toHexChar((aSrc[i] & 0x0f)));
		}
		return buf.toString();
	}

	public static byte[] md5Bytes(String input) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(input.getBytes("UTF-8"));
		return md.digest();
	}

	public static String md5Hex(String input) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(input.getBytes("UTF-8"));
		byte[] md5 = md.digest();
		StringBuffer sb = new StringBuffer();
		// Each of the 16 digest bytes yields two lowercase hex digits, giving a 32-character
		// string that matches toHexString(md5Bytes(input)).
		for (int i = 0; i < md5.length; ++i) {
			sb.append(Character.forDigit((md5[i] & 0xF0) >> 4, 16));
			sb.append(Character.forDigit(md5[i] & 0xF, 16));
		}
		return sb.toString();
	}
	
	/**
     * 检查网络是否可用
     */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as unavailable.
		return (info != null && info.isConnected());
	}

}
