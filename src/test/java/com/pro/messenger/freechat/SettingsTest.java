/*
 * Checks the settings screen: the version label, the privacy row's view intent, the feedback row's
 * mail chooser and the notification switch. The switch is tested as a round trip, off then on.
 * Each step checks the notification with id 3000, the stored preference and the switch icon
 * together. Last, tapping the restored notification must open ProStartActivity.
 */
package com.pro.messenger.freechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pro.messenger.freechat.activities.ProStartActivity;
import com.pro.messenger.freechat.activities.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity is built as a field, and JUnit makes a new test instance for each test method,
     * so each test gets a freshly set up screen.
     */
    private final SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();

    @Test
    public void showsVersionAndOpensPrivacyPageAndFeedbackMail() {
        assertEquals("1.0.6", ((TextView) settings.findViewById(R.id.tv_verson_number)).getText().toString());

        settings.findViewById(R.id.rl_privacy).performClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Only the scheme is checked, so the privacy address itself can change without breaking
        // the test.
        assertEquals("https", privacy.getData().getScheme());

        settings.findViewById(R.id.rl_feedback).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.please_chose_the_email), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real mail intent in EXTRA_INTENT, so the type and the recipient
        // are read from that inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void switchTurnsTheNotificationOffAndOnAndStoresIt() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ImageView notificationSwitch = (ImageView) settings.findViewById(R.id.notification_switch);
        assertEquals(R.mipmap.switch_on, shadowOf(notificationSwitch.getDrawable()).getCreatedFromResId());

        notificationSwitch.performClick();
        assertNull(shadowOf(manager).getNotification(3000));
        // The read uses true as its default, so it only passes if false was actually written; the
        // later read uses false as its default for the same reason.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_notification_state", true));
        assertEquals(R.mipmap.switch_off, shadowOf(notificationSwitch.getDrawable()).getCreatedFromResId());

        notificationSwitch.performClick();
        assertNotNull(shadowOf(manager).getNotification(3000));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_notification_state", false));
        assertEquals(R.mipmap.switch_on, shadowOf(notificationSwitch.getDrawable()).getCreatedFromResId());

        shadowOf(app).clearNextStartedActivities();
        PendingIntent tap = shadowOf(manager).getNotification(3000).contentIntent;
        // Sending the content intent twice checks that it still starts ProStartActivity on a
        // second use.
        for (int i = 0; i < 2; i++) {
            tap.send();
            assertEquals(ProStartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
