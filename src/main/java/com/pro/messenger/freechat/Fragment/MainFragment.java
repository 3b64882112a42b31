/*
 * Shows a list of per-app launch statistics read from SQLite, and on a row tap records a launch
 * and opens that app. Each onResume calls reloadData, which empties the adapter, refills it from
 * DatabaseHelper.loadAll and notifies the RecyclerView. The adapter keeps the entries and their
 * summed launch count, and each row uses that sum to show its share. recordLaunch and launchApp
 * are static so any Context can use them. A tap records the launch first, then asks AdCacheService
 * to show interstitial 8 and opens the app when the ad closes, or at once if no ad was shown.
 */
package com.pro.messenger.freechat.Fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pro.messenger.freechat.R;
import com.pro.messenger.freechat.data.AppEntry;
import com.pro.messenger.freechat.data.DatabaseHelper;
import com.zastra.dc.internal.service.AdCacheService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainFragment extends Fragment {
    private StatisticAdapter adapter;
    private View rootView;
    private RecyclerView recyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_ attributes on the root of
        // fragment_statistic are not applied against the container.
        rootView = inflater.inflate(R.layout.fragment_statistic, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new StatisticAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Does nothing until initViews has created the adapter. clear must come first because
     * setEntries appends, so without it every resume would add the rows again.
     */
    private void reloadData() {
        if (adapter != null) {
            adapter.clear();
            adapter.setEntries(queryEntries());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadData();
    }

    /**
     * A new helper is made per call. loadAll returns rows ordered by launch count, highest first,
     * or an empty list if the read fails.
     */
    private List<AppEntry> queryEntries() {
        DatabaseHelper dbHelper = new DatabaseHelper(getContext());
        return dbHelper.loadAll();
    }

    // Creates the statistics entry for the package or bumps its launch count and time
    public static void recordLaunch(Context context, String packageName) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        AppEntry entry = dbHelper.findByPackage(packageName);
        // A null result, from either a missing row or a failed lookup, starts the entry at count
        // 1. Otherwise the stored count goes up by one, e.g. 4 becomes 5, and the row with the
        // same package name is overwritten.
        if (entry == null) {
            entry = new AppEntry();
            entry.setLastLaunchTime(System.currentTimeMillis());
            entry.setLaunchCount(1);
            entry.setPackageName(packageName);
            dbHelper.insert(entry);
        } else {
            entry.setLaunchCount(entry.getLaunchCount() + 1);
            entry.setPackageName(packageName);
            entry.setLastLaunchTime(System.currentTimeMillis());
            dbHelper.update(entry);
        }
    }

    /**
     * Starts the launcher activity of the given package, and returns silently if the package is
     * not installed.
     */
    public static void launchApp(Context context, String packageName) {
        //launch app
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // leaves pi null and ends the method here.
        if (pi == null) return;

        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);

        PackageManager pManager = context.getPackageManager();
        // Only MAIN/LAUNCHER activities inside this one package match.
        List<ResolveInfo> apps = pManager.queryIntentActivities(resolveIntent, 0);

        try {
            // Only the first match is used. If the package has no launcher activity, next() throws
            // NoSuchElementException, which the catch below swallows, so nothing starts.
            ResolveInfo ri = apps.iterator().next();
            if (ri != null) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);

                intent.setComponent(cn);
                // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class StatisticAdapter extends RecyclerView.Adapter<AppViewHolder> {
        List<AppEntry> entries = new ArrayList<>();
        /**
         * Sum of launch counts over all held entries, recomputed in setEntries; it is the
         * denominator of every row's percentage.
         */
        int totalLaunches;

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        /**
         * Appends, then recomputes the total over the whole list, so callers clear first to avoid
         * counting old rows twice.
         */
        public void setEntries(List<AppEntry> entries) {
            this.entries.addAll(entries);

            totalLaunches = 0;
            for (AppEntry entry : this.entries) {
                totalLaunches += entry.getLaunchCount();
            }
        }

        public void clear() {
            entries.clear();
        }

        public AppViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistic, parent, false);
            return new AppViewHolder(view);
        }

        /**
         * The listener captures the bound position and reads the entry again at click time, from
         * the list as it is then.
         */
        public void bindHolder(AppViewHolder holder, final int position) {
            holder.bind(entries.get(position), totalLaunches);

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final AppEntry entry = entries.get(position);

                    // The count is written before any ad or launch, so it grows even if launchApp
                    // then finds nothing to start. The list shows the new count only after the
                    // next onResume reload.
                    recordLaunch(view.getContext(), entry.getPackageName());

                    // A true result means the ad took over, and the launch is deferred to
                    // onAdClosed, which also releases interstitial 8 and loads it again for the
                    // next tap. A false result launches right away below.
                    boolean handled = AdCacheService.showInterstitial(8, view.getContext(), new com.zastra.dc.internal.ads.core.callback.AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            launchApp(view.getContext(), entry.getPackageName());
                            AdCacheService.release(8);
                            AdCacheService.load(8);
                        }
                    });

                    if (!handled) {
                        launchApp(view.getContext(), entry.getPackageName());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }

    /**
     * Caches the row's views together with a PackageManager and a date formatter, so each bind
     * reuses them.
     */
    private static class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView logo;
        TextView appName;
        TextView launchPercent;
        TextView launchTime;
        TextView launchCount;
        private final PackageManager packageManager;
        private final SimpleDateFormat dateFormat;

        public AppViewHolder(View itemView) {
            super(itemView);

            this.root = itemView;
            packageManager = itemView.getContext().getPackageManager();

            logo = (ImageView) itemView.findViewById(R.id.logo);
            appName = (TextView) itemView.findViewById(R.id.app_name);
            launchPercent = (TextView) itemView.findViewById(R.id.launch_percent);
            launchTime = (TextView) itemView.findViewById(R.id.launch_time);
            launchCount = (TextView) itemView.findViewById(R.id.launch_count);
            // Formats to minute precision in the default time zone and locale.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        /**
         * The whole row, used by the adapter as the click target.
         */
        View root;

        void bind(AppEntry entry, int totalTimes) {
            // When the package is not installed, the row shows the package name and no icon, so a
            // recycled row keeps nothing of the previous app.
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(entry.getPackageName(), PackageManager.GET_META_DATA);
                appName.setText(packageManager.getApplicationLabel(appInfo));
                Drawable icon = packageManager.getApplicationIcon(appInfo);
                logo.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                appName.setText(entry.getPackageName());
                logo.setImageDrawable(null);
                e.printStackTrace();
            }

            // A zero time marks an entry that was seeded but never launched, and it shows a blank
            // time.
            if (entry.getLastLaunchTime() == 0) {
                launchTime.setText("");
            } else {
                launchTime.setText(dateFormat.format(new Date(entry.getLastLaunchTime())));
            }

            // The zero check avoids a division by zero when every entry has count 0.
            if (totalTimes == 0) {
                launchPercent.setText("0%");
            } else {
                // Integer arithmetic truncates, and multiplying before dividing keeps the
                // precision. E.g. 1 of 3 launches gives 100/3 = 33%, so the row percentages can
                // add up to less than 100.
                launchPercent.setText((entry.getLaunchCount() * 100 / totalTimes) + "%");
            }

            // Concatenation turns the count into text, because setText(int) would treat the number
            // as a string resource id.
            launchCount.setText("" + entry.getLaunchCount());
        }
    }
}
