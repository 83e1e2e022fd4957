/*
 * Stand-in for the Kakao SDK's response handler (a sign-in service: not here). Kakao calls
 * onStart, then onComplete or onError, on the calling thread.
 */
package com.kakao.api;

import android.content.Context;

import org.json.JSONObject;

public abstract class KakaoResponseHandler {

	public KakaoResponseHandler(Context context) {
	}

	public void onStart() {
	}

	protected abstract void onComplete(int httpStatus, int kakaoStatus, JSONObject result);

	protected abstract void onError(int httpStatus, int kakaoStatus, JSONObject result);
}
