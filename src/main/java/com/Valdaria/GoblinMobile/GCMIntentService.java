/*
 * Handles GCM push messages and registration events, forwarding them to the status bar or to
 * Unity. onMessage passes only RECEIVE intents to showMessage. showMessage URL-decodes every extra
 * and picks the title, text and ticker by key substring. It then posts a notification whose
 * content depends on whether Installation reports the app in the foreground. Registration,
 * unregistration and errors are logged and sent to the Unity object AndroidManager.
 */
package com.Valdaria.GoblinMobile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;
import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;

public class GCMIntentService extends GCMBaseIntentService {
	// Google project number
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; 
	private static final String TAG = "GCM";

	public GCMIntentService() {
		// The base service is given SENDER_ID as the sender this service handles.
		super(SENDER_ID);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Intents with any other action are ignored.
		if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			showMessage(context, intent);
		}
	}
	
	public void showToast()
	{
		Toast.makeText(this, "RegID 등록 완료", Toast.LENGTH_LONG).show();
	}
	
	private void showMessage(Context context, Intent intent)
	{
		Bundle b = intent.getExtras();
		// Every extra is visited, and text gathers each pair as a line of key and value.
		Iterator<String> iterator = b.keySet().iterator();
		String ticker = "";
		String title = "";
		String msg = "";
		String text = "";
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = "";
			try {
				// Each value is turned into a string and URL-decoded as UTF-8, e.g.
				// "Hello%20World+again" becomes "Hello World again"; if
				// UnsupportedEncodingException is thrown, value stays empty.
				value = URLDecoder.decode(b.get(key).toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {

			}
			text += "\n key : " + key + "  value : " + value;
			
			// Keys are tested by substring in this order, so a key containing both contentTitle
			// and ticker sets only title; when several keys match the same field, the last one
			// visited wins.
			if(key.contains("contentTitle")){
				title = value;
			}else if(key.contains("contentText")){
				msg = value;
			}else if(key.contains("ticker")){
				ticker = value;
			}
		}
		

		
		// In the foreground the decoded texts are not shown; the posted notification carries only
		// the app's icon and the default vibration.
		boolean isRunning = Installation.isInForeground();
		if(!isRunning) {
	
			NotificationCompat.Builder noti_builder = new NotificationCompat.Builder(this);
			Intent in = new Intent(this, LoginActivity.class);
			// Request code 0 and flags 0, so every such notification shares one PendingIntent to
			// LoginActivity.
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, in, 0);
	
			noti_builder.setContentIntent(pIntent)
			.setWhen(System.currentTimeMillis())
			.setTicker(ticker)
			.setSmallIcon(R.drawable.app_icon)
			.setContentTitle(title)
			.setContentText(msg);
			
			Notification n = noti_builder.getNotification();
	
			n.defaults = Notification.DEFAULT_VIBRATE;
			// Assigning flags replaces whatever the builder set, leaving only FLAG_SHOW_LIGHTS.
			n.flags = Notification.FLAG_SHOW_LIGHTS;
	
			// The current time cast to int is the id, so messages arriving in different
			// milliseconds get separate entries instead of replacing one another.
			int notificationId = (int)System.currentTimeMillis();
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(notificationId,n);
		} else {
			// In the foreground the notification has only the icon and the default vibration, with
			// no title or text.
			NotificationCompat.Builder noti_builder = new NotificationCompat.Builder(this);
			noti_builder.setSmallIcon(R.drawable.app_icon);
			Notification n = noti_builder.getNotification();
			
			n.defaults = Notification.DEFAULT_VIBRATE;
			n.flags = Notification.FLAG_ONLY_ALERT_ONCE;
			
			int notificationId = (int)System.currentTimeMillis();
			NotificationManager mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			mNM.notify(notificationId, n);
		}
	}

	private void customToastShow(int img, CharSequence text){
		
		TextView tv = new TextView(getApplicationContext());
		tv.setText(text);
		tv.setTextSize(15);
		tv.setTextColor(Color.BLACK);

		LinearLayout ll = new LinearLayout(getApplicationContext());
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Only img 1 gets the platformcancle background; any other value leaves the layout with
		// none.
		if (img == 1) { 
			ll.setBackgroundResource(R.drawable.platformcancle);
		}
		ll.setGravity(Gravity.CENTER);
		ll.addView(tv);
		// The empty text is never shown, because setView replaces the toast's content with the
		// custom layout.
		Toast t = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.setView(ll);
		t.show();
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.d(TAG, "onError. errorId : " + errorId);
		// The error id is handed to AndroidManager.sendErrorForRegister in Unity.
		UnityPlayer.UnitySendMessage("AndroidManager", "sendErrorForRegister", errorId );
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.d(TAG, "onRegistered. regId : " + regId);
		// Unity receives the new registration id through AndroidManager.setReciveRegistration.
		UnityPlayer.UnitySendMessage("AndroidManager", "setReciveRegistration", regId);
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.d(TAG, "onUnregistered. regId : " + regId);
		// Unity learns of the removed id through AndroidManager.setUnReciveRegistration.
		UnityPlayer.UnitySendMessage("AndroidManager", "setUnReciveRegistration", regId);
	}
}
