/*
 * Runs a 5×5 Marathi crossword screen. It fetches a puzzle over Retrofit and builds the grid, the
 * clue lists and a cell-to-word lookup from the JSON, then scores the puzzle when the player
 * checks it or moves on. Cell taps and focus changes select a word and highlight it, while typed
 * text is limited to Devanagari, checked against the answer grid and moves focus along the
 * selected word. Per-user scoring flags live in shared preferences, and the puzzle JSON plus the
 * 25 cell texts are written to private files so a later launch can restore the game. Points for a
 * finished or abandoned puzzle travel with the request for the next one and are credited only
 * after the server accepts that request, while Mobile Ads SDK rewarded ads unlock paid actions
 * when points are short.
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

/**
 * The activity is the text watcher for all 25 cells, the item-click listener for both clue lists
 * and the focus and click listener for the cells, so every handler reads and writes the same
 * selection fields below.
 */
public class Size5Activity extends Activity implements TextWatcher, AdapterView.OnItemClickListener, View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Raw JSON of the current puzzle response. saveGame treats null or empty as nothing to save
     * and deletes the save files, which is why every parse failure resets it to empty.
     */
    String gameinfo;
    /**
     * Outcome flags for the current puzzle. They decide the points that loadPuzzel reports and
     * that checkAnswer shows, saveGame persists them per user, and resetAll clears them when a new
     * puzzle arrives.
     */
    boolean isAnswerViewed = false;
    boolean isSkipped = false;
    /**
     * While true, onTextChanged returns at once and onFocusChange skips word selection, so text
     * set by fillAnswer, viewKodeSolution and loadFromFile is neither validated nor treated as a
     * user move.
     */
    boolean isLoading = false;
    /**
     * Set when a rewarded ad pays out; scoring then gives full MAX_POINTS no matter which other
     * flags are set.
     */
    boolean adWatched = false;

    /**
     * Grid dimension used by every loop and by the 25-line answer file; it must match the number
     * of cell view ids looked up in the create methods.
     */
    private static final int KODI_SIZE = 5;
    /**
     * Points lost per help: with MAX_POINTS 50, two helps score 50 - 2*10 = 30 and the maximum of
     * three helps scores 20.
     */
    private static final int HELP_FACTOR = 10;
    /**
     * Score of the current puzzle, recomputed before checkAnswer shows its dialog and before each
     * next-puzzle request; negative values are charges.
     */
    int points = 0;

    /**
     * Constants compared against WordInfo.isDirection(): true is a word read along a row (left to
     * right), false a word read down a column.
     */
    public static final boolean DIRH = true;
    public static final boolean DIRV = false;
    private static final int CONFIRM_DIALOG = 10;
    private static final int NEXT_NEW_GAME = 20;

    /**
     * Costs are reported as negative points with the next-puzzle request: a skip reports -100 and
     * an auto solve -250. MAX_POINTS is the score for an unaided solve, and MAX_HELP_COUNT caps
     * the uses of fillAnswer per puzzle.
     */
    static final int POINTS_FOR_NEXT_KODE = 100;
    static final int POINTS_FOR_AUTO_SOLVE = 250;
    static final int MAX_POINTS = 50;
    static final int MAX_HELP_COUNT = 3;

    String prevtext = "";
    boolean timeup = false;
    boolean completed = false;
    Context context;
    LinkedList<String> horiList;
    LinkedList<String> verticleList;
    ArrayAdapter<String> adapterHori;
    ArrayAdapter<String> adapterVerticle;
    Size5Activity activity;
    UserInfoSingleton userInfo;

    /**
     * Horizontal and vertical words in clue-number order. The values in indexTab are positions in
     * these lists, and the two ClueAdapters display them.
     */
    LinkedList<WordInfo> hlist, vlist;
    ClueAdapter hadapter;
    ClueAdapter vadapter;
    /**
     * white paints unselected cells, green the picked cell of the selected word and red its other
     * cells; black is loaded alongside them.
     */
    Drawable white, green, red, black;
    TextView tvclue;
    /**
     * et holds the input cells and tv the small clue-number labels, both indexed [row][column].
     */
    EditText et[][];
    TextView tv[][];
    ListView lv_hori, lv_verticle;
    GridLayout gl;
    /**
     * Maps "H<row>,<col>" or "V<row>,<col>" to the index, in hlist or vlist, of the word covering
     * that cell. Horizontal word 0 starting at row 2, column 1 with length 3 yields keys H2,1,
     * H2,2 and H2,3, all mapping to 0; a missing key means no word runs through the cell in that
     * direction.
     */
    Hashtable<String, Integer> indexTab;
    /**
     * Start row, start column and length of the highlighted word. They are used to repaint it
     * white before another word is highlighted, and -1 means nothing is highlighted yet.
     */
    int prevri = -1, preci = -1, prelen = -1;
    /**
     * Cell the user last picked; picking the same cell again switches the selection to the
     * crossing word.
     */
    int prevsri = -1, prevsci = -1;
    /**
     * Background frames behind each cell, repainted to show blocked, selected and plain cells.
     */
    FrameLayout chars[][];
    /**
     * Server number of the current puzzle. The value -1, as returned by userInfo, means there is
     * no previous puzzle, so no points are reported or credited for it.
     */
    long currentKodiNo;

    /**
     * Number of helps used on this puzzle, persisted per user so a restored game keeps its
     * deduction.
     */
    int helpcount = 0;
    String userid;
    /**
     * Side length in pixels of every cell and its frame, derived from the screen width in
     * onCreate.
     */
    int cellSize;
    AdView adView;
    Tracker mTracker;

    private InterstitialAd mInterstitialAd;
    View overlay;
    boolean isAdDisplayed = false;

    /**
     * Cell that currently has focus, parsed from its "row,col" content description. onTextChanged
     * validates this cell and moves on from it.
     */
    int currentRi = -1;
    int currentCi = -1;
    /**
     * 1 while a horizontal word is selected, 2 for a vertical one and 0 before any selection;
     * onTextChanged moves focus right or down to match.
     */
    int currentDirectrion = 0;
    /**
     * Cleared around the requestFocus calls in onTextChanged, so the focus change they cause does
     * not select a different word.
     */
    boolean actionByUser = true;

    private RewardedVideoAd mRewardedAd;

    /**
     * Solution by [row][column], with the string "-1" marking blocked cells; it is filled from the
     * puzzle JSON and read by every check and fill.
     */
    String[][] answer = new String[KODI_SIZE][KODI_SIZE];
    /**
     * Keeps the start-up interstitial to a single showing per activity instance.
     */
    boolean startupAdDisplayed = false;

    /**
     * Action a pending rewarded ad unlocks: HELP_CUM_AUTO_SOLVE, NEXT_KODE, or 0 for none. It is
     * persisted and restored with the other flags.
     */
    int rewardType = 0;

    private static final int HELP_CUM_AUTO_SOLVE = 1, NEXT_KODE = 2;

    /**
     * Direction of the highlighted word, read together with prevri, preci and prelen when
     * repainting or filling that word.
     */
    boolean prevdir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores per-user flags, sets up analytics, the action bar and the views, then either
        // restores the saved puzzle or requests a new one.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size5);

        context = this;

        initAdmob();

        // Getting saved User Info
        userInfo = UserInfoSingleton.getInstance();

        overlay = findViewById(R.id.overlay);

        // Every state key ends with the user id, so each account signed in on the device keeps a
        // separate game and score record.
        SharedPreferences pref = getSharedPreferences("MelletecNew", MODE_PRIVATE);
        helpcount = pref.getInt("helpCount_size_5_userid_" + userInfo.getUserId(context), 0);
        isAnswerViewed = pref.getBoolean("is_answer_viewed_size_5_userid_" + userInfo.getUserId(context), false);
        isSkipped = pref.getBoolean("is_skipped_size_5_userid_" + userInfo.getUserId(context), false);
        adWatched = pref.getBoolean("ad_watched_size_5_userid_" + userInfo.getUserId(context), false);
        rewardType = pref.getInt("reward_type_size_5_userid_" + userInfo.getUserId(context), 0);

        Log.e("Melletec", "Help Count : " + helpcount);
        // Get tracker.
        mTracker = ((MyApplication) getApplication()).getDefaultTracker();

        // Set screen name.
        mTracker.setScreenName("5X5 Crossword");

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Changing Action Bar Background
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.argb(255, 96, 96, 96)));

        // If reading the user id throws, the screen is closed, because every saved key depends on
        // it.
        try {
            userid = userInfo.getUserId(context) + "";
        } catch (Exception e) {
            Toast.makeText(context, "Error occurred is : " + e, Toast.LENGTH_LONG).show();
            finish();
        }

        // Initialising HashTables
        indexTab = new Hashtable<>();

        green = getResources().getDrawable(R.drawable.word_layout_bg_green);
        red = getResources().getDrawable(R.drawable.word_layout_bg_red);
        white = getResources().getDrawable(R.drawable.word_layout_bg);
        black = getResources().getDrawable(R.drawable.word_layout_bg_black);
        activity = this;

        // Initialising Linked Listes
        horiList = new LinkedList<String>();
        horiList.add(getResources().getString(R.string.adaveshabd));

        verticleList = new LinkedList<String>();
        verticleList.add(getResources().getString(R.string.ubheshabd));

        adapterHori = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, horiList);
        adapterVerticle = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, verticleList);

        // Width in pixels of the default display; each clue list later takes half of it.
        int width = getWindowManager().getDefaultDisplay().getWidth();

        // Cells take a ninth of the width minus one pixel but never less than 60: a width of 1080
        // gives 119, while 480 gives 52, which is raised to 60.
        cellSize = (width / 9) - 1;
        if (cellSize < 60)
            cellSize = 60;
        // Arrays to Store EditText, TextView's
        chars = new FrameLayout[KODI_SIZE][KODI_SIZE];
        et = new EditText[KODI_SIZE][KODI_SIZE];
        tv = new TextView[KODI_SIZE][KODI_SIZE];

        lv_hori = (ListView) findViewById(R.id.lv_hori);
        lv_verticle = (ListView) findViewById(R.id.lv_verticle);

        // LinkedList to store the Clue and WordInfo
        hlist = new LinkedList<WordInfo>();
        vlist = new LinkedList<WordInfo>();

        hadapter = new ClueAdapter(context, hlist);
        vadapter = new ClueAdapter(context, vlist);

        lv_hori.setAdapter(hadapter);
        lv_verticle.setAdapter(vadapter);

        // Adding Click Listener to ListView's (lv_hori & lv_verticle)
        lv_hori.setOnItemClickListener(this);
        lv_verticle.setOnItemClickListener(this);

        tvclue = (TextView) findViewById(R.id.tvclue);

        // Initialising Views
        createComponents();
        createEditTexts();
        createTextViews();

        // setting LayoutParamers for ListView (lv_hori & lv_verticle
        lv_hori.getLayoutParams().width = width / 2;
        lv_verticle.getLayoutParams().width = width / 2;

        createComponents();

        // GridLayout holding Puzzle GUI Components
        gl = (GridLayout) findViewById(R.id.gl);

        SharedPreferences pref1 = getSharedPreferences("MelletecNew", MODE_PRIVATE);
        // The flag is "y" only after saveGame has written the puzzle. If the files cannot be read,
        // loadFromFile falls back to requesting a new puzzle.
        String state = pref1.getString("savedgame_size_5_userid_" + userInfo.getUserId(context), "n");
        if (state.equals("y")) { // Restore Previous Saved Game
            // The overlay blocks the grid until the saved puzzle is rebuilt or the network
            // response arrives.
            overlay.setVisibility(View.VISIBLE);
            loadFromFile();
        } else { // Load A New Game
            overlay.setVisibility(View.VISIBLE);
            loadPuzzel();
        }
    }

    /**
     * Loads the banner, prepares one interstitial and registers the rewarded-ad listener. context
     * must be set before this runs, as onCreate does.
     */
    public void initAdmob() {
        MobileAds.initialize(context, "YOUR_ADMOB_APP_ID");
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The first time the banner loads, the interstitial is shown as well if it is ready;
        // startupAdDisplayed keeps this to once.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (!startupAdDisplayed && mInterstitialAd.isLoaded()) {
                    startupAdDisplayed = true;
                    viewFullScreenAd();
                }
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mRewardedAd = MobileAds.getRewardedVideoAdInstance(context);

        // The listener turns a finished rewarded ad into the action recorded in rewardType, and it
        // requests a new ad after each close or reward.
        mRewardedAd.setRewardedVideoAdListener((new RewardedVideoAdListener() {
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

            // A fresh ad is requested after every close, so the next paid action has one ready.
            @Override
            public void onRewardedVideoAdClosed() {
                loadRewardedAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // A positive reward grants the stored action: auto solve fills the grid and next
                // kode fetches a new puzzle, and in both cases adWatched raises the score to full
                // MAX_POINTS. rewardType is cleared afterwards so a later reward does not repeat
                // the action.
                if (rewardItem.getAmount() > 0) {
                    if (rewardType == HELP_CUM_AUTO_SOLVE) {
                        adWatched = true;
                        viewKodeSolution();
                    } else if (rewardType == NEXT_KODE) {
                        adWatched = true;
                        fetchNextKode();
                    }
                }
                loadRewardedAd();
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
        }));

        loadRewardedAd();
    }

    public void loadRewardedAd() {
        mRewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
    }

    /**
     * rewardType is recorded before show() because onRewarded decides the granted action from it;
     * without a loaded ad the player only gets a toast.
     */
    public void viewRewardedAdForAutoSolve() {
        if (mRewardedAd.isLoaded()) {
            rewardType = HELP_CUM_AUTO_SOLVE;
            mRewardedAd.show();
            loadRewardedAd();
        } else {
            Toast.makeText(context, "No ad available right now. Please try after some time.", Toast.LENGTH_LONG).show();
        }
    }

    public void viewRewardedAdForNextKode() {
        if (mRewardedAd.isLoaded()) {
            rewardType = NEXT_KODE;
            mRewardedAd.show();
            loadRewardedAd();
        } else {
            Toast.makeText(context, "No ad available right now. Please try after some time.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Offers a skip. With fewer than POINTS_FOR_NEXT_KODE points only the rewarded-ad path is
     * offered. Otherwise confirming sets isSkipped, and loadPuzzel then reports -100 for this
     * puzzle: a total of 180 becomes 80 once the next puzzle is accepted.
     */
    public void goForNextKode() {
        if (userInfo.getPoints(context) < POINTS_FOR_NEXT_KODE) {
            String message = "You don't have enough points to skip this Shabdakode." +
                    "\n\nTotal Points : " + userInfo.getPoints(context) +
                    "\n\nPoints required to skip : " + POINTS_FOR_NEXT_KODE +
                    "\n\nWatch ad to skip now.";

            // The left button only dismisses the dialog; the right one logs an analytics event and
            // starts the rewarded ad for a skip.
            new MessageDialog(Size5Activity.this, message, "Let me solve", "Show me Ad", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("Next Puzzle Ad")
                            .build());
                    viewRewardedAdForNextKode();
                }
            }).show();
        } else {
            String message = "To skip this Shabdakode, you have to spend " + POINTS_FOR_NEXT_KODE + " Points." +
                    "\n\nTotal Points : " + userInfo.getPoints(context) +
                    "\n\nDo you want to spend points?";
            new MessageDialog(Size5Activity.this, message, "No", "Yes", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overlay goes up before the request, and fetchNextKode clears isSkipped
                    // again if there is no connection.
                    overlay.setVisibility(View.VISIBLE);
                    isSkipped = true;
                    fetchNextKode();
                }
            }).show();
        }
    }

    /**
     * Method called to create TextView Components of Kode
     */
    public void createTextViews() {
        // Looks up the 25 clue-number labels by id; their "row,col" description mirrors the one on
        // the cells.
        tv[0][0] = (TextView) findViewById(R.id.tvnum00);
        tv[0][1] = (TextView) findViewById(R.id.tvnum01);
        tv[0][2] = (TextView) findViewById(R.id.tvnum02);
        tv[0][3] = (TextView) findViewById(R.id.tvnum03);
        tv[0][4] = (TextView) findViewById(R.id.tvnum04);

        tv[1][0] = (TextView) findViewById(R.id.tvnum10);
        tv[1][1] = (TextView) findViewById(R.id.tvnum11);
        tv[1][2] = (TextView) findViewById(R.id.tvnum12);
        tv[1][3] = (TextView) findViewById(R.id.tvnum13);
        tv[1][4] = (TextView) findViewById(R.id.tvnum14);

        tv[2][0] = (TextView) findViewById(R.id.tvnum20);
        tv[2][1] = (TextView) findViewById(R.id.tvnum21);
        tv[2][2] = (TextView) findViewById(R.id.tvnum22);
        tv[2][3] = (TextView) findViewById(R.id.tvnum23);
        tv[2][4] = (TextView) findViewById(R.id.tvnum24);

        tv[3][0] = (TextView) findViewById(R.id.tvnum30);
        tv[3][1] = (TextView) findViewById(R.id.tvnum31);
        tv[3][2] = (TextView) findViewById(R.id.tvnum32);
        tv[3][3] = (TextView) findViewById(R.id.tvnum33);
        tv[3][4] = (TextView) findViewById(R.id.tvnum34);

        tv[4][0] = (TextView) findViewById(R.id.tvnum40);
        tv[4][1] = (TextView) findViewById(R.id.tvnum41);
        tv[4][2] = (TextView) findViewById(R.id.tvnum42);
        tv[4][3] = (TextView) findViewById(R.id.tvnum43);
        tv[4][4] = (TextView) findViewById(R.id.tvnum44);

        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                tv[i][j].setTextSize(10f);
                tv[i][j].setContentDescription(i + "," + j);
            }
        }
    }

    /**
     * Method called to create EditTexts Components of Kode
     */
    public void createEditTexts() {
        // Looks up the 25 input cells by id and sizes and wires each one.
        et[0][0] = (EditText) findViewById(R.id.etword00);
        et[0][1] = (EditText) findViewById(R.id.etword01);
        et[0][2] = (EditText) findViewById(R.id.etword02);
        et[0][3] = (EditText) findViewById(R.id.etword03);
        et[0][4] = (EditText) findViewById(R.id.etword04);

        et[1][0] = (EditText) findViewById(R.id.etword10);
        et[1][1] = (EditText) findViewById(R.id.etword11);
        et[1][2] = (EditText) findViewById(R.id.etword12);
        et[1][3] = (EditText) findViewById(R.id.etword13);
        et[1][4] = (EditText) findViewById(R.id.etword14);

        et[2][0] = (EditText) findViewById(R.id.etword20);
        et[2][1] = (EditText) findViewById(R.id.etword21);
        et[2][2] = (EditText) findViewById(R.id.etword22);
        et[2][3] = (EditText) findViewById(R.id.etword23);
        et[2][4] = (EditText) findViewById(R.id.etword24);

        et[3][0] = (EditText) findViewById(R.id.etword30);
        et[3][1] = (EditText) findViewById(R.id.etword31);
        et[3][2] = (EditText) findViewById(R.id.etword32);
        et[3][3] = (EditText) findViewById(R.id.etword33);
        et[3][4] = (EditText) findViewById(R.id.etword34);

        et[4][0] = (EditText) findViewById(R.id.etword40);
        et[4][1] = (EditText) findViewById(R.id.etword41);
        et[4][2] = (EditText) findViewById(R.id.etword42);
        et[4][3] = (EditText) findViewById(R.id.etword43);
        et[4][4] = (EditText) findViewById(R.id.etword44);

        int i = 0, j = 0;

        for (i = 0; i < KODI_SIZE; i++) {
            for (j = 0; j < KODI_SIZE; j++) {
                et[i][j].getLayoutParams().width = cellSize;
                et[i][j].getLayoutParams().height = cellSize;
                et[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
                // Every cell shares this activity as text watcher, focus listener and click
                // listener, so the handlers tell cells apart by content description.
                et[i][j].addTextChangedListener(this);
                // onFocusChange and onClick recover a cell's position from this "row,col"
                // description.
                et[i][j].setContentDescription(i + "," + j);
                et[i][j].setOnFocusChangeListener(this);
                et[i][j].setOnClickListener(this);
            }
        }
    }

    /**
     * Inflating MenuItem's from xml file
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The clue lists open as overlays; selecting a word or pressing back hides them again.
            case R.id.action_hori:
                lv_hori.setVisibility(View.VISIBLE);
                break;
            case R.id.action_verticle:
                lv_verticle.setVisibility(View.VISIBLE);
                break;
            case R.id.action_help:
                // Each help fills the selected word and costs HELP_FACTOR points at scoring time;
                // a fourth request is refused with a toast.
                if (helpcount < MAX_HELP_COUNT) {
                    fillAnswer();
                    helpcount++;
                } else {
                    Toast.makeText(context, "You can take help only for three words in one Melletec.", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.action_logout:
                // Progress is saved before sign-out so the same user can resume this puzzle.
                saveGame();
                LogoutUtil.logout(context);
                finish();
                Toast.makeText(context, "Sign out successful", Toast.LENGTH_LONG).show();
                break;
            case R.id.action_check:
                checkAnswer();
                break;
            case R.id.action_nextkode:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Next Kode 5X5")
                        .build());
                // After an auto solve, isAnswerViewed already carries the charge, so the next
                // puzzle is requested without the skip dialog and loadPuzzel reports -250.
                if (!isAnswerViewed) {
                    goForNextKode();
                } else {
                    loadPuzzel();
                }
                break;
            case R.id.action_viewhelp:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("View Answer 5X5")
                        .build());
                startActivity(new Intent(context, HelpActivity.class));
                break;

            case R.id.action_view_solution:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("View Solution 5X5")
                        .build());
                viewSolution();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Method called to check whether crossword is solved or not
     */
    public void checkAnswer() {
        // Stops at the first non-blocked cell whose text differs from the answer, so an empty cell
        // also counts as not completed.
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

        // Here Code block is executed if Puzzle is solved successfully
        // that means no wrong words are there

        if (isAnswerViewed)
            points = -POINTS_FOR_AUTO_SOLVE;
        else if (isSkipped)
            points = -POINTS_FOR_NEXT_KODE;
        else
            points = MAX_POINTS - (helpcount * HELP_FACTOR);

        // A watched rewarded ad overrides any charge with full points.
        if (adWatched)
            points = MAX_POINTS;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchNextKode();
            }
        };

        String message;
        boolean success;
        // Negative scores arise only from a skip or an auto solve and select the failure wording.
        if (points < 0) {
            message = "Well Tried.\n\n Better luck for next crossword.\n\nPoints lost : " + points;
            success = false;
        } else {
            message = "You have completed this crossword successfully. \n\nPoints earned : " + points;
            success = true;
        }

        new SimpleMessageDialog(Size5Activity.this, message, "Ok", success, listener).show();
    }

    /**
     * Requests the next puzzle with the user id, the previous puzzle number, how that puzzle ended
     * and its points. On success it credits those points, clears the board, rebuilds the clues,
     * the lookup table and the answer grid from the response, then saves the new puzzle.
     */
    public void loadPuzzel() {
        HashMap<String, String> params = new HashMap<>();

        currentKodiNo = userInfo.getKodi5Id(context);

        params.put("userId", "" + userInfo.getUserId(context));
        params.put("prevKodNo", "" + currentKodiNo);

        // The solve type tells the server how the previous puzzle ended; an auto solve is further
        // split by whether any help was used first.
        String prevSolveType = "SUCCESSFULLY";
        if (isAnswerViewed) {
            prevSolveType = helpcount > 0 ? "WITH_HELP_VIEW_ANSWER" : "WITHOUT_HELP_VIEW_ANS";
            points = -POINTS_FOR_AUTO_SOLVE;
        } else if (isSkipped) {
            prevSolveType = "SKIPPED";
            points = -POINTS_FOR_NEXT_KODE;
        } else
            points = MAX_POINTS - (helpcount * HELP_FACTOR);

        if (adWatched)
            points = MAX_POINTS;

        // No previous puzzle means nothing is scored, and the response handler skips crediting for
        // the same reason.
        if (currentKodiNo == -1) {
            points = 0;
        }

        params.put("prevSolveType", prevSolveType);
        params.put("points", points + "");

        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
        Call<JsonObject> call = apiService.nextSize5Puzzle(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // for failure : {
                //    "result" : false,
                //    "message" : "Some error message"
                //  }
                // for success : {
                //    "result" : true,
                //    "kodno" : "324234",
                //    "nextKode" : {REST OF THE JSON}
                // }
                overlay.setVisibility(View.GONE);

                // A 200 response whose result is false only shows the server's message; any other
                // status code and any parse failure offer a retry.
                if (response.code() == 200) {
                    try {
                        String text = response.body().toString();
                        Log.d("Result", text);
                        JSONObject jsonObject = new JSONObject(text);
                        if (jsonObject.getBoolean("result")) {
                            gameinfo = text;
                            // Points are added only after the server accepts the request, so a
                            // failed request leaves the total unchanged and can be retried with
                            // the same score.
                            if (currentKodiNo != -1)
                                userInfo.setPoints(context, userInfo.getPoints(context) + points);
                            // Resetting game state
                            resetAll();

                            // resetAll has cleared the outcome flags and helpcount, so scoring
                            // starts fresh under this new puzzle number.
                            currentKodiNo = jsonObject.getLong("kodno");
                            getActionBar().setSubtitle(getString(R.string.kode_kr) + " " + currentKodiNo);

                            // nextKode arrives as a string that holds JSON, hence the second
                            // parse.
                            JSONObject kodeObj = new JSONObject(jsonObject.getString("nextKode"));
                            int max = kodeObj.getInt("max");

                            int totalHori = 0, totalVert = 0;
                            // Clues are keyed "1" to "max". Each gives a start cell and an
                            // optional horizontal and/or vertical word, since one numbered cell
                            // can start both.
                            for (int i = 1; i <= max; i++) {
                                JSONObject clueObj = kodeObj.getJSONObject("" + i);
                                int rindex = clueObj.getInt("rowindex");
                                int cindex = clueObj.getInt("columnindex");

                                if (clueObj.has("H")) {
                                    JSONObject hoizontal = clueObj.getJSONObject("H");
                                    horiList.add(i + ") " + hoizontal.getString("clue"));
                                    byte length = (byte) hoizontal.getInt("length");
                                    WordInfo wi = new WordInfo(hoizontal.getString("clue"), i, rindex,
                                            cindex, length, DIRH);
                                    // Registers every cell the word covers by stepping along the
                                    // columns. The length must keep the word inside the row,
                                    // because updateBoxes indexes chars with these cells.
                                    for (int k = cindex, c = 1; c <= wi.getLength(); c++, k++) {
                                        Log.d("info", "H" + rindex + "," + k + "---> " + totalHori);
                                        indexTab.put("H" + rindex + "," + k, totalHori);
                                    }
                                    totalHori++;
                                    hlist.add(wi);
                                    // notify List of data change
                                    hadapter.notifyDataSetChanged();
                                }

                                // if vertical word exist for given index
                                if (clueObj.has("V")) {
                                    JSONObject verticle = clueObj.getJSONObject("V");
                                    verticleList.add(i + ") " + verticle.getString("clue"));
                                    byte length = (byte) verticle.getInt("length");
                                    WordInfo wi = new WordInfo(verticle.getString("clue"), i, rindex,
                                            cindex, length, DIRV);
                                    // Same as above for a vertical word, stepping down the rows
                                    // from the start cell.
                                    for (int k = rindex, c = 1; c <= wi.getLength(); c++, k++) {
                                        Log.d("info", "V" + k + "," + cindex + "---> " + totalVert);
                                        indexTab.put("V" + k + "," + cindex, totalVert);
                                    }
                                    totalVert++;
                                    vlist.add(wi);
                                    vadapter.notifyDataSetChanged();
                                }
                                // MarathiNumbers.DIGITS is indexed by clue number, so it needs at
                                // least max + 1 entries.
                                tv[rindex][cindex].setText(MarathiNumbers.DIGITS[i]);
                            }

                            // Five rows of five strings. "-1" makes a blocked cell: black,
                            // disabled and without the watcher. Other cells are re-enabled, and
                            // removing the watcher before adding it leaves each cell with exactly
                            // one.
                            JSONArray answerArray = kodeObj.getJSONArray("answer");

                            for (int i = 0; i < KODI_SIZE; i++) {
                                JSONArray ansRow = answerArray.getJSONArray(i);
                                for (int j = 0; j < KODI_SIZE; j++) {
                                    if (ansRow.getString(j).equals("-1")) {
                                        answer[i][j] = new String(ansRow.getString(j));
                                        chars[i][j].setBackgroundDrawable(getResources().getDrawable(R.drawable.word_layout_bg_black));
                                        chars[i][j].setEnabled(false);
                                        et[i][j].setEnabled(false);
                                        et[i][j].removeTextChangedListener(activity);
                                    } else {
                                        answer[i][j] = new String(ansRow.getString(j));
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

                            // prevri is -1 after resetAll, so selecting the first horizontal word
                            // repaints nothing white first; without horizontal words the get
                            // throws and the generic catch offers a retry.
                            prevdir = DIRH;
                            updateBoxes(hlist.get(0));

                            overlay.setVisibility(View.GONE);
                            isLoading = false;

                            // Text colours from the previous puzzle are reset to black.
                            resetFontColor();

                            // Saving now marks the game as saved, so a restart restores this
                            // puzzle from file instead of requesting a new one.
                            saveGame();

                            if (mInterstitialAd.isLoaded()) {
                                viewFullScreenAd();
                            }
                        } else {
                            String message = jsonObject.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    } catch (NullPointerException e) {
                        // Every parse failure clears gameinfo, so saveGame will not persist a
                        // half-read puzzle, then offers a retry.
                        gameinfo = "";
                        e.printStackTrace();
                        retryFetchNext();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        gameinfo = "";
                        retryFetchNext();
                    } catch (Exception e) {
                        e.printStackTrace();
                        gameinfo = "";
                        retryFetchNext();
                    }
                    isLoading = false;
                } else {
                    retryFetchNext();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failure: the player sees a toast and then the retry dialog.
                Toast.makeText(context, "Unknown error", Toast.LENGTH_LONG).show();
                retryFetchNext();
            }
        });
    }

    public void retryFetchNext() {
        // "No" closes the screen; "Yes" repeats the request through fetchNextKode, which checks
        // the connection first.
        new MessageDialog(Size5Activity.this, "Failed to load next crossword due to some unknown reason. Do you want to retry?", "No", "Yes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchNextKode();
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open clue list, vertical before horizontal, and only then leaves,
        // showing an interstitial if one is ready.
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

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Validates the focused cell. Non-Devanagari input is cleared with a toast; otherwise the
        // cell turns the correct or wrong colour, and a correct letter moves focus to the next
        // open cell in the selected direction. It acts on currentRi/currentCi, set by
        // onFocusChange, rather than on the EditText that fired.
        String cur = s.toString();

        // Empty text returns at once, which also stops the setText("") below from re-entering this
        // check.
        if (cur.equals("")) {
            return;
        }

        if (isLoading) {
            return;
        }

        // Each position is read with codePointAt, and any code point outside the accepted range
        // rejects the whole entry.
        for (int i = 0; i < s.length(); i++) {
            int ch = cur.codePointAt(i);

            // The blocked-cell marker text is left alone.
            if (cur.equals("-1")) {

            } else {
                // Only Devanagari characters are accepted
                if (ch >= 0x901 && ch <= 0x94D) {
                    prevtext = new String(s.toString());

                    try {
                        // A cell is correct only when its whole text equals the stored answer
                        // string exactly.
                        if (et[currentRi][currentCi].getText().toString().equals(answer[currentRi][currentCi])) {
                            et[currentRi][currentCi].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
                            if (currentDirectrion == 1) {
                                actionByUser = false;
                                // Focus advances only when the next cell lies inside the grid and
                                // is not blocked; at the end of a row or column it stays put.
                                if ((currentCi + 1) < KODI_SIZE) {
                                    if (!answer[currentRi][currentCi + 1].equals("-1")) {
                                        et[currentRi][currentCi + 1].requestFocus();
                                    }
                                }
                            } else if (currentDirectrion == 2) {
                                actionByUser = false;
                                if ((currentRi + 1) < KODI_SIZE) {
                                    if (!answer[currentRi + 1][currentCi].equals("-1")) {
                                        et[currentRi + 1][currentCi].requestFocus();
                                    }
                                }
                            }
                            // Restored after requestFocus, whose focus callback has already run
                            // with actionByUser false.
                            actionByUser = true;
                        } else {
                            et[currentRi][currentCi].setTextColor(getResources().getColor(R.color.wrong_ans_text_color));
                        }
                    } catch (Exception e) {
                        // An exception here, for example currentRi still -1 before any cell had
                        // focus, is logged and the typed text is kept.
                        e.printStackTrace();
                    }
                } else {
                    et[currentRi][currentCi].setText("");
                    Toast.makeText(context, "Only marathi input is allowed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions in the clue lists match positions in hlist and vlist, since both are built in
        // the same order.
        if (parent == lv_hori)
            updateBoxes(hlist.get(position));
        else if (parent == lv_verticle)
            updateBoxes(vlist.get(position));
    }

    /**
     * Method called to update the boxes according to Word passed
     *
     * @param word word to be selected
     */
    public void updateBoxes(WordInfo word) {
        int i = 0, j = 0;
        int c = 0;

        // Section for removing background to previous selected Word
        if (prevri != -1 && preci != -1) {
            if (prevdir) {
                for (i = prevri, j = preci, c = 1; c <= prelen; j++, c++) {
                    chars[i][j].setBackgroundDrawable(white);
                }
            } else if (!prevdir) {
                for (i = prevri, j = preci, c = 1; c <= prelen; i++, c++) {
                    chars[i][j].setBackgroundDrawable(white);
                }
            }
        }

        // Updating Selected Word to current
        if (word.isDirection()) {
            tvclue.setText("आडवा शब्द : " + MarathiNumbers.DIGITS[word.getWordNo()] + ") " + word.getClue());

            lv_hori.setVisibility(View.GONE);
            lv_verticle.setVisibility(View.GONE);

            // First box of the word is highlighted, the rest are marked
            chars[word.getRi()][word.getCi()].setBackgroundDrawable(green);
            for (i = word.getRi(), j = word.getCi() + 1, c = 2; c <= word.getLength(); j++, c++) {
                chars[i][j].setBackgroundDrawable(red);
            }

            // The start cell also becomes the picked cell, so tapping it next switches to the
            // crossing word.
            prevsri = prevri = word.getRi();
            prevsci = preci = word.getCi();
            prelen = word.getLength();
            prevdir = DIRH;

            // Tells onTextChanged to move focus to the right after a correct letter.
            currentDirectrion = 1;
        } else if (!word.isDirection()) {
            tvclue.setText("उभा शब्द : " + MarathiNumbers.DIGITS[word.getWordNo()] + ") " + word.getClue());

            lv_verticle.setVisibility(View.GONE);
            lv_hori.setVisibility(View.GONE);

            // First box of the word is highlighted, the rest are marked
            chars[word.getRi()][word.getCi()].setBackgroundDrawable(green);
            for (i = word.getRi() + 1, j = word.getCi(), c = 2; c <= word.getLength(); i++, c++) {
                chars[i][j].setBackgroundDrawable(red);
            }
            prevri = word.getRi();
            preci = word.getCi();
            prelen = word.getLength();
            prevdir = DIRV;

            // Tells onTextChanged to move focus downward after a correct letter.
            currentDirectrion = 2;
        }
    }


    public void fillAnswer() {
        // Writes the solution into every cell of the highlighted word described by prevri, preci,
        // prelen and prevdir. isLoading keeps onTextChanged from validating or moving focus, and
        // with nothing selected prelen is -1 so the loops do nothing.
        isLoading = true;
        int i = 0, j = 0;
        int c = 0;
        if (prevdir) {
            for (i = prevri, j = preci, c = 1; c <= prelen; j++, c++) {
                // In the horizontal pass currentRi/currentCi end on the word's last cell.
                et[i][j].setText(answer[i][j]);
                currentRi = i;
                currentCi = j;
                et[i][j].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
            }
        } else if (!prevdir) {
            for (i = prevri, j = preci, c = 1; c <= prelen; i++, c++) {
                et[i][j].setText(answer[i][j]);
                et[i][j].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
            }
        }
        isLoading = false;
    }

    /**
     * Method called to update the boxes according to Word passed
     *
     * @param word   word to be selected
     * @param seledri The index of row selected by user
     * @param seledci This is the col index selected by user
     */
    public void updateBoxes(WordInfo word, int seledri, int seledci) {
        int i = 0, j = 0;
        int c = 0;

        // Section for removing background to previous selected Word
        if (prevri != -1 && preci != -1) {
            // Same white repaint of the previous word as in the one-argument overload.
            if (prevdir) {
                for (i = prevri, j = preci, c = 1; c <= prelen; j++, c++) {
                    chars[i][j].setBackgroundDrawable(white);
                }
            } else if (!prevdir) {
                for (i = prevri, j = preci, c = 1; c <= prelen; i++, c++) {
                    chars[i][j].setBackgroundDrawable(white);
                }
            }
        }

        // Updating Selected Word to current
        if (word.isDirection()) {
            tvclue.setText("आडवा शब्द : " + MarathiNumbers.DIGITS[word.getWordNo()] + ") " + word.getClue());

            lv_hori.setVisibility(View.GONE);
            lv_verticle.setVisibility(View.GONE);

            // The tapped cell turns green and the rest of the word red: a horizontal word at row 1
            // from column 0 with length 4, tapped at column 2, paints (1,2) green and (1,0), (1,1)
            // and (1,3) red.
            for (i = word.getRi(), j = word.getCi(), c = 0; c < word.getLength(); j++, c++) {
                if (j == seledci) {
                    chars[i][j].setBackgroundDrawable(green);
                } else {
                    chars[i][j].setBackgroundDrawable(red);
                }
            }
            // The tapped cell is stored separately from the word's start so onFocusChange can
            // detect a second tap on it.
            prevsri = seledri;
            prevsci = seledci;
            prevri = word.getRi();
            preci = word.getCi();
            prelen = word.getLength();
            prevdir = DIRH;

            currentDirectrion = 1;
        } else if (!word.isDirection()) {
            tvclue.setText("उभा शब्द : " + MarathiNumbers.DIGITS[word.getWordNo()] + ") " + word.getClue());

            lv_verticle.setVisibility(View.GONE);
            lv_hori.setVisibility(View.GONE);

            // Vertical case: the green cell is found by comparing rows, since the column is fixed.
            for (i = word.getRi(), j = word.getCi(), c = 0; c < word.getLength(); i++, c++) {
                if (i == seledri) {
                    chars[i][j].setBackgroundDrawable(green);
                } else {
                    chars[i][j].setBackgroundDrawable(red);
                }
            }

            prevsri = seledri;
            prevsci = seledci;
            prevri = word.getRi();
            preci = word.getCi();
            prelen = word.getLength();
            prevdir = DIRV;

            currentDirectrion = 2;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Selects a word when the user moves into a cell. It records the focused cell, then picks
        // the horizontal word through it, or the vertical one if there is none; focusing the same
        // cell again while a horizontal word is selected switches to the vertical word.
        if (hasFocus) {
            if (v instanceof EditText) {
                // currentRi/currentCi are updated even for focus moved by typing, so onTextChanged
                // validates the newly focused cell.
                try {
                    String d = ((EditText) v).getContentDescription().toString();
                    String coords[] = d.split(",");
                    currentRi = Integer.parseInt(coords[0]);
                    currentCi = Integer.parseInt(coords[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // Only a cell the user picks selects a word; focus moved by typing keeps the word.
            if (isLoading || !hasFocus || !actionByUser) {
                return;
            }

            String desc = v.getContentDescription().toString();
            String coords[] = desc.split(",");
            int ri = Integer.parseInt(coords[0]);
            int ci = Integer.parseInt(coords[1]);

            WordInfo w;
            try {
                // Hashtable.get returns null for a cell without a horizontal word, and unboxing
                // that into an int throws NullPointerException; the inner catch uses this to fall
                // back to the vertical word.
                int wordno = indexTab.get("H" + desc);
                Log.e("Melletec", "Here -1");
                w = hlist.get(wordno);
                // On a second tap of the same cell with a horizontal selection, the vertical word
                // is taken. If the cell has no vertical word, that lookup throws, the fallback
                // lookup throws again and the outer catch keeps the current selection.
                if (prevsri == ri && prevsci == ci) {
                    if (prevdir) {
                        wordno = indexTab.get("V" + desc);
                        w = vlist.get(wordno);
                        Log.e("Melletec", "Here 1");
                    }
                }
                Log.e("Melletec", "Here3");
                updateBoxes(w, ri, ci);
            } catch (NullPointerException e) {
                // No horizontal word at this box, so the vertical one is selected
                int wordno = indexTab.get("V" + desc);
                w = vlist.get(wordno);
                if (prevsri == ri && prevsci == ci) {
                    if (!prevdir) {
                        wordno = indexTab.get("H" + desc);
                        w = vlist.get(wordno);
                    }
                }
                updateBoxes(w, ri, ci);
            }
        } catch (NullPointerException e) {
            // Reached when no word covers the cell in the direction that was looked up last; the
            // selection stays as it was.
            Log.d("error", "GOT NULL VALUE");
        }
    }


    @Override
    public void onClick(View v) {
        // A tap on a cell that already has focus causes no focus change, so the handler is called
        // directly; this is what lets a second tap switch direction.
        if (v instanceof EditText) {
            actionByUser = true;
            onFocusChange(v, true);
        }
    }

    public void viewSolution() {
        // Auto solve. With enough points, confirming sets isAnswerViewed and fills the grid, and
        // the 250-point charge is applied only when the next puzzle is requested; otherwise a
        // rewarded ad unlocks the solution at full points.
        long points = userInfo.getPoints(context);
        if (points < POINTS_FOR_AUTO_SOLVE) {
            String message = "You don't have enough points to auto solve this Shabdakode." +
                    "\n\nTotal Points : " + points +
                    "\n\nPoints required to auto solve : " + POINTS_FOR_AUTO_SOLVE +
                    "\n\nWatch video to auto solve now.";

            new MessageDialog(Size5Activity.this, message, "Let me solve", "Show me Ad", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("Auto Solve Show Ad")
                            .build());
                    viewRewardedAdForAutoSolve();
                }
            }).show();
        } else {
            String message = "Points required to auto solve this Shabdakode, you have to spend " + POINTS_FOR_AUTO_SOLVE + " points." +
                    "\n\nTotal Points : " + points +
                    "\n\nDo you want to auto solve?";
            new MessageDialog(Size5Activity.this, message, "No", "Yes", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAnswerViewed = true;
                    // The charge is not taken here; loadPuzzel reports it as -250 and it is
                    // credited once the server accepts the next request.
                    viewKodeSolution();
                }
            }).show();
        }
    }

    /**
     * Method called to fetch next kode
     */
    public void fetchNextKode() {
        // Without a connection the overlay is hidden and isSkipped is cleared, so a skip that
        // never happened is not charged later.
        if (!NetworkState.isConnected(context)) {
            Toast.makeText(context, "Internet connection is required for this action. Please check your internet connection.", Toast.LENGTH_LONG).show();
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
        // Saves on every destroy, so both the puzzle and the typed letters survive closing the
        // screen.
        saveGame();
    }


    /**
     * Clears all per-puzzle state before a new puzzle is built: outcome flags, the persisted save
     * flag and help count, both save files, the lookup table, the clue lists, the selection and
     * the cell texts.
     */
    public void resetAll() {
        isAnswerViewed = false;
        isSkipped = false;
        adWatched = false;
        rewardType = 0;
        SharedPreferences prefs = getSharedPreferences("MelletecNew", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("savedgame_size_5_userid_" + userInfo.getUserId(context), "n");
        editor.commit();

        prefs = getSharedPreferences("MelletecNew", MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt("helpCount_size_5_userid_" + userInfo.getUserId(context), 0);
        editor.commit();
        helpcount = 0;

        // These paths resolve to the same files that saveGame writes with openFileOutput in the
        // app's private files directory.
        new File(getFilesDir(), "/savedgame_size_5_userid_" + userInfo.getUserId(context)).delete();
        new File(getFilesDir(), "/currentans_size_5_userid_" + userInfo.getUserId(context)).delete();

        indexTab.clear();

        timeup = false;

        horiList.clear();
        verticleList.clear();

        hlist.clear();
        vlist.clear();

        prevri = -1;
        preci = -1;
        prelen = -1;
        prevsri = -1;
        prevsci = -1;
        helpcount = 0;

        tvclue.setText("");

        // Cells are cleared with setText(""), which onTextChanged ignores because the text is
        // empty.
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                et[i][j].setText("");
                tv[i][j].setText("");
            }
        }
    }

    /**
     * Persists the game only when gameinfo holds puzzle JSON; otherwise it marks no save and
     * deletes the files. The answer file gets 25 lines in row-major order, one per cell, blocked
     * and empty cells included, and loadFromFile reads them back in that order.
     */
    public void saveGame() {
        try {
            SharedPreferences settings = getSharedPreferences("MelletecNew", MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = settings.edit();
            if (gameinfo == null || gameinfo.equals("")) {
                prefEditor.putString("savedgame_size_5_userid_" + userInfo.getUserId(context), "n");
                prefEditor.commit();
                new File(getFilesDir(), "/savedgame_size_5_userid_" + userInfo.getUserId(context)).delete();
                new File(getFilesDir(), "/currentans_size_5_userid_" + userInfo.getUserId(context)).delete();
                return;
            } else {
                // The flag is committed before the files are written; if writing then fails,
                // loadFromFile's IOException path requests a new puzzle instead.
                prefEditor.putString("savedgame_size_5_userid_" + userInfo.getUserId(context), "y");
                prefEditor.commit();
                FileOutputStream fos = openFileOutput("savedgame_size_5_userid_" + userInfo.getUserId(context), MODE_PRIVATE);
                Writer out = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
                out.write(gameinfo);
                out.close();
                fos.close();

                fos = openFileOutput("currentans_size_5_userid_" + userInfo.getUserId(context), MODE_PRIVATE);
                out = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
                for (int i = 0; i < KODI_SIZE; i++) {
                    for (int j = 0; j < KODI_SIZE; j++) {
                        out.write(et[i][j].getText().toString() + "\n");
                    }
                }
                out.close();
                fos.close();
            }

            // The outcome flags and the puzzle number are stored only after both files are
            // written, so an IOException skips them.
            SharedPreferences pref = getSharedPreferences("MelletecNew", MODE_PRIVATE);
            pref.edit().putInt("helpCount_size_5_userid_" + userInfo.getUserId(context), helpcount).commit();
            pref.edit().putLong("current_kodi_no_size_5_userid_" + userInfo.getUserId(context), currentKodiNo).commit();
            pref.edit().putBoolean("is_answer_viewed_size_5_userid_" + userInfo.getUserId(context), isAnswerViewed).commit();
            pref.edit().putBoolean("is_skipped_size_5_userid_" + userInfo.getUserId(context), isSkipped).commit();
            pref.edit().putBoolean("ad_watched_size_5_userid_" + userInfo.getUserId(context), adWatched).commit();
            pref.edit().putInt("reward_type_size_5_userid_" + userInfo.getUserId(context), rewardType).commit();

            // Keeps userInfo's puzzle number in step, so the next request reports this puzzle as
            // the previous one.
            userInfo.setKodi5Id(context, currentKodiNo);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadFromFile() {
        // Rebuilds the saved puzzle with the same parsing as loadPuzzel but without scoring, then
        // restores the cell texts with their correct or wrong colours and the saved puzzle number.
        // An unreadable file falls back to requesting a new puzzle; invalid JSON only shows a
        // toast.
        isLoading = true;
        JSONObject jsonObject;
        try {
            FileInputStream fis = openFileInput("savedgame_size_5_userid_" + userInfo.getUserId(context));
            BufferedReader in = new BufferedReader(new InputStreamReader(fis, "UTF8"));
            String inputString;
            gameinfo = new String();
            // readLine drops line breaks, and the JSON text is rebuilt by plain concatenation.
            while ((inputString = in.readLine()) != null) {
                gameinfo += inputString;
            }
            fis.close();

            Log.d("Result", gameinfo);

            jsonObject = new JSONObject(gameinfo);

            JSONObject kodeObj = new JSONObject(jsonObject.getString("nextKode"));
            int max = kodeObj.getInt("max");

            int totalHori = 0, totalVert = 0;
            for (int i = 1; i <= max; i++) {
                JSONObject clueObj = kodeObj.getJSONObject("" + i);
                int rindex = clueObj.getInt("rowindex");
                int cindex = clueObj.getInt("columnindex");

                if (clueObj.has("H")) {
                    JSONObject hoizontal = clueObj.getJSONObject("H");
                    horiList.add(i + ") " + hoizontal.getString("clue"));
                    byte length = (byte) hoizontal.getInt("length");
                    WordInfo wi = new WordInfo(hoizontal.getString("clue"), i, rindex,
                            cindex, length, DIRH);
                    for (int k = cindex, c = 1; c <= wi.getLength(); c++, k++) {
                        Log.d("info", "H" + rindex + "," + k + "---> " + totalHori);
                        indexTab.put("H" + rindex + "," + k, totalHori);
                    }
                    totalHori++;
                    hlist.add(wi);
                    // notify List of data change
                    hadapter.notifyDataSetChanged();
                }

                // if vertical word exist for given index
                if (clueObj.has("V")) {
                    JSONObject verticle = clueObj.getJSONObject("V");
                    verticleList.add(i + ") " + verticle.getString("clue"));
                    byte length = (byte) verticle.getInt("length");
                    WordInfo wi = new WordInfo(verticle.getString("clue"), i, rindex,
                            cindex, length, DIRV);
                    for (int k = rindex, c = 1; c <= wi.getLength(); c++, k++) {
                        Log.d("info", "V" + k + "," + cindex + "---> " + totalVert);
                        indexTab.put("V" + k + "," + cindex, totalVert);
                    }
                    totalVert++;
                    vlist.add(wi);
                    vadapter.notifyDataSetChanged();
                }
                tv[rindex][cindex].setText(MarathiNumbers.DIGITS[i]);
            }

            JSONArray answerArray = kodeObj.getJSONArray("answer");

            for (int i = 0; i < KODI_SIZE; i++) {
                JSONArray ansRow = answerArray.getJSONArray(i);
                for (int j = 0; j < KODI_SIZE; j++) {
                    if (ansRow.getString(j).equals("-1")) {
                        answer[i][j] = new String(ansRow.getString(j));
                        chars[i][j].setBackgroundDrawable(getResources().getDrawable(R.drawable.word_layout_bg_black));
                        chars[i][j].setEnabled(false);
                        et[i][j].setEnabled(false);
                        et[i][j].removeTextChangedListener(activity);
                    } else {
                        answer[i][j] = new String(ansRow.getString(j));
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

            // The first horizontal word is highlighted, as after a fresh load.
            updateBoxes(hlist.get(0));

            // Line i*5+j holds cell (i,j); a shorter file leaves the remaining cells empty.
            fis = openFileInput("currentans_size_5_userid_" + userInfo.getUserId(context));
            in = new BufferedReader(new InputStreamReader(fis, "UTF8"));
            for (int i = 0; i < KODI_SIZE; i++) {
                for (int j = 0; j < KODI_SIZE; j++) {
                    String val;
                    if ((val = in.readLine()) != null) {
                        et[i][j].setText(val);
                        if (val.equals(answer[i][j])) {
                            et[i][j].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
                        } else {
                            et[i][j].setTextColor(getResources().getColor(R.color.wrong_ans_text_color));
                        }
                    }
                }
            }
            Log.e("Melletec", "Help Count : " + helpcount);
            fis.close();
            // The stored number wins, and userInfo's value is only the default when the key is
            // absent.
            currentKodiNo = getSharedPreferences("MelletecNew", MODE_PRIVATE).getLong("current_kodi_no_size_5_userid_" + userInfo.getUserId(context), userInfo.getKodi5Id(context));
            userInfo.setKodi5Id(context, currentKodiNo);
            getActionBar().setSubtitle(getString(R.string.kode_kr) + " " + currentKodiNo);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Invalid data", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            isLoading = false;
            // isLoading is cleared first so the new puzzle's cells accept input once it arrives.
            loadPuzzel();
            return;
        }
        isLoading = false;
        overlay.setVisibility(View.GONE);
    }

    public void viewKodeSolution() {
        // Writes every non-blocked answer into its cell with isLoading set, so onTextChanged
        // neither validates nor moves focus; text colours are left as they were.
        isLoading = true;
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                if (!"-1".equals(answer[i][j]))
                    et[i][j].setText(answer[i][j]);
            }
        }
        isLoading = false;
    }

    public void viewFullScreenAd() {
        // An interstitial is shown once, so a new one is created and loaded right after showing;
        // callers check isLoaded before calling.
        mInterstitialAd.show();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Method to initialise the background layers of the Kode boxes
     */
    public void createComponents() {
        // Looks up the 25 background frames by id; they are sized to cellSize, so cellSize must be
        // set before this runs.
        chars[0][0] = (FrameLayout) findViewById(R.id.w00);
        chars[0][1] = (FrameLayout) findViewById(R.id.w01);
        chars[0][2] = (FrameLayout) findViewById(R.id.w02);
        chars[0][3] = (FrameLayout) findViewById(R.id.w03);
        chars[0][4] = (FrameLayout) findViewById(R.id.w04);

        chars[1][0] = (FrameLayout) findViewById(R.id.w10);
        chars[1][1] = (FrameLayout) findViewById(R.id.w11);
        chars[1][2] = (FrameLayout) findViewById(R.id.w12);
        chars[1][3] = (FrameLayout) findViewById(R.id.w13);
        chars[1][4] = (FrameLayout) findViewById(R.id.w14);

        chars[2][0] = (FrameLayout) findViewById(R.id.w20);
        chars[2][1] = (FrameLayout) findViewById(R.id.w21);
        chars[2][2] = (FrameLayout) findViewById(R.id.w22);
        chars[2][3] = (FrameLayout) findViewById(R.id.w23);
        chars[2][4] = (FrameLayout) findViewById(R.id.w24);

        chars[3][0] = (FrameLayout) findViewById(R.id.w30);
        chars[3][1] = (FrameLayout) findViewById(R.id.w31);
        chars[3][2] = (FrameLayout) findViewById(R.id.w32);
        chars[3][3] = (FrameLayout) findViewById(R.id.w33);
        chars[3][4] = (FrameLayout) findViewById(R.id.w34);

        chars[4][0] = (FrameLayout) findViewById(R.id.w40);
        chars[4][1] = (FrameLayout) findViewById(R.id.w41);
        chars[4][2] = (FrameLayout) findViewById(R.id.w42);
        chars[4][3] = (FrameLayout) findViewById(R.id.w43);
        chars[4][4] = (FrameLayout) findViewById(R.id.w44);

        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                chars[i][j].getLayoutParams().width = cellSize;
                chars[i][j].getLayoutParams().height = cellSize;
                chars[i][j].setContentDescription(i + "," + j);
            }
        }
    }

    /**
     * Sets every cell's text back to black, clearing the correct and wrong colours left by the
     * previous puzzle.
     */
    public void resetFontColor() {
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                et[i][j].setTextColor(Color.BLACK);
            }
        }
    }

    public void showClue(View v) {
        // Shows the clue line currently in tvclue in a dialog; the empty listener only lets OK
        // dismiss it.
        String msg = tvclue.getText().toString();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };

        new SimpleMessageDialog(Size5Activity.this, msg, "Ok", false, listener).show();
    }
}
