/*
 * Gives each install one stable id: obtain reads it from a private preferences file, or on the
 * first call makes a random UUID and stores it, so every later call returns that same string.
 */
package com.rentatix.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One id for the life of the install: made on first use and kept in the app's preferences.
 */
public class DeviceUUID {

	private static final String PREFS = "device_uuid";
	private static final String KEY = "uuid";

	private final String deviceUUID;

	private DeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}

	/**
	 * Synchronized on the class, so two first calls can't each store a different id.
	 */
	public static synchronized DeviceUUID obtain(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before the instance is returned.
			prefs.edit().putString(KEY, id).commit();
		}
		return new DeviceUUID(id);
	}

	public String getDeviceUUID() {
		return deviceUUID;
	}
}
