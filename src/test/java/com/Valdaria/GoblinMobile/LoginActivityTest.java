package com.Valdaria.GoblinMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends ShellTest {

	@Test
	public void startKeepsOneInstallationIdAcrossARestart() throws Exception {
		String id = new String(Files.readAllBytes(new File(activity.getFilesDir(), "INSTALLATION").toPath()));
		assertEquals(36, id.length());
		assertEquals(id, LoginActivity.gUid);
		assertEquals(id, LoginActivity.getUuid());
		assertEquals(id, LoginActivity.GetAppId());

		forget(LoginActivity.class, "sID");
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertEquals(id, LoginActivity.gUid);
	}

	@Test
	public void foregroundFlagFollowsResumeAndPause() {
		assertTrue(Installation.isInForeground());
		controller.pause();
		assertFalse(Installation.isInForeground());
		controller.resume();
		assertTrue(Installation.isInForeground());
	}

	@Test
	public void kakaoLoginIsKeptAndEndsWithLogout() throws Exception {
		LoginActivity.setClients("12345678", "secret");
		assertEquals("kakao12345678://exec", Installation.CLIENT_REDIRECT_URI);
		LoginActivity.isValidSession();
		assertEquals("AndroidManager.AckKakaoError: LOGINCHECK^false", lastUnity());
		LoginActivity.onClickMe();
		assertTrue(lastUnity().startsWith("AndroidManager.AckKakaoError: MYINFO^"));

		LoginActivity.onClickKakao();
		assertTrue(lastUnity().startsWith("AndroidManager.AckKaKaoLoginComplete: {\"user_id\""));
		SharedPreferences saved = activity.getSharedPreferences("VALDARIA", Context.MODE_PRIVATE);
		String token = saved.getString("access_token", null);
		LoginActivity.onClickMe();
		assertTrue(lastUnity().startsWith("AndroidManager.receiveMyData: {\"user_id\""));

		// The next start signs in again with the saved tokens, and tells the game that token.
		forget(KakaoManager.class, "kakao");
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertTrue(lastUnity().startsWith("AndroidManager.AckKaKaoLoginComplete: {\"user_id\""));
		LoginActivity.setClients("12345678", "secret");
		LoginActivity.isValidSession();
		assertEquals("AndroidManager.AckCheckKaKaoLogined: " + token, lastUnity());

		LoginActivity.onClickLogout();
		assertEquals("AndroidManager.setLogOut: {}", lastUnity());
		assertNull(saved.getString("access_token", null));
		LoginActivity.onClickFriends();
		assertTrue(lastUnity().startsWith("AndroidManager.AckKakaoError: FRIENDLIST^"));
	}

	@Test
	public void friendsMessagesAndPaymentsGoThroughTheSession() {
		LoginActivity.setClients("12345678", "secret");
		LoginActivity.onClickKakao();
		LoginActivity.onClickFriends();
		assertEquals("AndroidManager.receiveFriendsData: []", lastUnity());
		LoginActivity.onClickAppFriends();
		assertEquals("AndroidManager.receiveAppFriendsData: []", lastUnity());

		LoginActivity.setMsgString("come play", "play with me");
		LoginActivity.sendKakaoMessage("42", "", true, true, true);
		String sent = lastUnity();
		assertTrue(sent, sent.contains("\"message\":\"come play\"") && sent.contains("\"os\":\"ios\""));
		LoginActivity.sendKakaoMessage("42", "", false, true, false);
		sent = lastUnity();
		assertTrue(sent, sent.contains("\"message\":\"play with me\"") && !sent.contains("\"os\":\"ios\""));
		LoginActivity.sendKakaoMessage("42", "hi", true, false, false);
		assertTrue(lastUnity().contains("\"message\":\"hi\",\"metainfo\":[]"));

		LoginActivity.SendPaymentInfo("google", "1.5", "KRW");
		assertTrue(lastUnity().startsWith("AndroidManager.receiveSendPaymentInfo: httpStatus: 200"));

		LoginActivity.onClickUnregister();
		assertEquals("AndroidManager.receiveUnregisterData: {}", lastUnity());
		LoginActivity.sendKakaoMessage("42", "hi", true, false, false);
		assertTrue(lastUnity().startsWith("AndroidManager.AckKakaoError: SENDMSG^"));
	}

	@Test
	public void billingSetsUpAndReportsPurchases() {
		LoginActivity.buyitem("moon_10", "payload");
		assertTrue(lastUnity().contains("Billing  : NullPointerException"));

		LoginActivity.setInappBilling("key");
		assertTrue(unity().contains("AndroidManager.AndroidLog: billingSupported true"));
		assertTrue(LoginActivity.isSupportBilling());
		LoginActivity.buyitem("moon_10", "payload");
		assertTrue(lastUnity().startsWith("AndroidManager.billingFailed: "));

		String json = "{\"packageName\":\"com.Valdaria.GoblinMobile\",\"productId\":\"moon_10\","
				+ "\"purchaseToken\":\"token\",\"developerPayload\":\"payload\"}";
		Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", "sig");
		activity.onActivityResult(10001, Activity.RESULT_OK, data);
		int n = unity().size();
		assertEquals("AndroidManager.billingSuccess: payload", unity().get(n - 4));
		assertEquals("AndroidManager.SetPurchaseSigendData: " + json, unity().get(n - 3));
		assertEquals("AndroidManager.SetPurchaseSignedAture: sig", unity().get(n - 2));
		assertEquals("AndroidManager.ReqBuyCashItem: ", unity().get(n - 1));

		activity.onActivityResult(10001, Activity.RESULT_CANCELED, null);
		assertTrue(lastUnity().startsWith("AndroidManager.billingFailed: "));
	}

	@Test
	public void deviceInfoAndLinks() {
		String release = android.os.Build.VERSION.RELEASE;
		assertEquals(release.split("\\.")[0], LoginActivity.GetOsTopVersion());
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		assertEquals(wifi.getConnectionInfo().getMacAddress(), LoginActivity.GetDeviceID());

		LoginActivity.MoveOutLink("http://localhost/event");
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://localhost/event", link.getDataString());
		LoginActivity.DefaultMarketLink("ignored");
		assertEquals("market://search?q=com.Valdaria.GoblinMobile", shadowOf(activity).getNextStartedActivity().getDataString());

		LoginActivity.finishedApplication();
		assertTrue(activity.isFinishing());
	}
}
