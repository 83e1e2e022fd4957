/*
 * Posts a status-bar notification each time a broadcast arrives; the icon is the app_icon drawable
 * found by name, and tapping the entry opens LoginActivity.
 */
package com.Valdaria.GoblinMobile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AlarmReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
		NotificationManager mNM;
        mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //현재 어플리케이션 패키지이름으로 아이콘을 가지고 온다.
        int resourceID = context.getResources().getIdentifier("app_icon", "drawable", "com.Valdaria.GoblinMobile");
        Notification notification = new Notification(resourceID, "Local Alarm", System.currentTimeMillis());
        // Request code 0 and flags 0 mean every alarm shares one PendingIntent to LoginActivity.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, new Intent(context,LoginActivity.class), 0);
        //이력 아이템을 클릭했을때 이동할 엑티비티를 지정한다.
        notification.setLatestEventInfo(context, "alarm", "Local Alarm", pIntent);
        // The id is always 0, so a new alarm replaces the earlier entry instead of adding one.
        mNM.notify(0, notification); // 설정한 내용으로 상태바에 아이콘이 나타난다.
    }
}
