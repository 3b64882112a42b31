/*
 * Covers the suggested-apps grid and the page it opens. A tapped cell starts DescriptionActiivty
 * with the URL at the same array index. The page loads that URL and takes its title from the web
 * content. It keeps http links in its own WebView and uses back for web history before finishing.
 */
package com.pro.messenger.freechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.pro.messenger.freechat.activities.DescriptionActiivty;
import com.pro.messenger.freechat.activities.MoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void gridListsSuggestedAppsAndOpensTheTappedOnesPage() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        GridView grid = (GridView) more.findViewById(R.id.more_app_fragment);
        String[] labels = app.getResources().getStringArray(R.array.app_labels);
        // The grid has three columns and one cell per entry in app_labels, and labels and URLs are
        // paired by position.
        assertEquals(3, grid.getNumColumns());
        assertEquals(labels.length, grid.getAdapter().getCount());

        // getView builds the cell for position 1 directly, without a layout pass, and clicking
        // that cell starts the page.
        grid.getAdapter().getView(1, null, grid).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DescriptionActiivty.class.getName(), started.getComponent().getClassName());
        assertEquals(app.getResources().getStringArray(R.array.app_urls)[1], started.getStringExtra("url"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Reaches the WebView by a fixed path: the first child of content, its first child, then that
     * group's second child; any change to that layout nesting breaks these casts.
     */
    private static WebView webViewOf(DescriptionActiivty page) {
        ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(1);
    }

    private static DescriptionActiivty open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DescriptionActiivty.class).putExtra("url", url);
        return Robolectric.buildActivity(DescriptionActiivty.class, intent).setup().get();
    }

    @Test
    public void pageLoadsTheUrlAndTakesThePageTitle() {
        DescriptionActiivty page = open("https://apps.example/one");
        WebView webView = webViewOf(page);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://apps.example/one", shadow.getLastLoadedUrl());

        // The title callback is invoked directly through the shadow, and the activity copies the
        // received title into its own.
        shadow.getWebChromeClient().onReceivedTitle(webView, "One app");
        assertEquals("One app", page.getTitle().toString());

        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
    }

    @Test
    public void webLinksStayInsideOtherSchemesDoNotAndBackWalksHistory() {
        DescriptionActiivty page = open("https://apps.example/one");
        WebView webView = webViewOf(page);
        ShadowWebView shadow = shadowOf(webView);

        // Returning true means the client handled the link itself by loading it in the same
        // WebView, so the last loaded URL changes; for mailto it returns false and the URL stays.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://apps.example/two"));
        assertEquals("http://apps.example/two", shadow.getLastLoadedUrl());
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:someone@mail.example"));
        assertEquals("http://apps.example/two", shadow.getLastLoadedUrl());

        // setCanGoBack sets the history state, so back first steps the WebView back without
        // finishing, then finishes once no history is left.
        shadow.setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());

        shadow.setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
