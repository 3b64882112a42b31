/*
 * Checks the startup effects the Application leaves behind: a stored context and an ongoing
 * notification with id 3000 that leads to ProStartActivity. Then it checks the splash screen's
 * work: it shows the version, sets launchState to 1, starts MessengerSupportService and hands over
 * to MainActivity after a delay.
 */
package com.pro.messenger.freechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pro.messenger.freechat.activities.MainActivity;
import com.pro.messenger.freechat.activities.ProApplication;
import com.pro.messenger.freechat.activities.ProStartActivity;
import com.pro.messenger.freechat.out.lock.MessengerSupportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app as a phone starts it: the Application from the manifest, then the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartKeepsContextAndPostsOngoingNotification() {
        // assertSame proves the stored context is the running Application object itself, not
        // merely an equal one.
        assertSame(app, ProApplication.appContext);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(3000);
        assertNotNull(notification);
        // The ongoing flag keeps the notification from being swiped away by the user.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Start the Messenger Pro", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ProStartActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** The start command: splash, support service, then on to the main screen. */
    @Test
    public void splashStartsServiceThenOpensMainScreen() {
        ProStartActivity splash = Robolectric.buildActivity(ProStartActivity.class).setup().get();
        assertEquals("1.0.6", ((TextView) splash.findViewById(R.id.tv_app_version)).getText().toString());
        // launchState 1 marks a start through the splash screen, while UsageResultTest shows that
        // a boot start sets 2.
        assertEquals(1, ProApplication.launchState);
        assertEquals(MessengerSupportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Moving the main looper 1200 ms forward runs the splash's delayed hand-off, which starts
        // MainActivity and finishes the splash.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The intent the splash sent is reused to build MainActivity, checking that the screen it
        // opens shows the list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.main_fragment) instanceof RecyclerView);
    }
}
