/*
 * Drives the account screens and the Dashboard against a local game server and checks what the
 * screens show, which activities they start and what ends up in the stored user info. Each test
 * gets a new server from the rule and registers users directly through it. It then works the
 * screens by setting text and calling their click handlers, and uses await so that replies posted
 * to the main looper have arrived. Stored state is checked through the same UserInfoSingleton the
 * screens use.
 */
package com.melletec.marathi;

import static android.os.Looper.getMainLooper;
import static com.melletec.marathi.GameServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melletec.marathi.api.ApiClient;
import com.melletec.marathi.api.ApiService;
import com.melletec.marathi.util.UserInfoSingleton;
import com.melletec.marathi.view.Dashboard;
import com.melletec.marathi.view.ExitDialog;
import com.melletec.marathi.view.MessageDialog;
import com.melletec.marathi.view.RewardDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

/** Sign up, log in, edit profile, log out, profile, daily reward, new version, exit. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * The page that both the update dialog's Yes and the exit dialog's rate button must open.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.melletec.marathi";

    /**
     * A new server for each test, with ApiClient pointed at it before the test body runs.
     */
    @Rule
    public GameServerRule rule = new GameServerRule();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Reads the same preferences the screens write, so assertions see what login or logout stored.
     */
    private final UserInfoSingleton user = UserInfoSingleton.getInstance();

    /**
     * Sets the field's text directly rather than typing it key by key.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns VISIBLE, INVISIBLE or GONE, so tests can tell a hidden view that keeps its space
     * from one that is removed.
     */
    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each call sees the next
     * start. If nothing was started it returns null and this line throws.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** A signed-out Dashboard, then a login, then back on the Dashboard. */
    private ActivityController<Dashboard> signedInDashboard() throws Exception {
        // Registering first and building the Dashboard before login gives a screen that started
        // out signed out.
        rule.register("asha", "pw", "Asha");
        ActivityController<Dashboard> c = Robolectric.buildActivity(Dashboard.class).setup();
        rule.login("asha", "pw", null);
        // Pausing and resuming makes the Dashboard read the stored user again, as the profile test
        // checks.
        return c.pause().resume();
    }

    @Test
    public void profileShowsOnlyWhenSignedInAndRefreshesOnReturn() throws Exception {
        rule.register("asha", "pw", "Asha");
        ActivityController<Dashboard> c = Robolectric.buildActivity(Dashboard.class).setup();
        // While signed out, the profile block is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, shown(c.get(), R.id.rlProfile));

        rule.login("asha", "pw", null);
        c.pause().resume();
        assertEquals(View.VISIBLE, shown(c.get(), R.id.rlProfile));
        assertEquals("Asha", text(c.get(), R.id.tvPlayerName));
        // A newly registered user has no points yet.
        assertEquals("Points : 0", text(c.get(), R.id.tvTotalPoints));
    }

    @Test
    public void sizeButtonsOpenTheirCrosswordOrLoginFirst() throws Exception {
        rule.register("asha", "pw", "Asha");
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Ordered by size, so index i is size i + 3; for example, index 0 must send "size3".
        int[] buttons = {R.id.tvSize3, R.id.tvSize4, R.id.tvSize5, R.id.tvSize6, R.id.tvSize7, R.id.tvSize8, R.id.tvSize9};
        Intent toLogin = null;
        // While signed out, every button goes to LoginActivity with its size. The loop keeps only
        // the last intent, the one for size 9.
        for (int i = 0; i < buttons.length; i++) {
            d.findViewById(buttons[i]).performClick();
            toLogin = shadowOf(d).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
            assertEquals("size" + (i + 3), toLogin.getStringExtra("selectedSize"));
        }

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(login, R.id.etuser, "asha");
        type(login, R.id.etcpwd, "pw");
        login.login(login.findViewById(R.id.overlay));
        await(login::isFinishing);
        // The size extra from the Dashboard carries through login, so finishing opens
        // Size9Activity.
        assertEquals("com.melletec.marathi.view.Size9Activity", started(login));

        // The Dashboard is not resumed here, so the buttons must check sign-in at the moment they
        // are clicked, and each now goes straight to its size's activity.
        for (int i = 0; i < buttons.length; i++) {
            d.findViewById(buttons[i]).performClick();
            assertEquals("com.melletec.marathi.view.Size" + (i + 3) + "Activity", started(d));
        }
    }

    @Test
    public void signUpFromLoginRegistersTwoUsers() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // signup is called with a null view, so it must not need its argument to open the sign-up
        // screen.
        login.signup(null);
        Intent toSignup = shadowOf(login).getNextStartedActivity();
        for (String name : new String[] {"asha", "ravi"}) {
            // The same intent starts a new SignupActivity for each user, and each one finishes on
            // success.
            SignupActivity s = Robolectric.buildActivity(SignupActivity.class, toSignup).setup().get();
            type(s, R.id.et_player_name, "Player " + name);
            type(s, R.id.etuser, name);
            type(s, R.id.etpwd, "pw-" + name);
            type(s, R.id.etcpwd, "pw-" + name);
            s.signup(s.findViewById(R.id.overlay));
            await(s::isFinishing);
            assertEquals("Sign up successful.", ShadowToast.getTextOfLatestToast());
        }

        // Logging in the second user shows that ids follow registration order on a new server, and
        // that sign-up stored the player name.
        rule.login("ravi", "pw-ravi", null);
        assertEquals(2, user.getUserId(app));
        assertEquals("Player ravi", user.getPlayerName(app));
    }

    @Test
    public void loginStoresUserAndProgressThenOpensChosenSize() throws Exception {
        rule.register("asha", "pw", "Asha");
        rule.register("ravi", "secret", "Ravi");
        // Marks a size-4 crossword solved for the second user with 7 points. The call runs
        // synchronously on the test thread, so no looper is involved.
        HashMap<String, String> solved = new HashMap<>();
        solved.put("userId", "2");
        solved.put("prevKodNo", "2");
        solved.put("points", "7");
        ApiClient.getRetrofit().create(ApiService.class).nextSize4Puzzle(solved).execute();

        Intent intent = new Intent(app, LoginActivity.class).putExtra("selectedSize", "size6");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.etuser, "ravi");
        type(login, R.id.etcpwd, "secret");
        login.login(login.findViewById(R.id.overlay));
        login.onBackPressed();
        assertFalse(login.isFinishing()); // the overlay holds Back while the request is out
        await(login::isFinishing);

        // The login reply fills the stored user. The progress sent earlier comes back as 7 points
        // and a size-4 id of 2, while size 3, never loaded, stays at -1.
        assertEquals(2, user.getUserId(app));
        assertEquals("ravi", user.getUserName(app));
        assertEquals("Ravi", user.getPlayerName(app));
        assertEquals(7, user.getPoints(app));
        assertEquals(2, user.getKodi4Id(app));
        assertEquals(-1, user.getKodi3Id(app));
        // The size6 extra picks the next screen.
        assertEquals("com.melletec.marathi.view.Size6Activity", started(login));
    }

    @Test
    public void editProfileChangesPlayerNameAndPassword() throws Exception {
        ActivityController<Dashboard> c = signedInDashboard();
        c.get().findViewById(R.id.ivEditProfile).performClick();
        Intent toEdit = shadowOf(c.get()).getNextStartedActivity();
        // The Dashboard's intent opens EditProfile, which fills its fields from the stored user.
        EditProfileActivity e = Robolectric.buildActivity(EditProfileActivity.class, toEdit).setup().get();
        assertEquals("asha", text(e, R.id.etuser));
        assertEquals("Asha", text(e, R.id.et_player_name));

        type(e, R.id.et_player_name, "Asha T");
        type(e, R.id.etpwd, "new");
        type(e, R.id.etcpwd, "new");
        e.updateProfile(e.findViewById(R.id.overlay));
        await(e::isFinishing);
        assertEquals("Profile updated successfully.", ShadowToast.getTextOfLatestToast());
        // Resuming reads the stored player name again, which the update has already saved.
        c.pause().resume();
        assertEquals("Asha T", text(c.get(), R.id.tvPlayerName));

        // Logging in with the new password shows the server changed it, and the player name the
        // server returns is the updated one.
        rule.login("asha", "new", null);
        assertEquals("Asha T", user.getPlayerName(app));
    }

    @Test
    public void logoutAsksFirstThenSignsOutAndLoginWorksAgain() throws Exception {
        ActivityController<Dashboard> c = signedInDashboard();
        Dashboard d = c.get();
        d.findViewById(R.id.ivLogout).performClick();
        // The logout control asks first, and the latest dialog is that confirm.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm, R.id.btNo);
        assertFalse(confirm.isShowing());
        // No only dismisses the dialog, so the user stays signed in.
        assertTrue(user.isLoggedIn(app));

        d.findViewById(R.id.ivLogout).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btnYes);
        assertFalse(user.isLoggedIn(app));
        // The profile hides at once, without a resume.
        assertEquals(View.INVISIBLE, shown(d, R.id.rlProfile));
        assertEquals("Logged out successfully.", ShadowToast.getTextOfLatestToast());

        // Signing in again after logout brings the profile back on resume.
        rule.login("asha", "pw", null);
        c.pause().resume();
        assertEquals(View.VISIBLE, shown(d, R.id.rlProfile));
    }

    @Test
    public void dailyRewardShowsOnceADayAndAddsItsPoints() throws Exception {
        rule.register("asha", "pw", "Asha");
        // Signing in before the Dashboard exists means the Dashboard asks for the daily reward
        // when it is created.
        rule.login("asha", "pw", null);
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The reward reply comes back on another thread and is posted to the main looper, so the
        // test waits for the dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        // On the first reward day only the first day's marker shows, and it is labelled Today.
        assertEquals(View.VISIBLE, reward.findViewById(R.id.rlImageWrapper1).getVisibility());
        assertEquals(View.INVISIBLE, reward.findViewById(R.id.rlImageWrapper2).getVisibility());
        assertEquals("Today", ((TextView) reward.findViewById(R.id.tvDay1)).getText().toString());
        assertEquals("You have received 10 points as daily reward. Keep playing daily.",
                ((TextView) reward.findViewById(R.id.tvMsg)).getText().toString());
        // The reward's 10 points reach the Dashboard's total while the dialog is still open.
        assertEquals("Points : 10", text(d, R.id.tvTotalPoints));
        click(reward, R.id.btnOk);
        assertFalse(reward.isShowing());

        // Same day again: no reward, no dialog.
        Dashboard again = Robolectric.buildActivity(Dashboard.class).setup().get();
        // An absence can't be awaited, so the main looper is idled for about half a second to let
        // any reply land.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The latest dialog is still the first one, so the second Dashboard showed none, and the
        // points stay at 10.
        assertSame(reward, ShadowDialog.getLatestDialog());
        assertEquals("Points : 10", text(again, R.id.tvTotalPoints));
    }

    @Test
    public void newerServerVersionAsksToUpdateAndYesOpensStore() {
        // Version 12 is set before the Dashboard starts, and the test expects its version check to
        // treat this as newer.
        rule.server.setAppVersion(12);
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) update.findViewById(R.id.tvMessage)).getText().toString().startsWith("New version"));

        click(update, R.id.btnYes);
        // Yes opens the store page through a VIEW intent.
        Intent store = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());

        // A confirm built without labels keeps the layout's No and Yes.
        new MessageDialog(d, "?", v -> { }, v -> { }).show();
        Dialog plain = ShadowDialog.getLatestDialog();
        assertEquals("No", ((TextView) plain.findViewById(R.id.btNo)).getText().toString());
        assertEquals("Yes", ((TextView) plain.findViewById(R.id.btnYes)).getText().toString());
    }

    @Test
    public void aDashboardClosedBeforeTheRepliesShowsNoRewardOrUpdateDialog() throws Exception {
        // A signed-in user plus a newer version, so a live Dashboard would show both dialogs.
        rule.register("asha", "pw", "Asha");
        rule.login("asha", "pw", null);
        rule.server.setAppVersion(12);
        synchronized (rule.server) {                       // holds the replies back
            // The Dashboard is created and finished while the server's lock is held, so its
            // replies can only be handled after it has finished.
            Robolectric.buildActivity(Dashboard.class).setup().get().finish();
        }
        // Points reaching 10 show that the reward reply was still processed and stored.
        await(() -> user.getPoints(app) == 10);
        // Idles a while longer so that any late dialog would already have been shown.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The finished screen showed no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOpensExitDialogWithNoYesAndRate() {
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Back opens the exit dialog instead of closing the screen.
        d.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        click(exit, R.id.btNo);
        assertFalse(exit.isShowing());
        // No dismisses the dialog and leaves the Dashboard running.
        assertFalse(d.isFinishing());
        d.onBackPressed();
        // Yes finishes the Dashboard.
        click(ShadowDialog.getLatestDialog(), R.id.btnYes);
        assertTrue(d.isFinishing());

        Dashboard rated = Robolectric.buildActivity(Dashboard.class).setup().get();
        rated.onBackPressed();
        // Rate opens the store page and also finishes the Dashboard.
        click(ShadowDialog.getLatestDialog(), R.id.btnRateApp);
        Intent store = shadowOf(rated).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        assertTrue(rated.isFinishing());
    }

    @Test
    public void emptyOrMismatchedFieldsAreToastedAndMarkedForFiveSeconds() throws Exception {
        SignupActivity s = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // With every field empty, each missing field gets its own toast. showedToast matches any
        // toast shown, so their order isn't checked.
        s.signup(s.findViewById(R.id.overlay));
        assertTrue(ShadowToast.showedToast("Please enter player name"));
        assertTrue(ShadowToast.showedToast("Please enter your user name"));
        assertTrue(ShadowToast.showedToast("Please enter your password"));
        assertTrue(ShadowToast.showedToast("Please enter confirm password"));
        for (int em : new int[] {R.id.em_player, R.id.em_user, R.id.em_pwd, R.id.em_cpwd}) {
            assertEquals(View.VISIBLE, shown(s, em));
        }
        assertEquals(View.GONE, shown(s, R.id.overlay)); // nothing sent
        // Advancing the looper clock by five seconds runs the delayed step that hides the markers.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (int em : new int[] {R.id.em_player, R.id.em_user, R.id.em_pwd, R.id.em_cpwd}) {
            assertEquals(View.GONE, shown(s, em));
        }

        type(s, R.id.et_player_name, "Asha");
        type(s, R.id.etuser, "asha");
        type(s, R.id.etpwd, "pw");
        type(s, R.id.etcpwd, "pw2");
        // All fields are filled but the passwords differ, so only the confirm marker shows.
        s.signup(s.findViewById(R.id.overlay));
        assertEquals("Please make sure you password and confirm password are same", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(s, R.id.em_cpwd));
        assertEquals(View.GONE, shown(s, R.id.em_user));

        // Clears earlier toasts so that showedToast checks only the next screen's messages.
        ShadowToast.reset();
        // EditProfile built with no signed-in user has an empty player name, so both checks fire
        // and the mismatch toast comes last.
        EditProfileActivity e = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        type(e, R.id.etpwd, "pw");
        type(e, R.id.etcpwd, "pw2");
        e.updateProfile(e.findViewById(R.id.overlay));
        assertTrue(ShadowToast.showedToast("Please enter player name"));
        assertEquals("Please make sure you password and confirm password are same", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(e, R.id.em_player));
        assertEquals(View.VISIBLE, shown(e, R.id.em_cpwd));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, shown(e, R.id.em_player));

        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Login checks the user name before the password, so the password toast is the latest.
        login.login(login.findViewById(R.id.overlay));
        assertTrue(ShadowToast.showedToast("Please enter your user name"));
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(login, R.id.em_user));
        assertEquals(View.VISIBLE, shown(login, R.id.em_pwd));
        assertEquals(View.GONE, shown(login, R.id.overlay));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, shown(login, R.id.em_user));
    }

    @Test
    public void serverRefusalsShowItsMessageAndKeepTheScreen() throws Exception {
        // The first registration makes the user name taken.
        rule.register("asha", "pw", "Asha");

        SignupActivity s = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(s, R.id.et_player_name, "Other Asha");
        type(s, R.id.etuser, "asha");
        type(s, R.id.etpwd, "pw2");
        type(s, R.id.etcpwd, "pw2");
        s.signup(s.findViewById(R.id.overlay));
        // A refused request ends by hiding the overlay again. The test waits for that because the
        // screen doesn't finish.
        await(() -> s.findViewById(R.id.overlay).getVisibility() == View.GONE);
        // The server's message is shown after a "Server error : " prefix.
        assertEquals("Server error : User name already taken", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etuser, "asha");
        type(login, R.id.etcpwd, "wrong");
        login.login(login.findViewById(R.id.overlay));
        await(() -> login.findViewById(R.id.overlay).getVisibility() == View.GONE);
        assertEquals("Server error : Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login leaves the user signed out.
        assertFalse(user.isLoggedIn(app));

        // The same screen can retry, and correct details now finish it and sign the user in.
        type(login, R.id.etuser, "asha");
        type(login, R.id.etcpwd, "pw");
        login.login(login.findViewById(R.id.overlay));
        await(login::isFinishing);
        assertTrue(user.isLoggedIn(app));
    }
}
