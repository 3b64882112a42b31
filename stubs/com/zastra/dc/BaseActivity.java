// Stand-in for the ad SDK's base screen (the SDK is not served): a plain AppCompatActivity.
package com.zastra.dc;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
