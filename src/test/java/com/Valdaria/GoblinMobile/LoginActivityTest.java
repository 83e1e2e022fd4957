/*
 * Robolectric tests of the static methods the game calls on LoginActivity. Each is judged by the
 * UnitySendMessage lines it leaves in the log, read through ShellTest's unity and lastUnity on a
 * freshly set up activity. The Kakao tests follow the order the game uses: set the client, sign
 * in, use the session, then sign out or unregister and check that later calls report errors.
 * Billing runs against the IabHelper in stubs, so purchases and inventory answers are driven by
 * calling onActivityResult and the inventory listener directly.
 */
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
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;

import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWifiInfo;

public class LoginActivityTest extends ShellTest {

	@Test
	public void startKeepsOneInstallationIdAcrossARestart() throws Exception {
		// The id comes from the INSTALLATION file in the app's files directory, so gUid and all
		// four getters are checked against what is stored on disk.
		String id = new String(Files.readAllBytes(new File(activity.getFilesDir(), "INSTALLATION").toPath()));
		assertEquals(36, id.length());
		assertEquals(id, LoginActivity.gUid);
		assertEquals(id, LoginActivity.getUuid());
		assertEquals(id, LoginActivity.GetAppId());
		assertEquals(id, LoginActivity.getGuid());

		// Clearing the static sID leaves only the file to supply the id; an equal gUid after the
		// second setup shows the stored id is read back rather than a new one made.
		forget(LoginActivity.class, "sID");
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertEquals(id, LoginActivity.gUid);
	}

	@Test
	public void startShowsThePlayerAndEachResumeSignsInOnceAClientIsSet() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertTrue(Installation.isInForeground());
		controller.pause();
		assertFalse(Installation.isInForeground());
		controller.resume();
		assertTrue(Installation.isInForeground());

