package com.Valdaria.GoblinMobile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

public final class AlarmService_Service extends Service {
    /** For showing and hiding our notification. */
    NotificationManager mNM;
    private static String ticker = null;
    private static String title = null;
    private static String msg = null;
    private static String packageName = null;
    
    /**
     * Sets the static ticker, title and message that showNotification reads; these are shared by
     * every instance of the service.
     */
    static public synchronized void addItem(Context context, String ticker, String title, String msg, String min_after){
       	AlarmService_Service.ticker = ticker;
    	AlarmService_Service.title = title;
    	AlarmService_Service.msg = msg;
    }

    /*
     * onCreate는 서비스가 만들어지기 전에 처음 호출된다. startService()이나 bindService()이 호출되기 전에
     * 수행되어지는 메소드이다. 만일 서비스가 이미 실행중이라면 onCreate()는 호출되지 않는다.
     */
    @Override
    public void onCreate() {
    	Log.d("local", "local C2DM Create");
        // The notification manager is retrieved.
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * The onDestroy() is invoked when the service is no longer used and is
     * being removed.
     */
    @Override
    public void onDestroy() {
    }

    /*
     * onBind는 서비스와 연결하기를 원하는 클라이언트가 bindService()를 호출하면 호출된다.
     * 이 서비스는 mBinder를 리턴한다.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /*
     * Waits on mBinder for up to two minutes, then stops the service.
     */
    Runnable mTask = new Runnable() {
        public void run() {
            long endTime = System.currentTimeMillis() + 120 * 1000;
            while (System.currentTimeMillis() < endTime) {
                synchronized (mBinder) {
                    try {
                        mBinder.wait(endTime - System.currentTimeMillis());
                    } catch (Exception e) {
                    }
                }
            }

            stopSelf();
        }
    };

    private final IBinder mBinder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {   
            return super.onTransact(code, data, reply, flags);
        }
    };

    /*
     * onStartCommand는 startService()이 호출되면 이 메소드가 호출된다. This method is
     * executed when startService() is invoked.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

    	// Extras are read under the keys "ticker", "title", "msg" and "package"; a missing key
    	// leaves that field null. Without extras, the fields keep what addItem or the last start set.
    	Bundle b = intent == null ? null : intent.getExtras();
    	if (b != null) {
	    	ticker = b.getString("ticker");
	    	title = b.getString("title");
	    	msg = b.getString("msg");
	    	packageName = b.getString("package");
    	}

        showNotification(startId);

        // The notification is posted by now, so a killed service has nothing left to redo.
        return START_NOT_STICKY;
    }
    
    private void showNotification(int startId) {
        // While the app is in the foreground, only msg is shown, as a toast, and nothing is posted
        // to the status bar.
        boolean isRunning = Installation.isInForeground();
        if(!isRunning) {
        	// The icon is looked up by name in the package from the extras, or in this app's own
        	// without one; getIdentifier returns 0 if it is not found.
        	int resourceID = getResources().getIdentifier("app_icon", "drawable", packageName != null ? packageName : getPackageName());
    		NotificationCompat.Builder noti_builder = new NotificationCompat.Builder(this);
    		Intent in = new Intent(this, LoginActivity.class);
    		// Using startId as the request code gives each start its own PendingIntent.
    		PendingIntent intent = PendingIntent.getActivity(this, startId, in, 0);
    		noti_builder.setContentIntent(intent)
    		.setWhen(System.currentTimeMillis())
    		.setTicker(ticker)
    		.setSmallIcon(resourceID)
    		.setContentTitle(title)
    		.setContentText(msg);
    		
    		Notification n = noti_builder.getNotification();
    		// The pattern alternates wait and vibrate in ms: 100 off, 250 on, 100 off, 500 on.
    		n.vibrate = new long[]{100,250,100,500};
    		// Assigning replaces every flag the builder set.
    		n.flags = Notification.FLAG_ONLY_ALERT_ONCE;

    		// The low 32 bits of the current time usually give each notification its own id, so
    		// they don't replace each other. The cast can give a negative id.
    		int notificationId = (int)System.currentTimeMillis();
    		mNM.notify(notificationId, n);
        } else {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }
    }
}
