/*
 * Runs every crossword size's screen, Size3Activity to Size9Activity, through rules that the
 * parameterised screen tests check only on 9x9 and 4x4. Each test signs in once through
 * CrosswordScreenTest.signInFor, which stores the user, so any size's screen can then be built
 * directly. Expected clues, word positions and answers come from the same JSON files the server
 * serves. Screens are never destroyed here, so nothing is saved between them.
 */
package com.melletec.marathi.view;

import static com.melletec.marathi.view.CrosswordScreenTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.melletec.marathi.GameServerRule;
import com.melletec.marathi.R;
import com.melletec.marathi.api.ApiClient;
import com.melletec.marathi.util.UserInfoSingleton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Where the seven crossword screens' code differs: progress per size, retry, help on down words,
 * and what every size must do alike.
 */
@RunWith(RobolectricTestRunner.class)
public class CrosswordRulesTest {

    /** Per size, a down word of crossword 1 whose second cell lies in an across word too. */
    static final int[][] DOWN_WORDS = {{3, 2}, {4, 1}, {5, 6}, {6, 4}, {7, 13}, {8, 1}, {9, 7}};

    @Rule
    public GameServerRule game = new GameServerRule();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds the screen and waits until its overlay is gone, which means a crossword is shown.
     * Unlike CrosswordScreenTest.open, it keeps no controller, because no screen here is left or
     * destroyed.
     */
    private static Activity open(Class<? extends Activity> size) {
        Activity a = Robolectric.buildActivity(size).setup().get();
        GameServerRule.await(() -> a.findViewById(R.id.overlay).getVisibility() == View.GONE);
        return a;
    }

    /** Opens the size's screen and taps the down word's first cell until that word is chosen. */
    private static Activity openOnDownWord(int n, int r, int c) {
        // SIZES starts at size 3, so size n is at index n - 3. When a cell lies in both an across
        // and a down word, the first tap may select the across word, so a second tap turns to the
        // down word; every down clue begins with "उभा".
        Activity a = open(SIZES[n - 3]);
        cell(a, r, c).performClick();
        if (!clue(a).startsWith("उभा")) {
            cell(a, r, c).performClick();
        }
        return a;
    }

    @Test
    public void eachSizeAsksForTheCrosswordAfterItsOwnSolvedOne() throws Exception {
        Activity nine = open(signInFor(game, "asha", 9));
        assertEquals("कोडे क्र. 1", subtitle(nine));
        // Setting size 3's stored id to 1 makes its screen load crossword 2, while size 9's id
        // stays at 1: each screen reads and writes only its own size's id.
        UserInfoSingleton.getInstance().setKodi3Id(app, 1);
        Activity three = open(Size3Activity.class);
        assertEquals("कोडे क्र. 2", subtitle(three));
        assertEquals(clue(3, 2, first(3, 2, "H"), "H"), clue(three));
        assertEquals(1, UserInfoSingleton.getInstance().getKodi9Id(app));
        assertEquals(2, UserInfoSingleton.getInstance().getKodi3Id(app));
    }

    @Test
    public void everySizeOffersRetryWhenTheServerCannotBeReachedAndChecksNothing() throws Exception {
        signInFor(game, "asha", 3);
        // From here on every load fails, so each size must show the retry dialog. With no
        // crossword loaded, check and auto-solve find nothing to do.
        ApiClient.baseUrl = CLOSED;
        for (Class<? extends Activity> size : SIZES) {
            Activity a = Robolectric.buildActivity(size).setup().get();
            awaitDialog();
            assertTrue(size.getSimpleName(), message().startsWith("Failed to load next crossword"));
            ShadowDialog.getLatestDialog().dismiss();
            menu(a, R.id.action_check);                    // no crossword yet
            assertEquals("Not completed yet", ShadowToast.getTextOfLatestToast());
            menu(a, R.id.action_view_solution);
            click(R.id.btnYes);                            // the ad plays and auto-solves nothing
            assertEquals("", cell(a, 0, 0).getText().toString());
        }
    }

    @Test
    public void typingADownWordKeepsItAsTheFocusMovesDownOnEverySize() throws Exception {
        signInFor(game, "asha", 3);
        for (int[] sw : DOWN_WORDS) {
            int n = sw[0];
            // A word's JSON entry gives its first cell as rowindex and columnindex. Typing the
            // correct letter there must move the focus to the cell below and keep the down clue,
            // not switch to an across word.
            JsonObject word = crossword(n, 1).getAsJsonObject("" + sw[1]);
            int r = word.get("rowindex").getAsInt();
            int c = word.get("columnindex").getAsInt();
            Activity a = openOnDownWord(n, r, c);
            String down = clue(a);
            cell(a, r, c).setText(answers(n, 1)[r][c]);
            assertTrue(n + "x" + n, cell(a, r + 1, c).isFocused());
            assertEquals(n + "x" + n, down, clue(a));
        }
    }

    @Test
    public void helpOnATappedDownWordFillsJustThatWordOnEverySize() throws Exception {
        signInFor(game, "asha", 3);
        for (int[] sw : DOWN_WORDS) {
            int n = sw[0];
            JsonObject word = crossword(n, 1).getAsJsonObject("" + sw[1]);
            int r = word.get("rowindex").getAsInt();
            int c = word.get("columnindex").getAsInt();
            Activity a = openOnDownWord(n, r, c);
            menu(a, R.id.action_help);

            String[][] ans = answers(n, 1);
            // The expected grid is "-1" everywhere, which assertGridShows reads as empty, except
            // for the down word's V length cells going down from (r, c). Each listed word's second
            // cell lies in an across word, so filling that across word would put letters outside
            // the column and fail.
            String[][] want = new String[n][n];
            for (String[] row : want) {
                Arrays.fill(row, "-1");
            }
            for (int k = 0; k < word.getAsJsonObject("V").get("length").getAsInt(); k++) {
                want[r + k][c] = ans[r + k][c];
            }
            assertGridShows(a, want);
        }
    }
}
