/*
 * Checks Logger's level filter, and that Util's toast and alert may be called off the main thread.
 */
package com.Valdaria.GoblinMobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.kakao.api.Kakao;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UtilTest extends ShellTest {

	@Test
	public void loggerPrintsAtItsOwnLevelOrAMoreVerboseOne() {
		Logger log = Logger.getInstance();
		try {
			log.v("v at debug");
			log.d("d at debug");
			// At Warn, i is dropped while w and e print; at Verbose, v prints, and the tag
			// argument replaces Logger.TAG.
			log.setLogLevel(Kakao.LogLevel.Warn);
			log.i("i at warn");
			log.w("game", "w at warn");
			log.e("e at warn");
			log.setLogLevel(Kakao.LogLevel.Verbose);
			log.v("game", "v at verbose");
		} finally {
			// Logger is one shared instance, so its Debug level is restored even when a call
			// throws.
			log.setLogLevel(Kakao.LogLevel.Debug);
		}
		assertEquals(Arrays.asList("d at debug", "e at warn"), logged(Logger.TAG));
		assertEquals(Arrays.asList("w at warn", "v at verbose"), logged("game"));
	}

	@Test
	public void toastAndAlertShowFromAnyThread() throws Exception {
		Thread worker = new Thread() {
			public void run() {
				Util.toast(activity, "saved");
				Util.alert(activity, "offline");
			}
		};
		worker.start();
		worker.join();
		// Draining the main looper after join runs the work the worker posted, so the toast and
		// alert exist.
		idle();
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		assertEquals("offline", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
