/*
 * Home screen. It prepares ad ids 29 and 8 on create; while resumed, a self-reposting Runnable
 * shows id 29 in the bottom container until onPause stops it. Each resume also refreshes the
 * notification helper and shows the lock screen when the stored lock mode is 1. The settings menu
 * and the home button open MoreActivity and SetActivity. onDestroy releases both ad ids and the
 * lock screen manager.
 */
package com.pro.messenger.freechat.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.pro.messenger.freechat.R;
import com.pro.messenger.freechat.data.NotificationHelper;
import com.pro.messenger.freechat.data.WatchedAppManager;
import com.pro.messenger.freechat.out.lock.screen.LockScreenManager;
import com.zastra.dc.BaseActivity;
import com.zastra.dc.external.lock.LockPrefs;
import com.zastra.dc.internal.bean.LockMode;
import com.zastra.dc.internal.service.AdCacheService;

public class MainActivity extends BaseActivity {
    private FrameLayout adContainer;
    /**
     * Shows id 29, then reposts itself on the container's queue every 3000 ms, so it repeats until
     * onPause removes it. The onResume post starts the loop again.
     */
    private Runnable adRefresher = new Runnable() {
        @Override
        public void run() {
            AdCacheService.show(29, adContainer);
            adContainer.postDelayed(this, 3000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{Log.i( "QuickChat", "chat: " + Math.random() );}catch ( Exception e){e.printStackTrace();}

        AdCacheService.prepare(29);
        AdCacheService.prepare( 8 );

        setContentView(R.layout.activity_main);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_settings);
        }

        WatchedAppManager.refreshWatchedApps( getApplicationContext() );

        // Must be set here because onResume posts to this container, and onCreate always runs
        // before the first onResume.
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
    }

    /**
     * Handles only rl_freeapp: it opens MoreActivity, releases id 29 and prepares id 32. Clicks on
     * any other view id are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_freeapp:
                startActivity(new Intent(this, MoreActivity.class));
                AdCacheService.release(29);
                AdCacheService.prepare(32);
                break;
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        try{Log.i( "QuickChat", "chat: " + Math.random() );}catch ( Exception e){e.printStackTrace();}

        // Posting queues the first show for the next pass of the main loop; it then repeats every
        // 3 seconds.
        adContainer.post( adRefresher );

        NotificationHelper.getInstance().refresh(getApplicationContext());
        // Skipped while finishing, so the lock screen is not opened from a closing activity. The
        // stored string is parsed into a LockMode, and only mode 1 shows the lock screen.
        if ( !this.isFinishing() ) {
            String lockMode = LockPrefs.getLockMode( getApplicationContext() );
            LockMode mode = new LockMode( lockMode );
            if (mode.mode == 1) {
                LockScreenManager.getInstance().show(this);
            }
        }
    }


    @Override
    public void onPause(){
        super.onPause();
        // Removing the callbacks ends the refresh loop; without it the Runnable would keep
        // reposting while the screen is in the background.
        adContainer.removeCallbacks( adRefresher );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ){
        getMenuInflater().inflate(R.menu.main_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case R.id.menu_setting:
                startActivity( new Intent( this, MoreActivity.class ) );
                break;
            case android.R.id.home:
                startActivity( new Intent( this, SetActivity.class ) );
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        try{Log.i( "QuickChat", "chat: " + Math.random() );}catch ( Exception e){e.printStackTrace();}

        AdCacheService.release(29);
        AdCacheService.release( 8 );
        LockScreenManager.getInstance().release();
        super.onDestroy();
    }
}
