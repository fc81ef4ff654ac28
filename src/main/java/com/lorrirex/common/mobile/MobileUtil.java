/*
 * Supplies a device identifier. It uses ANDROID_ID when present; otherwise it uses a random UUID
 * stored once in private preferences, so the value stays the same across calls.
 */
package com.lorrirex.common.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.lorrirex.common.log.Logger;
import com.lorrirex.common.util.Util;

import java.util.UUID;

public class MobileUtil
{
	private static final String TAG = "MobileUtil";
	private static final String PREFS = "com.lorrirex.common";
	private static final String KEY_DEVICE_ID = "deviceId";

	/** ANDROID_ID (no permission needed); without one, a UUID made once and kept. Never null. */
	public static synchronized String getDeviceId(Context context)
	{
		try
		{
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (!Util.isNullOrEmpty(id))
			{
				return id;
			}
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			id = prefs.getString(KEY_DEVICE_ID, null);
			if (Util.isNullOrEmpty(id))
			{
				id = UUID.randomUUID().toString();
				// commit writes synchronously, so the id is on disk before it is returned. The
				// method is synchronized, so two threads can't each create and store a different
				// UUID.
				prefs.edit().putString(KEY_DEVICE_ID, id).commit();
			}
			return id;
		}
		catch (Exception e)
		{
			Logger.e(TAG, "Failed to get the device id", e);
			// This fallback UUID is not stored, so after a failure the id differs from call to
			// call.
			return UUID.randomUUID().toString();
		}
	}
}
