/*
 * Runs each crossword-screen job on two sizes, 9x9 and 4x4, for a user registered and signed in
 * through GameServerRule and LoginActivity. signInFor returns the screen class the login starts.
 * build sets that screen up and keeps its controller in screen; open also waits until the overlay
 * is gone; leave pauses, stops and destroys the screen, which saves the game for that user and
 * size. Expected letters, word positions and clues are read from the JSON files the server serves.
 * Points are checked both in dialog messages and in UserInfoSingleton, and the static helpers also
 * serve CrosswordRulesTest.
 */
package com.melletec.marathi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melletec.marathi.GameServerRule;
import com.melletec.marathi.HelpActivity;
import com.melletec.marathi.LoginActivity;
import com.melletec.marathi.MarathiNumbers;
import com.melletec.marathi.R;
import com.melletec.marathi.api.ApiClient;
import com.melletec.marathi.util.UserInfoSingleton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs of the crossword screens, each run on the 9x9 and the 4x4 screen for a user signed in
 * through LoginActivity, against the in-process stand-in server. The crosswords' data is read
 * from the stand-in's files; points per size n: 10n for a solve, 2n less per help, 20n to skip,
 * 50n to auto-solve.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CrosswordScreenTest {

    /**
     * Base URL that every load fails against, as the retry dialogs and toasts awaited after
     * setting it show. Tests put the server's own address back when loads must succeed again.
     */
    static final String CLOSED = "http://localhost:1/";
    /**
     * Exact texts of toasts the screens show. Tests compare them with equals, so any change in
     * wording must be made here too.
     */
    static final String HELP_LIMIT = "You can take help only for three words in one Melletec.";
    static final String NONE_LEFT =
            "You have solved all crosswords of this size. New crosswords are coming soon.";
    /**
     * Ordered by size, so SIZES[n - 3] is the screen for size n. The array is created raw because
     * Java cannot create a generic array, hence the unchecked warning.
     */
    @SuppressWarnings("unchecked")
    static final Class<? extends Activity>[] SIZES = new Class[] {Size3Activity.class,
            Size4Activity.class, Size5Activity.class, Size6Activity.class, Size7Activity.class,
            Size8Activity.class, Size9Activity.class};

    /** The size, and a cell of crossword 1 in across word `across` and down word `down`. */
    @Parameters(name = "{0}x{0}")
    public static List<Object[]> sizes() {
        // Rows are {n, r, c, across, down}. On 9x9, cell (3, 2) lies in across word 10 and down
        // word 7; on 4x4, cell (2, 1) lies in across word 5 and down word 2. The name pattern
        // labels the runs "9x9" and "4x4".
        return Arrays.asList(new Object[][] {{9, 3, 2, 10, 7}, {4, 2, 1, 5, 2}});
    }

    @Rule
    public GameServerRule game = new GameServerRule();

    final int n;
    final int r;
    final int c;
    final int across;
    final int down;
    final Context app = RuntimeEnvironment.getApplication();
    final UserInfoSingleton user = UserInfoSingleton.getInstance();
    /**
     * Controller of the screen built last. build replaces it, so leave always ends the newest
     * screen, and earlier screens are left running.
     */
    ActivityController<? extends Activity> screen;

    public CrosswordScreenTest(int n, int r, int c, int across, int down) {
        this.n = n;
        this.r = r;
        this.c = c;
        this.across = across;
        this.down = down;
    }

    @Test
    public void solvesOneByTypingSkipsOneAndSolvesOneByHelpAndAutoSolve() throws Exception {
        // Walks one user from crossword 1 to crossword 3; with n = 9 the numbers go as follows. A
        // typed solve earns 90 points. With 270 points set, the skip spends 180 and leaves 90.
        // With 450 set, auto-solve spends all 450, and the check then reports that loss.
        Activity a = signIn("asha", n);

        menu(a, R.id.action_check);
        assertEquals("Not completed yet", ShadowToast.getTextOfLatestToast());
        typeAll(a, answers(n, 1));
        menu(a, R.id.action_check);
        assertTrue(message().contains("Points earned : " + 10 * n));
        click(R.id.btnYes);
        awaitCrossword(a, 2);
        assertEquals(10 * n, user.getPoints(app));

        user.setPoints(app, 30 * n);
        menu(a, R.id.action_nextkode);
        assertTrue(message().contains("spend " + 20 * n + " Points"));
        click(R.id.btnYes);
        awaitCrossword(a, 3);
        assertEquals(10 * n, user.getPoints(app));

        String[][] ans = answers(n, 3);
        menu(a, R.id.action_help);
        // Help on a newly loaded crossword fills its first across word, the one selected on load.
        assertWordShows(a, ans, 3, first(n, 3, "H"));
        user.setPoints(app, 50 * n);
        menu(a, R.id.action_view_solution);
        assertTrue(message().contains("spend " + 50 * n + " points"));
        click(R.id.btnYes);
        assertGridShows(a, ans);
        menu(a, R.id.action_check);
        assertTrue(message().contains("Points lost : -" + 50 * n));
        click(R.id.btnYes);                        // the last crossword: the server says so
        GameServerRule.await(() -> NONE_LEFT.equals(ShadowToast.getTextOfLatestToast()));
        leave();
        a = build(a.getClass());                   // and the solved one stays saved
        assertEquals("कोडे क्र. 3", subtitle(a));
        assertGridShows(a, ans);
    }

    @Test
    public void skippingOfflineKeepsTheCrosswordPlayableWithFullPoints() throws Exception {
        Activity a = signIn("asha", n);
        user.setPoints(app, 30 * n);
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network the skip is refused with a toast and no load starts, so the
        // overlay stays hidden and crossword 1 stays playable. The later solve still reports the
        // full 10n earned, so the refused skip cost nothing on this crossword.
        shadowOf(net).setActiveNetworkInfo(null);
        menu(a, R.id.action_nextkode);
        click(R.id.btnYes);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Internet connection is required"));
        assertEquals(View.GONE, a.findViewById(R.id.overlay).getVisibility());

        shadowOf(net).setActiveNetworkInfo(online);
        typeAll(a, answers(n, 1));
        menu(a, R.id.action_check);
        assertTrue(message().contains("Points earned : " + 10 * n));
    }

    @Test
    public void loadShowsBlackCellsNumbersAndTheFirstAcrossClue() throws Exception {
        Activity a = signIn("asha", n);
        assertEquals("कोडे क्र. 1", subtitle(a));
        String[][] ans = answers(n, 1);
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                // Cells are looked up by id name, "w" followed by row and column. A cell must be
                // enabled exactly where the answer grid has a letter rather than "-1".
                assertEquals(!ans[i][j].equals("-1"), view(a, "w", i, j).isEnabled());
            }
        }
        JsonObject kode = crossword(n, 1);
        // Word numbers run from 1 to max and are keyed by the number as a string. Each word's
        // start cell must show that number in Devanagari digits.
        for (int no = 1; no <= kode.get("max").getAsInt(); no++) {
            JsonObject w = kode.getAsJsonObject("" + no);
            TextView number = (TextView) view(a, "tvnum", w.get("rowindex").getAsInt(),
                    w.get("columnindex").getAsInt());
            assertEquals(MarathiNumbers.DIGITS[no], number.getText().toString());
        }
        assertEquals(clue(n, 1, first(n, 1, "H"), "H"), clue(a));
    }

    @Test
    public void failedLoadOffersRetryWhereYesRetriesAndNoCloses() throws Exception {
        Class<? extends Activity> screenClass = signInFor(game, "asha", n);
        ApiClient.baseUrl = CLOSED;
        // This uses build, not open, because the overlay never hides when the load fails. Pressing
        // No on the retry dialog must finish the screen.
        build(screenClass);
        awaitDialog();
        click(R.id.btNo);
        assertTrue(screen.get().isFinishing());

        Activity a = build(screenClass);
        awaitDialog();
        assertTrue(message().startsWith("Failed to load next crossword"));
        // Putting the server's address back before pressing Yes lets the retry load crossword 1 on
        // the same screen.
        ApiClient.baseUrl = "http://localhost:" + game.server.getPort() + "/";
        click(R.id.btnYes);
        awaitCrossword(a, 1);
    }

    @Test
    public void clueListsShowNumberedCluesAndPickAWordAndBackClosesThemFirst() throws Exception {
        Activity a = signIn("asha", n);
        ListView hori = a.findViewById(R.id.lv_hori);
        ListView vert = a.findViewById(R.id.lv_verticle);
        menu(a, R.id.action_hori);
        assertEquals(View.VISIBLE, hori.getVisibility());
        int h = first(n, 1, "H");
        // A list row is the Devanagari number, ")" and the clue with no space between them, unlike
        // the clue line, which adds a space.
        assertEquals(MarathiNumbers.DIGITS[h] + ")" + word(n, 1, h, "H"), row(hori, 0));
        a.onBackPressed();
        assertEquals(View.GONE, hori.getVisibility());
        assertFalse(a.isFinishing());

        menu(a, R.id.action_verticle);
        int v = first(n, 1, "V");
        assertEquals(MarathiNumbers.DIGITS[v] + ")" + word(n, 1, v, "V"), row(vert, 0));
        // The clicked view is built by the adapter, so the click carries a real row view.
        vert.performItemClick(vert.getAdapter().getView(0, null, vert), 0, 0);
        assertEquals(clue(n, 1, v, "V"), clue(a));
        assertEquals(View.GONE, vert.getVisibility());
        // With no list open, back leaves the screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tapSelectsAcrossThenDownAndTypedLettersAreChecked() throws Exception {
        Activity a = signIn("asha", n);
        String[][] ans = answers(n, 1);
        EditText cell = cell(a, r, c);
        // Repeated taps on a cell that lies in two words alternate between its across and its down
        // word, starting with across.
        cell.performClick();
        assertEquals(clue(n, 1, across, "H"), clue(a));
        cell.performClick();
        assertEquals(clue(n, 1, down, "V"), clue(a));
        cell.performClick();
        assertEquals(clue(n, 1, across, "H"), clue(a));

        cell.setText(ans[r][c]);
        assertEquals(color(R.color.correct_ans_text_color), cell.getCurrentTextColor());
        // A correct letter moves the focus to the next cell of the across word. The same letter is
        // wrong in that next cell, because the two adjacent answers differ, so it is shown in the
        // wrong colour.
        EditText next = cell(a, r, c + 1);
        assertTrue(next.isFocused());
        next.setText(ans[r][c]);
        assertEquals(color(R.color.wrong_ans_text_color), next.getCurrentTextColor());
        next.setText("a");
        assertEquals("", next.getText().toString());
        assertEquals("Only marathi input is allowed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingTheClueShowsItInADialog() throws Exception {
        Activity a = signIn("asha", n);
        // Tapping the clue line repeats its full text in a dialog, and Yes closes it.
        a.findViewById(R.id.tvclue).performClick();
        assertEquals(clue(a), message());
        click(R.id.btnYes);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void helpFillsTheWordAtMostThreeTimesAndEachCostsPoints() throws Exception {
        Activity a = signIn("asha", n);
        String[][] ans = answers(n, 1);
        // All three helps go to the same selected word, yet each one counts against the limit, so
        // the fourth only shows the toast.
        for (int i = 0; i < 3; i++) {
            menu(a, R.id.action_help);
        }
        assertWordShows(a, ans, 1, first(n, 1, "H"));
        menu(a, R.id.action_help);
        assertEquals(HELP_LIMIT, ShadowToast.getTextOfLatestToast());

        typeAll(a, ans);
        menu(a, R.id.action_check);
        // Each help costs 2n points: for n = 9 the solve earns 90 - 3 × 18 = 36, and for n = 4 it
        // earns 40 - 24 = 16.
        assertTrue(message().contains("Points earned : " + (10 * n - 3 * 2 * n)));
        click(R.id.btnYes);
        awaitCrossword(a, 2);
        assertEquals(10 * n - 3 * 2 * n, user.getPoints(app));
    }

    @Test
    public void withTooFewPointsAutoSolveAndSkipPlayTheRewardedAd() throws Exception {
        Activity a = signIn("asha", n);
        menu(a, R.id.action_view_solution);
        // No points are set, so both costs are more than the user has, and each dialog offers the
        // rewarded ad instead.
        assertTrue(message().contains(" " + 50 * n));
        click(R.id.btNo);                          // Let me solve
        assertEquals("", cell(a, r, c).getText().toString());
        menu(a, R.id.action_view_solution);
        click(R.id.btnYes);                        // Show me Ad
        // Watching the ad fills the whole answer grid.
        assertGridShows(a, answers(n, 1));

        menu(a, R.id.action_nextkode);
        assertTrue(message().contains("Points required to skip : " + 20 * n));
        // No keeps crossword 1; Yes plays the ad and loads crossword 2.
        click(R.id.btNo);
        assertEquals("कोडे क्र. 1", subtitle(a));
        menu(a, R.id.action_nextkode);
        click(R.id.btnYes);
        awaitCrossword(a, 2);
    }

    @Test
    public void leavingSavesLettersHelpAndFlagsForThatUserAndSize() throws Exception {
        Activity a = signIn("asha", n);
        String[][] ans = answers(n, 1);
        cell(a, r, c).performClick();
        // Leaving saves the typed letter, its check colour and the one help taken.
        cell(a, r, c).setText(ans[r][c]);
        menu(a, R.id.action_help);
        leave();
        Activity other = open(Size3Activity.class);        // another size: its own crossword
        assertEquals(clue(3, 1, first(3, 1, "H"), "H"), clue(other));
        leave();

        ApiClient.baseUrl = CLOSED;                        // restored without the server
        a = build(SIZES[n - 3]);
        assertEquals("कोडे क्र. 1", subtitle(a));
        assertEquals(ans[r][c], cell(a, r, c).getText().toString());
        assertEquals(color(R.color.correct_ans_text_color), cell(a, r, c).getCurrentTextColor());
        // One help was saved, so two more reach the limit and the third press here only shows the
        // toast: 1 + 2 = 3.
        menu(a, R.id.action_help);
        menu(a, R.id.action_help);
        menu(a, R.id.action_help);
        assertEquals(HELP_LIMIT, ShadowToast.getTextOfLatestToast());
        user.setPoints(app, 50 * n);
        menu(a, R.id.action_view_solution);
        click(R.id.btnYes);
        // Leaving after an auto-solve saves that state too.
        leave();

        ApiClient.baseUrl = "http://localhost:" + game.server.getPort() + "/";
        a = build(SIZES[n - 3]);
        menu(a, R.id.action_nextkode);                     // auto-solved: next loads at once
        awaitCrossword(a, 2);
        // Auto-solve spent all 50n points, and skipping an auto-solved crossword charged nothing,
        // which leaves 0.
        assertEquals(0, user.getPoints(app));

        menu(a, R.id.action_logout);                       // another user: their own
        // signIn registers bela and logs in for the same size. Her screen starts at crossword 1
        // with an empty board, not with asha's saved game.
        a = signIn("bela", n);
        assertEquals("कोडे क्र. 1", subtitle(a));
        assertEquals("", cell(a, r, c).getText().toString());
    }

    @Test
    public void menuOpensHowToPlayAndLogsOut() throws Exception {
        Activity a = signIn("asha", n);
        menu(a, R.id.action_viewhelp);
        // The help item starts HelpActivity.
        assertEquals(HelpActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        menu(a, R.id.action_logout);
        assertTrue(a.isFinishing());
        assertEquals("Sign out successful", ShadowToast.getTextOfLatestToast());
        // Logout also clears the stored sign-in, not only the screen.
        assertFalse(user.isLoggedIn(app));
    }

    @Test
    public void loggingInAgainResumesTheSavedCrosswordAndGoesOnFromIt() throws Exception {
        Activity a = signIn("asha", n);
        typeAll(a, answers(n, 1));
        menu(a, R.id.action_check);
        click(R.id.btnYes);
        awaitCrossword(a, 2);
        menu(a, R.id.action_help);                         // kept through the logout
        menu(a, R.id.action_logout);
        leave();

        game.login("asha", "pw", "size" + n);              // the server has 1 as solved
        a = build(SIZES[n - 3]);
        // The screen resumes the saved crossword 2 with the word filled by help before the logout
        // still shown, and then goes on to crossword 3.
        assertEquals("कोडे क्र. 2", subtitle(a));
        assertWordShows(a, answers(n, 2), 2, first(n, 2, "H"));
        typeAll(a, answers(n, 2));
        menu(a, R.id.action_check);
        click(R.id.btnYes);
        awaitCrossword(a, 3);
    }

    // ---- helpers, also used by CrosswordRulesTest ----

    Activity signIn(String name, int size) throws Exception {
        // Registers and signs in, then opens the screen the login picks and keeps its controller
        // in screen.
        return open(signInFor(game, name, size));
    }

    /** Registers the user and signs in for the size; returns the screen the login starts. */
    static Class<? extends Activity> signInFor(GameServerRule game, String name, int size)
            throws Exception {
        // Every user here gets the password "pw" and their name as display name. The login asks
        // for "size" plus n, and the activity LoginActivity starts is that size's screen.
        game.register(name, "pw", name);
        LoginActivity login = game.login(name, "pw", "size" + size);
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The class is taken by name from the started intent, so the result depends only on what
        // LoginActivity chose.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** Opens the screen and waits until its crossword is shown. */
    Activity open(Class<? extends Activity> size) {
        Activity a = build(size);
        // The overlay is hidden once a crossword is shown, whether it came from the server or from
        // a save.
        GameServerRule.await(() -> a.findViewById(R.id.overlay).getVisibility() == View.GONE);
        return a;
    }

    Activity build(Class<? extends Activity> size) {
        // setup runs the lifecycle up to resumed, so the screen starts loading at once. The new
        // controller replaces screen.
        screen = Robolectric.buildActivity(size).setup();
        return screen.get();
    }

    void leave() {
        // Ending the lifecycle is what makes the screen save its game.
        screen.pause().stop().destroy();
    }

    int color(int id) {
        return app.getColor(id);
    }

    static void awaitCrossword(Activity a, int no) {
        // The action bar subtitle shows the crossword's number after a fixed prefix. Comparing
        // from the literal side tolerates a null subtitle while the screen is loading.
        GameServerRule.await(() -> ("कोडे क्र. " + no).equals(subtitle(a)));
    }

    static void awaitDialog() {
        // A dialog counts only once it is showing, because an earlier dialog that was dismissed
        // stays the latest one until a new dialog opens.
        GameServerRule.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
    }

    static void menu(Activity a, int item) {
        shadowOf(a).clickMenuItem(item);
    }

    static String message() {
        // The screens' dialogs use a custom layout whose text is tvMessage. These helpers always
        // act on the latest dialog.
        View text = ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
        return ((TextView) text).getText().toString();
    }

    static void click(int button) {
        // Buttons such as btnYes or btNo are found by id in the latest dialog's layout and clicked
        // as a user would click them.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    static String subtitle(Activity a) {
        CharSequence s = a.getActionBar().getSubtitle();
        // Null when no subtitle is set.
        return s == null ? null : s.toString();
    }

    static String clue(Activity a) {
        return ((TextView) a.findViewById(R.id.tvclue)).getText().toString();
    }

    static String row(ListView list, int position) {
        // Builds the row afresh from the adapter, so this works whether or not the list has laid
        // out its rows, and reads its ca_tvword text.
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(R.id.ca_tvword)).getText().toString();
    }

    static View view(Activity a, String prefix, int row, int col) {
        // Ids are looked up by name at run time from prefix, row and column, e.g. ("etword", 3, 2)
        // becomes "etword32". Sizes stop at 9, so row and column are single digits and the names
        // never clash.
        return a.findViewById(a.getResources().getIdentifier(prefix + row + col, "id",
                a.getPackageName()));
    }

    static EditText cell(Activity a, int row, int col) {
        // Answer cells are the etword views.
        return (EditText) view(a, "etword", row, col);
    }

    /** Taps each open cell and types its letter. */
    static void typeAll(Activity a, String[][] ans) {
        for (int i = 0; i < ans.length; i++) {
            for (int j = 0; j < ans.length; j++) {
                if (!ans[i][j].equals("-1")) {
                    // Each cell is tapped before typing, so the letter goes to the cell the player
                    // selected. ans is square, so its length bounds both loops.
                    cell(a, i, j).performClick();
                    cell(a, i, j).setText(ans[i][j]);
                }
            }
        }
    }

    /** The grid shows the given letters and nothing where they are "-1". */
    static void assertGridShows(Activity a, String[][] ans) {
        for (int i = 0; i < ans.length; i++) {
            for (int j = 0; j < ans.length; j++) {
                // A "-1" cell must be empty, and a failure message names the cell as "row,col".
                String want = ans[i][j].equals("-1") ? "" : ans[i][j];
                assertEquals(i + "," + j, want, cell(a, i, j).getText().toString());
            }
        }
    }

    /** The across word `no` of crossword k, whose letters are `ans`, is filled in. */
    static void assertWordShows(Activity a, String[][] ans, int k, int no) throws Exception {
        // The size comes from ans.length. Only the across part "H" of the word is checked, from
        // its start cell rightwards over its length.
        JsonObject w = crossword(ans.length, k).getAsJsonObject("" + no);
        int row = w.get("rowindex").getAsInt();
        int col = w.get("columnindex").getAsInt();
        for (int i = 0; i < w.getAsJsonObject("H").get("length").getAsInt(); i++) {
            assertEquals(ans[row][col + i], cell(a, row, col + i).getText().toString());
        }
    }

    /** Crossword k of the size as the stand-in serves it (element k-1 of sizeN.json). */
    static JsonObject crossword(int size, int k) throws Exception {
        // The path is relative, so it resolves against the test run's working directory. The file
        // is read and parsed again on every call, and k counts from 1.
        try (FileReader in = new FileReader("stubs/server/crosswords/size" + size + ".json",
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonArray().get(k - 1).getAsJsonObject();
        }
    }

    static String[][] answers(int size, int k) throws Exception {
        // answer holds one array of size strings per row, with "-1" for black cells.
        JsonArray rows = crossword(size, k).getAsJsonArray("answer");
        String[][] ans = new String[size][size];
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                ans[i][j] = rows.get(i).getAsJsonArray().get(j).getAsString();
            }
        }
        return ans;
    }

    /** The number of the crossword's first word in the direction ("H" or "V"). */
    static int first(int size, int k, String dir) throws Exception {
        JsonObject kode = crossword(size, k);
        int no = 1;
        // Scans word numbers upward from 1 until one has the direction's key; e.g. if word 1 runs
        // only down, first(n, k, "H") returns 2.
        while (!kode.getAsJsonObject("" + no).has(dir)) {
            no++;
        }
        return no;
    }

    static String word(int size, int k, int no, String dir) throws Exception {
        // The clue text of word no in the given direction.
        return crossword(size, k).getAsJsonObject("" + no).getAsJsonObject(dir).get("clue")
                .getAsString();
    }

    /** The clue as tvclue shows it for the word. */
    static String clue(int size, int k, int no, String dir) throws Exception {
        // Builds the text the clue line shows: the direction's prefix, the Devanagari number, ") "
        // and the clue. For across word 1 of 9x9 crossword 1 this gives FIRST in MainActivityTest.
        return (dir.equals("H") ? "आडवा शब्द : " : "उभा शब्द : ") + MarathiNumbers.DIGITS[no]
                + ") " + word(size, k, no, dir);
    }
}
