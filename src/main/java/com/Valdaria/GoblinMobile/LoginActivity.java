/*
 * Hosts the Unity player as the activity's content view and exposes static methods that Unity
 * scripts call, with each result returned asynchronously through UnityPlayer.UnitySendMessage to
 * the "AndroidManager" object. Its parts cover in-app billing through IabHelper, Kakao login,
 * friends and messaging, GPS lookup, GCM/C2DM registration and alarm-based local notifications,
 * plus external links and in-app web popups. All of them share static state: mActivity and
 * mContext are set in onCreate and must exist before any static entry point runs. kakao exists
 * only after setClients, and mHelper only after setInappBilling. Request code 10001 ties buyitem
 * to onActivityResult.
 */
package com.Valdaria.GoblinMobile;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gcm.server.Message;
import com.google.android.gcm.server.Sender;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.tnkfactory.ad.TnkSession;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import kr.co.cashslide.Cashslide;

import org.json.JSONObject;

public class LoginActivity extends Activity {
	
	/**
	 * Log tag used by the billing code's Log.d calls.
	 */
	static final String TAG = "InappBilling";
	 /**
	  * The inventory listener below never queries this SKU.
	  */
	 static final String SKU_PREMIUM = "item_test_0001";
	 
	 /**
	  * Purchasable consumable SKUs; the inventory listener consumes any of these found still
	  * owned.
	  */
	 static final String SKU_BUY_10_GAS = "moon_10";
	 static final String SKU_BUY_55_GAS = "moon_55";
	 static final String SKU_BUY_110_GAS = "moon_110";
	 static final String SKU_BUY_370_GAS = "moon_370";
	 static final String SKU_BUY_700_GAS = "moon_700";
	 static final String SKU_BUY_1500_GAS = "moon_1500";
	 
	 /**
	  * Gift variants of the same amounts, consumed the same way as the purchase SKUs.
	  */
	 static final String SKU_PRESENT_10_GAS = "moon.gift_10";
	 static final String SKU_PRESENT_55_GAS = "moon.gift_55";
	 static final String SKU_PRESENT_110_GAS = "moon.gift_110";
	 static final String SKU_PRESENT_370_GAS = "moon.gift_370";
	 static final String SKU_PRESENT_700_GAS = "moon.gift_700";
	 static final String SKU_PRESENT_1500_GAS = "moon.gift_1500";
	 
    /**
     * Holds the installation id from GetAppId, filled once in onCreate and returned by getGuid.
     */
    public static String gUid ="";
    /**
     * Default message texts, set by setMsgString, that sendKakaoMessage uses when the caller
     * passes an empty message.
     */
    public static String FriendMsg ="";
    /**
     * Last coordinates from gpsListener; both stay "" until the first fix, so reuseGPS then sends
     * just ",".
     */
    public static String GPSLATITUDE ="";
    public static String GPSLONGITUDE ="";
    public static String AppFriendMsg ="";
    public static Kakao kakao = null;
    /**
     * Reset by LoadGPS and set by gpsListener, so only the first fix after each LoadGPS call is
     * pushed to Unity.
     */
    public static boolean _checkGPS = false;
    public static String authToken = "";

    /**
     * The active GPS session; LoadGPS replaces it and onDestroy stops its updates.
     */
    static GPSConnection gpsConnection = null;
    /**
     * Cached installation id; guarded by GetAppId's synchronized lock and read from disk at most
     * once per process.
     */
    private static String sID = null;
    /**
     * Name of the file under getFilesDir() that stores the installation UUID.
     */
    private static final String INSTALLATION = "INSTALLATION"; 
    
    /**
     * Set only inside the billing setup callback, so it reads false until setup has finished.
     */
    public static boolean isSupportedBilling = false;

    public enum POST_STATE{
        PostNoExecute, PostExecute
    }
    
    /**
     * Login progress: loginResponseHandler moves it to UploadStart, then UploadComplete or
     * UploadError.
     */
    public enum UPLOAD_STATE{
    	UploadNoExecute, UploadExecute, UploadStart, UploadComplete, UploadError
    }

    protected POST_STATE postState;
    protected UPLOAD_STATE uploadState;
    
    
    private UnityPlayer mUnityPlayer;
	/**
	 * Static so the static bridge methods can reach the live activity; assigned in onCreate.
	 */
	public static Activity mActivity;
	static Context mContext; 
	
	
	/**
	 * Created by setInappBilling, disposed and nulled in onDestroy; billing calls before setup
	 * fail on it.
	 */
	static IabHelper mHelper; 
	
