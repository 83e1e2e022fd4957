/*
 * Keeps one lazily created Kakao client for the app and stores its tokens in the VALDARIA shared
 * preferences. The first getKakao call builds the client from the Installation credentials and
 * registers a listener that saves or clears the tokens whenever the library updates them. It then
 * loads any saved tokens into the client and into kakaoToken. Later calls return the same
 * instance.
 */
package com.Valdaria.GoblinMobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kakao.api.Kakao;

public class KakaoManager
{
	private static Kakao kakao;
	/**
	 * Set only when the client is created, from the saved access token; it is null if none was
	 * saved and is not updated by the listener.
	 */
	static public String kakaoToken = "";
	
	public static Kakao getKakao(Context context)
	{
		if (kakao != null)
		{
			return kakao;
		}
		else
		{
			try
			{
				kakao = new Kakao(context
						, Installation.CLIENT_ID
						, Installation.CLIENT_SECRET
						, Installation.CLIENT_REDIRECT_URI);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			kakao.setLogLevel(Kakao.LogLevel.Debug);
			
			final SharedPreferences pref = context.getSharedPreferences("VALDARIA",
					Context.MODE_PRIVATE);

			Kakao.KakaoTokenListener tokenListener = new Kakao.KakaoTokenListener() {
				@Override
				public void onSetTokens(final String accessToken,
						final String refreshToken) {
					Logger.getInstance().e(
							"tokens updated");
					// Tokens are saved only as a pair; if either is empty, both are removed, e.g.
					// an empty refresh token also discards the access token.
					if (!TextUtils.isEmpty(accessToken)
							&& !TextUtils.isEmpty(refreshToken)) {
						pref.edit().putString("access_token", accessToken)
								.putString("refresh_token", refreshToken)
								.commit();
					} else {
						pref.edit().remove("access_token")
								.remove("refresh_token").commit();
					}
				}
			};
			kakao.setTokenListener(tokenListener);
			String accessToken = pref.getString("access_token", null);
			String refreshToken = pref.getString("refresh_token", null);
			
			kakaoToken = accessToken;
			
			// Saved tokens, or nulls on a first run, are handed to the client before it is
			// returned.
			kakao.setTokens(accessToken, refreshToken);
			
			return kakao;
			
		}
		
	}
}
