/*
 * Reads device identifiers through system services and hashes strings with MD5, keeping the given
 * context for later service lookups.
 */
package com.sina.show.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 本机的设备号、MAC地址与MD5
 */
public class UtilPhone {

	private Context context;

	public UtilPhone(Context context) {
		this.context = context;
	}

	public String getIMEI() {
		// getDeviceId needs the phone-state permission and may return null.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	/**
	 * @return 32位十六进制的MD5
	 */
	public String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			// Signum 1 makes BigInteger read the digest as positive, and %032x pads leading zeros,
			// so the result is 32 lower-case hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Every Java platform must provide MD5 and UTF-8, so this is not expected at run time.
			throw new IllegalStateException(e);
		}
	}
}
