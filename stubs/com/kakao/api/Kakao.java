/*
 * Stand-in for the Kakao login SDK's client (a sign-in service: not here). It talks to no server:
 * login issues a token pair of its own, the session lives in memory, and each call answers its
 * handler at once. This user has no friends here, and nothing is sent anywhere.
 */
package com.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Kakao {
	public enum LogLevel {
		Verbose, Debug, Info, Warn, Error
	}

	public interface KakaoTokenListener {
		void onSetTokens(String accessToken, String refreshToken);
	}

	/** The status of every call made while signed out. */
	private static final int NOT_SIGNED_IN = -401;

	private String accessToken;
	private String refreshToken;
	private KakaoTokenListener tokenListener;

	public Kakao(Context context, String clientId, String clientSecret, String redirectUri) {
	}

	public void setLogLevel(LogLevel logLevel) {
	}

	public void setTokenListener(KakaoTokenListener tokenListener) {
		this.tokenListener = tokenListener;
	}

	public void setTokens(String accessToken, String refreshToken) {
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
	}

	public boolean hasTokens() {
		return accessToken != null && refreshToken != null;
	}

	public boolean isValidSession() {
		return hasTokens();
	}

	public void login(Activity activity, KakaoResponseHandler handler) {
		handler.onStart();
		updateTokens(UUID.randomUUID().toString(), UUID.randomUUID().toString());
		handler.onComplete(200, 0, user());
	}

	public void authorize(KakaoResponseHandler handler) {
		answer(handler, user());
	}

	public void logout(KakaoResponseHandler handler) {
		handler.onStart();
		updateTokens(null, null);
		handler.onComplete(200, 0, new JSONObject());
	}

	public void unregister(KakaoResponseHandler handler) {
		logout(handler);
	}

	public void localUser(KakaoResponseHandler handler) {
		answer(handler, user());
	}

	public void friends(KakaoResponseHandler handler) {
		answer(handler, json("friends_info", new JSONArray(), "app_friends_info", new JSONArray()));
	}

	public void sendMessage(Context context, KakaoResponseHandler handler, String receiverId,
			boolean secure, String message, ArrayList<Map<String, String>> metaInfo) {
		answer(handler, json("receiver_id", receiverId, "secure", secure, "message", message,
				"metainfo", new JSONArray(metaInfo)));
	}

	public void sendPaymentInfo(KakaoResponseHandler handler, String platform, float price, String currency) {
		answer(handler, json("platform", platform, "price", price, "currency", currency));
	}

	/** The answer would come back from the KakaoTalk app, which is not here. */
	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
			KakaoResponseHandler handler) {
	}

	private void answer(KakaoResponseHandler handler, JSONObject result) {
		handler.onStart();
		if (hasTokens())
			handler.onComplete(200, 0, result);
		else
			handler.onError(401, NOT_SIGNED_IN, json("error", "not signed in"));
	}

	private void updateTokens(String accessToken, String refreshToken) {
		setTokens(accessToken, refreshToken);
		if (tokenListener != null)
			tokenListener.onSetTokens(accessToken, refreshToken);
	}

	/** One user a token pair: the id is taken from the access token. */
	private JSONObject user() {
		return json("user_id", hasTokens() ? Integer.toString(accessToken.hashCode() & Integer.MAX_VALUE) : null);
	}

	private static JSONObject json(Object... keysAndValues) {
		try {
			JSONObject result = new JSONObject();
			for (int i = 0; i < keysAndValues.length; i += 2)
				result.put((String) keysAndValues[i], keysAndValues[i + 1]);
			return result;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
