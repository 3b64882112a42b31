/*
 * Shows a usage-statistics screen with an ad row, a chart row and one row per recorded app and its
 * launch count. onCreate preloads the ad slots for its mode, then closes itself at once if the
 * screen was shown in the last 10 seconds, if DisplayPolicy restricts it, or while
 * LockState.isShowing is set; otherwise it stores the shown and result times and sends an
 * analytics event. Each onResume rebuilds the list from the database. Tapping a row records a
 * launch and opens that app, behind an interstitial when one can be shown. Leaving through back or
 * the up button opens MainActivity and shows the mode's exit interstitial, and onDestroy releases
 * the mode's container ad.
 */
package com.pro.messenger.freechat.out.statistic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pro.messenger.freechat.Fragment.MainFragment;
import com.pro.messenger.freechat.R;
import com.pro.messenger.freechat.activities.MainActivity;
import com.pro.messenger.freechat.data.AppEntry;
import com.pro.messenger.freechat.out.lock.LockState;
import com.umeng.analytics.MobclickAgent;
import com.zastra.dc.BaseActivity;
import com.zastra.dc.DisplayPolicy;
import com.zastra.dc.external.lock.LockPrefs;
import com.zastra.dc.internal.ads.core.callback.AdCloseListener;
import com.zastra.dc.internal.bean.LocationInfoBean;
import com.zastra.dc.internal.service.AdCacheService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessengerProResultActivity extends BaseActivity {

    private PackageManager packageManager;

    private RecyclerView recyclerView;
    // 48 when opened after unlock, otherwise opened after apk cleaning
    private int position = 48;

    /**
     * Passes the mode as the "position" extra, which onCreate reads back with 48 as its default.
     */
    public static void start(Context context, int position) {
        Intent starter = new Intent(context, MessengerProResultActivity.class);
        starter.putExtra("position", position);

        // Android only lets a plain Context, such as a service or receiver, start an activity in a
        // new task, so the flag is added for any caller that is not an Activity.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without the extra is treated as the unlock mode, 48.
        position = getIntent().getIntExtra("position", 48);
        try {
            Log.i("QuickChat", "chat: " + (Math.random()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each mode preloads a pair of slots: a container ad, 48 or 50, which AdViewHolder fills,
        // and an exit interstitial, 49 or 51, which showExitInterstitial uses. This runs before
        // the throttle check, so the slots are loaded even when the screen closes at once.
        if (position == 48) {
            AdCacheService.load(48);
            AdCacheService.load(49);
        } else {
            AdCacheService.load(50);
            AdCacheService.load(51);
        }

        long lastTime = LockPrefs.getLastShownTime(getApplicationContext());
        // Example: last shown at 100000 ms and now 105000 ms gives 5000 < 10000, so the screen
        // closes without storing new times; at 111000 ms the gap is 11000 and it stays open.
        if (System.currentTimeMillis() - lastTime < 10000L || DisplayPolicy.isRestricted(getApplicationContext()) || LockState.isShowing) {
            finish();
            return;
        }
        // The times are stored only after the check passes, so a screen that closed early does not
        // restart the 10-second window.
        LockPrefs.setLastShownTime(getApplicationContext(), System.currentTimeMillis());
        LockPrefs.setLastResultTime(getApplicationContext(), System.currentTimeMillis());

        setContentView(R.layout.activity_statistic_result);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.the_usage_statistics);

        packageManager = getPackageManager();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("country", locationInfoBean.getCountry());


        // The event labels the mode "unlock" for 48 and "apkclean" for any other value.
        infoMap.put("position", position == 48 ? "unlock" : "apkclean");
        // The event name is built from the class name, giving
        // "enter_MessengerProResultActivity_activity_count" here.
        MobclickAgent.onEvent(this, "enter_" + getClass().getSimpleName() + "_activity_count", infoMap);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation behaves like back: it opens MainActivity, closes this screen, then
                // shows the exit interstitial with the application context.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                showExitInterstitial();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started before the default back handling finishes this screen, and the
        // interstitial comes last.
        startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
        showExitInterstitial();
    }

    private void loadAppList() {
        // Each call builds a fresh list from the database, and the adapter below keeps that list
        // for all its rows.
        final List<AppEntry> apps = UsageStatistics.getUsageList(getApplicationContext());
        // recyclerView stays null when onCreate returned before setContentView, and then no
        // adapter is set.
        if (recyclerView == null) {
            return;
        }
        // row 0: ad, row 1: chart, following rows: one per app
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
                // No parameter named position exists in this method, so here it is the activity's
                // mode field, which decides which container ad the row shows.
                if (viewType == 0) {
                    return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_result_ad, parent, false), position);
                }
                if (viewType == 1) {
                    return new ChartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_result_chart, parent, false));
                }

                return new AppViewHolder(LayoutInflater.from(parent
                        .getContext()).inflate(R.layout.item_app_result_usage,
                        parent, false), packageManager);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                         int position) {
                // Here position is the adapter row and hides the activity's mode field.
                int type = getItemViewType(position);
                if (type == 0) {
                    ((AdViewHolder) holder).bindAd();
                } else if (type != 1) {
                    // App rows start at adapter position 2, so position 4 binds apps.get(2), the
                    // third app.
                    final AppEntry entry = apps.get(position - 2);
                    ((AppViewHolder) holder).bind(entry);
                    ((AppViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // The launch is recorded before any ad shows, so it counts even if the
                            // ad is closed in an unexpected way.
                            MainFragment.recordLaunch(view.getContext(), entry
                                    .getPackageName());

                            // When the interstitial for slot 8 is shown, the app opens only after
                            // it closes, and slot 8 is then released and loaded again for the next
                            // tap.
                            final boolean handled = AdCacheService.showInterstitial(8, view.getContext(), new AdCloseListener() {
                                @Override
                                public void onAdClosed() {
                                    MainFragment.launchApp(view.getContext(), entry.getPackageName());

                                    AdCacheService.release(8);
                                    AdCacheService.load(8);
                                }
                            });
                            // When no interstitial is shown, the app opens at once, so a tap
                            // always opens the app.
                            if (!handled) {
                                MainFragment.launchApp(view.getContext(), entry.getPackageName());
                            }

                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                // The two extra rows are the ad and the chart, so three apps give five rows, and
                // an empty list still shows both.
                return apps.size() + 2;
            }

            @Override
            public int getItemViewType(int position) {
                // Type 0 is the ad row, type 1 the chart row and type 2 every app row.
                return position == 0 ? 0 : position == 1 ? 1 : 2;
            }
        };

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Log.i("QuickChat", "chat: " + (Math.random()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The post runs loadAppList on this thread after onResume returns. Because a new adapter
        // is built on each resume, counts changed by an app launch show when the user comes back.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadAppList();
            }
        });
    }

    /**
     * Holds one app row; the PackageManager is handed in by the adapter so the row can look up the
     * app's label and icon.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView appName, launchCount;
        private final PackageManager packageManager;

        public AppViewHolder(View itemView, PackageManager packageManager) {
            super(itemView);
            logo = (ImageView) this.itemView
                    .findViewById(R.id.logo);
            appName = (TextView) this.itemView
                    .findViewById(R.id.app_name);
            launchCount = (TextView) this.itemView
                    .findViewById(R.id.launch_count);

            this.packageManager = packageManager;
        }

        /**
         * When the package is not found, the row shows the package name and no icon, so a recycled
         * row keeps nothing of the previous app.
         */
        void bind(final AppEntry entry) {
            ApplicationInfo app;
            try {
                app = packageManager.getApplicationInfo(entry.getPackageName(),
                        PackageManager.GET_META_DATA);
                appName.setText(packageManager.getApplicationLabel(app));
                Drawable icon = packageManager.getApplicationIcon(app);

                logo.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                appName.setText(entry.getPackageName());
                logo.setImageDrawable(null);
                e.printStackTrace();
            }
            // The count is turned into a String so that setText does not treat the int as a
            // resource id.
            launchCount.setText(entry.getLaunchCount() + "");
        }
    }

    /**
     * The chart row binds no data: onBindViewHolder skips type 1, and whatever the inflated layout
     * holds draws itself.
     */
    public static class ChartViewHolder extends RecyclerView.ViewHolder {

        public ChartViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout adContainer;
        /**
         * mode is the activity's position field at the time the row was created.
         */
        private final int mode;

        public AdViewHolder(View itemView, int mode) {
            super(itemView);

            adContainer = (FrameLayout) itemView.findViewById(R.id.ad_container);
            this.mode = mode;
        }

        public void bindAd() {
            // The container slot matches the one preloaded in onCreate: 48 for the unlock mode, 50
            // otherwise.
            if (mode == 48) {
                AdCacheService.showInContainer(48, adContainer);
            } else {
                AdCacheService.showInContainer(50, adContainer);
            }
        }
    }

    @Override
    protected void onDestroy() {
        try {
            Log.i("QuickChat", "chat: " + (Math.random()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the container slot is released here; the interstitial slots are released in their
        // own close callbacks.
        AdCacheService.release(position == 48 ? 48 : 50);
        super.onDestroy();
    }

    /**
     * The result of showInterstitial is ignored, so if the mode's slot has no ad ready, the user
     * simply leaves with nothing shown.
     */
    private void showExitInterstitial() {
        if (position == 48) {
            // Closing the ad releases slot 49 and loads it again, so a later visit has an
            // interstitial ready.
            AdCacheService.showInterstitial(49, getApplicationContext(), new AdCloseListener() {
                @Override
                public void onAdClosed() {
                    AdCacheService.release(49);
                    AdCacheService.load(49);
                }
            });
        } else {
            AdCacheService.showInterstitial(51, getApplicationContext(), new AdCloseListener() {
                @Override
                public void onAdClosed() {
                    AdCacheService.release(51);
                    AdCacheService.load(51);
                }
            });
        }
    }
}
