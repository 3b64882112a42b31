/*
 * Checks, through a full MainActivity start, that a stored lock mode decides whether the lock
 * overlay appears and that a tap removes it. The content frame's child count is the visible proof:
 * one child for the normal layout, two while the overlay sits on top.
 */
package com.pro.messenger.freechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pro.messenger.freechat.activities.MainActivity;
import com.pro.messenger.freechat.out.lock.LockState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    @Test
    public void storedLockModeOneShowsLockViewUntilTapped() {
        // The mode is written before the activity is built, because it must already be there when
        // setup finishes; the value is stored as the string "1".
        RuntimeEnvironment.getApplication().getSharedPreferences("lock_prefs", Context.MODE_PRIVATE)
                .edit().putString("lock_mode", "1").apply();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup content = (ViewGroup) controller.get().findViewById(android.R.id.content);

        assertTrue(LockState.isShowing);
        assertEquals(2, content.getChildCount());
        // The overlay is the second child because it is added after the activity's own layout.
        TextView lockView = (TextView) content.getChildAt(1);
        assertTrue(lockView.getText().toString().endsWith("Tap to unlock"));

        lockView.performClick();
        assertFalse(LockState.isShowing);
        assertEquals(1, content.getChildCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void noStoredLockModeShowsNoLockView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(LockState.isShowing);
        assertEquals(1, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
    }
}
