// Stand-in for the ad SDK's base Application (the SDK is not served): a plain Application.
package com.zastra.dc;

import android.app.Application;

public class BaseApplication extends Application {
}
