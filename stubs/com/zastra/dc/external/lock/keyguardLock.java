// Stand-in for the ad SDK's keyguard switch (the SDK is not served): it only keeps the flag.
package com.zastra.dc.external.lock;

public class keyguardLock {
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        keyguardLock.enabled = enabled;
    }
}
