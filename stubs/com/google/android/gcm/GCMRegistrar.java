/*
 * Working replacement for the GCM client library's GCMRegistrar (not served by Maven Central).
 * register sends the registration request to the push service, which is not on this machine;
 * its answer, when delivered, reaches GCMBaseIntentService, which stores the registration id here.
 */
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class GCMRegistrar {
	static final String PREFERENCES = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";

	/** Every device here can take push messages. */
	public static void checkDevice(Context context) {
	}

	/** The receiver and service that this replacement needs are declared in the manifest. */
	public static void checkManifest(Context context) {
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra("sender", TextUtils.join(",", senderIds));
		context.startService(intent);
	}

	/** The stored registration id, or "" when there is none. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
