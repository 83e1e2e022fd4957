package com.Valdaria.GoblinMobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Each test is a new process that Android starts LoginActivity in, as the game's scripts find it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {
	ActivityController<LoginActivity> controller;
	LoginActivity activity;

	@Before
	public void newProcess() throws Exception {
		forget(LoginActivity.class, "sID");
		forget(KakaoManager.class, "kakao");
		LoginActivity.mHelper = null;
		LoginActivity.isSupportedBilling = false;
		Installation.CLIENT_ID = "";
		controller = Robolectric.buildActivity(LoginActivity.class).setup();
		activity = controller.get();
	}

	static void forget(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Unity's scripts reach the private ones too, by name. */
	static void unityCalls(String method, String argument) throws Exception {
		Method m = LoginActivity.class.getDeclaredMethod(method, String.class);
		m.setAccessible(true);
		m.invoke(null, argument);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the shell has logged under the tag, oldest first. */
	static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	/** What the shell has sent the game through UnitySendMessage, oldest first. */
	static List<String> unity() {
		return logged(UnityPlayer.TAG);
	}

	static String lastUnity() {
		List<String> messages = unity();
		return messages.get(messages.size() - 1);
	}
}
