// Stand-in for the ad SDK's analytics start (the SDK is not served): it does nothing.
package com.zastra.dc.external.analytics;

import android.content.Context;

public class GAUtils {
    public static void init(Context context, String trackingId) {
    }
}
