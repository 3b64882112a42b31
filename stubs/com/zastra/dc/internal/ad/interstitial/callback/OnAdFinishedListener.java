// Stand-in for the ad SDK's interstitial callback (the SDK is not served).
package com.zastra.dc.internal.ad.interstitial.callback;

public interface OnAdFinishedListener {
    void onFinished();
}
