package com.pro.messenger.freechat.out.lock;

/**
 * True while LockScreenManager shows the lock view; the result screen does not open meanwhile.
 */
public class LockState {
    public static boolean isShowing = false;
}
