/* Stand-in for the Cashslide ad service (an ad service: not here). It only logs the call. */
package kr.co.cashslide;

import android.content.Context;
import android.util.Log;

public class Cashslide {
	private final String appId;

	public Cashslide(Context context, String appId) {
		this.appId = appId;
	}

	public void appFirstLaunched() {
		Log.i("Cashslide", "appFirstLaunched: " + appId);
	}
}
