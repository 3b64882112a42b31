// Stand-in for the ad SDK's location info (the SDK is not served): the country of the device's locale.
package com.zastra.dc.internal.bean;

import android.content.Context;

public class LocationInfoBean {
    private final Context context;

    public LocationInfoBean(Context context) {
        this.context = context;
    }

    public String getCountry() {
        return context.getResources().getConfiguration().locale.getCountry();
    }
}
