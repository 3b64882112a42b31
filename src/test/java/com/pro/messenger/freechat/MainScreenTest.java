/*
 * Exercises the main screen and its data layer. Launch counts recorded through MainFragment and
 * stored by DatabaseHelper feed the list rows, and a row tap records a launch and starts that app.
 * The menu, the free-app row and the home button open other screens. Each test starts from three
 * fake installed messengers with the static watched-package set emptied, since it would otherwise
 * carry over between tests.
 */
package com.pro.messenger.freechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pro.messenger.freechat.Fragment.MainFragment;
import com.pro.messenger.freechat.activities.MainActivity;
import com.pro.messenger.freechat.activities.MoreActivity;
import com.pro.messenger.freechat.activities.SetActivity;
import com.pro.messenger.freechat.data.AppEntry;
import com.pro.messenger.freechat.data.DatabaseHelper;
import com.pro.messenger.freechat.data.WatchedAppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installMessengers() throws Exception {
        WatchedAppManager.watchedPackages.clear();
        TestApps.install(app, "com.whatsapp", "WhatsApp");
        TestApps.install(app, "org.telegram.messenger", "Telegram");
        TestApps.install(app, "com.viber.voip", "Viber");
    }

    /**
     * Builds MainActivity through setup and forces a layout, because RecyclerView creates no child
     * rows until it is measured and laid out.
     */
    private RecyclerView startMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return TestApps.layOut(main.findViewById(R.id.main_fragment));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsInstalledWatchedAppsByLaunchCount() {
        // Three launches for one app and one for another give a total of four, so the shares are
        // 3/4 = 75%, 1/4 = 25% and 0/4 = 0% for the untouched third app.
        for (int i = 0; i < 3; i++) {
            MainFragment.recordLaunch(app, "com.whatsapp");
        }
        MainFragment.recordLaunch(app, "org.telegram.messenger");
        Calendar afternoon = new GregorianCalendar(2026, Calendar.MARCH, 4, 15, 7);
        AppEntry whatsapp = entry("com.whatsapp", 3);
        // The time is set on a fresh entry whose count matches the three recorded launches, and
        // update writes it back by package, so the stored count stays 3.
        whatsapp.setLastLaunchTime(afternoon.getTimeInMillis());
        new DatabaseHelper(app).update(whatsapp);

        RecyclerView list = startMainScreen();

        assertEquals(3, list.getChildCount());
        String[][] expected = {{"WhatsApp", "3", "75%"}, {"Telegram", "1", "25%"}, {"Viber", "0", "0%"}};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(expected[i][0], text(row, R.id.app_name));
            assertEquals(expected[i][1], text(row, R.id.launch_count));
            assertEquals(expected[i][2], text(row, R.id.launch_percent));
        }
        assertEquals("2026-03-04 15:07", text(list.getChildAt(0), R.id.launch_time));
        assertEquals("", text(list.getChildAt(2), R.id.launch_time));
    }

    @Test
    public void tappingRowRecordsLaunchAndOpensTheApp() {
        MainFragment.recordLaunch(app, "org.telegram.messenger");
        RecyclerView list = startMainScreen();

        // The one package with a recorded launch sorts first, so the first row is the app being
        // tapped.
        list.getChildAt(0).performClick();

        // The tap raises the stored count from 1 to 2 and starts the launcher activity that
        // TestApps registered as package + ".Main", in a new task.
        assertEquals(2, new DatabaseHelper(app).findByPackage("org.telegram.messenger").getLaunchCount());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("org.telegram.messenger.Main", started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void menuFreeAppRowAndHomeOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The queue of started activities is emptied first, so each later getNextStartedActivity
        // returns the screen opened by the action just above it.
        shadowOf(app).clearNextStartedActivities();

        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(R.id.menu_setting));
        assertEquals(MoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.rl_freeapp).performClick();
        assertEquals(MoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(SetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static AppEntry entry(String packageName, int count) {
        AppEntry entry = new AppEntry();
        entry.setPackageName(packageName);
        entry.setLaunchCount(count);
        return entry;
    }

    @Test
    public void databaseKeepsOneRowPerPackageAndOrdersByCount() {
        DatabaseHelper db = new DatabaseHelper(app);
        // A second insert for an existing package is ignored: the first row's count of 1 survives
        // the insert of 5.
        db.insert(entry("a", 1));
        db.insert(entry("a", 5));
        db.insert(entry("b", 3));
        assertEquals(1, db.findByPackage("a").getLaunchCount());

        db.update(entry("a", 7));
        assertEquals(7, db.findByPackage("a").getLaunchCount());
        assertEquals(3, db.findByPackage("b").getLaunchCount());
        assertNull(db.findByPackage("unknown"));

        // Once b rises to 9 it outranks a at 7, so loadAll returns b first; the list is ordered by
        // count, highest first.
        db.update(entry("b", 9));
        List<AppEntry> all = db.loadAll();
        assertEquals(2, all.size());
        assertEquals("b", all.get(0).getPackageName());
        assertEquals("a", all.get(1).getPackageName());
        db.close();
    }

    @Test
    public void savedWatchListReplacesDefaultsAndExistingRowsKeepCounts() {
        // The saved set names one installed app and one package that is not installed, and both
        // end up watched.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putStringSet("key_watching_pkg", new HashSet<>(Arrays.asList("com.whatsapp", "not.installed"))).apply();
        DatabaseHelper db = new DatabaseHelper(app);
        db.insert(entry("com.whatsapp", 4));

        // The refresh keeps the existing row's count of 4 and adds no rows, not even for the other
        // watched package.
        WatchedAppManager.refreshWatchedApps(app);

        assertEquals(new HashSet<>(Arrays.asList("com.whatsapp", "not.installed")), WatchedAppManager.watchedPackages);
        List<AppEntry> all = db.loadAll();
        assertEquals(1, all.size());
        assertEquals(4, all.get(0).getLaunchCount());
        db.close();
    }
}
