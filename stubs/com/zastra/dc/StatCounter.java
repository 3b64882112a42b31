// Stand-in for the ad SDK's event counter (the SDK is not served): nothing reads the counts, so it
// keeps none.
package com.zastra.dc;

public class StatCounter {
    public static void increment(String event) {
    }
}
