package com.Valdaria.GoblinMobile;

/**
 * Settings shared by the activity and the services: the Kakao client that LoginActivity.setClients
 * sets, and whether the game is in front (set in LoginActivity's onResume and onPause).
 */
public class Installation {
	public static String CLIENT_ID = "";
	public static String CLIENT_SECRET = "";
	public static String CLIENT_REDIRECT_URI = "";

	public static boolean isRunning = false;

	public static boolean isInForeground() {
		return isRunning;
	}
}
