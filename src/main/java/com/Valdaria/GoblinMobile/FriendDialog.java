/*
 * Shows a Kakao friend list in a dialog and, after the user confirms, sends a Kakao message to the
 * tapped friend. The constructor stores the context, activity, Kakao client and app-use flag in
 * static fields, which the static FriendAdapter and its click handlers read. onCreate builds a
 * ListView only while the session is valid, fills the per-platform meta info, and setItems binds
 * the friends to it. A row click shows a confirmation dialog on the UI thread, then sends
 * LoginActivity.AppFriendMsg or LoginActivity.FriendMsg depending on useThisApp. The response JSON
 * goes as a string to the Unity object bins.
 */
package com.Valdaria.GoblinMobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FriendDialog extends Dialog  {
    
	/**
	 * Picks both the header text on the first row and which message is sent; each new FriendDialog
	 * overwrites it.
	 */
	public static boolean useThisApp = false;
	/**
	 * These are static so the static adapter can reach them, and each construction replaces the
	 * previous dialog's values.
	 */
	static Context mcontext;
	static Activity mActivity;
	static Kakao kakao;
	/**
	 * Holds two maps, android first and then ios, each with os, devicetype and an empty
	 * executeurl; onCreate rebuilds it, and every sendMessage passes it.
	 */
	static ArrayList<Map<String,String>> mMetaInfo;
	static private int appFriendsCount = 0;
	/**
	 * Backs the adapter; the friend at index 0 is the one that gets the header.
	 */
	ArrayList<JSONObject> friendsArray;
	ListView list;
	
	/**
	 * context is passed to Dialog; activityContext is kept for building views and reading resources.
	 */
	public FriendDialog(Context context, Context activityContext, 
			Activity activity, ArrayList<JSONObject> friends, 
			Kakao kakao, boolean useApp) {
		super(context);
		mcontext = activityContext;
		FriendDialog.kakao = kakao;
		friendsArray = friends;
		mActivity = activity;
		useThisApp = useApp;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a valid session the dialog stays empty and list is never created.
		if (kakao.isValidSession()) {
			
			list = new ListView(mcontext);
			list.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			addContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			mMetaInfo = new ArrayList<Map<String, String>>();
			Map<String, String> metaInfoAndroid = new HashMap<String, String>();
			metaInfoAndroid.put("os", "android");
			metaInfoAndroid.put("devicetype", "phone");
			metaInfoAndroid.put("executeurl", "");

			mMetaInfo.add(metaInfoAndroid);

			Map<String, String> metaInfoIos = new HashMap<String, String>();

			metaInfoIos.put("os", "ios");
			metaInfoIos.put("devicetype", "phone");
			metaInfoIos.put("executeurl", "");

			mMetaInfo.add(metaInfoIos);
			setItems();
		}
	}
	
	
	/**
	 * Needs the list created in onCreate; before that, or with an invalid session, list is null.
	 */
	public void setItems() 
	{
		list.setAdapter(new FriendAdapter(mcontext, friendsArray));
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
	    final JSONObject obj = (JSONObject) l.getItemAtPosition(position);
	    if (obj.has("user_id")) {
	    	AlertDialog.Builder b = new AlertDialog.Builder(mActivity);
			   b.setMessage("메시지를 전송할까요?");
			   
			   b.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			        String userId = obj.optString("user_id");
			        kakao.sendMessage(mcontext, new KakaoResponseHandler(mActivity) {

						/**
						 * @param errorCode
						 *            : HttpURLConnection status code
						 * @param errorType
						 *            : Kakao status code
						 * @param result
						 *            : response data
						 */
						@Override
						public void onComplete(int errorCode, int errorType,
								JSONObject result) {
							UnityPlayer.UnitySendMessage("bins", "sentKakaoFriendMsg", result.toString() ); //in success					
						}

						/**
						 * @param errorCode
						 *            : HttpURLConnection status code
						 * @param errorType
						 *            : Kakao status code
						 * @param result
						 *            : errorMsg
						 */
						@Override
						public void onError(int errorCode, int errorType,
								JSONObject result) {
							UnityPlayer.UnitySendMessage("bins", "sentKakaoFriendMsgFailed", result.toString() );
		
						}
					}, userId, false, "asdsadasd",
			            mMetaInfo);
			    }
			   });
			   b.setNegativeButton(android.R.string.cancel, null);
			   b.create().show();
		}
	}
	
	/**
	 * Cached as the row view's tag; friend is reassigned on every getView, so a recycled row
	 * always refers to the friend it currently shows.
	 */
	static class FriendHolder{
		JSONObject friend;
		TextView nickname;
		TextView header;
		ImageView profile;
	}
	
	static class FriendAdapter extends ArrayAdapter<JSONObject> {
		public FriendAdapter(Context context, List<JSONObject> list) {
			// Resource id 0 is passed because getView inflates its own layout instead of using
			// ArrayAdapter's.
			super(context, 0, list);
		}

		@Override
		public View getView(final int position, View v, ViewGroup pParent) {
			// A layout is inflated only when no recycled view is given; its child views are found
			// once by the tags 101, 102 and 103 and kept in the holder.
			if (v == null) {
				final Resources r = mcontext.getResources();
				
				// The layout is looked up by name in this app's package.
				v = mActivity.getLayoutInflater().inflate(r.getIdentifier("simple_list_item", "layout", mActivity.getPackageName()),null);
				FriendHolder h = new FriendHolder();
				h.header = (TextView)v.findViewWithTag("101");
				h.profile = (ImageView)v.findViewWithTag("102");
				h.nickname = (TextView)v.findViewWithTag("103");
				v.setTag(h);
			}
			
			FriendHolder h = (FriendHolder)v.getTag();
			JSONObject friend = getItem(position);
			h.friend = friend;
			// optString yields an empty string when nickname is missing.
			h.nickname.setText(friend.optString("nickname"));
			
			// Only position 0 shows the header; every other row hides it, so a recycled first row
			// does not carry the header elsewhere.
			if (position == 0) {
				h.header.setVisibility(View.VISIBLE);
					
					if (useThisApp == false) {
						h.header.setText("friends: 카톡 친구들 중 이 앱을 사용하지 않는 친구들");
						
					} else {
						h.header.setText("app_friends: 이 앱을 사용하는 친구들");
					}
			}
			else {
				h.header.setVisibility(View.GONE);
			}
			
			// A new listener is set on each call, and it reads the friend from the clicked view's
			// holder rather than from position, so it follows recycling.
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					FriendHolder h = (FriendHolder)v.getTag();
					final JSONObject obj = h.friend;
				    // A friend without user_id does nothing when tapped.
				    if (obj.has("user_id")) {
				    	
		           		mActivity.runOnUiThread(new Runnable() {
					         public void run() {
					 				AlertDialog.Builder b = new AlertDialog.Builder(mActivity);
					 				b.setMessage("메시지를 전송할까요?");
									   	   
									   b.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
									    public void onClick(DialogInterface dialog, int which) {
									    	final String friendMsg;
									    	// The flag is read when OK is pressed, so the value
									    	// from the most recently constructed FriendDialog
									    	// decides the message.
									    	if (useThisApp) {
									    		friendMsg = LoginActivity.AppFriendMsg;
									    	} else {
									    		friendMsg = LoginActivity.FriendMsg;
									    	}
									    	String userId = obj.optString("user_id");
									        kakao.sendMessage(mcontext, new KakaoResponseHandler(mActivity) {

												/**
												 * @param errorCode
												 *            : HttpURLConnection status code
												 * @param errorType
												 *            : Kakao status code
												 * @param result
												 *            : response data
												 */
												@Override
												public void onComplete(int errorCode, int errorType,
														JSONObject result) {
													// Success and failure both pass the response JSON to
													// bins; only the method name tells them apart.
													UnityPlayer.UnitySendMessage("bins", "sentKakaoFriendMsg", result.toString() ); //in success					
												}

												/**
												 * @param errorCode
												 *            : HttpURLConnection status code
												 * @param errorType
												 *            : Kakao status code
												 * @param result
												 *            : errorMsg
												 */
												@Override
												public void onError(int errorCode, int errorType,
														JSONObject result) {
													UnityPlayer.UnitySendMessage("bins", "sentKakaoFriendMsgFailed", result.toString() );
								
												}
											}, userId, false, friendMsg,
									            mMetaInfo);
									    }
									   });
									   // Cancel only closes the confirmation dialog.
									   b.setNegativeButton(android.R.string.cancel, null);
									   b.create().show();
					         }
					    });
				    }
				}
			});

			return v;
		}
	}
	

}
