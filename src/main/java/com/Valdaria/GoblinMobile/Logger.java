/*
 * Filters messages to android.util.Log through one shared instance and a level threshold. Each
 * method logs only when the current level is its own level or a more verbose one, in the order
 * Verbose, Debug, Info, Warn, Error; any other level drops every message. The single-argument
 * methods use TAG, and the two-argument ones use the caller's tag.
 */
package com.Valdaria.GoblinMobile;

import android.util.Log;

import com.kakao.api.Kakao;

public class Logger {
	public static final String TAG = "kakao-android-sdk";

	private static Logger instance;

	private Kakao.LogLevel logLevel = Kakao.LogLevel.Debug;

	private Logger() {
		this.logLevel = Kakao.LogLevel.Debug;
	}

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static Logger getInstance() {
		if(instance == null) {
			synchronized (Logger.class) {
				instance = new Logger();
			}
		}
		return instance;
	}

	/**
	 * Package-private, so only code in this package can change the threshold, which starts at
	 * Debug.
	 */
	void setLogLevel(Kakao.LogLevel logLevel) {
		this.logLevel = logLevel;
	}

	public void v(String msg) {
		switch (logLevel) {
			case Verbose:
				Log.v(TAG, msg);
				break;
			default:
				break;
		}
	}

	public void d(String msg) {
		switch (logLevel) {
			case Verbose:
			case Debug:
				Log.d(TAG, msg);
				break;
			default:
				break;
		}
	}
	

	public void i(String msg) {
		switch (logLevel) {
			case Verbose:
			case Debug:
			case Info:
				Log.i(TAG, msg);
				break;
			default:
				break;
		}
	}

	public void w(String msg) {
		// With the level at Info, d reaches default and logs nothing, while w falls through from
		// Info to Warn and logs.
		switch (logLevel) {
			case Verbose:
			case Debug:
			case Info:
			case Warn:
				Log.w(TAG, msg);
				break;
			default:
				break;
		}
	}

	public void e(String msg) {
		switch (logLevel) {
			case Verbose:
			case Debug:
			case Info:
			case Warn:
			case Error:
				Log.e(TAG, msg);
				break;
			default:
				break;
		}
	}

	public void v(String tag, String msg) {
		switch (logLevel) {
			case Verbose:
				Log.v(tag, msg);
				break;
			default:
				break;
		}
	}

	public void d(String tag, String msg) {
		switch (logLevel) {
			case Verbose:
			case Debug:
				Log.d(tag, msg);
				break;
			default:
				break;
		}
	}

	public void i(String tag, String msg) {
		switch (logLevel) {
			case Verbose:
			case Debug:
			case Info:
				Log.i(tag, msg);
				break;
			default:
				break;
		}
	}

	public void w(String tag, String msg) {
		switch (logLevel) {
			case Verbose:
			case Debug:
			case Info:
			case Warn:
				Log.w(tag, msg);
				break;
			default:
				break;
		}
	}

	public void e(String tag, String msg) {
		switch (logLevel) {
			case Verbose:
			case Debug:
			case Info:
			case Warn:
			case Error:
				Log.e(tag, msg);
				break;
			default:
				break;
		}
	}
}
