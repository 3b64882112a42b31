// Stand-in for the ad SDK's lock mode (the SDK is not served): the mode number parsed from the
// stored string, 0 when it is missing or no number.
package com.zastra.dc.internal.bean;

public class LockMode {
    public int mode;

    public LockMode(String value) {
        try {
            mode = Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            mode = 0;
        }
    }
}
