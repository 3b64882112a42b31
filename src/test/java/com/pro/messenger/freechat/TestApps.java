/*
 * install gives a package a label and a launchable activity, so code that lists and launches apps
 * finds it. layOut sizes and places a list so that its rows exist for inspection.
 */
package com.pro.messenger.freechat;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.shadows.ShadowPackageManager;

/** Installs fake messenger apps in Robolectric's package manager and lays out lists. */
class TestApps {
    static void install(Context context, String packageName, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        packageManager.installPackage(info);
        // The launcher component is named package + ".Main", and tests check that exact class name
        // on the started intent.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(launcher);
        // The MAIN plus LAUNCHER filter makes this activity resolvable as the app's launch entry.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    static RecyclerView layOut(View list) {
        // A tall fixed area of 480 by 4000 pixels lets the list lay out every row the tests read,
        // since RecyclerView only creates rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return (RecyclerView) list;
    }
}
