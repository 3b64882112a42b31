/*
 * Holds, as a singleton, the on/off flag for an ongoing notification in default SharedPreferences
 * (on by default), and posts or removes that notification under id 3000. Tapping the notification
 * opens ProStartActivity. show and cancel do not touch the stored flag, so callers such as
 * SetFragment store it themselves. refresh posts the notification again when the flag is on and
 * removes it when the flag is off.
 */
package com.pro.messenger.freechat.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.pro.messenger.freechat.R;
import com.pro.messenger.freechat.activities.ProStartActivity;

public class NotificationHelper {
    private NotificationHelper() {

    }
    private static final NotificationHelper INSTANCE=new NotificationHelper();
    public static NotificationHelper getInstance(){
        return INSTANCE;
    }
    public boolean isEnabled(Context context){
        // Returns true when the flag was never stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_notification_state",true);
    }

    public void setEnabled(Context context,boolean isEnable){
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // following isEnabled already sees it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_notification_state",isEnable).apply();
    }

    public void show(Context context){
        NotificationCompat.Builder builder=new NotificationCompat.Builder(context);
        builder.setOngoing(true);
        builder.setWhen(0);
        // The app name from resources fills the %s of the title.
        builder.setContentTitle(String.format("Start the %s",context.getResources().getString(R.string.messenger_app_name)));
        builder.setContentText(context.getString(R.string.pro_notifi_content));

        Intent intent = new Intent(context,ProStartActivity.class);
        // FLAG_UPDATE_CURRENT keeps the PendingIntent usable for every tap; its request code is 1003.
        PendingIntent proStartIntent= PendingIntent.getActivity(context,1003,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(proStartIntent);

        // R.mipmap.ic_launcher must resolve to a BitmapDrawable for this cast to succeed.
        Bitmap bitmap=((BitmapDrawable)context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
        builder.setLargeIcon(bitmap);
        builder.setSmallIcon(R.mipmap.ic_launcher);

        Notification notification=builder.build();
        // Assignment replaces every flag the builder set, leaving only FLAG_ONGOING_EVENT, which
        // keeps the notification from being swiped away.
        notification.flags=Notification.FLAG_ONGOING_EVENT;
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(3000,notification);
    }

    public void cancel(Context context){
        NotificationManager manager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id as show, so this removes that notification.
        manager.cancel(3000);
    }

    public void refresh(Context context){
        if(isEnabled(context)) {
            // Cancelling before showing posts the notification fresh instead of updating the
            // existing one.
            cancel(context);
            show(context);
        }else {
            cancel(context);
        }
    }
}
