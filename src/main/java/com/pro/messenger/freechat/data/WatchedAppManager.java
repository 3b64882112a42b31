/*
 * Keeps a process-wide set of package names to track. The first time it runs with the set empty,
 * it fills the set from the key_watching_pkg preference; if nothing usable is stored there, it
 * uses a built-in list of messaging packages and saves that list. On every call it then makes sure
 * each installed package in the set has a statistics row, with count and time zero, in
 * DatabaseHelper. Those seeded rows are what MainFragment lists before any launch is recorded.
 * Rows that already exist are left alone, so running this again never resets counts.
 */
package com.pro.messenger.freechat.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

public class WatchedAppManager {

    /**
     * Empty until the first refreshWatchedApps call fills it, and kept for the rest of the
     * process.
     */
    public static Set<String> watchedPackages = new HashSet<>();

    public static void refreshWatchedApps(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        // Load the saved list, falling back to the defaults when nothing is stored
        if (watchedPackages.isEmpty()) {
            // Returns null when the key was never written. Each call reads the preferences again.
            if (loadSavedPackages(ctx) != null) {
                // The entries are copied into this set because a set returned by getStringSet must
                // not be modified.
                watchedPackages.addAll(loadSavedPackages(ctx));
            }
            // Covers both a missing key and a stored empty set.
            if (watchedPackages.isEmpty()) {
                addDefaultPackages();
                savePackages(ctx, watchedPackages);
            }
        }
        
        // One helper serves the whole loop, and each lookup and insert opens and closes the
        // database on its own.
        DatabaseHelper databaseHelper = new DatabaseHelper(ctx);
        
        for (String packageName : watchedPackages) {
            try {
                // getPackageInfo throws NameNotFoundException for a missing package rather than
                // returning null. The catch below skips it, so on a device where only one listed
                // package is installed, only that package gets a row.
                if (pm.getPackageInfo(packageName, PackageManager.GET_META_DATA) != null) {
                    // Installed apps without a statistics entry get an empty one
                    AppEntry appEntry = databaseHelper.findByPackage(packageName);
                    // A package that already has a row keeps its counts and time.
                    if (appEntry == null) {
                        appEntry = new AppEntry();
                        // Zero time and count make MainFragment show a blank last launch, a count
                        // of 0 and 0%.
                        appEntry.setLastLaunchTime(0);
                        appEntry.setLaunchCount(0);
                        appEntry.setPackageName(packageName);
                        
                        databaseHelper.insert(appEntry);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private static void savePackages(Context ctx, Set<String> packages) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        sp.edit().putStringSet("key_watching_pkg", packages).apply();
    }

    private static Set<String> loadSavedPackages(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx)
                .getStringSet("key_watching_pkg", null);
    }

    /**
     * Seeds the set with fixed package names. It is a HashSet, so a repeated name is stored once
     * and iteration order is not the order listed.
     */
    private static void addDefaultPackages() {
        watchedPackages.add("com.sec.chaton");
        watchedPackages.add("com.twitter.android");
        watchedPackages.add("com.anoac.litemess");
        watchedPackages.add("com.textfun.text.free.call");
        watchedPackages.add("com.skype.android.qik");
        watchedPackages.add("org.telegram.messenger");
        watchedPackages.add("com.facechat.android");
        watchedPackages.add("com.facebook.lite");
        watchedPackages.add("com.link.messages.sms");
        watchedPackages.add("com.google.android.apps.messaging");
        watchedPackages.add("caller.id.phone.number.block");
        watchedPackages.add("com.textmeinc.textme");
        watchedPackages.add("com.palringo.android");
        watchedPackages.add("com.rounds.android");
        watchedPackages.add("com.snapchat.android");
        watchedPackages.add("com.imo.android.imoim");
        watchedPackages.add("com.chopchat.mobile");
        watchedPackages.add("com.outfit7.tomsmessengerfree");
        watchedPackages.add("com.nimbuzz");
        watchedPackages.add("com.aleskovacic.messenger");
        watchedPackages.add("com.skype.raider");
        watchedPackages.add("com.yahoo.mobile.client.android.im");
        watchedPackages.add("com.bbm");
        watchedPackages.add("com.bsb.hike");
        watchedPackages.add("jp.naver.line.android");
        watchedPackages.add("com.viber.voip");
        watchedPackages.add("com.kakao.talk");
        watchedPackages.add("com.tenthbit.juliet");
        watchedPackages.add("ch.threema.app");
        watchedPackages.add("com.facebook.katana");
        watchedPackages.add("com.facebook.orca");
        watchedPackages.add("sk.shortcut.messenger");
        watchedPackages.add("com.google.android.talk");
        watchedPackages.add("com.appredeem.smugchat");
        watchedPackages.add("hoahong.facebook.messenger");
        watchedPackages.add("com.futurebits.instamessage.free");
        watchedPackages.add("com.auratechie.freemessengerfacebookguide");
        watchedPackages.add("com.whatsapp");
        watchedPackages.add("org.solovyev.android.messenger");
        watchedPackages.add("net.daum.android.air");
        watchedPackages.add("cordproject.cord");
        watchedPackages.add("com.minus.android");
        watchedPackages.add("kik.android");
        watchedPackages.add("com.sgiggle.production");
        watchedPackages.add("com.tencent.mm");
        watchedPackages.add("de.shapeservices.impluslite");
        watchedPackages.add("com.inbox.boro.lite");
        watchedPackages.add("com.icq.mobile.client");
    }

}
