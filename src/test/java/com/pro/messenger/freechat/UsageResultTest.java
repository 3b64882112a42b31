/*
 * Covers how the usage result screen is reached and what it shows. A boot broadcast starts the
 * support service and reposts the notification, and an unlock while the service runs opens the
 * screen. The screen lists an ad row, a chart and app rows by count, and closes at once when shown
 * too recently or while the lock view is up. A recording Canvas captures the chart's arcs, texts
 * and paths so its arithmetic can be checked.
 */
package com.pro.messenger.freechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pro.messenger.freechat.activities.MainActivity;
import com.pro.messenger.freechat.activities.ProApplication;
import com.pro.messenger.freechat.data.AppEntry;
import com.pro.messenger.freechat.data.DatabaseHelper;
import com.pro.messenger.freechat.out.lock.LockState;
import com.pro.messenger.freechat.out.lock.MessengerSupportService;
import com.pro.messenger.freechat.out.statistic.MessengerProResultActivity;
import com.zastra.dc.external.lock.LockPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UsageResultTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void addRows(int... counts) {
        DatabaseHelper db = new DatabaseHelper(app);
        for (int i = 0; i < counts.length; i++) {
            AppEntry entry = new AppEntry();
            entry.setPackageName("app" + i);
            entry.setLaunchCount(counts[i]);
            db.insert(entry);
        }
        db.close();
    }

    private static MessengerProResultActivity openResult() {
        return Robolectric.buildActivity(MessengerProResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessengerProResultActivity.class).putExtra("position", 48)).setup().get();
    }

    @Test
    public void bootStartsSupportServiceAndRefreshesNotification() {
        // launchState is reset and the notification cancelled first, so both asserted effects can
        // only come from the boot broadcast.
        ProApplication.launchState = 0;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(3000);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        assertEquals(MessengerSupportService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(2, ProApplication.launchState);
        assertNotNull(shadowOf(manager).getNotification(3000));
    }

    @Test
    public void unlockWhileServiceRunsOpensUsageResult() {
        // The service must be created before the broadcast, because onCreate is where the unlock
        // receiver is registered.
        Robolectric.buildService(MessengerSupportService.class).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MessengerProResultActivity.class.getName(), started.getComponent().getClassName());
        // Position 48 travels as an int extra, and the new-task flag is needed because the
        // activity is started from a service context.
        assertEquals(48, started.getIntExtra("position", 0));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void resultListsAdChartAndAppRowsAndBackOpensMainScreen() throws Exception {
        TestApps.install(app, "app0", "First");
        TestApps.install(app, "app1", "Second");
        // Counts 2 and 5 give four rows: the ad row, the chart row, then Second with 5 before
        // First with 2.
        addRows(2, 5);

        MessengerProResultActivity result = openResult();
        ShadowLooper.idleMainLooper();
        RecyclerView list = TestApps.layOut(result.findViewById(R.id.recyclerView));

        assertEquals(app.getString(R.string.the_usage_statistics), result.getSupportActionBar().getTitle());
        assertEquals(4, list.getChildCount());
        assertNotNull(list.getChildAt(0).findViewById(R.id.ad_container));
        assertEquals("Second", ((TextView) list.getChildAt(2).findViewById(R.id.app_name)).getText().toString());
        assertEquals("5", ((TextView) list.getChildAt(2).findViewById(R.id.launch_count)).getText().toString());
        assertEquals("2", ((TextView) list.getChildAt(3).findViewById(R.id.launch_count)).getText().toString());

        result.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void resultClosesAtOnceWithinTenSecondsOrWhileLocked() {
        // A last-shown time five seconds ago lies inside the ten-second window, so the screen
        // finishes at once, and that early exit leaves the stored time unchanged.
        long fiveSecondsAgo = System.currentTimeMillis() - 5000;
        LockPrefs.setLastShownTime(app, fiveSecondsAgo);
        assertTrue(openResult().isFinishing());
        assertEquals(fiveSecondsAgo, LockPrefs.getLastShownTime(app));

        // A time of 0 lies far outside the window, so only the lock flag makes the screen finish;
        // the finally block resets the static flag for later tests.
        LockPrefs.setLastShownTime(app, 0);
        LockState.isShowing = true;
        try {
            assertTrue(openResult().isFinishing());
        } finally {
            LockState.isShowing = false;
        }
        assertFalse(openResult().isFinishing());
    }

    /** Records what the chart draws. */
    private static class RecordingCanvas extends Canvas {
        final List<Float> sweeps = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        final List<Integer> wedgePathSizes = new ArrayList<>();

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            sweeps.add(sweepAngle);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            // Stores the length of the path's approximation at a 1-pixel tolerance, which differs
            // whenever a wedge's geometry differs.
            wedgePathSizes.add(path.approximate(1f).length);
        }
    }

    private static RecordingCanvas drawChart() {
        return drawChart(1);
    }

    private static RecordingCanvas drawChart(int frames) {
        // The chart is the first child of the inflated row layout; it is measured and laid out at
        // 400 by 400 pixels so that drawing has a size.
        View chart = ((ViewGroup) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.item_app_result_chart, null)).getChildAt(0);
        int size = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        chart.measure(size, size);
        chart.layout(0, 0, 400, 400);
        RecordingCanvas canvas = null;
        // Each frame draws onto a new canvas and only the last one is returned, so the result
        // shows what a repeated draw produces.
        for (int i = 0; i < frames; i++) {
            canvas = new RecordingCanvas();
            chart.draw(canvas);
        }
        return canvas;
    }

    @Test
    public void chartShowsTotalAndSweepsEachAppsShare() {
        addRows(1, 2, 4);
        RecordingCanvas canvas = drawChart();
        // Counts 1, 2 and 4 total 7, which is drawn as text before the label.
        assertEquals(Arrays.asList("7", "Use Rate"), canvas.texts);
        // Sweeps come in descending count order: 4/7 of 360 is 205.7, 2/7 is 102.9 and 1/7 is
        // 51.4. The expected 102 shows each share is truncated, not rounded.
        assertEquals(Arrays.asList(205f, 102f, 51f), canvas.sweeps);
    }

    @Test
    public void chartRedrawDrawsTheSameWedgesAsTheFirstFrame() {
        addRows(1, 2, 4);
        // One frame and two frames must give the same path sizes, so wedge paths must not carry
        // geometry over from an earlier frame.
        assertEquals(drawChart(1).wedgePathSizes, drawChart(2).wedgePathSizes);
    }

    @Test
    public void chartWithoutLaunchesSweepsNothing() {
        addRows(0, 0);
        RecordingCanvas canvas = drawChart();
        assertEquals(Arrays.asList("0", "Use Rate"), canvas.texts);
        // A total of 0 still yields one arc call per app, each with a sweep of exactly 0.
        assertEquals(Arrays.asList(0f, 0f), canvas.sweeps);
    }
}
