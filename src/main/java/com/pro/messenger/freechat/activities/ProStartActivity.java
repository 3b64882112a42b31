/*
 * Full-screen splash that shows a version label, starts the support service and waits for the SDK
 * before opening MainActivity. A handler checks SdkState every 200 ms, from a start time recorded
 * in startLoading. Once initialization ends, it waits 1 s and tries interstitial id 7, then enters
 * MainActivity when the ad finishes or when none is shown. If more than 60 s pass first, it enters
 * MainActivity directly. Id 28 is shown in the splash's container on each resume.
 */
package com.pro.messenger.freechat.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pro.messenger.freechat.R;
import com.pro.messenger.freechat.out.lock.MessengerSupportService;
import com.zastra.dc.BaseActivity;
import com.zastra.dc.SdkState;
import com.zastra.dc.StatCounter;
import com.zastra.dc.internal.ad.interstitial.callback.OnAdFinishedListener;
import com.zastra.dc.internal.service.AdCacheService;

public class ProStartActivity extends BaseActivity {
    private long startTime;
    private FrameLayout adContainer;
    /**
     * Bound to the main thread's looper, where it is created. Each message runs one check: timeout
     * first, then initialization state.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long currentTime = System.currentTimeMillis();
            // A startTime of 0 means startLoading has not run, which skips the timeout. For
            // example, a check at 60,001 ms past startTime opens MainActivity; a check at 5,000 ms
            // while the SDK is still initializing schedules another check 200 ms later.
            if (startTime != 0 && currentTime - startTime > 60 * 1000) {
                // Clearing all pending messages before a decision keeps a queued poll from also
                // deciding, which would enter MainActivity twice.
                handler.removeCallbacksAndMessages(null);
                openMainActivity();
            } else {
                if (SdkState.isInitializing(getApplicationContext())) {
                    handler.sendEmptyMessageDelayed(1, 200);
                } else {
                    handler.removeCallbacksAndMessages(null);
                    showAdThenEnter();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{Log.i( "QuickChat", "chat: " + Math.random() );}catch ( Exception e){e.printStackTrace();}

        AdCacheService.prepare(7);
        AdCacheService.prepare(28);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        TextView tvVersion = (TextView) findViewById(R.id.tv_app_version);
        tvVersion.setText("1.0.6");

        adContainer = (FrameLayout) findViewById(R.id.ad_container);

        startLoading();
    }

    private void startLoading(){
        StatCounter.increment( "entry_startup_activity_count" );

        Intent serviceIntent = new Intent(this, MessengerSupportService.class);
        // Set just before startService, so code run by the service can read 1.
        ProApplication.launchState = 1;
        startService(serviceIntent);

        // Id 7 was already prepared in onCreate; it is prepared again here just before polling
        // starts.
        AdCacheService.prepare(7);

        startTime = System.currentTimeMillis();
        // handleMessage ignores the message's what value, so 200 here only triggers the first
        // check at once.
        handler.sendEmptyMessage(200);
    }

    private void showAdThenEnter(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 1 s delay can outlast the activity, so a finishing splash neither shows the
                // ad nor navigates.
                if (isFinishing()) {
                    return;
                }

                // If showInterstitial returns false, MainActivity opens at once; otherwise the
                // listener opens it from onFinished.
                if (!AdCacheService.showInterstitial(7, getApplicationContext(), new OnAdFinishedListener() {
                    @Override
                    public void onFinished() {
                        openMainActivity();
                    }
                })) {
                    openMainActivity();
                }
            }
        }, 1000);
    }

    private void openMainActivity(){
        StatCounter.increment("entry_startup_activity_appicon_count");

        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back in MainActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{Log.i( "QuickChat", "chat: " + Math.random() );}catch ( Exception e){e.printStackTrace();}

        AdCacheService.show(28, adContainer);
    }

    @Override
    protected void onDestroy() {
        try{Log.i( "QuickChat", "chat: " + Math.random() );}catch ( Exception e){e.printStackTrace();}

        // Drops pending polls and the delayed ad Runnable, so neither fires after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        AdCacheService.release(7);
        AdCacheService.release(28);
        super.onDestroy();
    }

}