	/**
	 * On success, consumes the purchase at once through the billing service with API version 3. It
	 * then sends Unity the developer payload, the raw purchase JSON and its signature, in that
	 * order, and then ReqBuyCashItem. A failure sends only the result message to billingFailed.
	 */
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() { 
		 
		@Override  
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			
			if (result.isFailure()) {
				/*************  결제 실패 *****************/ 
				UnityPlayer.UnitySendMessage("AndroidManager", "billingFailed", result.getMessage() );     
			}else 
			{         
				try {    
					// This is a synchronous binder call on the callback's thread; a
					// RemoteException here is rethrown unchecked, and then none of the success
					// messages below are sent.
					mHelper.mService.consumePurchase(3, purchase.getPackageName(), purchase.getToken());
				    UnityPlayer.UnitySendMessage("AndroidManager", "billingSuccess", purchase.getDeveloperPayload() );
				    UnityPlayer.UnitySendMessage("AndroidManager", "SetPurchaseSigendData", purchase.getOriginalJson() );
				    UnityPlayer.UnitySendMessage("AndroidManager", "SetPurchaseSignedAture", purchase.getSignature() );
				    
					// Sent last, after payload, data and signature, so Unity already holds all
					// three when it handles this message.
					UnityPlayer.UnitySendMessage("AndroidManager", "ReqBuyCashItem", "" );
				} catch (RemoteException e) {
					throw new RuntimeException(e);
				}/*************  결제 성공 *****************/ 
			} 
		}
	};
	
	// Called when consumption is complete 
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() { 
		 
		// Only logs to Unity; the consume result changes no state here.
		@Override 
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			
			UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "Consumption finished. Purchase: " + purchase + ", result: " + result);     
						 
			if (result.isSuccess()) { 
				/*************  소비 성공  *****************/ 
				UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", purchase.getDeveloperPayload());     
			}
			UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "End consumption flow.");     
		}    
	};
	
	// Listener that's called when we finish querying the items and subscriptions we own
	 static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
	 {     
		 
		 // Runs after setup succeeds and cleans up purchases left unconsumed. If a SKU_BUY_10_GAS
		 // purchase is owned, only that one is consumed in this pass. Otherwise each of the other
		 // eleven SKUs is checked and every owned one gets its own consumeAsync call.
		 public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
	     {            
			Log.d(TAG, "Query inventory finished.");    
		    
	        // Is it a failure?    
	        if (result.isFailure()) 
	        {         
	        	
	        	// A failed query leaves every owned item unconsumed until the next setup.
	        	UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "Failed to query inventory: " + result);     
	            return;        
	        }        

	        // Consume any owned item that has not been consumed yet
	        Purchase gasPurchase = inventory.getPurchase(SKU_BUY_10_GAS);  
	        if ( gasPurchase != null)
	        {       
	        	UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "We have gas. SKU_BUY_10_GAS Consuming it.");     
	            mHelper.consumeAsync(inventory.getPurchase(SKU_BUY_10_GAS), mConsumeFinishedListener);           
	        }    
		    else 
		    {  
		    	
		    	// In this branch the checks are independent ifs, so several owned SKUs can each
		    	// start a consume in the same pass.
		    	gasPurchase = inventory.getPurchase(SKU_BUY_55_GAS);  
		    	if (gasPurchase != null) 
		    	{       
		    		UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "We have gas. SKU_BUY_55_GAS Consuming it.");     
		    		mHelper.consumeAsync(inventory.getPurchase(SKU_BUY_55_GAS), mConsumeFinishedListener);           
		        } 
		    	
		    	gasPurchase = inventory.getPurchase(SKU_BUY_110_GAS);  
		    	if (gasPurchase != null) 
		    	{       
		    		UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "We have gas. SKU_BUY_110_GAS Consuming it.");     
		    		mHelper.consumeAsync(inventory.getPurchase(SKU_BUY_110_GAS), mConsumeFinishedListener);           
		        } 
		    	
		    	gasPurchase = inventory.getPurchase(SKU_BUY_370_GAS);  
		    	if (gasPurchase != null) 
		    	{       
		    		UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "We have gas. SKU_BUY_370_GAS Consuming it.");     
		    		mHelper.consumeAsync(inventory.getPurchase(SKU_BUY_370_GAS), mConsumeFinishedListener);           
		        } 
		    	
		    	gasPurchase = inventory.getPurchase(SKU_BUY_700_GAS);  
		    	if (gasPurchase != null) 
		    	{       
		    		UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "We have gas. SKU_BUY_700_GAS Consuming it.");     
		    		mHelper.consumeAsync(inventory.getPurchase(SKU_BUY_700_GAS), mConsumeFinishedListener);           
		        } 
		    	
		    	gasPurchase = inventory.getPurchase(SKU_BUY_1500_GAS);  
		    	if (gasPurchase != null) 
		    	{       
		    		UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "We have gas. SKU_BUY_1500_GAS Consuming it.");     
		    		mHelper.consumeAsync(inventory.getPurchase(SKU_BUY_1500_GAS), mConsumeFinishedListener);           
		        } 
		    	
		    	gasPurchase = inventory.getPurchase(SKU_PRESENT_10_GAS);  
		    	if (gasPurchase != null) 
		    	{       
		    		UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "We have gas. SKU_PRESENT_10_GAS Consuming it.");     
		    		mHelper.consumeAsync(inventory.getPurchase(SKU_PRESENT_10_GAS), mConsumeFinishedListener);           
		        } 
		    	
		    	gasPurchase = inventory.getPurchase(SKU_PRESENT_55_GAS);  
		    	if (gasPurchase != null) 
		    	{       
		    		UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "We have gas. SKU_PRESENT_55_GAS Consuming it.");     
		    		mHelper.consumeAsync(inventory.getPurchase(SKU_PRESENT_55_GAS), mConsumeFinishedListener);           
		        } 
		    	
		    	gasPurchase = inventory.getPurchase(SKU_PRESENT_110_GAS);  
		    	if (gasPurchase != null) 
		    	{       
		    		UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "We have gas. SKU_PRESENT_110_GAS Consuming it.");     
		    		mHelper.consumeAsync(inventory.getPurchase(SKU_PRESENT_110_GAS), mConsumeFinishedListener);           
		        } 
		    	
		    	gasPurchase = inventory.getPurchase(SKU_PRESENT_370_GAS);  
		    	if (gasPurchase != null) 
		    	{       
		    		UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "We have gas. SKU_PRESENT_370_GAS Consuming it.");     
		    		mHelper.consumeAsync(inventory.getPurchase(SKU_PRESENT_370_GAS), mConsumeFinishedListener);           
		        } 
		    	
		    	gasPurchase = inventory.getPurchase(SKU_PRESENT_700_GAS);  
		    	if (gasPurchase != null) 
		    	{       
		    		UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "We have gas. SKU_PRESENT_700_GAS Consuming it.");     
		    		mHelper.consumeAsync(inventory.getPurchase(SKU_PRESENT_700_GAS), mConsumeFinishedListener);           
		        } 
		    	
		    	gasPurchase = inventory.getPurchase(SKU_PRESENT_1500_GAS);  
		    	if (gasPurchase != null) 
		    	{       
		    		UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "We have gas. SKU_PRESENT_1500_GAS Consuming it.");     
		    		mHelper.consumeAsync(inventory.getPurchase(SKU_PRESENT_1500_GAS), mConsumeFinishedListener);           
		        } 
		    } // end else if we do NOT own SKU_BUY_10_GAS 
		 }// end onQueryInventoryFinished 
	 };
	 
    
    /**
     * Shared login handler built in onCreate; onResume, onClickKakao and onActivityResult all
     * report through it.
     */
    private static KakaoResponseHandler loginResponseHandler;

    /**
     * Stores each new token pair in the private "VALDARIA" preferences, which setClient reads back
     * to restore the session on the next start.
     */
    private static Kakao.KakaoTokenListener tokenListener = new Kakao.KakaoTokenListener() {
        public void onSetTokens(String accessToken, String refreshToken) {
        	SharedPreferences settings = mActivity.getSharedPreferences("VALDARIA", Activity.MODE_PRIVATE);
        	SharedPreferences.Editor editor = settings.edit();
        	
        	editor.putString("access_token", accessToken);
        	editor.putString("refresh_token", refreshToken);

        	// commit() writes synchronously, so the tokens are on disk before this callback
        	// returns.
        	editor.commit(); 
        }
    };

    /**
     * Updates the stored coordinates on every fix, but forwards them to Unity only once per
     * LoadGPS call, as "lat,long".
     */
    private static GPSConnection.GPSListener gpsListener =  new GPSConnection.GPSListener() {
        public void onResult(String latitude, String longitude) {
        	
        	GPSLATITUDE = latitude;
        	GPSLONGITUDE = longitude;

            if( _checkGPS == false )
            {
	        	UnityPlayer.UnitySendMessage("AndroidManager", "receiveGPSData", GPSLATITUDE + "," + GPSLONGITUDE);
	            _checkGPS = true;
            }
            
        }
    };
    
    /**
     * Passed to every WebDialog from showWebModule; onURLCheck returns true for every url and
     * error code, and onClose does nothing.
     */
    private static WebDialog.WebListener mWebListener =  new WebDialog.WebListener() {
		
		@Override
		public boolean onURLCheck(int errorCode, String failingUrl) {
			return true;
		}
		
		@Override
		public void onClose(Dialog dialog) {
			
		}
	};

	
	/**
	 * Sets up the Unity player and then the static bridge state. mContext must be assigned before
	 * GetAppId, which reads files through it.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Theme and no-title feature are requested before any content view is set, as Android
		// requires.
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);	
        requestWindowFeature(Window.FEATURE_NO_TITLE);	
		mUnityPlayer = new UnityPlayer(this);
		if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// gles_mode falls back to 1 when the Unity settings lack it; 32-bit color is turned off.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);
		
		View playerView = mUnityPlayer.getView();
		setContentView(playerView);
		playerView.requestFocus();
		
		mActivity = this;
		mContext = getApplicationContext();
		
		// Creates or reads the installation UUID on first launch, so gUid is ready before Unity
		// asks for it.
		gUid = GetAppId();

		loginResponseHandler = new KakaoResponseHandler(getApplicationContext()) {
			public void onStart(){
				
				super.onStart();
				
				// These callbacks write uploadState of this activity instance even though the
				// handler is kept in a static field.
				uploadState = UPLOAD_STATE.UploadStart;
			}
		    public void onComplete(int rstCode, int kakaoRst, JSONObject result) {
		    	
		    	// Unity gets the full login result JSON; an error gets "LOGIN^" plus the Kakao
		    	// code, e.g. "LOGIN^-500" for code -500.
		    	UnityPlayer.UnitySendMessage("AndroidManager", "AckKaKaoLoginComplete", result.toString());

		    	uploadState = UPLOAD_STATE.UploadComplete;
		    }

		    public void onError(int rstCode, int kakaoRst, JSONObject result) {
		    	
		    	UnityPlayer.UnitySendMessage("AndroidManager", "AckKakaoError", "LOGIN^" + kakaoRst);
		
		    	uploadState = UPLOAD_STATE.UploadError;
		    }

		};

		TnkSession.applicationStarted(mContext);

	} 
	
	/**
	 * Releases the billing service, stops GPS updates, then shuts down Unity; mHelper is nulled so
	 * later billing calls hit the NullPointerException path in buyitem.
	 */
	@Override protected void onDestroy() {
		
		if (mHelper != null) mHelper.dispose(); 
		mHelper = null;
		if (gpsConnection != null) gpsConnection.removeUpdates();
		super.onDestroy(); 
		mUnityPlayer.quit(); 
	}  

	
	/**
	 * Unity is quit here as well when the activity is finishing; Installation.isRunning tracks
	 * foreground state.
	 */
	@Override protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
		if (isFinishing ())
		    mUnityPlayer.quit();
		
		Installation.isRunning = false;
	}     

	
	/**
	 * Re-authorizes the Kakao session on every resume once a client id is set.
	 */
	@Override protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		
		Installation.isRunning = true;
		

		// setClients assigns CLIENT_ID and then builds kakao through setClient, which this call
		// depends on.
		if(Installation.CLIENT_ID.length() > 5)
			kakao.authorize(loginResponseHandler);
	}    

    /**
     * Forwards configuration and focus changes so Unity can adapt its rendering.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	
    	super.onConfigurationChanged(newConfig);
    	
    	mUnityPlayer.configurationChanged(newConfig);
    }   
 
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }   
 
    /**
     * All key events go to Unity, which decides whether they are consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	

    	return mUnityPlayer.onKeyDown(keyCode, event);
    }   
 
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	
    	
    	return mUnityPlayer.onKeyUp(keyCode, event);
    }
    
    /**
     * Bridge check helpers that only send fixed log strings to Unity; TestString ignores its
     * argument.
     */
    public static void Test()
    {
    	UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "Test UnitySendMessage");   
    }
    
    public static void TestString(String str)
    {
    	UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "TestString UnitySendMessage");   
    }

    
    /**
     * Sends fixed Hangul and CJK text to show that non-ASCII strings cross the bridge intact.
     */
    public static void TestKoreanString()
    {
    	UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "홍길동");  
    }
    
    public static void TestChinaString()
    {
    	UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "中國語");       
    }
    
    // 캐시슬라이드
    public static void SetCashSlide(final String appID)
    {
    	// The Cashslide SDK is created and notified on the UI thread with the given app id.
    	mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Cashslide cashslide = new Cashslide(mContext, appID);
				cashslide.appFirstLaunched();
			}
    		
		});
    }
    
    
    /**
     * Returns one stable id per installation. The first call writes a random UUID file if none
     * exists and reads it back. Later calls return the cached value. Any I/O failure is rethrown
     * unchecked.
     */
    public static synchronized String GetAppId()
    {
    	if (sID == null) 
    	{  
    	    File installation = new File(mContext.getFilesDir(), INSTALLATION);  
    	    try{    
    	        if (!installation.exists())
    	        	writeInstallationFile(installation);  
    	        	
    	        sID = readInstallationFile(installation);   
    	    }
    	    catch (Exception e)
    	    {     
    	        throw new RuntimeException(e); 
    	    }
    	}  
    	
    	return sID; 
    }
	
    /**
     * Reads the whole file into memory and decodes it with the platform default charset, matching
     * how writeInstallationFile encoded it.
     */
    private static String readInstallationFile(File installation) throws IOException {  
        RandomAccessFile f = new RandomAccessFile(installation, "r");  
        byte[] bytes = new byte[(int) f.length()];  
        f.readFully(bytes); 
        f.close(); 
         
        return new String(bytes);
    } 
	
    /**
     * Writes a 36-character random UUID string; the file is written only when it does not exist
     * yet.
     */
    private static void writeInstallationFile(File installation) throws IOException {  
        FileOutputStream out = new FileOutputStream(installation);
        
        String id = UUID.randomUUID().toString();
         
        out.write(id.getBytes());  
        out.close();
    }
    
    // 디바이스 아이디를 리턴
    public static String GetDeviceID(){
    	// Returns the Wi-Fi MAC address reported by the system, or "" when there is no connection
    	// info or no address.
    	WifiManager wm =  (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
    	String address = null;
    	WifiInfo wifiinfo = wm.getConnectionInfo();
	    if(wifiinfo != null && (wifiinfo.getMacAddress() != null)){
	    	address = wifiinfo.getMacAddress();
	    } else {
	    	address = "";
	    }
	    
	    return address;
    }
    
    // OS의 Top버젼을 리턴
    public static String GetOsTopVersion()
    {
    	// Keeps the part before the first dot: "4.4.2" has its dot at 1 and gives "4", while "5"
    	// has no dot (-1) and is returned whole.
    	String release = Build.VERSION.RELEASE;
    	
    	int idx = release.indexOf('.');   //버전에 있는 . 을 짤라냄
    	String topVersion;
    	// idx>0 also sends a string that starts with a dot down the whole-string branch.
    	if(idx>0) 
	    	topVersion = release.substring(0, idx);
	    else    
	    	topVersion = release;
    	
    	return topVersion;
    }
    
    /************************************************************************
					인앱 빌링 관련 함수
    *************************************************************************/
    
    public static void setInappBilling(final String publicKey)
    {
    	
        // Creates the helper with the app's license key and starts setup asynchronously. Only on
        // successful setup is the inventory queried and isSupportedBilling set true. Calling this
        // again replaces mHelper without disposing the old one.
        UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "Set PublicKey");
        
    	mHelper = new IabHelper(mActivity, publicKey);
    	// enable debug logging (for a production application, you should set this to false).  

   	 	 mHelper.enableDebugLogging(true);

   	 	 UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "Starting Setup");     
    	 
    	 // Do not call IabHelper. queryInventoryAsync() at this stage, or your app will crash 
   	 	 
   	 	 mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {      
	    	 public void onIabSetupFinished(IabResult result)
	    	 {            
	    		 UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "Setup finished.");      
	    		 
	    		 if (!result.isSuccess())
	    		 {                
	    			 UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "billingSupported false");    
	    			 isSupportedBilling = false;
	    		 }
	    		 else{       
	    			
	    			 // The inventory query is started before the flag is set true, so leftover
	    			 // purchases begin consuming right after setup.
	    			 mHelper.queryInventoryAsync(mGotInventoryListener);
	    			 
	    			 UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "billingSupported true");       
	    			 isSupportedBilling = true;
	    			
	    		} 
    	    }     
    	 });  
    	
    }
    
    /**
     * Reads the flag set by setInappBilling's callback; it stays false until that callback has
     * run.
     */
    public static boolean isSupportBilling()
    {
    	return isSupportedBilling;
    }
    
    /**
     * Starts the purchase UI for the SKU in itemType with the payload Unity supplies. The 10001
     * request code is what routes the result back through onActivityResult. Errors from a missing
     * or not-ready helper are only logged to Unity.
     */
    public static void buyitem( String itemType, String developerPayLoad)
    {
    	
    	try { 
			UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "AckBuyCashItem In Eclipse");
			mHelper.launchPurchaseFlow(mActivity, itemType, 10001, 
					    mPurchaseFinishedListener, developerPayLoad);  
		} 
		catch (NullPointerException e) 
		{      
			UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "Billing  : NullPointerException " + e.getMessage());
		}
		catch (IllegalStateException e) 
		{                  
			UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "Billing  : IllegalStateException " + e.getMessage());
		}  
    }
    
    /**
     * Shows a modal dialog with one OK button; it is not posted to the UI thread, so callers must
     * already be on it.
     */
    static void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }
	/************************************************************************
	 				카카오톡 관련 함수
	 *************************************************************************/

    public static void setClients(String clientID, String secret)
    {
    	UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "Eclipse Ack setClients");
    	Installation.CLIENT_ID = clientID;
		Installation.CLIENT_SECRET = secret;
		Installation.CLIENT_REDIRECT_URI = "kakao" + Installation.CLIENT_ID + "://exec"; 
		
		setClient();
    }
    
    public static void setClient()
    {
    	// The token listener is attached before setTokens, so any refresh it triggers is saved
    	// back to preferences.
    	kakao = KakaoManager.getKakao(mActivity);
		kakao.setTokenListener(tokenListener);
		
	    SharedPreferences pref = mActivity.getSharedPreferences("VALDARIA", Activity.MODE_PRIVATE);
	    // Both tokens are null before the first login and are passed to setTokens as they are.
	    String accessToken = pref.getString("access_token", null);
	    String refreshToken = pref.getString("refresh_token", null);
		
	    kakao.setTokens(accessToken, refreshToken);
    }

    public static String getUuid()
    {
    	return GetAppId();
    }
    
    /**
     * Reports a saved session with KakaoManager's token, or "LOGINCHECK^false" when kakao holds no
     * tokens.
     */
    public static void isValidSession()
    {
    	if(kakao.hasTokens()){
    		UnityPlayer.UnitySendMessage("AndroidManager", "AckCheckKaKaoLogined", KakaoManager.kakaoToken );
    	}
    	else
    	{
    		UnityPlayer.UnitySendMessage("AndroidManager", "AckKakaoError", "LOGINCHECK^false");
    	}
    }
    
    /**
     * Starts a fresh GPS lookup; title, posi and neg are passed on to GPSConnection. The flag is
     * cleared before the UI-thread work is posted, so the next fix is reported.
     */
    public static void LoadGPS( final String title, final String posi, final String neg )
    {
    	_checkGPS = false;
		mActivity.runOnUiThread( new Runnable() {
					@Override
				public void run() {
				// Stops the previous session's updates so only one listener feeds the shared
				// coordinates.
				if (gpsConnection != null) gpsConnection.removeUpdates();
				gpsConnection = new GPSConnection(mContext, mActivity, gpsListener, title, posi, neg);
			}
			});
    }
    
    /**
     * Resends the last stored coordinates without a new lookup.
     */
    public static void reuseGPS()
    {
    	UnityPlayer.UnitySendMessage("AndroidManager", "receiveGPSData", GPSLATITUDE + "," + GPSLONGITUDE);
    }
    
    /**
     * Starts the Kakao login UI; results reach Unity through loginResponseHandler, partly via
     * onActivityResult.
     */
    public static void onClickKakao() {
		
    	UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "onClickKakao");

		mActivity.runOnUiThread( new Runnable() {
			
			@Override
			public void run() {
				
				kakao.login(mActivity, loginResponseHandler);
			}
		});
	}

	/**
	 * Logs out and reports the result JSON to setLogOut, or "LOGOUT^" plus the Kakao code.
	 */
	public static void onClickLogout() {
		
		mActivity.runOnUiThread( new Runnable() {
			
			@Override
			public void run() {
				kakao.logout(new KakaoResponseHandler(mContext) {
				    public void onComplete(int rstCode, int kakaoRst, JSONObject result) {
				    	UnityPlayer.UnitySendMessage("AndroidManager", "setLogOut", result.toString());
				    }

				    public void onError(int rstCode, int kakaoRst, JSONObject result) {
				    	UnityPlayer.UnitySendMessage("AndroidManager", "AckKakaoError", "LOGOUT^" + kakaoRst);
				    }
				});
			}
		});
	}

	/**
	 * Fetches the local user's profile for receiveMyData.
	 */
	public static void onClickMe() {
		
		mActivity.runOnUiThread( new Runnable() {
						
			@Override
			public void run() {
				kakao.localUser(new KakaoResponseHandler(mContext) {
				    public void onComplete(int rstCode, int kakaoRst, JSONObject result) {
				    	UnityPlayer.UnitySendMessage("AndroidManager", "receiveMyData", result.toString());
				    }

				    public void onError(int rstCode, int kakaoRst, JSONObject result) {
				    	// Error code 10 is forwarded to receiveMyData just like a success; other
				    	// codes go to AckKakaoError with the MYINFO prefix.
				    	if(kakaoRst == 10)
				    		UnityPlayer.UnitySendMessage("AndroidManager", "receiveMyData", result.toString());
				    	else
				    		UnityPlayer.UnitySendMessage("AndroidManager", "AckKakaoError", "MYINFO^" + kakaoRst);
				    }

				});
				
			}
		});
	}

	/**
	 * Unregisters the app for this user and reports the result JSON, or "UNREGISTER^" plus the
	 * Kakao code.
	 */
	public static void onClickUnregister() {
		mActivity.runOnUiThread( new Runnable() {
			
			@Override
			public void run() {
				
				kakao.unregister(new KakaoResponseHandler(mContext) {
				    public void onComplete(int rstCode, int kakaoRst, JSONObject result) {
				    	UnityPlayer.UnitySendMessage("AndroidManager", "receiveUnregisterData", result.toString());
				    }

				    public void onError(int rstCode, int kakaoRst, JSONObject result) {
				    	UnityPlayer.UnitySendMessage("AndroidManager", "AckKakaoError", "UNREGISTER^" + kakaoRst);
				    }
				});
				
			}
		});
	}

	/**
	 * Both friend methods make the same friends call and differ only in the JSON field forwarded;
	 * optString sends "" if that field is absent.
	 */
	public static void onClickFriends() {
		
		mActivity.runOnUiThread( new Runnable() {
			
			@Override
			public void run() {
				
				kakao.friends(new KakaoResponseHandler(mContext) {
				    public void onComplete(int rstCode, int kakaoRst, JSONObject result) {

				    	UnityPlayer.UnitySendMessage("AndroidManager", "receiveFriendsData", result.optString("friends_info"));
				    }
	
				    public void onError(int rstCode, int kakaoRst, JSONObject result) {
	
				    	UnityPlayer.UnitySendMessage("AndroidManager", "AckKakaoError", "FRIENDLIST^" + kakaoRst);
				    }
				});
			}
		});
	}
	
	public static void onClickAppFriends() {
		
		mActivity.runOnUiThread( new Runnable() {
			
			@Override
			public void run() {
				
				kakao.friends(new KakaoResponseHandler(mContext) {
				    public void onComplete(int rstCode, int kakaoRst, JSONObject result) {

				    	UnityPlayer.UnitySendMessage("AndroidManager", "receiveAppFriendsData", result.optString("app_friends_info"));
				    }

				    public void onError(int rstCode, int kakaoRst, JSONObject result) {

				    	UnityPlayer.UnitySendMessage("AndroidManager", "AckKakaoError", "FRIENDLIST^" + kakaoRst);
				    }
				});
			}
		});
	}
	
	
	/**
	 * Sends a Kakao message to user_id. An empty msg falls back to FriendMsg when friend is true,
	 * otherwise to AppFriendMsg.
	 */
	public static void sendKakaoMessage(final String user_id, final String msg, final boolean friend, final boolean supportedAos, final boolean supportedIos) {
		
		mActivity.runOnUiThread( new Runnable() {
			
			@Override
			public void run() {
				
				String sendMsg = msg;
				if(msg.length() < 1)
				{
					if(friend)
						sendMsg = FriendMsg;
					else
						sendMsg = AppFriendMsg;
				}

				// AOS, IOS 셋팅
				ArrayList<Map<String, String>> mMetaInfo = new ArrayList<Map<String, String>>();
				
				if(supportedAos)
				{
					Map<String, String> metaInfoAndroid = new HashMap<String, String>();
					metaInfoAndroid.put("os", "android");
					metaInfoAndroid.put("devicetype", "phone");
					metaInfoAndroid.put("executeurl", "");
					mMetaInfo.add(metaInfoAndroid);
				}

				if(supportedIos)
				{
					Map<String, String> metaInfoIos = new HashMap<String, String>();
					metaInfoIos.put("os", "ios");
					metaInfoIos.put("devicetype", "phone");
					metaInfoIos.put("executeurl", "");
					mMetaInfo.add(metaInfoIos);
				}
				
				kakao.sendMessage(mContext, new KakaoResponseHandler(mContext) {
				    public void onComplete(int rstCode, int kakaoRst, JSONObject result) {
				    	UnityPlayer.UnitySendMessage("AndroidManager", "sentKakaoFriendMsg", result.toString());
				    }

				    public void onError(int rstCode, int kakaoRst, JSONObject result) {
				    	UnityPlayer.UnitySendMessage("AndroidManager", "AckKakaoError", "SENDMSG^" + kakaoRst);
				    }

				}, user_id, false, sendMsg, mMetaInfo);
			}
		});
	}
	
	
	/**
	 * Returns the installation id stored in onCreate; it is the same value GetAppId and getUuid
	 * give.
	 */
	public static String getGuid()
	{
		return gUid;
	}
	
	public static void setMsgString(String friendMsg, String appFriendMsg)
	{
		FriendMsg = friendMsg;
		AppFriendMsg = appFriendMsg;
	}
	
	/**
	 * Reports a payment to Kakao; price must parse as a float, e.g. "1.99".
	 */
	public static void SendPaymentInfo(final String platform, final String price, final String currency)
	{
		mActivity.runOnUiThread( new Runnable() {
			
			@Override
			public void run() {
				kakao.sendPaymentInfo(new KakaoResponseHandler(mContext) {
				    protected void onError(int rstCode, int kakaoRst, JSONObject result) {
				    	UnityPlayer.UnitySendMessage("AndroidManager", "AckKakaoError", "SENDPAYMENTINFO^" + kakaoRst);
				    }
				    protected void onComplete(int rstCode, int kakaoRst, JSONObject result) {
				    	// Unity gets a summary such as "httpStatus: 200, kakaoStatus: 0, result:
				    	// {...}".
				    	String convertString = "httpStatus: " + rstCode + ", kakaoStatus: " + kakaoRst + ", result: " + result;
				        UnityPlayer.UnitySendMessage("AndroidManager", "receiveSendPaymentInfo", convertString);

				    }
				}, platform, Float.valueOf(price), currency);
			}
		});
	}
	
	
    /**
     * Routes activity results. Code 10001, the billing request, goes to the helper and falls
     * through to the default handling only if the helper does not claim it. Every other code is
     * passed to the Kakao session with the login handler.
     */
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
    
    	// Pass on the activity result to the helper for handling 
    	
    	Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);     

    	// mHelper must still exist when code 10001 arrives.
    	if (requestCode == 10001) 
    	{       
    		if (!mHelper.handleActivityResult(requestCode, resultCode, data))
    		{         	 // not handled by the helper
                 super.onActivityResult(requestCode, resultCode, data);      
     	    }
    		
    	} else { // everything else goes to the Kakao session

		 	kakao.onActivityResult(requestCode, resultCode, data, null, loginResponseHandler);
		}
    }       
    
	public static void finishedApplication() {
		mActivity.finish();
	}

	////////////////////////////////////////////////////////////////////
	// 푸시 발송을 위한 함수들
	////////////////////////////////////////////////////////////////////

	//GCM Registration
	public static String getRegistration(String projectId){
		
		// Both checks throw if the device or manifest cannot use GCM.
		GCMRegistrar.checkDevice(mContext);
		GCMRegistrar.checkManifest(mContext);
		String regId = GCMRegistrar.getRegistrationId(mContext);
		if ("".equals(regId)) {
			// Registration completes asynchronously, so the second read below can still return ""
			// on the first run.
			GCMRegistrar.register(mContext, projectId);
		}
		regId = GCMRegistrar.getRegistrationId(mContext);
		
		return regId;
	}
	
	//C2DM Registration Start
	public static void setRegistration(String ProjectID){
		// Old-style C2DM registration: the "app" extra carries a broadcast PendingIntent that
		// identifies this package, and "sender" names the project.
		Intent regIntent = new Intent("com.google.android.c2dm.intent.REGISTER"); 

		PendingIntent intent = PendingIntent.getBroadcast(mContext, 0, new Intent(), 0); 

		regIntent.putExtra("app", intent); 
		regIntent.setPackage("com.google.android.gsf");

		regIntent.putExtra("sender", ProjectID); 

		mContext.startService(regIntent); 
	}
	
	/**
	 * Same request without a sender; the service drops this app's registration.
	 */
	public static void setUnRegistration(){
		Intent unregIntent = new Intent ("com.google.android.c2dm.intent.UNREGISTER"); 

		PendingIntent intent = PendingIntent.getBroadcast(mContext, 0, new Intent(), 0); 

		unregIntent.putExtra("app", intent); 
		unregIntent.setPackage("com.google.android.gsf");

		mContext.startService(unregIntent); 
	}

	/**
	 * Sends a push from the device through the GCM server library. The authToken parameter hides
	 * the static field of the same name. Every top-level key of registMsg becomes a data field,
	 * and any failure is only printed.
	 */
	public static void getSendC2dnMsg(String registration_id, String authToken, String registMsg){

		
		try
		{
			Sender sender = new Sender(authToken);

			// Math.random() is in [0,1), so the remainder leaves it unchanged and the key is a
			// string of a value in [1.0, 2.0).
			String collapseKey = String.valueOf(Math.random() % 100.0 + 1.0);

			Message.Builder messageBuilder = 
					new Message.Builder(); 
			
			
			// The message lives 108 seconds and waits while the device is idle.
			messageBuilder.collapseKey(collapseKey) 
			.timeToLive(108) 
			.delayWhileIdle(true);

			// registMsg 를 파싱하여 키와 value를 추출하여 빌더에 담는다.
			JSONObject jsonObj = new JSONObject(registMsg);
			Iterator<String> keys = jsonObj.keys();
			while ( keys.hasNext() ) {  
				String k = keys.next();
				messageBuilder.addData(k, jsonObj.getString(k));
			}

			Message msg = messageBuilder.build();

			// Sent to one registration id with at most 1 retry.
			sender.send(msg, registration_id, 1);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * Schedules a notification to AlarmService_Service after sec seconds, counted from elapsed
	 * boot time, so clock changes do not move it. code serves as both the PendingIntent request
	 * code and an extra.
	 */
	public static void putLocalPush(int code, String ticker, String subject, String msgstr, String sec) {
		
		long firstTime = SystemClock.elapsedRealtime();
	
		Intent serviceIntent = new Intent(mContext, AlarmService_Service.class);
		serviceIntent.putExtra("title", subject);
		serviceIntent.putExtra("ticker", ticker);
		serviceIntent.putExtra("msg", msgstr);
		serviceIntent.putExtra("code", code);
		serviceIntent.putExtra("package", mContext.getPackageName());
		
		
		// FLAG_UPDATE_CURRENT makes a second call with the same code replace the extras, and the
		// alarm is reset to the new time.
		PendingIntent mAlarmSender = PendingIntent.getService(mContext, code, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Log.d("c2dm", "C2DM Local " + code);
	         
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		// sec must be a decimal integer, e.g. "60" fires 60000 ms from now. The product is
		// computed in int, so it holds only up to 2147483 seconds.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime + (Integer.parseInt(sec) * 1000), mAlarmSender);
		
	}
	
    /**
     * Cancels the alarm set with the same code: extras do not take part in PendingIntent matching,
     * so this bare intent matches it.
     */
    public static void deleteLocalPush(int code)   
    {         
		Intent serviceIntent = new Intent(mContext, AlarmService_Service.class);
		PendingIntent mAlarmSender = PendingIntent.getService(mContext, code, serviceIntent, 0);
		 
		 AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    	am.cancel(mAlarmSender); 
    	
    } 
	
    /**
     * Opens URL in whatever app handles ACTION_VIEW for it.
     */
    public static void MoveOutLink(String URL) 
    {   /******* 외부 링크 이동   *******/  
    	UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "MoveOutLink In Eclipse");   
    	Intent i = new Intent(Intent.ACTION_VIEW);      
    	i.setData(Uri.parse(URL));    
    	mActivity.startActivity(i);   
    	 
    }   
	
	public static void DefaultMarketLink(String URL){
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("market://search?q="
				+ mContext.getPackageName()));
		mActivity.startActivity(i);
	}
	
	/**
	 * Shows a WebDialog for webURL on the UI thread, using the shared mWebListener.
	 */
	public static void showWebModule (final String webURL )
	{
		mActivity.runOnUiThread( new Runnable()
		{
			public void run()
			{	
			    
			WebDialog wd = new WebDialog(mActivity,webURL ,mWebListener);
		    wd.show();
			}
		} );
	}
	
	/**
	 * Opens WebPlatActivity, which receives the address in the "linkurl" extra.
	 */
	private static void showWebPop(final String webURL){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent mIntent = new Intent(mActivity, WebPlatActivity.class);
				mIntent.putExtra("linkurl", webURL);
				mActivity.startActivity(mIntent);
			}
		});
	}
	/**
	 * Shows webURL in a focusable popup 80 px smaller than the display each way, e.g. 720x1280
	 * gives 640x1200. The layout and view ids are looked up by name at runtime, and getIdentifier
	 * returns 0 when a name is missing.
	 */
	static private void showWebView(final String webURL) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LayoutInflater layoutInflater = (LayoutInflater) mActivity
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				int resourceID = mActivity.getResources().getIdentifier(
						"popup_platfrom_layout", "layout",
						mContext.getPackageName());
				
				final View popupView = layoutInflater.inflate(resourceID, null);

				
				int width = getLcdSIzeWidth();
				int height = getLcdSIzeHeight();
				final PopupWindow pw = new PopupWindow(popupView, width - 80,
						height - 80, true);

				pw.setAnimationStyle(-1);
				pw.showAtLocation(popupView, Gravity.CENTER, 0, 0);

				resourceID = mActivity.getResources()
						.getIdentifier("mmWebView", "id",
								mContext.getPackageName());

				WebView wv = (WebView) popupView.findViewById(resourceID);
				// Loads every followed link inside this WebView instead of handing it to a
				// browser.
				wv.setWebViewClient(new WebViewClient() {
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						return true;
					}
				});
				wv.getSettings().setJavaScriptEnabled(true);
				wv.loadUrl(webURL);

				wv.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						int resourceID = mActivity.getResources()
								.getIdentifier("pB1", "id",
										mContext.getPackageName());
						final ProgressBar Pbar = (ProgressBar) popupView
								.findViewById(resourceID);
						// The bar becomes visible again whenever a new load starts below 100 and
						// is hidden once progress reaches 100.
						if (newProgress < 100
								&& Pbar.getVisibility() == View.GONE) {
							Pbar.setVisibility(View.VISIBLE);
						}
						Pbar.setProgress(newProgress);
						if (newProgress == 100) {
							Pbar.setVisibility(View.GONE);
						}
					}
				});

				resourceID = mActivity.getResources().getIdentifier(
						"cancel_button", "id", mContext.getPackageName());
				ImageView cancel = (ImageView) popupView.findViewById(resourceID);
				// The cancel image only dismisses the popup.
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						pw.dismiss();
					}
				});
			}
		});
	}
	/**
	 * Inner (non-static) client that keeps link navigation inside the WebView, like the anonymous
	 * one in showWebView.
	 */
	class myWebViewClient extends WebViewClient{
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url)
    	{	
    	view.loadUrl(url);
    	return true;
    	}
	}
	
	/**
	 * Full width and height of the default display in pixels; showWebView sizes its popup from
	 * them.
	 */
	public static int getLcdSIzeWidth() {
		WindowManager manager = (WindowManager) mActivity
				.getSystemService(Activity.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		return display.getWidth();
	}

	public static int getLcdSIzeHeight() {
		WindowManager manager = (WindowManager) mActivity
				.getSystemService(Activity.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		return display.getHeight();
	}
	
}
