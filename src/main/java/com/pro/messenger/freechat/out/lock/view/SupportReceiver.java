/*
 * Handles any broadcast by setting ProApplication.launchState to 2, starting
 * MessengerSupportService and asking the shared NotificationHelper to refresh its notification.
 * The action and extras of the broadcast play no part in what it does.
 */
package com.pro.messenger.freechat.out.lock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pro.messenger.freechat.activities.ProApplication;
import com.pro.messenger.freechat.data.NotificationHelper;
import com.pro.messenger.freechat.out.lock.MessengerSupportService;

public class SupportReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent!=null){
            Log.i("QuickChat","chat: "+(Math.random()));
        }
        intent.getAction();

        // The launch state is set before the service starts, so the service already sees the value
        // 2 when it comes up.
        ProApplication.launchState = 2;
        context.startService(new Intent(context, MessengerSupportService.class));
        NotificationHelper.getInstance().refresh(context);

    }
}
