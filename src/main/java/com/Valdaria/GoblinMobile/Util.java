/*
 * Shows a short toast or a plain message dialog for an activity, posting the work to its UI thread
 * so callers on any thread can use it.
 */
package com.Valdaria.GoblinMobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

public class Util {
	public Util() {

	}

	public static void toast (final Activity a, final String msg) {
		a.runOnUiThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(a.getApplicationContext(), msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	public static void alert(final Activity a, final String msg) {
		a.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(a).setMessage(msg).show();
			}
		});
	}


}
