/*
 * Checks the help, social and share controls on several screens by clicking each one and
 * inspecting the intent it starts. It also checks the help page's action bar colour and the
 * LoggedInDashboard layout. The rule gives each test a fresh server.
 */
package com.melletec.marathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.melletec.marathi.view.Dashboard;
import com.melletec.marathi.view.LoggedInDashboard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** How to play, social links and share, LoggedInDashboard. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    @Rule
    public GameServerRule rule = new GameServerRule();

    /**
     * Clicks a view and takes the intent it started off the queue, giving null if nothing started.
     */
    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void howToPlayOpensHelpWithGreyBarAndLoadsThePage() {
        // Help opens HelpActivity from the Dashboard, and the same intent is reused below to build
        // the help screen.
        Intent help = tap(Robolectric.buildActivity(Dashboard.class).setup().get(), R.id.ivHelp);
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(HelpActivity.class.getName(), tap(login, R.id.ivHelp).getComponent().getClassName());
        Activity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        assertEquals(HelpActivity.class.getName(), tap(signup, R.id.ivHelp).getComponent().getClassName());

        HelpActivity h = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // The action bar container is found by its framework resource id, not an app id.
        View bar = h.getWindow().getDecorView().findViewById(
                Resources.getSystem().getIdentifier("action_bar_container", "id", "android"));
        // Reads the private mBackground field by reflection to get the bar's colour.
        ColorDrawable grey = ReflectionHelpers.getField(bar, "mBackground");
        // Opaque grey, with 96 in each colour channel.
        assertEquals(Color.argb(255, 96, 96, 96), grey.getColor());
        WebView page = h.findViewById(R.id.helpview);
        // The shadow records the last URL the WebView was asked to load.
        assertEquals("http://www.crossword.example/help.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void socialControlsOpenTheirLinks() {
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Controls and links are parallel arrays, so control i must open link i.
        int[] controls = {R.id.ivFb, R.id.ivTweeter, R.id.ivInstagram, R.id.ivWebsite, R.id.ivYoutube};
        String[] links = {"https://www.facebook.com/example-puzzles/", "https://twitter.com/example-puzzles",
                "https://www.instagram.com/example-puzzles/", "http://example-puzzles.example",
                "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"};
        for (int i = 0; i < controls.length; i++) {
            Intent open = tap(d, controls[i]);
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(links[i], open.getDataString());
        }
    }

    @Test
    public void shareSendsTheTextWithDashboardEventAndEditProfileSubject() {
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        Intent share = tap(d, R.id.ivShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text must end with a blank line and then the store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "\n\nhttps://play.google.com/store/apps/details?id=com.melletec.marathi"));
        // The Tracker's output is read from the log under the tag Tracker, and the latest entry
        // must be the share event.
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
        String event = hits.get(hits.size() - 1).msg;
        assertTrue(event, event.contains("action=Share App") && event.contains("category=Action"));

        Activity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        Intent editShare = tap(edit, R.id.ivShare);
        assertEquals(Intent.ACTION_SEND, editShare.getAction());
        // EditProfile's share also sets a subject.
        assertEquals("Melletec Marathi Crossword", editShare.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void loggedInDashboardShowsItsLayout() {
        LoggedInDashboard a = Robolectric.buildActivity(LoggedInDashboard.class).setup().get();
        // The layout's root is the first child of the content frame and must be a TextView that
        // shows the app name.
        View content = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(a.getString(R.string.app_name), ((TextView) content).getText().toString());
    }
}
