// Stand-in for the ad SDK's display policy (the SDK is not served): it never restricts a screen.
package com.zastra.dc;

import android.content.Context;

public class DisplayPolicy {
    public static boolean isRestricted(Context context) {
        return false;
    }
}
