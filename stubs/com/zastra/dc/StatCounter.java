// Stand-in for the ad SDK's event counter (the SDK is not served): counts each named event in memory.
package com.zastra.dc;

import java.util.HashMap;
import java.util.Map;

public class StatCounter {
    private static final Map<String, Integer> counts = new HashMap<>();

    public static synchronized void increment(String event) {
        Integer count = counts.get(event);
        counts.put(event, count == null ? 1 : count + 1);
    }
}
