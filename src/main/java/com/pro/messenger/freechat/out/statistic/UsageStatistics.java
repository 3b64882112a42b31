/*
 * Derives the chart and list data from the app entries stored by DatabaseHelper: the number of
 * apps, the total launch count and each app's share in degrees. Every method reloads the full
 * list, so consecutive calls each read the database.
 */
package com.pro.messenger.freechat.out.statistic;

import android.content.Context;

import com.pro.messenger.freechat.data.AppEntry;
import com.pro.messenger.freechat.data.DatabaseHelper;

import java.util.List;

class UsageStatistics {
    public static int getAppCount(Context context) {
        return getUsageList(context).size();
    }

    public static int getTotalUsage(Context context) {
        int total = 0;
        for (AppEntry entry : getUsageList(context)) {
            total += entry.getLaunchCount();
        }
        return total;
    }

    // share of each app's launches in whole degrees of a full circle
    public static float[] getUsageRatios(Context context) {
        List<AppEntry> usageList = getUsageList(context);
        int total = 0;
        for (AppEntry entry : usageList) {
            total += entry.getLaunchCount();
        }
        int size = usageList.size();
        float[] ratios = new float[size];
        if (total != 0) {
            final int degreeTotal = 360;
            for (int i = 0; i < size; i++) {
                // Integer division truncates. Example: launches {1, 2, 4} out of 7 give 51, 102
                // and 205, which add up to 358, so the arcs can fall short of a full circle by a
                // few degrees. When the total is zero, every share stays 0.
                ratios[i] = usageList.get(i).getLaunchCount() * degreeTotal / total;
            }
        }
        return ratios;
    }

    public static List<AppEntry> getUsageList(Context context) {
        // A new DatabaseHelper is created for each call, and the caller gets the list from
        // loadAll.
        return new DatabaseHelper(context).loadAll();
    }

}
