/*
 * Holds one row of launch statistics: the package name, the last launch time in epoch milliseconds
 * (0 for a seeded entry never launched) and the launch count. DatabaseHelper maps it to and from
 * table messenger1.
 */
package com.pro.messenger.freechat.data;

public class AppEntry {
    private String packageName;
    private long lastLaunchTime;
    private int launchCount;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getLastLaunchTime() {
        return lastLaunchTime;
    }

    public void setLastLaunchTime(long lastLaunchTime) {
        this.lastLaunchTime = lastLaunchTime;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }
}
