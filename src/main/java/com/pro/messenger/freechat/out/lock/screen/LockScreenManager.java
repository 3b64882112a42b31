/*
 * Holds at most one lock view in a process-wide singleton and mirrors whether one is held in
 * LockState.isShowing. show builds and attaches a view only when none is held. release detaches it
 * from any parent and clears both the field and the flag, so a later show can attach a new one.
 */
package com.pro.messenger.freechat.out.lock.screen;

import android.app.Activity;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pro.messenger.freechat.R;
import com.pro.messenger.freechat.out.lock.LockState;

import java.util.Date;

/**
 * Shows a full-screen lock view with the current time over an activity's content; a tap on it
 * removes it again.
 */
public class LockScreenManager {
    private static final LockScreenManager INSTANCE = new LockScreenManager();
    private TextView lockView;

    private LockScreenManager() {
    }

    public static LockScreenManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        // A second show while a view is held does nothing, so repeated calls never stack overlays
        // or reset the time text.
        if (lockView != null) {
            return;
        }
        lockView = new TextView(activity);
        lockView.setGravity(Gravity.CENTER);
        lockView.setBackgroundColor(Color.BLACK);
        lockView.setTextColor(Color.WHITE);
        lockView.setTextSize(24);
        lockView.setText(DateFormat.getTimeFormat(activity).format(new Date()) + "\n" + activity.getString(R.string.tap_to_unlock));
        lockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });
        // addContentView puts the view on top of the existing layout, so it becomes a second child
        // of the content frame while it is shown.
        activity.addContentView(lockView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LockState.isShowing = true;
    }

    public void release() {
        if (lockView != null && lockView.getParent() != null) {
            ((ViewGroup) lockView.getParent()).removeView(lockView);
        }
        lockView = null;
        LockState.isShowing = false;
    }
}
