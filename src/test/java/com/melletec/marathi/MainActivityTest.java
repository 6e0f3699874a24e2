/*
 * Drives MainActivity, the 9x9 game screen, against GameServerRule's server for a user that
 * LoginActivity has stored. mainIntentForStoredUser registers and signs in; a fresh LoginActivity
 * then finishes at once, and the intent it started becomes the game screen's intent. Each test
 * opens the screen with open, which keeps the ActivityController in controller and waits until the
 * clue line shows the expected crossword. The tests then work cells, menus and dialogs through the
 * activity's fields and Robolectric shadows. Destroying the screen through controller saves the
 * game, so reopening it with the same intent restores that game instead of fetching the server's
 * next crossword.
 */
package com.melletec.marathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.melletec.marathi.api.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // First two 9x9 crosswords of stubs/server/crosswords/size9.json, as the clue line shows their word 1.
    static final String FIRST = "आडवा शब्द : १) देहूचे संत";
    static final String SECOND = "आडवा शब्द : १) पाणी काढण्याची खोल जागा";

    @Rule
    public GameServerRule rule = new GameServerRule();

    /** Signs a new user in, then starts LoginActivity again as the app does for a stored user. */
    Intent mainIntentForStoredUser() throws Exception {
        rule.register("asha", "pw", "Asha");
        rule.login("asha", "pw", null);
        // A second LoginActivity built after the login finds the user stored, finishes at once and
        // starts the game; the intent it started carries the userid the game screen needs.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        return shadowOf(again).getNextStartedActivity();
    }

    /**
     * Controller of the MainActivity opened last. open replaces it, so pause().stop().destroy() on
     * it always ends the newest screen, and that is what saves its game.
     */
    ActivityController<MainActivity> controller;

    MainActivity open(Intent intent, String clue) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        // Loading is asynchronous, so the screen counts as ready only once the clue line shows the
        // given text, e.g. FIRST for a new game or for a restored one.
        GameServerRule.await(() -> main.tvclue.getText().toString().equals(clue));
        return main;
    }

    /**
     * Resolves a colour resource to the ARGB int that getCurrentTextColor returns, so typed-letter
     * colours can be compared directly.
     */
    static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    static void menu(MainActivity main, int id) {
        // Fires the item as if it were chosen from the options menu, so the activity's own menu
        // handling runs.
        shadowOf(main).clickMenuItem(id);
    }

    @Test
    public void storedUserOpensNextCrosswordFromServer() throws Exception {
        Intent intent = mainIntentForStoredUser();
        // The first user registered on the server gets userid "1"; the second, in the logout test,
        // gets "2".
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("userid"));

        MainActivity main = open(intent, FIRST);
        // Cell [0][0] is black in FIRST and so disabled. Word numbers are Devanagari digits, e.g.
        // word 1 at [0][1] and word 15 at [7][1]. The background checks use assertSame, so they
        // hold only while the activity reuses its green and red drawable instances.
        assertFalse(main.chars[0][0].isEnabled());
        assertTrue(main.chars[0][1].isEnabled());
        assertEquals("१", main.tv[0][1].getText().toString());
        assertEquals("१५", main.tv[7][1].getText().toString());
        assertSame(main.green, main.chars[0][1].getBackground());
        assertSame(main.red, main.chars[0][4].getBackground());
    }

    @Test
    public void savedGameIsRestoredWithTypedLetters() throws Exception {
        Intent intent = mainIntentForStoredUser();
        MainActivity first = open(intent, FIRST);
        first.et[0][1].performClick();
        first.et[0][1].setText("तु");
        first.et[0][3].setText("क");
        // Pausing, stopping and destroying the screen is what saves the board, so the reopened
        // screen must restore it rather than load a new crossword.
        controller.pause().stop().destroy();

        // A new download would be the server's second crossword.
        MainActivity main = open(intent, FIRST);
        // Restored letters keep their check colours: "तु" matches the answer and takes the correct
        // colour, while "क" does not and takes the wrong colour.
        assertEquals("तु", main.et[0][1].getText().toString());
        assertEquals(color(R.color.correct_ans_text_color), main.et[0][1].getCurrentTextColor());
        assertEquals("क", main.et[0][3].getText().toString());
        assertEquals(color(R.color.wrong_ans_text_color), main.et[0][3].getCurrentTextColor());
    }

    @Test
    public void playSelectsWordsFromListsAndTapsAndChecksTyping() throws Exception {
        MainActivity main = open(mainIntentForStoredUser(), FIRST);

        menu(main, R.id.action_verticle);
        assertEquals(View.VISIBLE, main.lv_verticle.getVisibility());
        // Back first closes an open clue list, and the activity must not finish while a list was
        // showing.
        main.onBackPressed();
        assertEquals(View.GONE, main.lv_verticle.getVisibility());
        assertFalse(main.isFinishing());

        menu(main, R.id.action_verticle);
        // Position 0 of the down list is word 2, the first down word, and picking it closes the
        // list. Position 1 of the across list is word 4.
        main.lv_verticle.performItemClick(null, 0, 0);
        assertEquals(View.GONE, main.lv_verticle.getVisibility());
        assertEquals("उभा शब्द : २) पोळ्यातून मिळणारा गोड पदार्थ", main.tvclue.getText().toString());
        menu(main, R.id.action_hori);
        main.lv_hori.performItemClick(null, 1, 1);
        assertEquals("आडवा शब्द : ४) संपत्ती", main.tvclue.getText().toString());

        // A tap selects the word across the cell; a second tap on it turns to the word down.
        main.et[0][4].performClick();
        assertEquals(FIRST, main.tvclue.getText().toString());
        assertSame(main.green, main.chars[0][4].getBackground());
        main.et[0][4].performClick();
        assertEquals("उभा शब्द : २) पोळ्यातून मिळणारा गोड पदार्थ", main.tvclue.getText().toString());

        main.et[0][1].performClick();
        main.et[0][1].setText("a");
        // A Latin letter is cleared at once and a toast is shown, leaving the cell empty.
        assertEquals("", main.et[0][1].getText().toString());
        assertEquals("Only marathi input is allowed", ShadowToast.getTextOfLatestToast());
        main.et[0][1].setText("तु");
        assertEquals(color(R.color.correct_ans_text_color), main.et[0][1].getCurrentTextColor());
        // A correct letter moves the focus on to the next cell of the selected across word. A
        // wrong one, typed in [0][2], leaves the focus where it is.
        assertTrue(main.et[0][2].hasFocus());
        main.et[0][2].setText("क");
        assertEquals(color(R.color.wrong_ans_text_color), main.et[0][2].getCurrentTextColor());
        assertTrue(main.et[0][2].hasFocus());
    }

    @Test
    public void helpFillsTheSelectedWordThreeTimesPerCrossword() throws Exception {
        MainActivity main = open(mainIntentForStoredUser(), FIRST);
        menu(main, R.id.action_help);
        // Help fills every cell of the selected word, here across word 1 over four cells from
        // [0][1], and shows it in the correct colour.
        assertEquals("तुकाराम", text(main, 0, 1, 4));
        assertEquals(color(R.color.correct_ans_text_color), main.et[0][4].getCurrentTextColor());
        // onItemClick is called directly with the lists as parents. Each help goes to the word
        // chosen just before it: first across word 4, on row 1 from column 4 over two cells, then
        // the down word at list position 1, which fills [0][8] and [1][8].
        main.onItemClick(main.lv_hori, null, 1, 1);
        menu(main, R.id.action_help);
        main.onItemClick(main.lv_verticle, null, 1, 1);
        menu(main, R.id.action_help);
        assertEquals("धन", text(main, 1, 4, 2));
        assertEquals("सुरी", main.et[0][8].getText().toString() + main.et[1][8].getText());

        // A fourth help on the same crossword only shows the limit toast and fills nothing, so
        // [1][7] stays empty.
        main.onItemClick(main.lv_hori, null, 2, 2);
        menu(main, R.id.action_help);
        assertEquals("You can take help only for three words in one Melletec.", ShadowToast.getTextOfLatestToast());
        assertEquals("", main.et[1][7].getText().toString());
    }

    /**
     * Joins the texts of length cells along a row, starting at col. A cell may hold a syllable of
     * several chars, e.g. text(main, 0, 1, 4) joins four cells into "तुकाराम".
     */
    static String text(MainActivity main, int row, int col, int length) {
        StringBuilder s = new StringBuilder();
        for (int j = col; j < col + length; j++) {
            s.append(main.et[row][j].getText());
        }
        return s.toString();
    }

    /**
     * Types the screen's own answer grid into every open cell of the 9x9 board, skipping "-1",
     * which marks a black cell. Unlike the view tests' typeAll, it does not tap the cells first.
     */
    static void typeAll(MainActivity main) {
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (!main.answer[i][j].equals("-1")) {
                    main.et[i][j].setText(main.answer[i][j]);
                }
            }
        }
    }

    @Test
    public void checkSaysNotCompletedOrCongratulatesAndLoadsNext() throws Exception {
        MainActivity main = open(mainIntentForStoredUser(), FIRST);
        menu(main, R.id.action_check);
        assertEquals("Not completed yet", ShadowToast.getTextOfLatestToast());
        // An unfinished board only gets a toast and never opens a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        typeAll(main);
        menu(main, R.id.action_check);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Congratulations...!!! You completed the kode.", shadowOf(done).getMessage().toString());
        // Accepting the congratulations loads the next crossword and clears the board.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameServerRule.await(() -> main.tvclue.getText().toString().equals(SECOND));
        assertEquals("", main.et[0][1].getText().toString());

        typeAll(main);
        menu(main, R.id.action_check);
        // Cancelling the dialog also loads the next crossword. The wait needs a non-empty clue, so
        // the moment the board is cleared does not count.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        GameServerRule.await(() -> !main.tvclue.getText().toString().equals(SECOND) && main.tvclue.length() > 0);
    }

    @Test
    public void checkBeforeACrosswordHasLoadedSaysNotCompleted() throws Exception {
        Intent intent = mainIntentForStoredUser();
        // baseUrl is static, so every later load in this test fails, as the awaited toast shows.
        // The check must still say not completed on a board with no crossword.
        ApiClient.baseUrl = "http://localhost:1/";
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        GameServerRule.await(() -> "Unknown error".equals(ShadowToast.getTextOfLatestToast()));
        menu(main, R.id.action_check);
        assertEquals("Not completed yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewSolutionShowsAnswerOrServerError() throws Exception {
        MainActivity main = open(mainIntentForStoredUser(), FIRST);
        menu(main, R.id.action_view_solution);
        // The solution arrives from the server asynchronously, and [8][2] being filled marks its
        // arrival. Black cells such as [0][0] stay empty.
        GameServerRule.await(() -> main.et[8][2].length() > 0);
        assertEquals("तुकाराम", text(main, 0, 1, 4));
        assertEquals("शी", main.et[8][2].getText().toString());
        assertEquals("", main.et[0][0].getText().toString());

        // This one restores the board saved above, but the server knows no user 99.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("userid", "99");
        MainActivity stranger = Robolectric.buildActivity(MainActivity.class, unknown).setup().get();
        menu(stranger, R.id.action_view_solution);
        GameServerRule.await(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast()));
        // The server's error only shows a toast and fills nothing.
        assertEquals("", stranger.et[0][1].getText().toString());
    }

    @Test
    public void nextCrosswordAfterConfirmClearsBoardAndLoadsNext() throws Exception {
        MainActivity main = open(mainIntentForStoredUser(), FIRST);
        main.et[0][1].performClick();
        main.et[0][1].setText("तु");
        menu(main, R.id.action_nextkode);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameServerRule.await(() -> main.tvclue.getText().toString().equals(SECOND));
        // The confirmed skip clears typed letters and redraws the word numbers for the new layout:
        // word 1 now starts at [0][3], and [0][1] has no number.
        assertEquals("", main.et[0][1].getText().toString());
        assertEquals("१", main.tv[0][3].getText().toString());
        assertEquals("", main.tv[0][1].getText().toString());
    }

    @Test
    public void logoutOpensLoginFormAndNextUserStartsAfresh() throws Exception {
        Intent asha = mainIntentForStoredUser();
        menu(open(asha, FIRST), R.id.action_help);
        controller.pause().stop().destroy(); // saves the game and its help count
        MainActivity main = open(asha, FIRST);
        menu(main, R.id.action_logout);
        // Logging out finishes the game and starts LoginActivity with the intent next, which the
        // login form below is built from.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        controller.pause().stop().destroy();

        // The login form shows, and logging in there just closes it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
        // Opened from a logout, LoginActivity stays on its form instead of going on to a game.
        assertNull(shadowOf(login).getNextStartedActivity());
        rule.register("ravi", "pw", "Ravi");
        ((EditText) login.findViewById(R.id.etuser)).setText("ravi");
        ((EditText) login.findViewById(R.id.etcpwd)).setText("pw");
        // login is invoked as a click handler would be, with a view from the form. A successful
        // login only finishes the activity and starts nothing.
        login.login(login.findViewById(R.id.overlay));
        GameServerRule.await(login::isFinishing);
        assertNull(shadowOf(login).getNextStartedActivity());

        // The next user gets a crossword of their own, not the one left behind, and all three helps.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent ravi = shadowOf(again).getNextStartedActivity();
        // The new stored user's intent carries "2". That user's board and help count start empty
        // even though asha's game was saved, so saves are kept per user.
        assertEquals("2", ravi.getStringExtra("userid"));
        MainActivity his = open(ravi, FIRST);
        assertEquals("", his.et[0][1].getText().toString());
        assertEquals(0, his.helpcount);
    }
}
