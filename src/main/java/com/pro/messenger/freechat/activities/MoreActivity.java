/*
 * Screen with its own layout and a bottom ad container. Ad id 31 is prepared on create, shown into
 * the container on every resume and released on destroy, and the home-up button closes the screen.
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

public class MoreActivity extends BaseActivity {
    private FrameLayout adContainer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        try{Log.i( "QuickChat", "chat: " + Math.random() );}catch ( Exception e){e.printStackTrace();}

        AdCacheService.prepare(31);

        setContentView( R.layout.activity_free_app);

        setupActionBar();

        // Assigned during onCreate, which runs before onResume, so the container is set by the
        // time show uses it.
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
    }

    /**
     * Set up the {@link ActionBar}.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if( actionBar != null ) {
            actionBar.setDisplayHomeAsUpEnabled( true );
        }

    }

    @Override
    public boolean onOptionsItemSelected ( MenuItem item ){
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume(){
        super.onResume();
        try{Log.i( "QuickChat", "chat: " + Math.random() );}catch ( Exception e){e.printStackTrace();}

        // Runs on every resume, so returning to this screen from another one shows id 31 again.
        AdCacheService.show(31, adContainer);
    }

    @Override
    protected void onDestroy() {
        AdCacheService.release(31);
        super.onDestroy();
    }

}
