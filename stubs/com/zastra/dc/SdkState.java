// Stand-in for the ad SDK's start-up state (the SDK is not served): there is nothing to initialise.
package com.zastra.dc;

import android.content.Context;

public class SdkState {
    public static boolean isInitializing(Context context) {
        return false;
    }
}
