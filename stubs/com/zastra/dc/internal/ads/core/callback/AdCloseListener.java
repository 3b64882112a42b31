// Stand-in for the ad SDK's ad-closed callback (the SDK is not served).
package com.zastra.dc.internal.ads.core.callback;

public interface AdCloseListener {
    void onAdClosed();
}
