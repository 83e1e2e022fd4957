/*
 * Plays Unity's side against a live LoginActivity, one entry of the calls property at a time.
 * After every call the main looper is drained. print then shows only the Unity messages logged
 * since the previous call, because it carries forward the count it has already shown.
 */
package com.Valdaria.GoblinMobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example, not a test: plays the Unity engine's part under Robolectric. It launches
 * LoginActivity, then makes the calls in -Dcalls ("method,arg,arg;method") by name, as the game's
 * scripts do, and prints each UnitySendMessage and each returned value.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Robolectric.buildActivity(LoginActivity.class).setup();
		int printed = print(0);
		for (String call : System.getProperty("calls", "").split(";")) {
			if (call.trim().isEmpty())
				continue;
			// The limit of -1 keeps trailing empty fields, so "setMsgString,hi," passes two
			// arguments with an empty second; without it the arity would fall to one.
			String[] words = call.trim().split(",", -1);
			Method method = find(words[0], words.length - 1);
			Object[] args = new Object[words.length - 1];
			for (int i = 0; i < args.length; i++)
				args[i] = convert(method.getParameterTypes()[i], words[i + 1]);
			System.out.println("> " + call.trim());
			// The null receiver works only for static methods; an instance method would make
			// invoke throw.
			Object result = method.invoke(null, args);
			shadowOf(Looper.getMainLooper()).idle();
			printed = print(printed);
			if (method.getReturnType() != void.class)
				System.out.println("  returned " + result);
		}
	}

	/**
	 * The first method with that name and count wins; overloads of equal arity come in the
	 * unspecified order of getDeclaredMethods.
	 */
	private static Method find(String name, int arity) {
		for (Method method : LoginActivity.class.getDeclaredMethods())
			if (method.getName().equals(name) && method.getParameterTypes().length == arity) {
				method.setAccessible(true);
				return method;
			}
		throw new IllegalArgumentException("LoginActivity has no static " + name + " of " + arity + " arguments");
	}

	/**
	 * Only int and boolean are converted, and other types get the raw word; parseBoolean gives
	 * false for any word but "true" in any case.
	 */
	private static Object convert(Class<?> type, String word) {
		if (type == int.class)
			return Integer.parseInt(word);
		if (type == boolean.class)
			return Boolean.parseBoolean(word);
		return word;
	}

	private static int print(int printed) {
		List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag(UnityPlayer.TAG);
		for (ShadowLog.LogItem message : messages.subList(printed, messages.size()))
			System.out.println("  Unity " + message.msg);
		return messages.size();
	}
}
