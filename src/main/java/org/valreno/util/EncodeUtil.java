/*
 * Turns bytes into a one-line Base64 string through Android's Base64.
 */
package org.valreno.util;

import android.util.Base64;

/**
 * Base64编码（标准字母表，带'='补齐，不换行）
 */
public final class EncodeUtil {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
