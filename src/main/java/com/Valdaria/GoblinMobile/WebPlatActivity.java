/*
 * Shows a web page full screen with no title, taking the address from the launching intent's
 * linkurl extra. The layout and view ids are found by name at runtime, so the layout must hold
 * views named mmWebView, pB1 and cancel_button. The WebView runs JavaScript with zoom controls and
 * keeps link clicks inside itself. A progress bar shows while a page loads, and tapping the cancel
 * image closes the activity.
 */
package com.Valdaria.GoblinMobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class WebPlatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This must run before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		 
		   // getIdentifier looks the layout up by name and returns 0 when no resource has that
		   // name.
		   int resourceID=getResources().getIdentifier("popup_platfrom_layout", "layout", getApplicationContext().getPackageName());
		   setContentView(resourceID);

		   
		   // Stretches the window to the full screen width and height; setAttributes applies the
		   // changed parameters.
		   WindowManager.LayoutParams params = getWindow().getAttributes(); 
		   params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		   params.height = ViewGroup.LayoutParams.MATCH_PARENT; 
		   
		   getWindow().setAttributes(params);

		   getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND); 
		   getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		   resourceID=getResources().getIdentifier("mmWebView", "id", getApplicationContext().getPackageName());
		   final WebView mWebView =  (WebView)findViewById(resourceID);
		   mWebView.setWebViewClient(new myWebViewClient()); 
		   WebSettings webSettings = mWebView.getSettings(); 
		    webSettings.setJavaScriptEnabled(true);
		    webSettings.setBuiltInZoomControls(true);
		    
		    Intent it = getIntent();
		    // At progress 40 the hidden bar is shown and set to 40; at 100 it is set full and then
		    // hidden again.
		    mWebView.setWebChromeClient(new WebChromeClient(){ 
		    	public void onProgressChanged(WebView view,final int progress)
		    	{	 
		    		int resourceID=getResources().getIdentifier("pB1", "id", getApplicationContext().getPackageName());
		    		ProgressBar Pbar = (ProgressBar)findViewById(resourceID);
		        
		    		if(progress<100&&Pbar.getVisibility()==ProgressBar.GONE)
		    		{
		    			Pbar.setVisibility(ProgressBar.VISIBLE);
		    		}
		    		Pbar.setProgress(progress);
		    		if(progress==100)
		    		{
		    			Pbar.setVisibility(ProgressBar.GONE);
		    		}
		    	}
		    });
		 
		   // The intent must carry extras holding a linkurl string, because getExtras returns null
		   // when there are none.
		   mWebView.loadUrl(it.getExtras().getString("linkurl")); 
		   resourceID=getResources().getIdentifier("cancel_button", "id", getApplicationContext().getPackageName());
		   ImageView cancel = (ImageView) findViewById(resourceID);
		   cancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				    finish();
			}}); 
	}
	
	 public int getLcdSIzeWidth()
	    {
	    	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	        return wm.getDefaultDisplay().getWidth();
	    }
	 
	 public int getLcdSIzeHeight()
	    {
	    	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	        return wm.getDefaultDisplay().getHeight();
	    }
	    
	    // Keeps link navigation inside this WebView instead of an external browser
	    class myWebViewClient extends WebViewClient { 
		    /**
		     * Returning true tells the WebView the URL was handled here, and loading it in the
		     * same view keeps navigation inside the app.
		     */
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        view.loadUrl(url);

		        return true;
		    }
		}

		public void onClick(View v) {

		}
}
