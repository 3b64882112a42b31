/*
 * Ties a user-present receiver to the service's lifetime. onCreate registers it and onDestroy
 * unregisters it, so unlocks reach the result screen only between those two calls. onStartCommand
 * only picks the restart mode, and binding is refused.
 */
package com.pro.messenger.freechat.out.lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.pro.messenger.freechat.out.statistic.MessengerProResultActivity;

/**
 * Started by ProStartActivity and SupportReceiver. While it runs, every unlock opens the usage
 * result screen with position 48.
 */
public class MessengerSupportService extends Service {
    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MessengerProResultActivity.start(MessengerSupportService.this, 48);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky mode lets the system recreate a killed service, and recreation runs onCreate
        // again, which registers the receiver again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }
}
