/* Stand-in for the Tnk ad service's session (an ad service: not here). It only logs the call. */
package com.tnkfactory.ad;

import android.content.Context;
import android.util.Log;

public class TnkSession {
	public static void applicationStarted(Context context) {
		Log.i("TnkSession", "applicationStarted: " + context.getPackageName());
	}
}
