package com.Valdaria.GoblinMobile;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page in a dialog. A page that fails to load is passed to the listener's onURLCheck,
 * and the dialog closes when that answers true; the close button closes it too.
 */
public class WebDialog extends Dialog {

	public interface WebListener {
		public boolean onURLCheck(int errorCode, String failingUrl);

		public void onClose(Dialog dialog);
	}

	private String mUrl;
	private WebListener mListener;

	public WebDialog(Context context, String url, WebListener listener) {
		super(context);
		mUrl = url;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webdialog_layout);

		WebView webView = (WebView) findViewById(R.id.mmWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (mListener.onURLCheck(errorCode, failingUrl))
					close();
			}
		});
		webView.loadUrl(mUrl);

		findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	private void close() {
		dismiss();
		mListener.onClose(this);
	}
}
