/*
 * Robolectric tests of the screens LoginActivity opens for the game: the web dialog, the web
 * activity, the web popup, the GPS prompt and the friend list. Each screen is reached through the
 * static call the game makes, private ones by reflection through unityCalls. Results are read
 * through Robolectric shadows: the last URL a WebView loaded, the latest dialog, popup or started
 * activity, and the registered location listeners. Callbacks Android would fire, such as WebView
 * errors, progress and location fixes, are invoked on the shadows' clients directly.
 */
package com.Valdaria.GoblinMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends ShellTest {

	/**
	 * The dialog, the web activity and the popup all use the mmWebView id, so one helper reads the
	 * URL for any of them.
	 */
	private static String loaded(View screen) {
		return shadowOf((WebView) screen.findViewById(R.id.mmWebView)).getLastLoadedUrl();
	}

	@Test
	public void webModuleShowsThePageAndClosesToItsListener() {
		LoginActivity.showWebModule("http://localhost/notice");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WebDialog && dialog.isShowing());
		assertEquals("http://localhost/notice", loaded(dialog.getWindow().getDecorView()));

		// One-element arrays hold what the anonymous listener records, as it may capture only
		// final locals.
		final Dialog[] closed = new Dialog[1];
		final int[] failed = new int[1];
		WebDialog.WebListener listener = new WebDialog.WebListener() {
			public boolean onURLCheck(int errorCode, String failingUrl) {
				failed[0] = errorCode;
				return failingUrl.endsWith("close");
			}

			public void onClose(Dialog d) {
				closed[0] = d;
			}
		};
		WebDialog web = new WebDialog(activity, "http://localhost/", listener);
		web.show();
		WebView view = (WebView) web.findViewById(R.id.mmWebView);
		// onURLCheck answers false for this URL, so the error reaches the listener but the dialog
		// stays open.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "lookup", "http://localhost/stay");
		assertEquals(-2, failed[0]);
		assertTrue(web.isShowing());
		// A URL ending in "close" makes onURLCheck answer true; the dialog is dismissed and
		// onClose gets the dialog itself.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "lookup", "http://localhost/close");
		assertFalse(web.isShowing());
		assertSame(web, closed[0]);

		closed[0] = null;
		web.show();
		// The cancel button takes the same close path, so onClose is called again.
		web.findViewById(R.id.cancel_button).performClick();
		assertFalse(web.isShowing());
		assertSame(web, closed[0]);
	}

	@Test
	public void webPopOpensThePlatformScreen() throws Exception {
		unityCalls("showWebPop", "http://localhost/cafe");
		// showWebPop starts WebPlatActivity; its intent is then used to build that activity, which
		// loads the URL the intent carries.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		ActivityController<WebPlatActivity> screen = Robolectric.buildActivity(WebPlatActivity.class, intent).setup();
		View content = screen.get().getWindow().getDecorView();
		assertEquals("http://localhost/cafe", loaded(content));

		WebView web = (WebView) content.findViewById(R.id.mmWebView);
		ProgressBar bar = (ProgressBar) content.findViewById(R.id.pB1);
		// The bar is hidden first so that VISIBLE at 40 proves the progress callback turns it on;
		// at 100 it is hidden again.
		bar.setVisibility(View.GONE);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, bar.getVisibility());

		content.findViewById(R.id.cancel_button).performClick();
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void webViewPopupShowsThePageUntilClosed() throws Exception {
		unityCalls("showWebView", "http://localhost/board");
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("http://localhost/board", loaded(popup.getContentView()));
		popup.getContentView().findViewById(R.id.cancel_button).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void gpsSendsTheFirstFixOnly() {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		LoginActivity.LoadGPS("Turn on GPS", "Yes", "No");
		// With the providers enabled, no alert is shown and updates start.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(lm).simulateLocation(fix(37.5, 127.0));
		shadowOf(lm).simulateLocation(fix(35.1, 129.0));
		idle();
		// Two fixes arrive but one message is sent: only the first fix is passed on.
		assertEquals(1, unity().size());
		assertEquals("AndroidManager.receiveGPSData: 37.5,127.0", lastUnity());
		// reuseGPS sends the latest fix, the second one.
		LoginActivity.reuseGPS();
		assertEquals("AndroidManager.receiveGPSData: 35.1,129.0", lastUnity());
		LoginActivity.LoadGPS("Turn on GPS", "Yes", "No");
		// A further LoadGPS keeps a single registered listener rather than adding another.
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// With both providers off, LoadGPS shows an alert with the given message and labels; Yes
		// opens the location settings and no listener is registered.
		LoginActivity.LoadGPS("Turn on GPS", "Yes", "No");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Turn on GPS", shadowOf(alert).getMessage());
		assertEquals("No", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Yes", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());

		// The activity's end stops the updates.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		LoginActivity.LoadGPS("Turn on GPS", "Yes", "No");
		// Destroying the activity must remove the listener registered by the last LoadGPS.
		controller.pause().stop().destroy();
		assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
	}

	private static Location fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	@Test
	public void friendDialogListsFriendsAndMessagesTheTappedOne() throws Exception {
		LoginActivity.setClients("12345678", "secret");
		LoginActivity.onClickKakao();
		LoginActivity.setMsgString("come play", "play with me");
		ArrayList<JSONObject> friends = new ArrayList<JSONObject>(Arrays.asList(
				new JSONObject("{\"nickname\":\"Grub\",\"user_id\":\"7\"}"), new JSONObject("{\"nickname\":\"Snag\"}")));
		FriendDialog dialog = new FriendDialog(activity, activity, activity, friends, LoginActivity.kakao, true);
		dialog.show();
		ListView rows = dialog.list;
		View first = rows.getAdapter().getView(0, null, rows);
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("Grub", ((TextView) first.findViewById(R.id.nickname)).getText().toString());
		// The header with the app-friends title is expected on the first row only.
		assertEquals("app_friends: 이 앱을 사용하는 친구들", ((TextView) first.findViewById(R.id.header)).getText().toString());
		assertEquals(View.GONE, second.findViewById(R.id.header).getVisibility());

		second.performClick();
		// A friend without a user_id opens no confirmation when tapped.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		first.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming messages the tapped friend by user_id with the second text set by
		// setMsgString, and the result goes to the game object bins.
		assertTrue(lastUnity().startsWith("bins.sentKakaoFriendMsg: "));
		assertTrue(lastUnity().contains("\"receiver_id\":\"7\"") && lastUnity().contains("play with me"));

		// Signed out, the dialog opens empty.
		LoginActivity.onClickLogout();
		dialog = new FriendDialog(activity, activity, activity, friends, LoginActivity.kakao, false);
		dialog.show();
		// After logout the dialog builds no list, leaving list null.
		assertNull(dialog.list);
	}
}
