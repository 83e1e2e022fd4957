/*
 * Requests location fixes from the GPS and network providers and passes each one to a GPSListener
 * as latitude and longitude strings. The constructor decides what happens. If neither provider is
 * enabled, it shows a dialog that can open the location settings and starts no updates. Otherwise
 * it registers one MyLocationListener per enabled provider and records it in mlocListeners, which
 * removeUpdates later walks.
 */
package com.Valdaria.GoblinMobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Location updates start as soon as the object is constructed and last until removeUpdates; every
 * fix goes to gpsListener as strings.
 */
public class GPSConnection {
	Context mainContext = null;
	Activity mainActivity = null;
	GPSListener gpsListener = null;
	LocationManager mlocManager = null;
	/**
	 * Holds one listener per enabled provider, so zero to two entries; removeUpdates empties it.
	 */
	ArrayList<LocationListener> mlocListeners = new ArrayList<LocationListener>();

	public GPSConnection(Context mContext, Activity mActivity
			, GPSListener mGpsListener
			, String disabledMessage, String yesButtonString, String noButtonString) {
		mainContext = mContext;
		mainActivity = mActivity;
		gpsListener = mGpsListener;

		LocationManager manager = (LocationManager) mainContext
				.getSystemService(Context.LOCATION_SERVICE);

		// The check runs only here, so enabling a provider from the settings screen starts nothing
		// until a new GPSConnection is built.
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && 
				!manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			showGPSDisabledAlertToUser(disabledMessage, yesButtonString, noButtonString);
		}
		else {

			mlocManager = (LocationManager) mainContext
					.getSystemService(Context.LOCATION_SERVICE);
			
			if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				LocationListener mlocListener = new MyLocationListener();
				mlocListeners.add(mlocListener);
				// minTime 0 and minDistance 0 ask for every update the provider delivers.
				mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
						0, 0, mlocListener);
			}
			
			if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				LocationListener mlocListener = new MyLocationListener();
				mlocListeners.add(mlocListener);
				mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
						0, 0, mlocListener);
			}
			
		}
	}

	/** Stops the updates this instance requested. */
	public void removeUpdates() {
		// When the constructor showed the dialog instead, mlocManager is null but the list is
		// empty, so the loop body never runs.
		for (LocationListener mlocListener : mlocListeners)
			mlocManager.removeUpdates(mlocListener);
		mlocListeners.clear();
	}

	private void showGPSDisabledAlertToUser(String message, String yesButtonString, String noButtonString) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
		// setCancelable(false) keeps the back key from closing the dialog, so only the two buttons
		// dismiss it.
		alertDialogBuilder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(yesButtonString,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent callGPSSettingIntent = new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								// Opens the system screen for choosing location sources.
								mainActivity.startActivity(callGPSSettingIntent);
							}
						});
		alertDialogBuilder.setNegativeButton(noButtonString,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	public class MyLocationListener implements LocationListener {
		@Override
		public void onLocationChanged(Location loc) {
			double latitude = loc.getLatitude();
			double longitude = loc.getLongitude();
			
			// Coordinates become strings through concatenation, e.g. 37.5665 gives "37.5665",
			// while values below 0.001 in size come out in exponent form such as "1.0E-4".
			gpsListener.onResult(""+latitude, ""+longitude);
		}

		@Override
		public void onProviderDisabled(String provider) {
			// The same text appears whichever provider was switched, and each registered listener
			// shows its own toast.
			Toast.makeText(mainContext, "Gps Disabled", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onProviderEnabled(String provider) {
			Toast.makeText(mainContext, "Gps Enabled", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	public static interface GPSListener {
		public void onResult(String latitude, String longitude);
	} 
}
