/*
 * On process start, stores the application context in a static field, initialises GAUtils with a
 * tracking id, refreshes the notification helper and calls keyguardLock.setEnabled(false).
 */
package com.pro.messenger.freechat.activities;

import android.content.Context;

import com.pro.messenger.freechat.data.NotificationHelper;
import com.zastra.dc.BaseApplication;
import com.zastra.dc.external.analytics.GAUtils;
import com.zastra.dc.external.lock.keyguardLock;

public class ProApplication extends BaseApplication {
    public static Context appContext;
    /**
     * Starts at 0 in each new process; ProStartActivity sets it to 1 just before it starts the
     * support service.
     */
    public static int launchState = 0;
    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        GAUtils.init( this, "UA-XXXXXXXXX-X" );

        NotificationHelper.getInstance().refresh(getApplicationContext());

        keyguardLock.setEnabled(false);
    }
}
