/*
 * Runs a 6×6 Marathi crossword screen. It fetches a puzzle as JSON from the server, builds the
 * clue lists and a row/column lookup from it, and lets the player type letters into a grid of
 * EditText cells while the selected word is highlighted. Tapping a cell goes through onFocusChange
 * and updateBoxes to pick the across or down word, and onTextChanged checks each letter against
 * the answer grid and moves focus along that word. Points, help use and the skip and auto-solve
 * flags live in fields; saveGame stores them per user in SharedPreferences and two private files,
 * loadFromFile restores them, and loadPuzzel sends them with the next request. Banner,
 * interstitial and rewarded ads load at start, and a rewarded ad can replace points when skipping
 * or auto-solving.
 */
package com.melletec.marathi.view;

import android.app.ActionBar;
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
import android.widget.AdapterView.OnItemClickListener;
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
 * The activity is itself the text, item-click, focus and click listener, so one instance serves
 * all 36 cells and both clue lists and tells them apart by view identity or content description.
 */
public class Size6Activity extends Activity implements TextWatcher, OnItemClickListener, OnFocusChangeListener, OnClickListener {
    /**
     * Side length of the grid. Every loop over chars, et, tv and answer runs from 0 to KODI_SIZE -
     * 1, and onCreate divides the screen width by KODI_SIZE + 3 to get the cell size.
     */
    private static final int KODI_SIZE = 6;
    private static final int CONFIRM_DIALOG = 10;
    private static final int NEXT_NEW_GAME = 20;
    RewardedVideoAd mRewardedAd;
    AdView adView;
    /**
     * Direction flags passed to WordInfo. updateBoxes treats wi.isDirection() true as an across
     * word and false as a down word.
     */
    public static final boolean DIRH = true;
    public static final boolean DIRV = false;
    GridLayout gl;
    /**
     * Three parallel 6×6 layers addressed as [row][column]. chars holds the cell frames whose
     * background shows the highlight, et holds the letter inputs, and tv holds the small
     * clue-number labels. Each view's content description is "row,column", which onFocusChange
     * parses back into indices.
     */
    FrameLayout[][] chars;
    EditText[][] et;
    TextView[][] tv;
    ListView lv_hori, lv_verticle;
    /**
     * hlist and vlist hold the across and down WordInfo objects in puzzle order. The ClueAdapters
     * are built directly on them, so a list position and an index stored in indexTab both pick the
     * same word.
     */
    LinkedList<WordInfo> hlist, vlist;
    ClueAdapter hadapter, vadapter;
    ArrayAdapter<String> adapterHori, adapterVerticle;
    /**
     * Numbered clue strings for the two ArrayAdapters. Each list starts with a heading from
     * resources, but resetAll clears that heading along with the clues before a new puzzle fills
     * them.
     */
    LinkedList<String> horiList, verticleList;
    Drawable red, white, black, green;
    TextView tvclue;
    /**
     * Side of one grid cell in pixels. onCreate sets it before createComponents and
     * createEditTexts size their views with it.
     */
    int cellSize;
    Context context;
    /**
     * Maps "H" or "V" plus "row,column" to the index of the across or down word covering that
     * cell. For example, an across word starting at row 2, column 1 with length 3 writes H2,1,
     * H2,2 and H2,3 to its hlist index. A missing key returns null, which onFocusChange relies on
     * to detect that no word runs in that direction.
     */
    Hashtable<String, Integer> indexTab;
    Size6Activity activity;
    View overlay;
    UserInfoSingleton userInfo;
    /**
     * Per-puzzle outcome flags, restored from preferences in onCreate and stored by saveGame.
     * isAnswerViewed is set after paying for auto-solve, isSkipped after paying to skip, and
     * adWatched after a rewarded ad. loadPuzzel and checkAnswer turn them into the points for the
     * finished puzzle.
     */
    boolean isAnswerViewed = false;
    boolean isSkipped = false;
    /**
     * While true, onTextChanged ignores edits, so letters written by fillAnswer, viewKodeSolution
     * and loadFromFile neither move focus nor get checked as typing.
     */
    boolean isLoading = false;
    boolean adWatched = false;
    /**
     * Raw JSON body of the last accepted puzzle response. saveGame writes it to a file and
     * loadFromFile parses it again; a null or empty value makes saveGame drop the saved game.
     */
    String gameinfo;
    int points = 0;
    String prevtext = "";
    boolean timeup = false;
    boolean completed = false;
    /**
     * Server number of the puzzle on screen. The value -1 means there is no earlier puzzle, so
     * loadPuzzel reports zero points and credits nothing.
     */
    long currentKodiNo;
    private InterstitialAd mInterstitialAd;
    boolean prevdir;
    /**
     * prevri, preci, prelen and prevdir describe the word last highlighted (start row, start
     * column, length, across or down). The next updateBoxes uses them to repaint that word white,
     * and fillAnswer uses them to know which cells to fill. prevsri and prevsci hold the cell last
     * selected inside the word, and -1 means nothing is highlighted yet.
     */
    int prevri = -1, preci = -1, prelen = -1, prevsri = -1, prevsci = -1,
            helpcount = 0;
    /**
     * Scoring rule: a solved puzzle earns MAX_POINTS minus HELP_FACTOR for each help used. Two
     * helps give 60 − 2×12 = 36, and the three-help limit leaves at least 24. Skipping costs
     * POINTS_FOR_NEXT_KODE (120) and auto-solve costs POINTS_FOR_AUTO_SOLVE (300).
     */
    static final int MAX_HELP_COUNT = 3;
    static final int MAX_POINTS = 60;
    static final int POINTS_FOR_NEXT_KODE = 120;
    static final int POINTS_FOR_AUTO_SOLVE = 300;
    private static final int HELP_FACTOR = 12;

    Tracker mTracker;
    boolean isAdDisplayed = false;

    /**
     * Row and column of the focused cell, set in onFocusChange, plus the direction typing advances
     * in. A direction of 1 moves to the next column, 2 to the next row, and 0 holds until a word
     * is first highlighted.
     */
    int currentRi = -1, currentCi = -1, currentDirectrion = 0;

    /**
     * Cleared while onTextChanged moves focus itself, so onFocusChange keeps the current word
     * instead of choosing one for the newly focused cell.
     */
    boolean actionByUser = true;
    String userid;

    // 1 = auto solve, 2 = skip to next puzzle
    int rewardType = 0;

    /**
     * The answer grid is allocated at construction, before onCreate, so checkAnswer and
     * onTextChanged always have an array to index. Its entries stay null until loadPuzzel or
     * loadFromFile fills them.
     */
    public Size6Activity() {
        answer = new String[KODI_SIZE][KODI_SIZE];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size6);

        context = this;
        // initAdmob looks up the banner view, so it must run after setContentView has created the
        // layout.
        initAdmob();

        userInfo = UserInfoSingleton.getInstance();
        overlay = findViewById(R.id.overlay);