		// A resume signs in only once a client is set; the two client ids are expected to end in
		// an acknowledgement and in a LOGIN^-401 error respectively.
		LoginActivity.setClients("12345", "secret");
		controller.pause().resume();
		assertEquals("AndroidManager.AndroidLog: Eclipse Ack setClients", lastUnity());
		LoginActivity.setClients("123456", "secret");
		controller.pause().resume();
		assertEquals("AndroidManager.AckKakaoError: LOGIN^-401", lastUnity());
	}

	@Test
	public void testCallsReachTheGameLog() {
		LoginActivity.Test();
		LoginActivity.TestString("ignored");
		LoginActivity.TestKoreanString();
		LoginActivity.TestChinaString();
		assertEquals(Arrays.asList("AndroidManager.AndroidLog: Test UnitySendMessage",
				"AndroidManager.AndroidLog: TestString UnitySendMessage", "AndroidManager.AndroidLog: 홍길동",
				"AndroidManager.AndroidLog: 中國語"), unity());
	}

	@Test
	public void kakaoLoginIsKeptAndEndsWithLogout() throws Exception {
		LoginActivity.setClients("12345678", "secret");
		assertEquals("kakao12345678://exec", Installation.CLIENT_REDIRECT_URI);
		// Before any sign-in, both the session check and the profile request answer with
		// AckKakaoError lines.
		LoginActivity.isValidSession();
		assertEquals("AndroidManager.AckKakaoError: LOGINCHECK^false", lastUnity());
		LoginActivity.onClickMe();
		assertTrue(lastUnity().startsWith("AndroidManager.AckKakaoError: MYINFO^"));

		LoginActivity.onClickKakao();
		assertTrue(lastUnity().startsWith("AndroidManager.AckKaKaoLoginComplete: {\"user_id\""));
		// The access token is kept in the VALDARIA preferences under access_token, and the restart
		// below relies on it.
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

		// Logout must clear the saved token, and a call that needs a session then fails with its
		// own prefix.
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
		// With empty text the message falls back to the strings from setMsgString, the third
		// argument choosing "come play" or "play with me"; the ios entry is expected only in the
		// first of these calls.
		LoginActivity.sendKakaoMessage("42", "", true, true, true);
		String sent = lastUnity();
		assertTrue(sent, sent.contains("\"message\":\"come play\"") && sent.contains("\"os\":\"ios\""));
		LoginActivity.sendKakaoMessage("42", "", false, true, false);
		sent = lastUnity();
		assertTrue(sent, sent.contains("\"message\":\"play with me\"") && !sent.contains("\"os\":\"ios\""));
		LoginActivity.sendKakaoMessage("42", "hi", true, false, false);
		// Given text replaces those strings and is sent with an empty metainfo array.
		assertTrue(lastUnity().contains("\"message\":\"hi\",\"metainfo\":[]"));

		LoginActivity.SendPaymentInfo("google", "1.5", "KRW");
		assertTrue(lastUnity().startsWith("AndroidManager.receiveSendPaymentInfo: httpStatus: 200"));

		// After unregistering, the message, friend list and payment calls each report an
		// AckKakaoError with their own tag.
		LoginActivity.onClickUnregister();
		assertEquals("AndroidManager.receiveUnregisterData: {}", lastUnity());
		LoginActivity.sendKakaoMessage("42", "hi", true, false, false);
		assertTrue(lastUnity().startsWith("AndroidManager.AckKakaoError: SENDMSG^"));
		LoginActivity.onClickAppFriends();
		assertTrue(lastUnity().startsWith("AndroidManager.AckKakaoError: FRIENDLIST^"));
		LoginActivity.SendPaymentInfo("google", "1.5", "KRW");
		assertTrue(lastUnity().startsWith("AndroidManager.AckKakaoError: SENDPAYMENTINFO^"));
	}

	@Test
	public void billingSetsUpAndReportsPurchases() {
		LoginActivity.buyitem("moon_10", "payload");
		// mHelper is null here, reset by ShellTest, and the resulting NullPointerException is
		// expected in the game's log rather than thrown.
		assertTrue(lastUnity().contains("Billing  : NullPointerException"));

		LoginActivity.setInappBilling("key");
		assertTrue(unity().contains("AndroidManager.AndroidLog: billingSupported true"));
		assertTrue(LoginActivity.isSupportBilling());
		LoginActivity.buyitem("moon_10", "payload");
		// The stub's launchPurchaseFlow reports a cancel at once, so a purchase started here
		// fails.
		assertTrue(lastUnity().startsWith("AndroidManager.billingFailed: "));

		String json = "{\"packageName\":\"com.Valdaria.GoblinMobile\",\"productId\":\"moon_10\","
				+ "\"purchaseToken\":\"token\",\"developerPayload\":\"payload\"}";
		Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", "sig");
		// 10001 has to match the request code buyitem gave the stub, whose handleActivityResult
		// ignores any other code; a match reports success, and the game then gets four lines in
		// this order.
		activity.onActivityResult(10001, Activity.RESULT_OK, data);
		int n = unity().size();
		assertEquals("AndroidManager.billingSuccess: payload", unity().get(n - 4));
		assertEquals("AndroidManager.SetPurchaseSigendData: " + json, unity().get(n - 3));
		assertEquals("AndroidManager.SetPurchaseSignedAture: sig", unity().get(n - 2));
		assertEquals("AndroidManager.ReqBuyCashItem: ", unity().get(n - 1));

		activity.onActivityResult(10001, Activity.RESULT_CANCELED, null);
		// A canceled result with no data reaches the purchase listener as a cancel.
		assertTrue(lastUnity().startsWith("AndroidManager.billingFailed: "));
	}

	private static Purchase owned(String sku) throws Exception {
		// The payload "owned <sku>" lets the log show which purchase was consumed.
		return new Purchase("{\"productId\":\"" + sku + "\",\"developerPayload\":\"owned " + sku + "\"}", "sig");
	}

	/** What the game hears when the store answers the inventory query that setup starts. */
	private static List<String> query(int response, Inventory inventory) {
		int before = unity().size();
		// The listener is called directly because the stub's own inventory query always answers
		// with an empty inventory.
		LoginActivity.mGotInventoryListener.onQueryInventoryFinished(new IabResult(response, "answer"), inventory);
		return unity().subList(before, unity().size());
	}

	@Test
	public void inventoryConsumesTheOwnedGas() throws Exception {
		LoginActivity.setInappBilling("key");
		Inventory inventory = new Inventory();
		inventory.addPurchase(owned("moon_55"));
		inventory.addPurchase(owned("moon.gift_1500"));
		List<String> log = query(0, inventory);
		// Owning moon_55 and moon.gift_1500, both are consumed, four log lines apiece, and the run
		// ends with the end-of-flow line.
		assertEquals(8, log.size());
		assertEquals("AndroidManager.AndroidLog: We have gas. SKU_BUY_55_GAS Consuming it.", log.get(0));
		assertEquals("AndroidManager.AndroidLog: owned moon_55", log.get(2));
		assertEquals("AndroidManager.AndroidLog: We have gas. SKU_PRESENT_1500_GAS Consuming it.", log.get(4));
		assertEquals("AndroidManager.AndroidLog: End consumption flow.", log.get(7));

		// Owning the 10 gas item, only that one is consumed.
		inventory.addPurchase(owned("moon_10"));
		log = query(0, inventory);
		// With moon_10 owned as well, just four lines follow, and they name moon_10.
		assertEquals(4, log.size());
		assertEquals("AndroidManager.AndroidLog: owned moon_10", log.get(2));

		// A non-zero response such as 6 yields a failed-query line first.
		assertTrue(query(6, inventory).get(0).startsWith("AndroidManager.AndroidLog: Failed to query inventory: "));
	}

	@Test
	public void deviceInfoAndLinks() {
		String release = android.os.Build.VERSION.RELEASE;
		// The top version is the release text before its first dot, e.g. "4" from "4.4.2".
		assertEquals(release.split("\\.")[0], LoginActivity.GetOsTopVersion());
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		assertEquals(wifi.getConnectionInfo().getMacAddress(), LoginActivity.GetDeviceID());
		WifiInfo noMac = ShadowWifiInfo.newInstance();
		shadowOf(noMac).setMacAddress(null);
		shadowOf(wifi).setConnectionInfo(noMac);
		// A null MAC address is turned into an empty string, not null.
		assertEquals("", LoginActivity.GetDeviceID());

		LoginActivity.MoveOutLink("http://localhost/event");
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://localhost/event", link.getDataString());
		LoginActivity.DefaultMarketLink("ignored");
		// The argument is not used; the link searches the market for the package name.
		assertEquals("market://search?q=com.Valdaria.GoblinMobile", shadowOf(activity).getNextStartedActivity().getDataString());

		LoginActivity.finishedApplication();
		assertTrue(activity.isFinishing());
	}
}
