// Stand-in for the ad SDK's lock settings (the SDK is not served): kept in the SharedPreferences
// file "lock_prefs". No lock mode is stored unless something stores one.
package com.zastra.dc.external.lock;

import android.content.Context;
import android.content.SharedPreferences;

public class LockPrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
    }

    public static String getLockMode(Context context) {
        return prefs(context).getString("lock_mode", null);
    }

    public static long getLastShownTime(Context context) {
        return prefs(context).getLong("last_shown_time", 0);
    }

    public static void setLastShownTime(Context context, long time) {
        prefs(context).edit().putLong("last_shown_time", time).apply();
    }

    public static void setLastResultTime(Context context, long time) {
        prefs(context).edit().putLong("last_result_time", time).apply();
    }
}