        // Every stored key carries the grid size and the user id, so each user on the device keeps
        // a separate 6×6 game, help count and reward state.
        SharedPreferences sf = getSharedPreferences("MelletecNew", MODE_PRIVATE);
        helpcount = sf.getInt("helpCount_size_6_userid_" + userInfo.getUserId(context), 0);
        isAnswerViewed = sf.getBoolean("is_answer_viewed_size_6_userid_" + userInfo.getUserId(context), false);
        isSkipped = sf.getBoolean("is_skipped_size_6_userid_" + userInfo.getUserId(context), false);
        adWatched = sf.getBoolean("ad_watched_size_6_userid_" + userInfo.getUserId(context), false);
        rewardType = sf.getInt("reward_type_size_6_userid_" + userInfo.getUserId(context), 0);
        Log.e("Melletec", "Help Count : "+helpcount);

        // Reports this screen to Analytics once per creation of the activity.
        mTracker = ((MyApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("6X6 Crossword");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        ActionBar ab = this.getActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 96, 96, 96)));
        try {
            userid = ""+userInfo.getUserId(context);
        } catch (Exception e) {
            Toast.makeText(context, "Error occurred is : " + e, Toast.LENGTH_LONG).show();
            finish();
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
        adapterHori = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, android.R.id.text1,
                horiList);
        adapterVerticle = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, android.R.id.text1,
                verticleList);

        // The cell size leaves room for three extra cells across the screen and subtracts one
        // pixel, with a floor of 60. A 1080-pixel-wide screen gives 1080 / 9 − 1 = 119, while a
        // 480-pixel screen gives 52, which is raised to 60.
        int screenwidth = getWindowManager().getDefaultDisplay()
                .getWidth();
        cellSize = screenwidth / (KODI_SIZE + 3);
        cellSize--;
        if (cellSize < 60) {
            cellSize = 60;
        }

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

        // These calls must follow the cellSize computation, because they size every cell from it
        // and register this activity as listener on each input.
        createComponents();
        createEditTexts();
        createTextViews();
        // Each clue list takes half the screen width.
        int lv_width = screenwidth / 2;
        lv_hori.getLayoutParams().width = lv_width;
        lv_verticle.getLayoutParams().width = lv_width;

        createComponents();

        gl = (GridLayout) findViewById(R.id.gl);

        // A saved flag of "y" means saveGame wrote this user's puzzle and typed letters to files,
        // so the board is rebuilt from them; otherwise a new puzzle is requested. The overlay
        // covers the board in both cases while loading runs.
        SharedPreferences sf1 = getSharedPreferences("MelletecNew", MODE_PRIVATE);
        String savedGameFlag = sf1.getString("savedgame_size_6_userid_" + userInfo.getUserId(context), "n");
        if (savedGameFlag.equals("y")) {
            overlay.setVisibility(View.VISIBLE);
            loadFromFile();
        } else {
            overlay.setVisibility(View.VISIBLE);
            loadPuzzel();
        }
    }
    /**
     * Starts the Mobile Ads SDK and loads the banner, an interstitial and a rewarded video. The
     * first time the banner loads while an interstitial is ready, the interstitial is shown.
     * startupAdDisplayed stops later banner loads from showing it again during this activity.
     */
    public void initAdmob(){
        MobileAds.initialize(context,"YOUR_ADMOB_APP_ID");
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                if(startupAdDisplayed==false && mInterstitialAd.isLoaded()){
                    startupAdDisplayed=true;
                    viewFullScreenAd();
                }
            }
        });
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mRewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                if(rewardItem.getAmount()>0){
                    if(rewardType==1){
                        adWatched=true;
                        viewKodeSolution();
                    }else if (rewardType==2){
                        adWatched=true;
                        fetchNextKode();
                    }
                }

                loadRewardedAd();
                rewardType=0;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {}

            @Override
            public void onRewardedVideoAdClosed() {
                loadRewardedAd();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.e("Melletec", "Failed to load awarded ad.");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("Melletec", "Rewarded ad is loaded.");
            }

            @Override
            public void onRewardedVideoAdOpened() {}

            @Override
            public void onRewardedVideoStarted() {}

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        loadRewardedAd();
    }
    /**
     * Requests a new rewarded video. mRewardedAd.isLoaded() gates the two view methods until it
     * arrives.
     */
    public void loadRewardedAd() {
        mRewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
    }

    boolean startupAdDisplayed=false;

    /**
     * rewardType is set before show so the onRewarded callback knows to auto-solve. With no ad
     * loaded, the player only gets a toast and no flag changes.
     */
    public void viewRewardedAdForAutoSolve(){
        if (mRewardedAd.isLoaded()) {
            rewardType=1;
            mRewardedAd.show();
            loadRewardedAd();
        } else {
            Toast.makeText(context,"No ad available right now. Please try after some time.",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Works like viewRewardedAdForAutoSolve, but marks the reward as a skip to the next puzzle.
     */
    public void viewRewardedAdForNextKode(){
        if (mRewardedAd.isLoaded()) {
            rewardType=2;
            mRewardedAd.show();
            loadRewardedAd();
        } else {
            Toast.makeText(context,"No ad available right now. Please try after some time.",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Offers to skip the current puzzle. With fewer than 120 points, the dialog's second listener
     * starts a rewarded ad instead. Otherwise the second listener sets isSkipped, so loadPuzzel
     * reports the skip with −120 points, and shows the overlay while fetchNextKode runs. The first
     * listener is empty in both dialogs.
     */
    public void goForNextKode(){
        if(userInfo.getPoints(context)<POINTS_FOR_NEXT_KODE){
            String msg = "You don't have enough points to skip this Shabdakode.\n\nTotal Points : "+userInfo.getPoints(context)+"\n\nPoints required to skip : "+ POINTS_FOR_NEXT_KODE +"\n\nWatch ad to skip now.";
            new MessageDialog(this, msg, "Let me solve", "Show me Ad", new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Next Puzzle Ad").build());
                    viewRewardedAdForNextKode();
                }
            }).show();
        }else{
            String msg = "To skip this Shabdakode, you have to spend "+ POINTS_FOR_NEXT_KODE +" Points.\n\nTotal Points : "+userInfo.getPoints(context)+"\n\nDo you want to spend points?";
            new MessageDialog(this, msg, "No", "Yes", new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlay.setVisibility(View.VISIBLE);
                    isSkipped=true;
                    fetchNextKode();
                }
            }).show();
        }
    }

    /**
     * Binds the clue-number labels by id in row-major order, shrinks their text and tags each with
     * "row,column".
     */
    public void createTextViews() {
        tv[0][0] = (TextView) findViewById(R.id.tvnum00);
        tv[0][1] = (TextView) findViewById(R.id.tvnum01);
        tv[0][2] = (TextView) findViewById(R.id.tvnum02);
        tv[0][3] = (TextView) findViewById(R.id.tvnum03);
        tv[0][4] = (TextView) findViewById(R.id.tvnum04);
        tv[0][5] = (TextView) findViewById(R.id.tvnum05);

        tv[1][0] = (TextView) findViewById(R.id.tvnum10);
        tv[1][1] = (TextView) findViewById(R.id.tvnum11);
        tv[1][2] = (TextView) findViewById(R.id.tvnum12);
        tv[1][3] = (TextView) findViewById(R.id.tvnum13);
        tv[1][4] = (TextView) findViewById(R.id.tvnum14);
        tv[1][5] = (TextView) findViewById(R.id.tvnum15);

        tv[2][0] = (TextView) findViewById(R.id.tvnum20);
        tv[2][1] = (TextView) findViewById(R.id.tvnum21);
        tv[2][2] = (TextView) findViewById(R.id.tvnum22);
        tv[2][3] = (TextView) findViewById(R.id.tvnum23);
        tv[2][4] = (TextView) findViewById(R.id.tvnum24);
        tv[2][5] = (TextView) findViewById(R.id.tvnum25);

        tv[3][0] = (TextView) findViewById(R.id.tvnum30);
        tv[3][1] = (TextView) findViewById(R.id.tvnum31);
        tv[3][2] = (TextView) findViewById(R.id.tvnum32);
        tv[3][3] = (TextView) findViewById(R.id.tvnum33);
        tv[3][4] = (TextView) findViewById(R.id.tvnum34);
        tv[3][5] = (TextView) findViewById(R.id.tvnum35);

        tv[4][0] = (TextView) findViewById(R.id.tvnum40);
        tv[4][1] = (TextView) findViewById(R.id.tvnum41);
        tv[4][2] = (TextView) findViewById(R.id.tvnum42);
        tv[4][3] = (TextView) findViewById(R.id.tvnum43);
        tv[4][4] = (TextView) findViewById(R.id.tvnum44);
        tv[4][5] = (TextView) findViewById(R.id.tvnum45);

        tv[5][0] = (TextView) findViewById(R.id.tvnum50);
        tv[5][1] = (TextView) findViewById(R.id.tvnum51);
        tv[5][2] = (TextView) findViewById(R.id.tvnum52);
        tv[5][3] = (TextView) findViewById(R.id.tvnum53);
        tv[5][4] = (TextView) findViewById(R.id.tvnum54);
        tv[5][5] = (TextView) findViewById(R.id.tvnum55);

        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                tv[i][j].setTextSize(10);
                tv[i][j].setContentDescription(i + "," + j);
            }
        }
    }

    /**
     * Binds the 36 letter inputs and sizes each to cellSize. It registers this activity as text,
     * focus and click listener on every one and tags each with "row,column" so the shared
     * listeners can tell which cell fired.
     */
    public void createEditTexts() {
        et[0][0] = (EditText) findViewById(R.id.etword00);
        et[0][1] = (EditText) findViewById(R.id.etword01);
        et[0][2] = (EditText) findViewById(R.id.etword02);
        et[0][3] = (EditText) findViewById(R.id.etword03);
        et[0][4] = (EditText) findViewById(R.id.etword04);
        et[0][5] = (EditText) findViewById(R.id.etword05);

        et[1][0] = (EditText) findViewById(R.id.etword10);
        et[1][1] = (EditText) findViewById(R.id.etword11);
        et[1][2] = (EditText) findViewById(R.id.etword12);
        et[1][3] = (EditText) findViewById(R.id.etword13);
        et[1][4] = (EditText) findViewById(R.id.etword14);
        et[1][5] = (EditText) findViewById(R.id.etword15);

        et[2][0] = (EditText) findViewById(R.id.etword20);
        et[2][1] = (EditText) findViewById(R.id.etword21);
        et[2][2] = (EditText) findViewById(R.id.etword22);
        et[2][3] = (EditText) findViewById(R.id.etword23);
        et[2][4] = (EditText) findViewById(R.id.etword24);
        et[2][5] = (EditText) findViewById(R.id.etword25);

        et[3][0] = (EditText) findViewById(R.id.etword30);
        et[3][1] = (EditText) findViewById(R.id.etword31);
        et[3][2] = (EditText) findViewById(R.id.etword32);
        et[3][3] = (EditText) findViewById(R.id.etword33);
        et[3][4] = (EditText) findViewById(R.id.etword34);
        et[3][5] = (EditText) findViewById(R.id.etword35);

        et[4][0] = (EditText) findViewById(R.id.etword40);
        et[4][1] = (EditText) findViewById(R.id.etword41);
        et[4][2] = (EditText) findViewById(R.id.etword42);
        et[4][3] = (EditText) findViewById(R.id.etword43);
        et[4][4] = (EditText) findViewById(R.id.etword44);
        et[4][5] = (EditText) findViewById(R.id.etword45);

        et[5][0] = (EditText) findViewById(R.id.etword50);
        et[5][1] = (EditText) findViewById(R.id.etword51);
        et[5][2] = (EditText) findViewById(R.id.etword52);
        et[5][3] = (EditText) findViewById(R.id.etword53);
        et[5][4] = (EditText) findViewById(R.id.etword54);
        et[5][5] = (EditText) findViewById(R.id.etword55);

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
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_nextkode:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Next Kode 6X6").build());
                // Once the solution has been bought, the auto-solve cost is charged by loadPuzzel
                // itself, so the next puzzle is requested directly without the skip dialog.
                if(isAnswerViewed){
                    loadPuzzel();
                }else{
                    goForNextKode();
                }
                break;
            case R.id.action_verticle:
                lv_verticle.setVisibility(View.VISIBLE);
                break;
            case R.id.action_hori:
                lv_hori.setVisibility(View.VISIBLE);
                break;
            case R.id.action_check:
                checkAnswer();
                break;
            case R.id.action_help:
                // Help fills the highlighted word and counts toward the limit. saveGame stores
                // helpcount, so the limit holds across restarts of the same puzzle.
                if (helpcount < MAX_HELP_COUNT) {
                    fillAnswer();
                    helpcount++;
                } else {
                    Toast.makeText(context, "You can take help only for three words in one Melletec.", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.action_view_solution:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("View Solution 6X6").build());
                viewSolution();
                break;
            // The game is saved under the current user's keys before logout runs and the screen
            // closes.
            case R.id.action_logout:
                saveGame();
                LogoutUtil.logout(context);
                finish();
                Toast.makeText(context, "Sign out successful", Toast.LENGTH_LONG).show();
                break;

            case R.id.action_viewhelp:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("View Answer 6X6").build());
                Intent in = new Intent(context, HelpActivity.class);
                startActivity(in);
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

    String[][] answer;

    /**
     * Compares the text of every open cell (answer not "-1") with the answer and stops with a
     * toast at the first mismatch. When all cells match, it works out the same points that
     * loadPuzzel will send and shows them. The dialog's listener calls fetchNextKode, which
     * reports the result and fetches the next puzzle.
     */
    public void checkAnswer() {
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                if (!"-1".equals(answer[i][j])) {
                    if (!et[i][j].getText().toString().equals(answer[i][j])) {
                        Toast.makeText(context, "Not completed yet",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }

        // Same rule as loadPuzzel: auto-solve is checked before skip, and a watched ad overrides
        // both. For example, auto-solve unlocked by a rewarded ad scores 60 instead of −300.
        if (isAnswerViewed) {
            points = -1 * POINTS_FOR_AUTO_SOLVE;
        } else if (isSkipped) {
            points = -1 * POINTS_FOR_NEXT_KODE;
        } else {
            points = MAX_POINTS - (helpcount * HELP_FACTOR);
        }
        if (adWatched) {
            points = MAX_POINTS;
        }
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchNextKode();
            }
        };
        boolean completed = true;
        String msg = "";
        // Negative points, from a paid skip or auto-solve without an ad, are shown as a loss and
        // the dialog is marked not completed.
        if (points < 0) {
            msg = "Well Tried.\n\n Better luck for next crossword.\n\nPoints lost : " + points;
            completed = false;
        } else {
            msg = "You have completed this crossword successfully. \n\nPoints earned : " + points;
            completed = true;
        }

        new SimpleMessageDialog(this, msg, "Ok", completed, listener).show();
    }

    /**
     * Reports the outcome of the current puzzle and requests the next one in a single call.
     * Auto-solve is sent as WITH_HELP_VIEW_ANSWER or WITHOUT_HELP_VIEW_ANS, depending on
     * helpcount, with −300. A skip is sent as SKIPPED with −120, and anything else as SUCCESSFULLY
     * with 60 − 12×helpcount. A watched ad overrides the points to 60. The response callback
     * rebuilds the whole board.
     */
    public void loadPuzzel() {
        HashMap<String, String> params = new HashMap<String, String>();
        currentKodiNo = userInfo.getKodi6Id(context);
        params.put("userId", "" + userInfo.getUserId(context));
        params.put("prevKodNo", currentKodiNo + "");
        String solveType = "SUCCESSFULLY";
        if (isAnswerViewed) {
            if (helpcount > 0) {
                solveType = "WITH_HELP_VIEW_ANSWER";
            } else {
                solveType = "WITHOUT_HELP_VIEW_ANS";
            }
            points = -1 * POINTS_FOR_AUTO_SOLVE;
        } else if (isSkipped) {
            solveType = "SKIPPED";
            points = -1 * POINTS_FOR_NEXT_KODE;
        } else {
            points = MAX_POINTS - (helpcount * HELP_FACTOR);
        }
        if (adWatched) {
            points = MAX_POINTS;
        }
        // With no previous puzzle recorded, nothing is reported as earned or lost.
        if (currentKodiNo == -1) {
            points = 0;
        }
        params.put("prevSolveType", solveType);
        params.put("points", points + "");
        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
        Call<JsonObject> call = apiService.nextSize6Puzzle(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                overlay.setVisibility(View.GONE);
                int statusCode = response.code();
                if (statusCode == 200) {
                    JSONObject object = null;
                    // The previous JSON is kept so that a response whose result is false leaves
                    // the current puzzle's saved data unchanged and only shows the server's
                    // message.
                    String kept = gameinfo;
                    try {
                        gameinfo = response.body().toString();
                        Log.d("Result", gameinfo);
                        object = new JSONObject(gameinfo);
                        boolean result = object.getBoolean("result");
                        if (!result) {
                            gameinfo = kept;
                            String msg = object.getString("message");
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Points are credited or debited only after the server accepts the
                        // request. resetAll then clears the flags, help count, saved files and
                        // board before the new puzzle is drawn.
                        if (currentKodiNo != -1)
                            userInfo.setPoints(context, userInfo.getPoints(context) + points);
                        resetAll();
                        currentKodiNo = object.getLong("kodno");
                        getActionBar().setSubtitle(getString(R.string.kode_kr) + " " + currentKodiNo);
                        // nextKode arrives as a JSON string inside the response and is parsed
                        // again. It holds max and entries "1" to max, each a numbered start cell
                        // with rowindex, columnindex and optional H (across) and V (down) objects
                        // carrying clue and length. It also holds a 6×6 answer array in which "-1"
                        // marks a blocked cell.
                        JSONObject nextKode = new JSONObject(object.getString("nextKode"));
                        int max = nextKode.getInt("max");
                        int vindex = 0;
                        int hindex = 0;
                        // Walks the numbered clues. Each across word registers H keys for the
                        // cells from its start column rightward, and each down word registers V
                        // keys from its start row downward, all pointing at the word's position in
                        // hlist or vlist. The clue number goes into the start cell's label, and
                        // one number can start both an across and a down word.
                        for (int i = 1; i <= max; i++) {
                            JSONObject wordInfoJSON = nextKode.getJSONObject("" + i);
                            int ri = wordInfoJSON.getInt("rowindex");
                            int ci = wordInfoJSON.getInt("columnindex");
                            if (wordInfoJSON.has("H")) {
                                JSONObject h = wordInfoJSON.getJSONObject("H");
                                horiList.add(i + ") " + h.getString("clue"));
                                // WordInfo takes the length as a byte, so the JSON integer is
                                // narrowed here.
                                byte len = (byte) (h.getInt("length"));
                                WordInfo wi = new WordInfo(
                                        h.getString("clue"), i, ri, ci, len,
                                        DIRH);
                                for (int j = 1, k = ci; j <= wi.getLength(); j++, k++) {
                                    Log.d("info", "H" + ri + "," + k
                                            + "---> " + hindex);
                                    indexTab.put("H" + ri + "," + k, hindex);
                                }
                                hindex++;
                                hlist.add(wi);
                                hadapter.notifyDataSetChanged();
                            }
                            if (wordInfoJSON.has("V")) {
                                JSONObject v = wordInfoJSON.getJSONObject("V");
                                verticleList.add(i + ") " + v.getString("clue"));
                                byte len = (byte) (v.getInt("length"));
                                WordInfo wi = new WordInfo(
                                        v.getString("clue"), i, ri, ci, len,
                                        DIRV);
                                for (int k = 1, j = ri; k <= wi.getLength(); k++, j++) {
                                    Log.d("info", "V" + j + "," + ci + "---> "
                                            + vindex);
                                    indexTab.put("V" + j + "," + ci, vindex);
                                }
                                vindex++;
                                vlist.add(wi);
                                vadapter.notifyDataSetChanged();
                            }
                            tv[ri][ci].setText(MarathiNumbers.DIGITS[i]);
                        }
                        JSONArray jsonanswer = nextKode.getJSONArray("answer");
                        for (int i = 0; i < KODI_SIZE; i++) {
                            JSONArray jsonarr = jsonanswer.getJSONArray(i);
                            for (int j = 0; j < KODI_SIZE; j++) {
                                // Blocked cells are painted black and disabled, with no text
                                // listener. Open cells get the plain background and are enabled,
                                // and the listener is removed before it is added, so a cell reused
                                // across puzzles is never registered twice.
                                if (jsonarr.getString(j).equals("-1")) {
                                    answer[i][j] = new String(jsonarr.getString(j));
                                    FrameLayout fl = chars[i][j];
                                    fl.setBackgroundDrawable(getResources().getDrawable(R.drawable.word_layout_bg_black));
                                    fl.setEnabled(false);
                                    et[i][j].setEnabled(false);
                                    et[i][j].removeTextChangedListener(activity);

                                }else{
                                    answer[i][j] = new String(jsonarr.getString(j));
                                    FrameLayout fl = chars[i][j];
                                    fl.setBackgroundDrawable(getResources().getDrawable(R.drawable.word_layout_bg));
                                    fl.setEnabled(true);
                                    et[i][j].setEnabled(true);
                                    et[i][j].removeTextChangedListener(activity);
                                    et[i][j].addTextChangedListener(activity);

                                }
                            }
                        }
                        adapterHori.notifyDataSetChanged();
                        adapterVerticle.notifyDataSetChanged();
                        // Highlights the first across word so a current word always exists. An
                        // empty hlist makes get(0) throw, which falls into the catch that offers a
                        // retry.
                        prevdir = true;
                        updateBoxes(hlist.get(0));
                        overlay.setVisibility(View.GONE);
                        isLoading = false;
                        // Clears colours left from the last puzzle, then saves at once so the new
                        // puzzle survives a restart even before any letter is typed.
                        resetFontColor();
                        saveGame();
                        if(mInterstitialAd.isLoaded()){
                            viewFullScreenAd();
                        }
                    } catch (NullPointerException npe){
                        gameinfo = "";
                        npe.printStackTrace();
                        retryFetchNext();
                    }catch (JSONException e) {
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
                Toast.makeText(context,"Unknown error",Toast.LENGTH_LONG).show();
                retryFetchNext();
            }
        });
    }

    /**
     * Asks whether to try loading again. The first listener finishes the activity; the second goes
     * through fetchNextKode, which checks the network and sends the same outcome flags again.
     */
    public void retryFetchNext() {
        OnClickListener negativeListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        OnClickListener positiveListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchNextKode();
            }
        };
        String msg = "Failed to load next crossword due to some unknown reason. Do you want to retry?";
        new MessageDialog(this, msg, "No", "Yes", negativeListener, positiveListener).show();
    }

    /**
     * Back first closes an open clue list (down, then across). It leaves the screen only when
     * neither list is showing, showing an interstitial on the way out if one is ready.
     */
    @Override
    public void onBackPressed() {
        if (lv_verticle.getVisibility() == View.VISIBLE) {
            lv_verticle.setVisibility(View.GONE);
        } else if (lv_hori.getVisibility() == View.VISIBLE) {
            lv_hori.setVisibility(View.GONE);
        } else {
            if(mInterstitialAd.isLoaded()){
                viewFullScreenAd();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Runs for every edit in an open cell, including edits made by code. Empty text returns at
     * once, which also covers the setText("") used below for rejected input. isLoading skips edits
     * made while answers are filled. Each code point is checked against the accepted range, and an
     * accepted letter is compared with answer at the focused cell and coloured right or wrong.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String st = s.toString();

        if(st.equals("")){
            return;
        }
        if (isLoading)
            return;

        for (int i = 0; i < st.length(); i++) {
            int unicode;
            unicode = st.codePointAt(i);
            if (!st.equals("-1")) {
                // Devanagari range accepted as Marathi input
                if (unicode >= 0x0901 && unicode<=0x094D){
                    prevtext = new String(s.toString());
                    try {
                        // A correct letter moves focus one cell along the current word: right for
                        // direction 1 and down for direction 2, unless the next cell is off the
                        // grid or blocked. actionByUser is false during requestFocus, so
                        // onFocusChange updates currentRi and currentCi but keeps the highlighted
                        // word.
                        if (et[currentRi][currentCi].getText().toString().equals(answer[currentRi][currentCi])) {
                            et[currentRi][currentCi].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
                            if (currentDirectrion == 1) {
                                actionByUser = false;
                                if (currentCi + 1 < KODI_SIZE && !answer[currentRi][currentCi + 1].equals("-1")) {
                                    et[currentRi][currentCi + 1].requestFocus();
                                }
                            } else if (currentDirectrion == 2) {
                                actionByUser = false;
                                if (currentRi + 1 < KODI_SIZE && !answer[currentRi + 1][currentCi].equals("-1")) {
                                    et[currentRi + 1][currentCi].requestFocus();
                                }
                            }
                            actionByUser = true;
                        } else {
                            et[currentRi][currentCi].setTextColor(getResources().getColor(R.color.wrong_ans_text_color));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Text outside the range is cleared and a toast is shown. Clearing re-enters
                    // onTextChanged with empty text, which returns immediately.
                    et[currentRi][currentCi].setText("");
                    Toast.makeText(context,"Only marathi input is allowed",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * A clue picked from either list highlights its word. Each list's adapter is built on hlist or
     * vlist, so position indexes the matching list directly.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (parent == lv_hori) {
            WordInfo wi = hlist.get(position);
            updateBoxes(wi);
        } else if (parent == lv_verticle) {
            WordInfo wi = vlist.get(position);
            updateBoxes(wi);
        }
    }

    /**
     * Highlights a word chosen from its clue. It first repaints every cell of the previously
     * highlighted word white, using prevri, preci, prelen and prevdir. It then paints the word's
     * first cell green and the rest red, shows the clue with its number from
     * MarathiNumbers.DIGITS, hides both lists and records the word as the previous one. For
     * example, an across word at (1,2) of length 3 paints (1,2) green and (1,3) and (1,4) red.
     */
    public void updateBoxes(WordInfo wi) {
        if(prevri!=-1 && preci!=-1) {
            int start, reps;
            if (prevdir) {
                start = preci;
                reps = prelen;
                for (int i = 1, j = start; i <= reps; i++, j++) {
                    FrameLayout fl = chars[prevri][j];
                    fl.setBackgroundDrawable(white);
                }
            } else if (!prevdir) {

                start = prevri;
                reps = prelen;
                for (int i = 1, j = start; i <= reps; i++, j++) {
                    FrameLayout fl = chars[j][preci];
                    fl.setBackgroundDrawable(white);
                }
            }
        }
        if (wi.isDirection()) {
            tvclue.setText("आडवा शब्द : "
                    + MarathiNumbers.DIGITS[wi.getWordNo()] + ") "
                    + wi.getClue());
            lv_hori.setVisibility(View.GONE);
            lv_verticle.setVisibility(View.GONE);
            int ri = wi.getRi();
            int ci = wi.getCi();
            int count = 1;
            byte len = wi.getLength();
            FrameLayout cell = chars[ri][ci];
            cell.setBackgroundDrawable(green);
            ci++;
            while (count < len) {
                cell = chars[ri][ci];
                cell.setBackgroundDrawable(red);
                ci++;
                count++;
            }
            // For an across word, the start cell is also recorded as the selected cell, so a tap
            // on it next switches to its down word in onFocusChange.
            prevri = prevsri = wi.getRi();
            preci = prevsci = wi.getCi();
            prelen = wi.getLength();
            prevdir = true;
            this.currentDirectrion = 1;

        } else if (!wi.isDirection()) {
            tvclue.setText("उभा शब्द : " + MarathiNumbers.DIGITS[wi.getWordNo()]
                    + ") " + wi.getClue());
            lv_verticle.setVisibility(View.GONE);
            lv_hori.setVisibility(View.GONE);
            int ri = wi.getRi();
            int ci = wi.getCi();
            int count = 1;
            byte len = wi.getLength();
            FrameLayout cell = chars[ri][ci];
            cell.setBackgroundDrawable(green);
            ri++;
            while (count < len) {

                cell = chars[ri][ci];
                cell.setBackgroundDrawable(red);
                ri++;
                count++;
            }
            prevri = wi.getRi();
            preci = wi.getCi();
            prelen = wi.getLength();
            prevdir = false;
            this.currentDirectrion = 2;
        }
    }

    /**
     * Writes the answer letters into every cell of the last highlighted word and colours them
     * correct. isLoading stays true meanwhile, so onTextChanged neither checks the letters nor
     * moves focus. The across loop also leaves currentRi and currentCi on the word's last cell.
     */
    public void fillAnswer() {
        isLoading = true;
        int start, reps;
        if (prevdir) {
            start = preci;
            reps = prelen;
            for (int i = 1, j = start; i <= reps; i++, j++) {
                et[prevri][j].setText(answer[prevri][j]);
                currentRi = prevri;
                currentCi = j;
                et[prevri][j].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
            }
        } else if (!prevdir) {

            start = prevri;
            reps = prelen;
            for (int i = 1, j = start; i <= reps; i++, j++) {
                et[j][preci].setText(answer[j][preci]);
                et[j][preci].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
            }
        }
        isLoading = false;
    }

    /**
     * Works like updateBoxes(WordInfo) but runs when a cell is tapped. The tapped cell (sri, sci)
     * is painted green and the other cells of the word red. Both the word and the tapped cell are
     * recorded, so a second tap on the same cell can switch direction. Tapping (3,2) inside an
     * across word at (3,0) of length 4 paints (3,2) green and (3,0), (3,1) and (3,3) red.
     */
    public void updateBoxes(WordInfo wi, int sri, int sci) {
        if(prevri!=-1 && preci!=-1) {
            int start, reps;
            if (prevdir) {
                start = preci;
                reps = prelen;
                for (int i = 1, j = start; i <= reps; i++, j++) {
                    FrameLayout fl = chars[prevri][j];
                    fl.setBackgroundDrawable(white);
                }
            } else if (!prevdir) {

                start = prevri;
                reps = prelen;
                for (int i = 1, j = start; i <= reps; i++, j++) {
                    FrameLayout fl = chars[j][preci];
                    fl.setBackgroundDrawable(white);
                }
            }
        }
        if (wi.isDirection()) {
            tvclue.setText("आडवा शब्द : "
                    + MarathiNumbers.DIGITS[wi.getWordNo()] + ") "
                    + wi.getClue());
            lv_hori.setVisibility(View.GONE);
            lv_verticle.setVisibility(View.GONE);
            int ri = wi.getRi();
            int ci = wi.getCi();
            int count = 0;
            byte len = wi.getLength();
            FrameLayout cell;
            while (count < len) {
                // Along an across word only the column changes, so matching sci alone finds the
                // tapped cell. The down branch below matches the row in the same way.
                if(ci == sci) {
                    cell = chars[ri][ci];
                    cell.setBackgroundDrawable(green);
                }else {
                    cell = chars[ri][ci];
                    cell.setBackgroundDrawable(red);
                }
                ci++;
                count++;
            }
            prevsri = sri;
            prevsci = sci;
            prevri = wi.getRi();
            preci = wi.getCi();
            this.prelen = wi.getLength();
            prevdir = true;
            this.currentDirectrion = 1;

        } else if (!wi.isDirection()) {
            tvclue.setText("उभा शब्द : " + MarathiNumbers.DIGITS[wi.getWordNo()]
                    + ") " + wi.getClue());
            lv_verticle.setVisibility(View.GONE);
            lv_hori.setVisibility(View.GONE);
            int ri = wi.getRi();
            int ci = wi.getCi();
            int count = 0;
            byte len = wi.getLength();
            FrameLayout cell;
            while (count < len) {

                if(ri == sri) {
                    cell = chars[ri][ci];
                    cell.setBackgroundDrawable(green);
                }else {
                    cell = chars[ri][ci];
                    cell.setBackgroundDrawable(red);
                }

                ri++;
                count++;
            }
            prevsri = sri;
            prevsci = sci;
            prevri = wi.getRi();
            preci = wi.getCi();
            this.prelen = wi.getLength();
            prevdir = false;
            this.currentDirectrion = 2;
        }
    }

    /**
     * Chooses the word for a focused cell. Any focused EditText first updates currentRi and
     * currentCi from its "row,column" tag. Then, unless loading is under way or typing moved the
     * focus, the across word at the cell is tried first. Tapping the just-selected cell again
     * while an across word shows switches to the down word, and the second branch does the
     * reverse. A missing key makes indexTab.get return null, and unboxing it into int throws
     * NullPointerException; that exception is how the code falls back from across to down.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && v instanceof EditText) {
            try {
                String contentDes = ((EditText) v).getContentDescription().toString();
                String sa[] = contentDes.split(",");
                currentRi = Integer.parseInt(sa[0]);
                currentCi = Integer.parseInt(sa[1]);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        try {
            // Only a cell the user picks selects a word; focus moved by typing keeps the word.
            if (isLoading || !hasFocus || !actionByUser) {
                return;
            }
            String contentDes = v.getContentDescription().toString();
            String[] coords = contentDes.split(",");
            int ri = Integer.parseInt(coords[0]), ci = Integer.parseInt(coords[1]);
            try {
//          if user click horizontal first
                int index = indexTab.get("H" + contentDes);
                Log.e("Melletec","Here -1");
                WordInfo wi = hlist.get(index);
                if (((prevsri == ri) && (prevsci == ci)) && prevdir) {
                    index = indexTab.get("V" + contentDes);
                    wi = vlist.get(index);
                    Log.e("Melletec","Here 1");
                }
                Log.e("Melletec","Here3");
                updateBoxes(wi, ri, ci);

            } catch (NullPointerException npe1) {
//          user click vertical first
                int index = indexTab.get("V" + contentDes);
                WordInfo wi = vlist.get(index);
                if (((prevsri == ri) && (prevsci == ci)) && !prevdir) {
                    index = indexTab.get("H" + contentDes);
                    wi = hlist.get(index);
                }

                updateBoxes(wi, ri, ci);
            }

        } catch (NullPointerException npe) {
            Log.d("error", "GOT NULL VALUE");
        }
    }

    /**
     * A tap on a cell that already has focus produces no focus change, so the click is forwarded
     * to onFocusChange to let a second tap switch between the across and down word.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof EditText) {
            actionByUser = true;
            onFocusChange(v, true);
        }

    }

    /**
     * Offers to fill in the whole solution. With fewer than 300 points, the second listener starts
     * a rewarded ad. Otherwise it sets isAnswerViewed, which makes the next loadPuzzel report the
     * auto-solve and charge 300 points, and fills the grid at once.
     */
    public void viewSolution() {
        long currentPoints = userInfo.getPoints(context);
        if(currentPoints<POINTS_FOR_AUTO_SOLVE){
            String msg = "You don't have enough points to auto solve this Shabdakode.\n\nTotal Points : "+currentPoints+"\n\nPoints required to auto solve : "+ POINTS_FOR_AUTO_SOLVE +"\n\nWatch video to auto solve now.";
            new MessageDialog(this, msg, "Let me solve", "Show me Ad", new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Auto Solve Show Ad").build());
                    viewRewardedAdForAutoSolve();
                }
            }).show();
        }else{
            String msg = "Points required to auto solve this Shabdakode, you have to spend "+ POINTS_FOR_AUTO_SOLVE +" points.\n\nTotal Points : "+currentPoints+"\n\nDo you want to auto solve?";
            new MessageDialog(this, msg, "No", "Yes", new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAnswerViewed = true;
                    viewKodeSolution();
                }
            }).show();
        }
    }

    /**
     * Every path to the next puzzle passes here. Without a connection it shows a toast, hides the
     * overlay and clears isSkipped, so the skip is not sent with a later request. Otherwise it
     * shows the overlay and calls loadPuzzel.
     */
    public void fetchNextKode() {
        if (!NetworkState.isConnected(context)) {
            Toast.makeText(context, "Internet connection is required for this action. Please check your internet connection.", Toast.LENGTH_LONG).show();
            overlay.setVisibility(View.GONE);
            isSkipped = false;
            return;
        }
        overlay.setVisibility(View.VISIBLE);
        loadPuzzel();

    }

    /**
     * Saves the board whenever the activity is destroyed, so letters typed since the last save are
     * kept.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        saveGame();
    }

    /**
     * Prepares for a new puzzle after the server has accepted the last one. It clears the outcome
     * flags, marks no saved game, resets the stored help count and deletes both save files. It
     * also empties the lookup table, clue lists, selection state, letters and numbers. Cell
     * backgrounds and enabled states are left for loadPuzzel to set from the new answer grid.
     */
    public void resetAll() {
        isAnswerViewed = false;
        isSkipped = false;
        adWatched = false;
        rewardType=0;
        SharedPreferences prefs = getSharedPreferences("MelletecNew", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("savedgame_size_6_userid_" + userInfo.getUserId(context), "n");
        editor.commit();
        SharedPreferences sf = getSharedPreferences("MelletecNew", MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sf.edit();
        editor2.putInt("helpCount_size_6_userid_" + userInfo.getUserId(context), 0);
        editor2.commit();
        helpcount = 0;
        File file = new File(getFilesDir(), "/savedgame_size_6_userid_" + userInfo.getUserId(context));
        file.delete();
        File file2 = new File(getFilesDir(), "/currentans_size_6_userid_" + userInfo.getUserId(context));
        file2.delete();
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
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                et[i][j].setText("");
                tv[i][j].setText("");
            }
        }
    }

    /**
     * Stores the game in two private files plus preferences, all keyed by user id. The first file
     * holds gameinfo, the raw puzzle JSON. The second holds the text of all 36 cells, one per line
     * in row-major order, with blocked cells as empty lines. With no gameinfo, the saved flag is
     * set to "n" and both files are deleted instead. The puzzle number is also written to
     * userInfo, which loadPuzzel later reads as the puzzle to report.
     */
    public void saveGame() {
        try {
            SharedPreferences prefs = getSharedPreferences("MelletecNew", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            if(gameinfo==null || gameinfo.equals("")){
                editor.putString("savedgame_size_6_userid_" + userInfo.getUserId(context), "n");
                editor.commit();
                File file = new File(getFilesDir(), "/savedgame_size_6_userid_" + userInfo.getUserId(context));
                file.delete();
                File file2 = new File(getFilesDir(), "/currentans_size_6_userid_" + userInfo.getUserId(context));
                file2.delete();
                return;
            }
            editor.putString("savedgame_size_6_userid_" + userInfo.getUserId(context), "y");
            editor.commit();
            FileOutputStream fos = null;
            Writer out = null;
            fos = openFileOutput("savedgame_size_6_userid_" + userInfo.getUserId(context), Context.MODE_PRIVATE);
            out = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
            out.write(gameinfo);
            out.close();
            fos.close();

            FileOutputStream outputStream = openFileOutput(
                    "currentans_size_6_userid_" + userInfo.getUserId(context),	Context.MODE_PRIVATE);
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(outputStream, "UTF8"));
            for (int i = 0; i < KODI_SIZE; i++) {
                for (int j = 0; j < KODI_SIZE; j++) {
                    writer.write(et[i][j].getText().toString() + "\n");
                }
            }
            writer.close();
            outputStream.close();

            SharedPreferences sharedPrefs = getSharedPreferences("MelletecNew",MODE_PRIVATE);
            sharedPrefs.edit().putInt("helpCount_size_6_userid_" + userInfo.getUserId(context), helpcount).commit();
            sharedPrefs.edit().putLong("current_kodi_no_size_6_userid_" + userInfo.getUserId(context), currentKodiNo).commit();
            sharedPrefs.edit().putBoolean("is_answer_viewed_size_6_userid_" + userInfo.getUserId(context), isAnswerViewed).commit();
            sharedPrefs.edit().putBoolean("is_skipped_size_6_userid_" + userInfo.getUserId(context), isSkipped).commit();
            sharedPrefs.edit().putBoolean("ad_watched_size_6_userid_" + userInfo.getUserId(context), adWatched).commit();
            sharedPrefs.edit().putInt("reward_type_size_6_userid_" + userInfo.getUserId(context), rewardType).commit();

            userInfo.setKodi6Id(context, currentKodiNo);

        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Rebuilds the board from saveGame's files without calling the server. It parses the stored
     * JSON the same way loadPuzzel does and highlights the first across word. It then reads back
     * one line per cell in row-major order and colours each letter right or wrong. isLoading stays
     * true throughout, so these setText calls are not treated as typing. A missing or unreadable
     * file falls back to loadPuzzel, while invalid JSON only shows a toast.
     */
    public void loadFromFile() {
        isLoading = true;
        try {
            FileInputStream fis = openFileInput("savedgame_size_6_userid_"
                    + userInfo.getUserId(context));

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    fis, "UTF8"));
            String line;
            gameinfo = new String();
            // Lines are joined without their breaks. The stored text is Gson's compact JSON, and
            // JSON string values cannot hold raw line breaks, so the joined text still parses.
            while ((line = reader.readLine()) != null) {
                gameinfo += line;

            }
            fis.close();
            Log.d("Result", gameinfo);
            JSONObject object = null;
            object = new JSONObject(gameinfo);
            JSONObject nextKode = new JSONObject(object.getString("nextKode"));
            int max = nextKode.getInt("max");
            int vindex = 0;
            int hindex = 0;
            for (int i = 1; i <= max; i++) {
                JSONObject wordInfoJSON = nextKode.getJSONObject("" + i);
                int ri = wordInfoJSON.getInt("rowindex");
                int ci = wordInfoJSON.getInt("columnindex");

                if (wordInfoJSON.has("H")) {
                    JSONObject h = wordInfoJSON.getJSONObject("H");
                    horiList.add(i + ") " + h.getString("clue"));
                    byte len = (byte) (h.getInt("length"));
                    WordInfo wi = new WordInfo(h.getString("clue"), i, ri, ci,
                            len, DIRH);
                    for (int j = 1, k = ci; j <= wi.getLength(); j++, k++) {
                        Log.d("info", "H" + ri + "," + k + "---> " + hindex);
                        indexTab.put("H" + ri + "," + k, hindex);
                    }
                    hindex++;
                    hlist.add(wi);
                    hadapter.notifyDataSetChanged();
                }
                if (wordInfoJSON.has("V")) {
                    JSONObject v = wordInfoJSON.getJSONObject("V");
                    verticleList.add(i + ") " + v.getString("clue"));
                    byte len = (byte) (v.getInt("length"));
                    WordInfo wi = new WordInfo(v.getString("clue"), i, ri, ci,
                            len, DIRV);
                    for (int j = ri, k = 1; k <= wi.getLength(); j++, k++) {
                        Log.d("info", "V" + j + "," + ci + "---> " + vindex);
                        indexTab.put("V" + j + "," + ci, vindex);
                    }
                    vindex++;
                    vlist.add(wi);
                    vadapter.notifyDataSetChanged();
                }
                tv[ri][ci].setText(MarathiNumbers.DIGITS[i]);
            }
            JSONArray jsonanswer = nextKode.getJSONArray("answer");
            for (int i = 0; i < KODI_SIZE; i++) {
                JSONArray jsonarr = jsonanswer.getJSONArray(i);
                for (int j = 0; j < KODI_SIZE; j++) {
                    if (jsonarr.getString(j).equals("-1")) {
                        answer[i][j] = new String(jsonarr.getString(j));
                        FrameLayout fl = chars[i][j];
                        fl.setBackgroundDrawable(getResources().getDrawable(R.drawable.word_layout_bg_black));
                        fl.setEnabled(false);
                        et[i][j].setEnabled(false);
                        et[i][j].removeTextChangedListener(activity);

                    }else{
                        answer[i][j] = new String(jsonarr.getString(j));
                        FrameLayout fl = chars[i][j];
                        fl.setBackgroundDrawable(getResources().getDrawable(R.drawable.word_layout_bg));
                        fl.setEnabled(true);
                        et[i][j].setEnabled(true);
                        et[i][j].removeTextChangedListener(activity);
                        et[i][j].addTextChangedListener(activity);

                    }
                }
            }
            adapterHori.notifyDataSetChanged();
            adapterVerticle.notifyDataSetChanged();
            updateBoxes(hlist.get(0));
			/* loading stored answers */

            FileInputStream inputStream = openFileInput("currentans_size_6_userid_"	+ userInfo.getUserId(context));
            BufferedReader reader2 = new BufferedReader(new InputStreamReader(
                    inputStream, "UTF8"));
            for (int i = 0; i < KODI_SIZE; i++) {
                for (int j = 0; j < KODI_SIZE; j++) {
                    String letter = reader2.readLine();
                    // A file with fewer lines simply leaves the remaining cells empty.
                    if (letter != null) {
                        et[i][j].setText(letter);
                        if (letter.equals(answer[i][j])) {
                            et[i][j].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
                        }else{
                            et[i][j].setTextColor(getResources().getColor(R.color.wrong_ans_text_color));
                        }
                    }
                }
            }
            Log.e("Melletec","Help Count : "+helpcount);
            inputStream.close();
            // The stored puzzle number takes precedence over userInfo's copy, which is the
            // fallback when the key is absent. It is written back to userInfo so the next
            // loadPuzzel reports this puzzle.
            currentKodiNo = getSharedPreferences("MelletecNew", MODE_PRIVATE).getLong("current_kodi_no_size_6_userid_" + userInfo.getUserId(context), userInfo.getKodi6Id(context));
            userInfo.setKodi6Id(context, currentKodiNo);
            getActionBar().setSubtitle(getString(R.string.kode_kr) + " " + currentKodiNo);

        } catch (NullPointerException npe){
            npe.printStackTrace();
        }catch (JSONException je) {
            je.printStackTrace();
            Toast.makeText(context, "Invalid data", Toast.LENGTH_LONG).show();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
            isLoading = false;
            loadPuzzel();
            return;
        }
        isLoading = false;
        overlay.setVisibility(View.GONE);
    }

    /**
     * Writes every answer letter into the open cells with isLoading set, so onTextChanged neither
     * validates them nor moves focus. Text colours are left as they were.
     */
    public void viewKodeSolution() {
        isLoading = true;
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                if (!"-1".equals(answer[i][j]) ) {
                    et[i][j].setText(answer[i][j]);
                }
            }
        }
        isLoading = false;
    }

    /**
     * Shows the current interstitial and immediately starts loading a new one, so later isLoaded()
     * checks refer to the fresh ad.
     */
    public void viewFullScreenAd() {
        mInterstitialAd.show();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds the 36 cell frames by id, sizes each to cellSize and tags it "row,column" so its
     * position can be read back from the view.
     */
    public void createComponents() {

        chars[0][0] = (FrameLayout) findViewById(R.id.w00);
        chars[0][1] = (FrameLayout) findViewById(R.id.w01);
        chars[0][2] = (FrameLayout) findViewById(R.id.w02);
        chars[0][3] = (FrameLayout) findViewById(R.id.w03);
        chars[0][4] = (FrameLayout) findViewById(R.id.w04);
        chars[0][5] = (FrameLayout) findViewById(R.id.w05);

        chars[1][0] = (FrameLayout) findViewById(R.id.w10);
        chars[1][1] = (FrameLayout) findViewById(R.id.w11);
        chars[1][2] = (FrameLayout) findViewById(R.id.w12);
        chars[1][3] = (FrameLayout) findViewById(R.id.w13);
        chars[1][4] = (FrameLayout) findViewById(R.id.w14);
        chars[1][5] = (FrameLayout) findViewById(R.id.w15);

        chars[2][0] = (FrameLayout) findViewById(R.id.w20);
        chars[2][1] = (FrameLayout) findViewById(R.id.w21);
        chars[2][2] = (FrameLayout) findViewById(R.id.w22);
        chars[2][3] = (FrameLayout) findViewById(R.id.w23);
        chars[2][4] = (FrameLayout) findViewById(R.id.w24);
        chars[2][5] = (FrameLayout) findViewById(R.id.w25);

        chars[3][0] = (FrameLayout) findViewById(R.id.w30);
        chars[3][1] = (FrameLayout) findViewById(R.id.w31);
        chars[3][2] = (FrameLayout) findViewById(R.id.w32);
        chars[3][3] = (FrameLayout) findViewById(R.id.w33);
        chars[3][4] = (FrameLayout) findViewById(R.id.w34);
        chars[3][5] = (FrameLayout) findViewById(R.id.w35);

        chars[4][0] = (FrameLayout) findViewById(R.id.w40);
        chars[4][1] = (FrameLayout) findViewById(R.id.w41);
        chars[4][2] = (FrameLayout) findViewById(R.id.w42);
        chars[4][3] = (FrameLayout) findViewById(R.id.w43);
        chars[4][4] = (FrameLayout) findViewById(R.id.w44);
        chars[4][5] = (FrameLayout) findViewById(R.id.w45);

        chars[5][0] = (FrameLayout) findViewById(R.id.w50);
        chars[5][1] = (FrameLayout) findViewById(R.id.w51);
        chars[5][2] = (FrameLayout) findViewById(R.id.w52);
        chars[5][3] = (FrameLayout) findViewById(R.id.w53);
        chars[5][4] = (FrameLayout) findViewById(R.id.w54);
        chars[5][5] = (FrameLayout) findViewById(R.id.w55);
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                Log.e("Melletec", "Row : "+i+" Column : "+j);
                chars[i][j].getLayoutParams().width = this.cellSize;
                chars[i][j].getLayoutParams().height = this.cellSize;
                chars[i][j].setContentDescription(i + "," + j);
            }
        }
    }

    /**
     * Sets every cell's text to black. It runs after a new puzzle loads, so right and wrong
     * colours from the last one do not linger.
     */
    public void resetFontColor(){
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                et[i][j].setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Shows the current clue line in a dialog. The listener passed for its button has an empty
     * body.
     */
    public void showClue(View root) {
        String text = tvclue.getText().toString();
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        new SimpleMessageDialog(this, text, "Ok", false, listener).show();
    }
}
