/*
 * Runs a three-by-three Devanagari crossword. It fetches a puzzle as JSON from the server through
 * Retrofit, builds clue lists and a cell-to-word index from it, and lets the player type into a
 * grid of EditTexts whose contents are compared with the stored answer. Picking a clue or tapping
 * a cell highlights one word, and typing a correct letter moves focus along that word; the fields
 * prevri, preci, prelen, prevdir, currentRi and currentCi carry that selection between the focus,
 * text and help handlers. The help count and the skip, solve and ad flags decide the score sent
 * with the next puzzle request. State is saved to private files and shared preferences, and
 * onCreate restores it when the saved flag reads "y".
 */
package com.melletec.marathi.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.melletec.marathi.ClueAdapter;
import com.melletec.marathi.HelpActivity;
import com.melletec.marathi.MarathiNumbers;
import com.melletec.marathi.MyApplication;
import com.melletec.marathi.R;
import com.melletec.marathi.WordInfo;
import com.melletec.marathi.api.ApiClient;
import com.melletec.marathi.api.ApiService;
import com.melletec.marathi.util.LogoutUtil;
import com.melletec.marathi.util.NetworkState;
import com.melletec.marathi.util.UserInfoSingleton;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Size3Activity extends Activity implements TextWatcher, AdapterView.OnItemClickListener,
        OnFocusChangeListener, OnClickListener {

    private static final int CONFIRM_DIALOG = 10;
    private static final int NEXT_NEW_GAME = 20;
    /**
     * Grid dimension used by every loop and array here; the nine view ids looked up in
     * createComponents, createEditTexts and createTextViews are fixed, so this value must match
     * the layout.
     */
    private static final int KODI_SIZE = 3;
    /**
     * Points lost per help taken, applied as MAX_POINTS - helpcount * HELP_FACTOR: two helps give
     * 30 - 12 = 18, and the MAX_HELP_COUNT limit of 3 makes 12 the lowest normal score.
     */
    private static final int HELP_FACTOR = 6;
    /**
     * Direction values passed to WordInfo and kept in prevdir: true for a word running along a
     * row, false for one running down a column.
     */
    public static final boolean DIRH = true;
    public static final boolean DIRV = false;
    static final int MAX_POINTS = 30;
    /**
     * Balance needed in viewSolution, and the negative score (-150) sent with the next request
     * once the answer was shown; POINTS_FOR_NEXT_KODE plays the same two roles for skipping (-60).
     */
    static final int POINTS_FOR_AUTO_SOLVE = 150;
    static final int POINTS_FOR_NEXT_KODE = 60;
    static final int MAX_HELP_COUNT = 3;
    Size3Activity activity;
    /**
     * Expected text for each cell, copied from the puzzle's "answer" array; the string "-1" marks
     * a blocked cell, which is painted black, disabled and skipped by checkAnswer and
     * viewKodeSolution.
     */
    String[][] answer = new String[KODI_SIZE][KODI_SIZE];
    /**
     * Lets the first banner load trigger the interstitial only once per activity instance.
     */
    boolean startupAdDisplayed;
    AdView adView;
    UserInfoSingleton userInfo;
    String userid;
    Tracker mTracker;
    Drawable green, red, white, black;
    GridLayout gl;
    /**
     * Direction of the word now highlighted; updateBoxes and fillAnswer read it together with
     * prevri, preci and prelen to walk that word's cells.
     */
    boolean prevdir;
    long currentKodiNo;
    boolean isAnswerViewed = false;
    boolean isSkipped = false;
    boolean isLoading = false;
    boolean adWatched = false;
    /**
     * Score for the puzzle being left. checkAnswer computes it only for its dialog, and loadPuzzel
     * computes it again, sends it and adds it to the user's total once the next puzzle arrives.
     */
    int points = 0;
    String prevtext = "";
    /**
     * Maps keys made of a direction letter plus "row,col", such as "H0,1" or "V2,0", to the
     * position in hlist or vlist of the word covering that cell; rebuilt for each puzzle and
     * cleared in resetAll.
     */
    Hashtable<String, Integer> indexTab;
    FrameLayout chars[][];
    View overlay;
    EditText et[][];
    TextView tv[][], tvclue;
    LinkedList<String> verticleList, horiList;
    ListView lv_verticle, lv_hori;
    ClueAdapter vadapter, hadapter;
    ArrayAdapter<String> adapterHori, adapterVerticle;
    /**
     * Words in numbering order, one list per direction; their positions are the values stored in
     * indexTab, so both must be filled in the same pass.
     */
    LinkedList<WordInfo> vlist, hlist;
    Context context;
    boolean timeup = false;
    boolean completed = false;
    /**
     * Width and height in pixels of each grid cell, computed in onCreate before the cell views are
     * sized.
     */
    int cellSize;
    /**
     * Start row, start column and length of the highlighted word, -1 when nothing is highlighted;
     * updateBoxes whitens these cells before it highlights another word. prevsri and prevsci hold
     * the selected cell, which onFocusChange compares to spot a second tap.
     */
    int prevri = -1, preci = -1, prelen = -1, prevsri = -1, prevsci = -1;
    /**
     * Raw JSON text of the current puzzle response; saveGame writes it to a file and treats null
     * or empty as "nothing to save", and loaders clear it when parsing fails.
     */
    String gameinfo;
    /**
     * Helps used on this puzzle; the menu handler caps it at MAX_HELP_COUNT, saveGame stores it
     * per user and resetAll sets it back to 0 for each new puzzle.
     */
    int helpcount = 0;
    boolean isAdDisplayed = false;
    /**
     * Cell that last gained focus, parsed from its content description; onTextChanged checks and
     * moves on from this cell, so it stays -1 until the user focuses a cell.
     */
    int currentRi = -1, currentCi = -1;
    /**
     * 1 while a horizontal word is selected, 2 for a vertical one, 0 before any selection;
     * onTextChanged uses it to decide whether a correct letter moves focus right or down.
     */
    int currentDirectrion = 0;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedAd;
    /**
     * Action the pending rewarded ad unlocks: 1 auto-solve, 2 next puzzle, 0 none; it is set just
     * before the ad is shown, read in onRewarded and saved with the game.
     */
    int rewardType;
    /**
     * False only while onTextChanged moves focus itself, so onFocusChange keeps the current word
     * rather than picking one for the newly focused cell.
     */
    boolean actionByUser = true;

    public Size3Activity() {
        startupAdDisplayed = false;
        rewardType = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size3);
        context = this;
        initAdmob();
        userInfo = UserInfoSingleton.getInstance();
        overlay = findViewById(R.id.overlay);
        SharedPreferences sp = getSharedPreferences("MelletecNew", MODE_PRIVATE);
        // Every preference key ends with the user id, so each account on the device keeps its own
        // help count, flags and saved puzzle.
        helpcount = sp.getInt("helpCount_size_3_userid_" + userInfo.getUserId(context), 0);
        isAnswerViewed = sp.getBoolean("is_answer_viewed_size_3_userid_" + userInfo.getUserId(context), false);
        isSkipped = sp.getBoolean("is_skipped_size_3_userid_" + userInfo.getUserId(context), false);
        adWatched = sp.getBoolean("ad_watched_size_3_userid_" + userInfo.getUserId(context), false);
        rewardType = sp.getInt("reward_type_size_3_userid_" + userInfo.getUserId(context), 0);
        Log.e("Melletec", "Help Count : " + helpcount);
        mTracker = ((MyApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("3X3 Crossword");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Opaque mid-grey action bar background (alpha 255, RGB 96,96,96).
        ColorDrawable cd = new ColorDrawable(Color.argb(255, 96, 96, 96));
        getActionBar().setBackgroundDrawable(cd);
        // If the user id cannot be read, the activity shows the error and finishes.
        try {
            userid = "" + userInfo.getUserId(context);
        } catch (Exception ex) {
            Toast.makeText(context,
                    "Error occurred is : " + ex, Toast.LENGTH_LONG).show();
            this.finish();
        }
        indexTab = new Hashtable<String, Integer>();
        green = getResources().getDrawable(R.drawable.word_layout_bg_green);
        red = getResources().getDrawable(R.drawable.word_layout_bg_red);
        white = getResources().getDrawable(R.drawable.word_layout_bg);
        black = getResources().getDrawable(R.drawable.word_layout_bg_black);
        activity = this;
        horiList = new LinkedList<String>();
        horiList.add(getResources().getString(R.string.adaveshabd));
        verticleList = new LinkedList<String>();
        verticleList.add(getResources().getString(R.string.ubheshabd));
        adapterHori = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                android.R.id.text1, horiList);
        adapterVerticle = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                android.R.id.text1, verticleList);
        // Example: width 1080 gives 1080 / 9 = 120, minus 1 = 119 px; width 480 gives 53 - 1 = 52,
        // raised to the 60 px floor.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        cellSize = screenWidth / (KODI_SIZE * 3);
        cellSize--;
        if (cellSize < 60) {
            cellSize = 60;
        }
        // The arrays must exist and cellSize must be set before the create methods below, which
        // fill the arrays and size each cell from cellSize.
        chars = new FrameLayout[KODI_SIZE][KODI_SIZE];
        et = new EditText[KODI_SIZE][KODI_SIZE];
        tv = new TextView[KODI_SIZE][KODI_SIZE];
        lv_hori = (ListView) findViewById(R.id.lv_hori);
        lv_verticle = (ListView) findViewById(R.id.lv_verticle);
        hlist = new LinkedList<WordInfo>();
        vlist = new LinkedList<WordInfo>();
        hadapter = new ClueAdapter(context, hlist);
        vadapter = new ClueAdapter(context, vlist);
        lv_hori.setAdapter(hadapter);
        lv_verticle.setAdapter(vadapter);
        lv_hori.setOnItemClickListener(this);
        lv_verticle.setOnItemClickListener(this);
        tvclue = (TextView) findViewById(R.id.tvclue);
        createComponents();
        createEditTexts();
        createTextViews();
        // Each clue list takes half the screen width.
        lv_hori.getLayoutParams().width = screenWidth / 2;
        lv_verticle.getLayoutParams().width = screenWidth / 2;
        createComponents();
        gl = (GridLayout) findViewById(R.id.gl);
        SharedPreferences sp1 = getSharedPreferences("MelletecNew", MODE_PRIVATE);
        String state = sp1.getString("savedgame_size_3_userid_" + userInfo.getUserId(context), "n");
        // "y" means saveGame has written the puzzle and answer files, so the game is rebuilt from
        // them; otherwise a new puzzle is requested. Either way the overlay blocks input until
        // loading ends.
        if (state.equals("y")) {
            overlay.setVisibility(View.VISIBLE);
            loadFromFile();
        } else {
            overlay.setVisibility(View.VISIBLE);
            loadPuzzel();
        }
    }


    /**
     * Sets up three ad types: a banner whose first load can trigger the interstitial, an
     * interstitial reloaded after each showing, and a rewarded video whose reward runs the action
     * chosen in rewardType.
     */
    public void initAdmob() {
        MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the interstitial once, on the first banner load, and only when it has
                // already finished loading.
                if (!startupAdDisplayed && mInterstitialAd.isLoaded()) {
                    startupAdDisplayed = true;
                    viewFullScreenAd();
                }

            }
        });
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest2);
        mRewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("Melletec", "Rewarded ad is loaded.");
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Starts loading the next rewarded ad once one closes, so another can be offered
                // later.
                loadRewardedAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // A positive reward runs the action picked before showing: auto-solve for 1, next
                // puzzle for 2. Setting adWatched makes this puzzle score MAX_POINTS whatever the
                // solve or skip flags say.
                if (rewardItem.getAmount() > 0) {
                    if (rewardType == 1) {
                        adWatched = true;
                        viewKodeSolution();
                    } else if (rewardType == 2) {
                        adWatched = true;
                        fetchNextKode();
                    }
                }
                loadRewardedAd();
                // Cleared so that a later reward with no new request unlocks nothing.
                rewardType = 0;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.e("Melletec", "Failed to load awarded ad.");
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
        loadRewardedAd();
    }


    public void loadRewardedAd() {
        mRewardedAd.loadAd("ca-app-pub-0000000000000000/2222222222",
                new AdRequest.Builder().build());
    }

    /**
     * rewardType must be set before show(), because onRewarded reads it to choose between
     * auto-solve and skipping; with no ad loaded the user only gets a toast.
     */
    public void viewRewardedAdForAutoSolve() {
        if (mRewardedAd.isLoaded()) {
            rewardType = 1;
            mRewardedAd.show();
            loadRewardedAd();
        } else {
            Toast.makeText(context, "No ad available right now. Please try after some time.", Toast.LENGTH_LONG).show();
        }
    }

    public void viewRewardedAdForNextKode() {
        if (mRewardedAd.isLoaded()) {
            rewardType = 2;
            mRewardedAd.show();
            loadRewardedAd();
        } else {
            Toast.makeText(context, "No ad available right now. Please try after some time.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Skipping costs POINTS_FOR_NEXT_KODE. Below that balance the dialog offers a rewarded ad
     * instead; otherwise confirming sets isSkipped, which makes loadPuzzel report "SKIPPED" with
     * -60 and subtract it from the total after the next puzzle loads.
     */
    public void goForNextKode() {

        if (userInfo.getPoints(context) < POINTS_FOR_NEXT_KODE) {
            String message = "You don't have enough points to skip this Shabdakode.\n\n"
                    + "Total Points : " + userInfo.getPoints(context)
                    + "\n\nPoints required to skip : " + POINTS_FOR_NEXT_KODE
                    + "\n\nWatch ad to skip now.";
            new MessageDialog(this, message, "Let me solve", "Show me Ad", new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
                            .setAction("Next Puzzle Ad").build());
                    viewRewardedAdForNextKode();
                }
            }).show();
        } else {
            String message = "To skip this Shabdakode, you have to spend " + POINTS_FOR_NEXT_KODE + " Points."
                    + "\n\nTotal Points : " + userInfo.getPoints(context) + "\n\nDo you want to spend points?";
            new MessageDialog(this, message, "No", "Yes", new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The overlay covers the grid while the request runs; fetchNextKode hides it
                    // again if there is no network.
                    overlay.setVisibility(View.VISIBLE);
                    isSkipped = true;
                    fetchNextKode();
                }
            }).show();
        }
    }

    /**
     * Binds the small number labels shown in the corner of each cell; the "row,col" content
     * description matches the one given to the EditText and FrameLayout of the same cell.
     */
    public void createTextViews() {
        tv[0][0] = (TextView) findViewById(R.id.tvnum00);
        tv[0][1] = (TextView) findViewById(R.id.tvnum01);
        tv[0][2] = (TextView) findViewById(R.id.tvnum02);
        tv[1][0] = (TextView) findViewById(R.id.tvnum10);
        tv[1][1] = (TextView) findViewById(R.id.tvnum11);
        tv[1][2] = (TextView) findViewById(R.id.tvnum12);
        tv[2][0] = (TextView) findViewById(R.id.tvnum20);
        tv[2][1] = (TextView) findViewById(R.id.tvnum21);
        tv[2][2] = (TextView) findViewById(R.id.tvnum22);
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                tv[i][j].setTextSize(10f);
                tv[i][j].setContentDescription(i + "," + j);
            }
        }
    }

    /**
     * Each cell registers this activity as text watcher, focus listener and click listener. Its
     * content description, e.g. "1,2" for et[1][2], is parsed back into row and column in
     * onFocusChange.
     */
    public void createEditTexts() {
        et[0][0] = (EditText) findViewById(R.id.etword00);
        et[0][1] = (EditText) findViewById(R.id.etword01);
        et[0][2] = (EditText) findViewById(R.id.etword02);
        et[1][0] = (EditText) findViewById(R.id.etword10);
        et[1][1] = (EditText) findViewById(R.id.etword11);
        et[1][2] = (EditText) findViewById(R.id.etword12);
        et[2][0] = (EditText) findViewById(R.id.etword20);
        et[2][1] = (EditText) findViewById(R.id.etword21);
        et[2][2] = (EditText) findViewById(R.id.etword22);
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {

                et[i][j].getLayoutParams().width = cellSize;
                et[i][j].getLayoutParams().height = cellSize;
                et[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                et[i][j].addTextChangedListener(this);
                et[i][j].setContentDescription(i + "," + j);
                et[i][j].setOnFocusChangeListener(this);
                et[i][j].setOnClickListener(this);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Dispatches the menu actions; the cost checks for auto-solve and skipping are in viewSolution
     * and goForNextKode, while help is limited here by helpcount.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_view_solution:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("View Solution 3X3").build());
                viewSolution();
                break;
            case R.id.action_check:
                checkAnswer();
                break;
            case R.id.action_help:
                // Help fills the highlighted word and counts against MAX_HELP_COUNT; each help
                // costs HELP_FACTOR points when the puzzle is scored.
                if (helpcount < MAX_HELP_COUNT) {
                    fillAnswer();
                    helpcount++;
                } else {
                    Toast.makeText(context, "You can take help only for three words in one Melletec.", Toast.LENGTH_LONG)
                            .show();
                }
                break;
            case R.id.action_nextkode:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Next Kode 3X3").build());
                // Once the answer has been viewed the penalty is already due on the next load, so
                // the next puzzle is fetched without the skip-cost dialog.
                if (isAnswerViewed) {
                    loadPuzzel();
                } else {
                    goForNextKode();
                }
                break;
            case R.id.action_logout:
                // Saves before logging out so the puzzle can be resumed on next sign-in.
                saveGame();
                LogoutUtil.logout(context);
                this.finish();
                Toast.makeText(context, "Sign out successful", Toast.LENGTH_LONG).show();
                break;
            case R.id.action_viewhelp:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("View Answer 3X3").build());
                Intent i = new Intent(context, HelpActivity.class);
                startActivity(i);
                break;
            case R.id.action_verticle:
                lv_verticle.setVisibility(View.VISIBLE);
                break;
            case R.id.action_hori:
                lv_hori.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Returns at the first open cell whose text differs from the answer; blocked cells ("-1") are
     * ignored, so an empty open cell also counts as unfinished.
     */
    public void checkAnswer() {
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                if (!"-1".equals(answer[i][j])) {
                    if (!et[i][j].getText().toString().equals(answer[i][j])) {
                        Toast.makeText(context, "Not completed yet", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }

        // Example: solved with one help and no flags gives 30 - 6 = 24; with the answer viewed it
        // is -150, with a skip -60.
        if (isAnswerViewed) {
            points = -POINTS_FOR_AUTO_SOLVE;
        } else if (isSkipped) {
            points = -POINTS_FOR_NEXT_KODE;
        } else {
            points = MAX_POINTS - helpcount * HELP_FACTOR;
        }
        // A watched rewarded ad overrides every case above with the full 30 points.
        if (adWatched) {
            points = MAX_POINTS;
        }
        OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fetchNextKode ends in loadPuzzel, which recomputes the same points from the same
                // flags and is where they are actually sent and added to the total.
                fetchNextKode();
            }
        };
        String message;
        boolean status;
        // A negative score means the answer was viewed or the puzzle skipped; the dialog shows
        // points lost instead of earned.
        if (points < 0) {
            message = "Well Tried.\n\n Better luck for next crossword." +
                    "\n\nPoints lost : " + points;
            status = false;
        } else {
            message = "You have completed this crossword successfully. \n\nPoints earned : " + points;
            status = true;
        }
        new SimpleMessageDialog(this, message, "Ok", status, listener).show();
    }


    /**
     * Requests the next puzzle, reporting the previous puzzle number, how it ended and the points
     * earned. On success it rebuilds the grid, clue lists and index, then saves; on any failure it
     * offers a retry.
     */
    public void loadPuzzel() {
        HashMap<String, String> params = new HashMap<String, String>();
        currentKodiNo = userInfo.getKodi3Id(context);
        params.put("userId", "" + userInfo.getUserId(context));
        params.put("prevKodNo", "" + currentKodiNo);
        String type = "SUCCESSFULLY";
        // The solve type reports whether the answer was viewed (with or without help) or skipped;
        // "SUCCESSFULLY" is the default when neither flag is set.
        if (isAnswerViewed) {
            if (helpcount > 0) {
                type = "WITH_HELP_VIEW_ANSWER";
            } else {
                type = "WITHOUT_HELP_VIEW_ANS";
            }
            points = -POINTS_FOR_AUTO_SOLVE;
        } else if (isSkipped) {
            type = "SKIPPED";
            points = -POINTS_FOR_NEXT_KODE;
        } else {
            points = MAX_POINTS - helpcount * HELP_FACTOR;
        }
        if (adWatched) {
            points = MAX_POINTS;
        }
        //If loading first crossword.
        if (currentKodiNo == -1) {
            points = 0;
        }
        // The server receives the same points that are added locally on success.
        params.put("prevSolveType", type);
        params.put("points", "" + points);
        final ApiService apiService =
                ApiClient.getRetrofit().create(ApiService.class);
        Call<JsonObject> call1 = apiService.nextSize3Puzzle(params);
        // The call runs asynchronously; all grid updates happen in these callbacks.
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                overlay.setVisibility(View.GONE);
                if (response.code() == 200) {
                    try {
                        String result = response.body().toString();
                        Log.d("Result", result);
                        JSONObject jobj = new JSONObject(result);
                        boolean isEnoughData = jobj.getBoolean("result");
                        // A false "result" leaves the current puzzle and its flags untouched and
                        // shows the server's message.
                        if (!isEnoughData) {
                            String message = jobj.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // gameinfo is replaced only after the server confirms a puzzle, so
                        // saveGame will write the new JSON.
                        gameinfo = result;
                        // currentKodiNo still holds the previous puzzle number here, because it is
                        // replaced just below; on the very first load it is -1 and no points are
                        // applied.
                        if (currentKodiNo != -1) {
                            userInfo.setPoints(context, userInfo.getPoints(context) + points);
                        }
                        // Clearing happens only now that a new puzzle has arrived, so a failed
                        // request leaves the old puzzle playable and its flags intact for a retry.
                        resetAll();
                        currentKodiNo = jobj.getLong("kodno");
                        getActionBar().setSubtitle(getString(R.string.kode_kr) + " " + currentKodiNo);
                        // "nextKode" holds a JSON string rather than an object, so it is parsed a
                        // second time.
                        String kodestr = jobj.getString("nextKode");
                        JSONObject kodeobj = new JSONObject(kodestr);
                        // "max" is the number of numbered entries, stored under the keys "1" to
                        // "max"; each has a start cell and an optional "H" and/or "V" word.
                        int maxkey = kodeobj.getInt("max");

                        WordInfo winfo = null;
                        int h = 0, v = 0;
                        for (int i = 1; i <= maxkey; i++) {
                            JSONObject obj = kodeobj.getJSONObject("" + i);
                            int rowindex = obj.getInt("rowindex");
                            int colindex = obj.getInt("columnindex");
                            JSONObject hobj, vobj;
                            if (obj.has("H")) {
                                hobj = obj.getJSONObject("H");
                                horiList.add(i + ") " + hobj.getString("clue"));
                                byte hlen = (byte) hobj.getInt("length");
                                winfo = new WordInfo(hobj.getString("clue"), i, rowindex, colindex, hlen, DIRH);
                                // map every cell of the word to its index in hlist
                                for (int k = 1, col1 = colindex; k <= winfo.getLength(); k++, col1++) {
                                    Log.d("info", "H" + rowindex + "," + col1 + "---> " + h);
                                    indexTab.put("H" + rowindex + "," + col1, h);
                                }
                                // h counts horizontal words so the value stored in indexTab equals
                                // this word's position in hlist.
                                h++;
                                hlist.add(winfo);
                                hadapter.notifyDataSetChanged();
                            }
                            if (obj.has("V")) {
                                vobj = obj.getJSONObject("V");
                                verticleList.add(i + ") " + vobj.getString("clue"));
                                byte vlen = (byte) vobj.getInt("length");
                                winfo = new WordInfo(vobj.getString("clue"), i, rowindex, colindex, vlen, DIRV);
                                // map every cell of the word to its index in vlist
                                for (int k = 1, row1 = rowindex; k <= winfo.getLength(); k++, row1++) {
                                    Log.d("info", "V" + row1 + "," + colindex + "---> " + v);
                                    indexTab.put("V" + row1 + "," + colindex, v);
                                }
                                v++;
                                vlist.add(winfo);
                                vadapter.notifyDataSetChanged();
                            }
                            // Puts the number label on the start cell of entry i, using the i-th
                            // entry of MarathiNumbers.DIGITS.
                            tv[rowindex][colindex].setText(MarathiNumbers.DIGITS[i]);
                        }
                        JSONArray array = kodeobj.getJSONArray("answer");
                        for (int i = 0; i < KODI_SIZE; i++) {
                            JSONArray arow = array.getJSONArray(i);
                            for (int j = 0; j < KODI_SIZE; j++) {
                                // The same EditTexts serve every puzzle, so open cells remove the
                                // watcher before adding it again, which keeps exactly one
                                // registration; blocked cells are left with none.
                                if (arow.getString(j).equals("-1")) {
                                    answer[i][j] = new String(arow.getString(j));
                                    chars[i][j].setBackgroundDrawable(getResources()
                                            .getDrawable(R.drawable.word_layout_bg_black));
                                    chars[i][j].setEnabled(false);
                                    et[i][j].setEnabled(false);
                                    et[i][j].removeTextChangedListener(activity);
                                } else {
                                    answer[i][j] = new String(arow.getString(j));
                                    chars[i][j].setBackgroundDrawable(getResources()
                                            .getDrawable(R.drawable.word_layout_bg));
                                    chars[i][j].setEnabled(true);
                                    et[i][j].setEnabled(true);
                                    et[i][j].removeTextChangedListener(activity);
                                    et[i][j].addTextChangedListener(activity);
                                }
                            }
                        }
                        adapterHori.notifyDataSetChanged();
                        adapterVerticle.notifyDataSetChanged();
                        // Selects the first horizontal word; this relies on the puzzle having at
                        // least one horizontal entry.
                        prevdir = DIRH;
                        updateBoxes(hlist.get(0));
                        overlay.setVisibility(View.GONE);
                        isLoading = false;
                        // Saving right away also stores the new puzzle number through setKodi3Id,
                        // which the next request reads as prevKodNo.
                        saveGame();
                        if (mInterstitialAd.isLoaded()) {
                            viewFullScreenAd();
                        }
                    } catch (NullPointerException e) {
                        // Any parse error clears gameinfo so that saveGame will not persist a
                        // broken puzzle, then offers a retry.
                        gameinfo = "";
                        e.printStackTrace();
                        retryFetchNext();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        gameinfo = "";
                        retryFetchNext();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        gameinfo = "";
                        retryFetchNext();
                    }
                    // Every cell's text goes back to black after a load attempt, including cells
                    // emptied by resetAll.
                    resetFontColor();
                    isLoading = false;
                } else {
                    retryFetchNext();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                overlay.setVisibility(View.GONE);
                retryFetchNext();
            }
        });
    }

    /**
     * "No" closes the activity; "Yes" retries through fetchNextKode, which checks the network
     * first.
     */
    public void retryFetchNext() {
        new MessageDialog(this, "Failed to load next crossword due to some unknown reason. Do you want to retry?", "No", "Yes",
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }, new OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchNextKode();
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open clue list; only when neither is open does it show a loaded
        // interstitial and leave.
        if (lv_verticle.getVisibility() == View.VISIBLE) {
            lv_verticle.setVisibility(View.GONE);
        } else if (lv_hori.getVisibility() == View.VISIBLE) {
            lv_hori.setVisibility(View.GONE);
        } else {
            if (mInterstitialAd.isLoaded()) {
                viewFullScreenAd();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Checks typed text against the focused cell's answer, colours it right or wrong, and on a
     * correct cell moves focus to the next open cell of the selected word. It acts on currentRi
     * and currentCi, not on the EditText that raised the event.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final String str = s.toString();
        // Empty text comes from resets and from clearing rejected input, and needs no check.
        if(str.equals("")) {
            return;
        }
        // Text set by code (help, auto-solve, restoring a save) is skipped here so it neither gets
        // recoloured nor moves focus.
        if(isLoading)
        {
            return;
        }
        for (int i = 0; i < str.length(); i++) {
            // Each character of the cell is checked in turn, so text pasted or typed as several
            // characters is tested character by character.
            int code = str.codePointAt(i);

            if (!str.equals("-1")) {
                if ((code >= 2305) && (code <= 2381)) {
                    // Devanagari character, allow
                    prevtext = new String(s.toString());
                    try {
                        // The whole cell text must equal the answer string, not just the last
                        // character typed.
                        if (et[currentRi][currentCi].getText().toString().equals(answer[currentRi][currentCi])) {
                            et[currentRi][currentCi].setTextColor(getResources()
                                    .getColor(R.color.correct_ans_text_color));
                            if (currentDirectrion == 1) {
                                actionByUser = false;
                                // Focus only moves if the next cell is inside the grid and not
                                // blocked; at the end of a word it stays put.
                                if (currentCi + 1 < KODI_SIZE
                                        && !answer[currentRi][currentCi + 1].equals("-1")) {
                                    et[currentRi][currentCi + 1].requestFocus();
                                }
                            } else if (currentDirectrion == 2) {
                                actionByUser = false;
                                if (currentRi + 1 < KODI_SIZE
                                        && !answer[currentRi + 1][currentCi].equals("-1")) {
                                    et[currentRi + 1][currentCi].requestFocus();
                                }
                            }
                            // Restored once any focus move is done, so later taps select words
                            // again.
                            actionByUser = true;
                        } else {
                            et[currentRi][currentCi].setTextColor(getResources()
                                    .getColor(R.color.wrong_ans_text_color));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //allow only marathi input
                else {
                    // Clearing the cell re-enters onTextChanged with empty text, which returns at
                    // once.
                    et[currentRi][currentCi].setText("");
                    Toast.makeText(context, "Only marathi input is allowed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Choosing a clue highlights its word; updateBoxes also hides both clue lists.
     */
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        if (parent == lv_hori) {
            updateBoxes(hlist.get(position));
        } else if (parent == lv_verticle) {
            updateBoxes(vlist.get(position));
        }

    }

    /**
     * Highlights a word picked from a clue list: the previous word's cells are whitened, the first
     * cell turns green and the others red, and the clue text and direction fields are updated.
     */
    public void updateBoxes(WordInfo wi) {
        int row, col;
        // Nothing to clear before the first selection, when prevri and preci are still -1.
        if ((prevri != -1) && (preci != -1)) {
            if (prevdir) {
                row = prevri;
                col = preci;
                for (int counter = 1; counter <= prelen; counter++, col++) {
                    chars[row][col].setBackgroundDrawable(white);
                }
            }
            // vertical
            else if (!prevdir) {
                row = prevri;
                col = preci;
                for (int counter = 1; counter <= prelen; counter++, row++) {
                    chars[row][col].setBackgroundDrawable(white);
                }
            }
        }
        if (wi.isDirection()) {
            String str = "आडवा शब्द : " + MarathiNumbers.DIGITS[wi.getWordNo()] + ") "
                    + wi.getClue();
            tvclue.setText(str);
            lv_hori.setVisibility(View.GONE);
            lv_verticle.setVisibility(View.GONE);
            row = wi.getRi();
            col = wi.getCi();
            int len = wi.getLength();
            chars[row][col].setBackgroundDrawable(green);
            for (int counter = 2, col1 = col + 1; counter <= len; counter++, col1++) {
                chars[row][col1].setBackgroundDrawable(red);
            }
            // The selected cell becomes the word's start, so a second tap on that cell switches
            // direction in onFocusChange.
            prevri = prevsri = wi.getRi();
            preci = prevsci = wi.getCi();
            prelen = wi.getLength();
            prevdir = DIRH;
            currentDirectrion = 1;
        } else if (!wi.isDirection()) {
            String str = "उभा शब्द : " + MarathiNumbers.DIGITS[wi.getWordNo()] + ") "
                    + wi.getClue();
            tvclue.setText(str);
            lv_verticle.setVisibility(View.GONE);
            lv_hori.setVisibility(View.GONE);

            row = wi.getRi();
            col = wi.getCi();
            int len = wi.getLength();
            chars[row][col].setBackgroundDrawable(green);
            for (int counter = 2, row1 = row + 1; counter <= len; counter++, row1++) {
                chars[row1][col].setBackgroundDrawable(red);
            }
            prevri = wi.getRi();
            preci = wi.getCi();
            prelen = wi.getLength();
            prevdir = DIRV;
            currentDirectrion = 2;
        }

    }

    /**
     * Writes the answer into every cell of the highlighted word and colours it correct. isLoading
     * is raised so the setText calls skip onTextChanged, which would otherwise recolour cells and
     * move focus.
     */
    public void fillAnswer() {
        isLoading = true;
        int row, col;
        if (prevdir == DIRH) {
            row = prevri;
            col = preci;
            for (int counter = 1; counter <= prelen; counter++, col++) {
                et[row][col].setText(answer[row][col]);
                currentRi = row;
                currentCi = col;
                et[row][col].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
            }
        }
        // vertical
        else if (prevdir == DIRV) {
            row = prevri;
            col = preci;
            for (int counter = 1; counter <= prelen; counter++, row++) {
                et[row][col].setText(answer[row][col]);
                et[row][col].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
            }
        }
        isLoading = false;
    }

    /**
     * Highlights a word chosen by tapping a cell: the tapped cell (prevsri, prevsci) is green and
     * the rest of the word red, unlike the one-argument form, which always greens the first cell.
     */
    public void updateBoxes(WordInfo wi, int prevsri, int prevsci) {
        int row, col;
        if ((prevri != -1) && (preci != -1)) {
            if (prevdir == DIRH) {
                row = prevri;
                col = preci;
                for (int counter = 1; counter <= prelen; counter++, col++) {
                    chars[row][col].setBackgroundDrawable(white);
                }
            }
            // vertical
            else if (prevdir == DIRV) {
                row = prevri;
                col = preci;
                for (int counter = 1; counter <= prelen; counter++, row++) {
                    chars[row][col].setBackgroundDrawable(white);
                }
            }
        }

        if (wi.isDirection()) {
            String str = "आडवा शब्द : " + MarathiNumbers.DIGITS[wi.getWordNo()] + ") "
                    + wi.getClue();
            tvclue.setText(str);
            lv_hori.setVisibility(View.GONE);
            lv_verticle.setVisibility(View.GONE);
            row = wi.getRi();
            col = wi.getCi();
            int len = wi.getLength();
            // Example: a horizontal word at row 0 from column 0, length 3, tapped at column 1,
            // gives cells (0,0) red, (0,1) green, (0,2) red.
            for (int counter = 0, col1 = col; counter < len; counter++, col1++) {
                if (col1 == prevsci) {
                    chars[row][col1].setBackgroundDrawable(green);
                } else {
                    chars[row][col1].setBackgroundDrawable(red);
                }
            }

            this.prevsri = prevsri;
            this.prevsci = prevsci;
            prevri = wi.getRi();
            preci = wi.getCi();
            prelen = wi.getLength();
            prevdir = DIRH;
            currentDirectrion = 1;
        } else if (!wi.isDirection()) {
            String str = "उभा शब्द : " + MarathiNumbers.DIGITS[wi.getWordNo()] + ") "
                    + wi.getClue();
            tvclue.setText(str);
            lv_verticle.setVisibility(View.GONE);
            lv_hori.setVisibility(View.GONE);

            row = wi.getRi();
            col = wi.getCi();
            int len = wi.getLength();
            for (int counter = 0, row1 = row; counter < len; counter++, row1++) {
                if (row1 == prevsri) {
                    chars[row1][col].setBackgroundDrawable(green);
                } else {
                    chars[row1][col].setBackgroundDrawable(red);
                }
            }
            this.prevsri = prevsri;
            this.prevsci = prevsci;
            prevri = wi.getRi();
            preci = wi.getCi();
            prelen = wi.getLength();
            prevdir = DIRV;
            currentDirectrion = 2;
        }

    }

    /**
     * Turns focus on a cell into a word selection. The horizontal word covering the cell is
     * preferred, and a second tap on the same cell while it is selected switches to the vertical
     * word.
     */
    public void onFocusChange(View view, boolean hasfocus) {
        if (hasfocus && view instanceof EditText) {
            try {
                String tags[] = ((EditText) view).getContentDescription().toString()
                        .split(",");
                // Records the focused cell even when no word is selected below, so typed letters
                // are checked against this cell.
                currentRi = Integer.parseInt(tags[0]);
                currentCi = Integer.parseInt(tags[1]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        try {
            // Only a cell the user picks selects a word; focus moved by typing keeps the word.
            if(isLoading || !hasfocus || !actionByUser)
            {
                return;
            }
            int row, col;
            String str = view.getContentDescription().toString();
            String tags[] = str.split(",");
            row = Integer.parseInt(tags[0]);
            col = Integer.parseInt(tags[1]);
            try {
                WordInfo wi;
                // Hashtable.get returns null for a cell with no horizontal word, and unboxing it
                // into int throws the NullPointerException that the handler below catches.
                int p = (indexTab.get("H" + str));
                Log.e("Melletec", "Here -1");
                wi = hlist.get(p);
                // a second tap on the selected cell switches to the vertical word
                if (prevsri == row && prevsci == col && prevdir == DIRH) {
                    int p1 = (indexTab.get("V" + str));
                    wi = vlist.get(p1);
                    Log.e("Melletec", "Here 1");

                }
                Log.e("Melletec", "Here3");
                updateBoxes(wi, row, col);

            } catch (NullPointerException ex) {
                // cell belongs to a vertical word only
                WordInfo wi;
                // Lookup for a cell reached through the NullPointerException path; if it has no
                // vertical entry either, the outer handler only logs it.
                int p = (indexTab.get("V" + str));
                wi = vlist.get(p);
                if (prevsri == row && prevsci == col && prevdir == DIRV) {
                    int p1 = (indexTab.get("H" + str));
                    wi = vlist.get(p1);
                }
                updateBoxes(wi, row, col);
            }
        } catch (NullPointerException ex) {
            Log.d("error", "GOT NULL VALUE");
        }
    }


    /**
     * Tapping a cell that already has focus fires no focus change, so the click calls
     * onFocusChange directly; this is what lets a second tap switch direction.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof EditText) {
            actionByUser = true;
            onFocusChange(v, true);
        }
    }

    /**
     * Auto-solve needs POINTS_FOR_AUTO_SOLVE points. Below that the dialog offers a rewarded ad;
     * otherwise confirming fills the grid and sets isAnswerViewed, and the -150 is charged when
     * the next puzzle loads.
     */
    public void viewSolution() {
        long totalPoints = userInfo.getPoints(context);
        if (totalPoints < POINTS_FOR_AUTO_SOLVE) {
            String message = "You don't have enough points to auto solve this Shabdakode.\n\n"
                    + "Total Points : " + totalPoints
                    + "\n\nPoints required to auto solve : " + POINTS_FOR_AUTO_SOLVE
                    + "\n\nWatch video to auto solve now.";
            new MessageDialog(this, message, "Let me solve", "Show me Ad", new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
                            .setAction("Auto Solve Show Ad").build());
                    viewRewardedAdForAutoSolve();
                }
            }).show();
        } else {
            String message = "Points required to auto solve this Shabdakode, you have to spend "
                    + POINTS_FOR_AUTO_SOLVE + " points."
                    + "\n\nTotal Points : " + totalPoints + "\n\nDo you want to auto solve?";
            new MessageDialog(this, message, "No", "Yes", new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    isAnswerViewed = true;
                    viewKodeSolution();
                }
            }).show();
        }
    }


    /**
     * Without a connection the request is dropped and isSkipped is cleared, so a cancelled skip is
     * not charged later.
     */
    public void fetchNextKode() {
        if (!NetworkState.isConnected(context)) {
            Toast.makeText(context, "Internet connection is required for this action. Please check your internet connection.",
                    Toast.LENGTH_LONG).show();
            overlay.setVisibility(View.GONE);
            isSkipped = false;
            return;
        }
        overlay.setVisibility(View.VISIBLE);
        loadPuzzel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves on every destroy, so leaving mid-puzzle resumes it through loadFromFile next time.
        saveGame();
    }

    /**
     * Clears all state of the finished puzzle: solve and reward flags, help count, saved flag and
     * files, lists, index, selection fields and cell texts. The empty setText calls return early
     * in onTextChanged.
     */
    public void resetAll() {
        isAnswerViewed = false;
        isSkipped = false;
        adWatched = false;
        rewardType = 0;
        SharedPreferences sharedPreferences = getSharedPreferences("MelletecNew", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences.edit();
        editor1.putString("savedgame_size_3_userid_" + userInfo.getUserId(context), "n");
        editor1.commit();
        sharedPreferences = getSharedPreferences("MelletecNew", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("helpCount_size_3_userid_" + userInfo.getUserId(context), 0);
        editor.commit();
        helpcount = 0;
        // Same paths that openFileOutput and openFileInput use for these names under getFilesDir.
        File f = new File(getFilesDir(), "/savedgame_size_3_userid_" + userInfo.getUserId(context));
        File f2 = new File(getFilesDir(), "/currentans_size_3_userid_" + userInfo.getUserId(context));
        f.delete();
        f2.delete();
        indexTab.clear();
        timeup = false;
        horiList.clear();
        verticleList.clear();
        hlist.clear();
        vlist.clear();
        prevri = preci = prelen = prevsri = prevsci = -1;
        helpcount = 0;
        tvclue.setText("");
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                et[i][j].setText("");
                tv[i][j].setText("");
            }
        }
    }

    /**
     * Writes the puzzle JSON and the current cell texts to private files and the flags to shared
     * preferences. With no puzzle (gameinfo null or empty) it marks no saved game and deletes both
     * files.
     */
    public void saveGame() {
        try {
            SharedPreferences sharedPreferences;
            SharedPreferences.Editor editor;
            sharedPreferences = getSharedPreferences("MelletecNew", MODE_PRIVATE);
            editor = sharedPreferences.edit();
            if (gameinfo == null || gameinfo.equals("")) {
                sharedPreferences = getSharedPreferences("MelletecNew", MODE_PRIVATE);
                editor = sharedPreferences.edit();
                editor.putString("savedgame_size_3_userid_" + userInfo.getUserId(context), "n");
                editor.commit();
                File f = new File(getFilesDir(), "/savedgame_size_3_userid_" + userInfo.getUserId(context));
                File f2 = new File(getFilesDir(), "/currentans_size_3_userid_" + userInfo.getUserId(context));
                f.delete();
                f2.delete();
                return;
            } else {
                // The "y" flag is written before the files, so if writing fails, onCreate still
                // tries loadFromFile, whose IOException branch falls back to loadPuzzel.
                editor.putString("savedgame_size_3_userid_" + userInfo.getUserId(context), "y");
                editor.commit();
                FileOutputStream fos = openFileOutput("savedgame_size_3_userid_" + userInfo.getUserId(context), Context.MODE_PRIVATE);
                Writer out = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
                out.write(gameinfo);
                out.close();
                fos.close();
                // Nine lines in row-major order, one per cell and blocked cells included;
                // loadFromFile reads them back in the same order.
                FileOutputStream fos1 = openFileOutput("currentans_size_3_userid_" + userInfo.getUserId(context), Context.MODE_PRIVATE);
                out = new BufferedWriter(new OutputStreamWriter(fos1, "UTF8"));
                for (int i = 0; i < KODI_SIZE; i++) {
                    for (int j = 0; j < KODI_SIZE; j++) {
                        out.write(et[i][j].getText().toString() + "\n");
                    }
                }
                out.close();
                fos1.close();
                sharedPreferences = getSharedPreferences("MelletecNew", MODE_PRIVATE);
                sharedPreferences.edit().putInt("helpCount_size_3_userid_" + userInfo.getUserId(context), helpcount).commit();
                sharedPreferences.edit().putLong("current_kodi_no_size_3_userid_" + userInfo.getUserId(context), currentKodiNo).commit();
                sharedPreferences.edit().putBoolean("is_answer_viewed_size_3_userid_" + userInfo.getUserId(context), isAnswerViewed).commit();
                sharedPreferences.edit().putBoolean("is_skipped_size_3_userid_" + userInfo.getUserId(context), isSkipped).commit();
                sharedPreferences.edit().putBoolean("ad_watched_size_3_userid_" + userInfo.getUserId(context), adWatched).commit();
                sharedPreferences.edit().putInt("reward_type_size_3_userid_" + userInfo.getUserId(context), rewardType).commit();
                // Keeps the stored puzzle number in step with the saved game so the next request
                // reports it as prevKodNo.
                userInfo.setKodi3Id(context, currentKodiNo);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a saved puzzle in the same way as a fresh load, then restores the typed cell texts
     * and colours them against the answer. isLoading stays set so those setText calls skip
     * onTextChanged.
     */
    public void loadFromFile() {
        isLoading = true;
        try {
            FileInputStream fin = openFileInput("savedgame_size_3_userid_" + userInfo.getUserId(context));
            BufferedReader in = new BufferedReader(new InputStreamReader(fin, "UTF8"));
            gameinfo = new String();
            // Lines are joined without separators; this works because the JSON text does not
            // depend on line breaks.
            while (true) {
                String text = in.readLine();
                if (text == null) {
                    break;
                }
                gameinfo = gameinfo + text;
            }
            fin.close();
            Log.d("Result", gameinfo);
            JSONObject jobj = new JSONObject(gameinfo);
            String kodestr = jobj.getString("nextKode");
            JSONObject kodeobj = new JSONObject(kodestr);
            int maxkey = kodeobj.getInt("max");
            WordInfo winfo = null;
            int h = 0, v = 0;
            for (int i = 1; i <= maxkey; i++) {
                JSONObject obj = kodeobj.getJSONObject("" + i);
                int rowindex = obj.getInt("rowindex");
                int colindex = obj.getInt("columnindex");
                JSONObject hobj, vobj;
                if (obj.has("H")) {
                    hobj = obj.getJSONObject("H");
                    horiList.add(i + ") " + hobj.getString("clue"));
                    byte hlen = (byte) hobj.getInt("length");
                    winfo = new WordInfo(hobj.getString("clue"), i, rowindex, colindex, hlen, DIRH);
                    for (int k = 1, col1 = colindex; k <= winfo.getLength(); k++, col1++) {
                        Log.d("info", "H" + rowindex + "," + col1 + "---> " + h);
                        indexTab.put("H" + rowindex + "," + col1, h);
                    }
                    h++;
                    hlist.add(winfo);
                    hadapter.notifyDataSetChanged();
                }
                if (obj.has("V")) {
                    vobj = obj.getJSONObject("V");
                    verticleList.add(i + ") " + vobj.getString("clue"));
                    byte vlen = (byte) vobj.getInt("length");
                    winfo = new WordInfo(vobj.getString("clue"), i, rowindex, colindex, vlen, DIRV);
                    for (int k = 1, row1 = rowindex; k <= winfo.getLength(); k++, row1++) {
                        Log.d("info", "V" + row1 + "," + colindex + "---> " + v);
                        indexTab.put("V" + row1 + "," + colindex, v);
                    }
                    v++;
                    vlist.add(winfo);
                    vadapter.notifyDataSetChanged();
                }
                tv[rowindex][colindex].setText(MarathiNumbers.DIGITS[i]);

            }
            JSONArray array = kodeobj.getJSONArray("answer");
            for (int i = 0; i < KODI_SIZE; i++) {
                JSONArray arow = array.getJSONArray(i);
                for (int j = 0; j < KODI_SIZE; j++) {
                    if (arow.getString(j).equals("-1")) {
                        answer[i][j] = new String(arow.getString(j));
                        chars[i][j].setBackgroundDrawable(getResources().getDrawable(R.drawable.word_layout_bg_black));
                        chars[i][j].setEnabled(false);
                        et[i][j].setEnabled(false);
                        et[i][j].removeTextChangedListener(activity);
                    } else {
                        answer[i][j] = new String(arow.getString(j));
                        chars[i][j].setBackgroundDrawable(getResources().getDrawable(R.drawable.word_layout_bg));
                        chars[i][j].setEnabled(true);
                        et[i][j].setEnabled(true);
                        et[i][j].removeTextChangedListener(activity);
                        et[i][j].addTextChangedListener(activity);
                    }
                }
            }
            adapterHori.notifyDataSetChanged();
            adapterVerticle.notifyDataSetChanged();
            // Highlights the first horizontal word, as a fresh load does; this again needs at
            // least one horizontal entry.
            updateBoxes(hlist.get(0));
            FileInputStream fin1 = openFileInput("currentans_size_3_userid_" + userInfo.getUserId(context));
            BufferedReader in1 = new BufferedReader(new InputStreamReader(fin1, "UTF8"));
            for (int i = 0; i < KODI_SIZE; i++) {
                for (int j = 0; j < KODI_SIZE; j++) {
                    String text = in1.readLine();
                    // A short answers file leaves the remaining cells untouched instead of
                    // failing.
                    if (text != null) {
                        et[i][j].setText(text);
                        if (text.equals(answer[i][j])) {
                            et[i][j].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
                        } else {
                            et[i][j].setTextColor(getResources().getColor(R.color.wrong_ans_text_color));
                        }
                    }
                }
            }
            Log.e("Melletec", "Help Count : " + helpcount);
            fin1.close();
            // The saved number takes precedence, falling back to the user's stored number when the
            // key is missing.
            currentKodiNo = getSharedPreferences("MelletecNew", MODE_PRIVATE).getLong("current_kodi_no_size_3_userid_" + userInfo.getUserId(context), userInfo.getKodi3Id(context));
            userInfo.setKodi3Id(context, currentKodiNo);
            getActionBar().setSubtitle(getString(R.string.kode_kr) + " " + currentKodiNo);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
            Toast.makeText(context, "Invalid data", Toast.LENGTH_LONG).show();
        } catch (IOException e2) {
            e2.printStackTrace();
            isLoading = false;
            loadPuzzel();
            return;
        }
        isLoading = false;
        overlay.setVisibility(View.GONE);
    }


    /**
     * Writes every open cell's answer with isLoading raised, so onTextChanged neither recolours
     * nor moves focus; blocked cells keep their empty text.
     */
    public void viewKodeSolution() {
        isLoading = true;
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                if (!"-1".equals(answer[i][j])) {
                    et[i][j].setText(answer[i][j]);
                }
            }
        }
        isLoading = false;
    }

    /**
     * After showing, a new interstitial is created and starts loading at once, so later isLoaded
     * checks refer to a fresh ad.
     */
    public void viewFullScreenAd() {
        mInterstitialAd.show();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest2);
    }

    /**
     * Binds the nine cell frames and sizes each to cellSize; their backgrounds carry the white,
     * green, red and black highlighting.
     */
    public void createComponents() {
        chars[0][0] = (FrameLayout) findViewById(R.id.w00);
        chars[0][1] = (FrameLayout) findViewById(R.id.w01);
        chars[0][2] = (FrameLayout) findViewById(R.id.w02);
        chars[1][0] = (FrameLayout) findViewById(R.id.w10);
        chars[1][1] = (FrameLayout) findViewById(R.id.w11);
        chars[1][2] = (FrameLayout) findViewById(R.id.w12);
        chars[2][0] = (FrameLayout) findViewById(R.id.w20);
        chars[2][1] = (FrameLayout) findViewById(R.id.w21);
        chars[2][2] = (FrameLayout) findViewById(R.id.w22);
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                chars[i][j].getLayoutParams().width = cellSize;
                chars[i][j].getLayoutParams().height = cellSize;
                chars[i][j].setContentDescription(i + "," + j);
            }
        }
    }

    /**
     * Sets every cell's text to black, removing the right and wrong colours.
     */
    public void resetFontColor() {
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                et[i][j].setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Shows the clue line currently in tvclue inside a one-button dialog.
     */
    public void showClue(View view) {
        String message = tvclue.getText().toString();
        new SimpleMessageDialog(this, message, "Ok", false, new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).show();
    }

}
