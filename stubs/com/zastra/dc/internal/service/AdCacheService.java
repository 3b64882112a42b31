// Stand-in for the ad SDK's ad cache (the SDK is not served, and ads are not rebuilt): no slot ever
// holds an ad, containers stay empty and every interstitial answers false, so callers take their
// direct path.
package com.zastra.dc.internal.service;

import android.content.Context;
import android.widget.FrameLayout;

import com.zastra.dc.internal.ad.interstitial.callback.OnAdFinishedListener;
import com.zastra.dc.internal.ads.core.callback.AdCloseListener;

public class AdCacheService {
    public static void prepare(int slot) {
    }

    public static void load(int slot) {
    }

    public static void release(int slot) {
    }

    public static void show(int slot, FrameLayout container) {
    }

    public static void showInContainer(int slot, FrameLayout container) {
    }

    public static boolean showInterstitial(int slot, Context context, OnAdFinishedListener listener) {
        return false;
    }

    public static boolean showInterstitial(int slot, Context context, AdCloseListener listener) {
        return false;
    }
}
