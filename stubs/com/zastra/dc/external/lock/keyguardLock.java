// Stand-in for the ad SDK's keyguard switch (the SDK is not served): nothing reads the flag, so it
// keeps none.
package com.zastra.dc.external.lock;

public class keyguardLock {
    public static void setEnabled(boolean enabled) {
    }
}
