/*
 * Robolectric tests of local alarms, the alarm broadcast, and C2DM/GCM registration and messages,
 * started from LoginActivity's static methods or from intents delivered as Android would. Whether
 * a notification or a toast appears is driven by pause and resume, which set
 * Installation.isRunning. The GCM tests send a broadcast and take the service start it produced.
 * They then run onHandleIntent on that same intent and read the outcome from the Unity log or the
 * notification manager.
 */
package com.Valdaria.GoblinMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends ShellTest {

	private NotificationManager notificationManager() {
		return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private List<Notification> notifications() {
		return shadowOf(notificationManager()).getAllNotifications();
	}

	private static CharSequence title(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TITLE);
	}

	@Test
	public void localPushIsScheduledShownAndDeleted() throws Exception {
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// The delay is given in seconds as text: "60" scheduled at elapsed time now is expected to
		// fire at now + 60000 ms.
		long now = SystemClock.elapsedRealtime();
		LoginActivity.putLocalPush(7, "ticker", "Goblins", "are back", "60");
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertEquals(now + 60000, alarm.getTriggerAtMs());
		// The PendingIntent's saved intent is used to start the service by hand, as the alarm
		// firing would.
		Intent intent = shadowOf(alarm.operation).getSavedIntent();

		// In the background the alarm posts a notification; in front, a toast.
		controller.pause();
		// Paused, the game is not in front and the service posts a notification; resumed, it shows
		// a toast instead, so the notification count stays at one.
		Robolectric.buildService(AlarmService_Service.class, intent).create().startCommand(0, 1);
		Notification n = notifications().get(0);
		assertEquals("Goblins", title(n));
		assertEquals("are back", n.extras.getCharSequence(Notification.EXTRA_TEXT));
		assertEquals(Notification.FLAG_ONLY_ALERT_ONCE, n.flags);
		controller.resume();
		Robolectric.buildService(AlarmService_Service.class, intent).create().startCommand(0, 2);
		assertEquals("are back", ShadowToast.getTextOfLatestToast());
		assertEquals(1, notifications().size());

		LoginActivity.deleteLocalPush(7);
		// Deleting id 7 must cancel the alarm scheduled under that id.
		assertNull(shadowOf(am).getNextScheduledAlarm());

		// Started with no extras, a new process shows what addItem set, and is not restarted.
		notificationManager().cancelAll();
		controller.pause();
		// Clearing the static packageName makes the service act as in a new process: given an
		// empty intent, it shows the values addItem stored and returns START_NOT_STICKY, so
		// Android would not restart it.
		forget(AlarmService_Service.class, "packageName");
		AlarmService_Service.addItem(activity, "t", "Later", "again", "0");
		AlarmService_Service service = Robolectric.buildService(AlarmService_Service.class).create().get();
		assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(), 0, 1));
		assertEquals("Later", title(notifications().get(0)));
		assertEquals(R.drawable.app_icon, notifications().get(0).icon);
	}

	@Test
	public void alarmBroadcastPostsTheLocalAlarm() {
		// An empty intent is enough: the receiver posts notification 0 with a fixed title and
		// ticker, and tapping it opens LoginActivity.
		new AlarmReceiver().onReceive(activity, new Intent());
		Notification n = shadowOf(notificationManager()).getNotification(0);
		assertEquals("alarm", title(n));
		assertEquals("Local Alarm", n.tickerText);
		assertEquals(R.drawable.app_icon, n.icon);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void c2dmRequestsCarryTheSender() {
		LoginActivity.setRegistration("1234");
		Intent request = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
		assertEquals("1234", request.getStringExtra("sender"));
		assertEquals("com.google.android.gsf", request.getPackage());
		// The app extra must be present in both requests; the register request also names the
		// sender and the gsf package.
		assertNotNull(request.getParcelableExtra("app"));
		LoginActivity.setUnRegistration();
		request = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.UNREGISTER", request.getAction());
		assertNotNull(request.getParcelableExtra("app"));
	}

	/** Delivers a broadcast from the push service as Android does, through the manifest's receiver. */
	private void deliver(Intent broadcast) throws Exception {
		activity.sendBroadcast(broadcast);
		idle();
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		// The broadcast must have become a start of GCMIntentService through the manifest's
		// receiver.
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, started).create().get();
		// onHandleIntent is protected, so it is fetched from IntentService and made accessible;
		// invoke still runs GCMIntentService's override, handling the intent on this thread.
		Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		handle.invoke(service, started);
	}

	@Test
	public void gcmRegistrationReachesTheGame() throws Exception {
		// With no id stored, the getter returns an empty string and starts a REGISTER request for
		// the sender.
		assertEquals("", LoginActivity.getRegistration("1234"));
		Intent request = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
		assertEquals("1234", request.getStringExtra("sender"));

		String registration = "com.google.android.c2dm.intent.REGISTRATION";
		deliver(new Intent(registration).putExtra("registration_id", "reg-1"));
		assertEquals("AndroidManager.setReciveRegistration: reg-1", lastUnity());
		assertEquals("reg-1", LoginActivity.getRegistration("1234"));

		deliver(new Intent(registration).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals("AndroidManager.sendErrorForRegister: SERVICE_NOT_AVAILABLE", lastUnity());
		deliver(new Intent(registration).putExtra("unregistered", "com.Valdaria.GoblinMobile"));
		// An unregistered broadcast reports the id that was stored, reg-1, and then clears it.
		assertEquals("AndroidManager.setUnReciveRegistration: reg-1", lastUnity());
		assertEquals("", LoginActivity.getRegistration("1234"));
	}

	@Test
	public void gcmMessageIsShownOnlyInTheBackground() throws Exception {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("contentTitle", "Goblin%20raid").putExtra("contentText", "now").putExtra("ticker", "t");
		controller.pause();
		deliver(message);
		// The title is URL-decoded: "Goblin%20raid" becomes "Goblin raid".
		assertEquals("Goblin raid", title(notifications().get(0)));
		assertEquals(Notification.FLAG_SHOW_LIGHTS, notifications().get(0).flags);

		notificationManager().cancelAll();
		controller.resume();
		deliver(message);
		// In front a notification is still posted, but with no title, the app icon, and
		// only-alert-once in place of show-lights.
		assertNull(title(notifications().get(0)));
		assertEquals(R.drawable.app_icon, notifications().get(0).icon);
		assertEquals(Notification.FLAG_ONLY_ALERT_ONCE, notifications().get(0).flags);
	}
}
