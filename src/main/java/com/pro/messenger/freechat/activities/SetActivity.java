/*
 * Settings screen titled "Setting". It prepares ad id 32 on create, shows it in the bottom
 * container on every resume and releases it on destroy. The home-up button closes the screen.
 */
package com.pro.messenger.freechat.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.pro.messenger.freechat.R;
import com.zastra.dc.BaseActivity;
import com.zastra.dc.internal.service.AdCacheService;

public class SetActivity extends BaseActivity {
    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{Log.i( "QuickChat", "chat: " + Math.random() );}catch ( Exception e){e.printStackTrace();}

        // MainActivity also prepares id 32 when the rl_freeapp view is clicked; this call is made
        // regardless, each time the screen is created.
        AdCacheService.prepare(32);

        setContentView(R.layout.activity_setting);
        setupToolbar();

        adContainer = (FrameLayout) findViewById(R.id.ad_container);
    }

    private void setupToolbar(){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The fixed title replaces whatever title the activity would otherwise show in the action
        // bar.
        setTitle("Setting");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Home closes only this screen, which returns to whatever screen opened it.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume(){
        super.onResume();
        try{Log.i( "QuickChat", "chat: " + Math.random() );}catch ( Exception e){e.printStackTrace();}

        // Runs on every resume, so id 32 is shown again each time the user comes back to this
        // screen.
        AdCacheService.show(32, adContainer);
    }

    @Override
    protected void onDestroy() {
        try{Log.i( "QuickChat", "chat: " + Math.random() );}catch ( Exception e){e.printStackTrace();}

        AdCacheService.release(32);
        super.onDestroy();
    }

}
