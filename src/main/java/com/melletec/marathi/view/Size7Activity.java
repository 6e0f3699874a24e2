/*
 * Runs a 7-by-7 Marathi crossword screen. It fetches a puzzle from the server, or restores one
 * saved on the device, then fills the answer grid, the clue lists and a cell-to-word index, and
 * checks each typed Devanagari letter against the answer grid. onCreate calls either loadFromFile
 * or loadPuzzel; both parse the same JSON shape into answer, hlist, vlist and indexTab.
 * updateBoxes then highlights the selected word, and the focus and click handlers use indexTab to
 * choose words as cells are picked. The help count and the skip, view and ad flags decide the
 * points that loadPuzzel reports for the previous puzzle. saveGame persists the raw JSON and typed
 * letters in private files, and flags in the "Melletec" preferences, all keyed by user id.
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

public class Size7Activity extends Activity implements TextWatcher, OnItemClickListener, OnFocusChangeListener, OnClickListener {
    /**
     * Direction flags stored in each WordInfo and in prevdir. Because they are plain booleans, a
     * comparison such as "prevdir == true" elsewhere means the horizontal direction.
     */
    public static final  boolean                   DIRH          = true;
    public static final  boolean                   DIRV          = false;
    private final static int                       NEXT_NEW_GAME = 20;
    /**
     * Points taken off per help use: with MAX_POINTS 70 and helpcount 3 the reward is 70 - 3*14 =
     * 28.
     */
    private static final int                       HELP_FACTOR   = 14;
    private static final int                       CONFIRM_DIALOG = 10;
    /**
     * Grid dimension; every cell array, every loop bound and the screen-width division for cell
     * size use it.
     */
    private static final int KODI_SIZE      = 7;
    /**
     * Points cost of filling in the whole solution; loadPuzzel reports it as -350 for a puzzle
     * whose answer was viewed.
     */
    static final  int POINTS_FOR_AUTO_SOLVE = 350;
    /**
     * Points cost of skipping a puzzle; loadPuzzel reports it as -140 when isSkipped is set.
     */
    static final  int POINTS_FOR_NEXT_KODE  = 140;
    UserInfoSingleton userInfo;
    String            userid;
    /**
     * Per-user result flags for the current puzzle, restored in onCreate, written by saveGame and
     * cleared by resetAll; together they choose the solve type and points that loadPuzzel sends.
     */
    boolean           isAnswerViewed = false;
    boolean           isSkipped      = false;
    boolean         isLoading = false;
    boolean         adWatched = false;
    /**
     * Number of the puzzle on screen; the value -1, when read from userInfo before any puzzle,
     * makes loadPuzzel report 0 points and skip the local points update.
     */
    long            currentKodiNo;
    View            overlay;
    Drawable        green;
    Drawable        red;
    Drawable        white;
    Drawable        black;
    /**
     * Maps "H" or "V" plus "row,col" to the position of the word covering that cell in hlist or
     * vlist. For example, a third horizontal word at row 2, col 1, length 3 adds H2,1, H2,2 and
     * H2,3, each mapped to 2.
     */
    Hashtable<String, Integer>          indexTab;
    /**
     * Direction of the word currently highlighted; used with prevri, preci and prelen to repaint
     * it white on the next selection and by fillAnswer to choose which cells to fill.
     */
    boolean                             prevdir;
    Size7Activity                       activity;
    ListView                            lv_hori;
    ListView                            lv_verticle;
    /**
     * WordInfo entries in the order the puzzle lists them; their positions are the values stored
     * in indexTab and the rows shown by hadapter and vadapter.
     */
    LinkedList<WordInfo>                hlist;
    LinkedList<WordInfo>                vlist;
    ClueAdapter                         hadapter;
    ClueAdapter                         vadapter;
    /**
     * Clue strings of the form "n) clue" backing adapterHori and adapterVerticle; they start with
     * a heading string, which resetAll clears along with the clues.
     */
    LinkedList<String>                  horiList;
    LinkedList<String>                  verticleList;
    TextView                            tvclue;
    GridLayout                          gl;
    /**
     * Cell frames, input fields and number labels, all indexed [row][column] to match the answer
     * grid.
     */
    FrameLayout[][]                     chars;
    EditText[][]                        et;
    TextView[][]                        tv;
    int                                cellSize;
    /**
     * Expected letter for every cell; the string "-1" marks a blocked cell that stays disabled and
     * black.
     */
    String[][]                         answer       = new String[KODI_SIZE][KODI_SIZE];
    ArrayAdapter<String>                adapterHori;
    ArrayAdapter<String>                adapterVerticle;
    static final int                   MAX_POINTS         = 70;
    static final int                   MAX_HELP_COUNT     = 3;
    /**
     * Signed points for the current puzzle result, set by checkAnswer for display and recomputed
     * by loadPuzzel before it is sent and added to the stored total.
     */
    int                                points              = 0;
    String                             prevtext            = "";
    boolean                            timeup              = false;
    boolean                            completed           = false;
    String                             gameinfo;
    /**
     * Start row, start column and length of the highlighted word; -1 means nothing has been
     * highlighted since the last reset.
     */
    int                                prevri              = -1;
    int                                preci               = -1;
    int                                prelen              = -1;
    /**
     * Cell the user last selected; onFocusChange compares it with a newly picked cell to switch to
     * the crossing word.
     */
    int                                prevsri             = -1;
    int                                prevsci             = -1;
    int                                helpcount           = 0;
    Context                            context;
    boolean                            isAdDisplayed       = false;
    /**
     * Cell that currently has focus, read from its content description in onFocusChange;
     * onTextChanged uses it to find which cell was edited.
     */
    int currentRi = -1;
    int currentCi = -1;
    /**
     * Movement direction after a correct letter: 1 moves right, 2 moves down, 0 means no word
     * selected yet.
     */
    int currentDirectrion = 0;

    /**
     * Set to false while onTextChanged moves focus to the next cell, so that onFocusChange only
     * records the new cell and keeps the highlighted word.
     */
    boolean actionByUser = true;
    Tracker mTracker;
    /**
     * Ensures the interstitial is shown at most once when the banner first loads.
     */
    boolean startupAdDisplayed = false;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedAd;
    /**
     * Action to take when a rewarded video pays out: 1 fills the solution, 2 fetches the next
     * puzzle, 0 none.
     */
    int rewardType = 0;

    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initAdmob, because it looks up the banner view by id.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_size7);

        context = this;

        initAdmob();

        userInfo = UserInfoSingleton.getInstance();
        overlay = findViewById(R.id.overlay);

        // Restores the state written by saveGame under keys ending in the user id; a user with no
        // saved entries gets 0 helps and all flags false.
        SharedPreferences sp=getSharedPreferences("Melletec", MODE_PRIVATE);
        helpcount = sp.getInt("helpCount_size_7_userid_" + userInfo.getUserId(context), 0);
        isAnswerViewed = sp.getBoolean("is_answer_viewed_size_7_userid_" + userInfo.getUserId(context), false);
        isSkipped = sp.getBoolean("is_skipped_size_7_userid_" + userInfo.getUserId(context), false);
        adWatched = sp.getBoolean("ad_watched_size_7_userid_" + userInfo.getUserId(context), false);
        rewardType = sp.getInt("reward_type_size_7_userid_" + userInfo.getUserId(context), 0);

        Log.e("Melletec", "Help Count : " + helpcount);

        mTracker = ((MyApplication)getApplication()).getDefaultTracker();
        mTracker.setScreenName("7X7 Crossword");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 96, 96, 96)));

        try {
            // If reading the user id throws, the screen shows the error and closes instead of
            // loading a puzzle.
            userid = ""+userInfo.getUserId(context);
        } catch (Exception e1) {
            Toast.makeText(context, "Error occurred is : " + e1, Toast.LENGTH_LONG).show();
            finish();
        }

        indexTab = new Hashtable<String, Integer>();

        // Cell backgrounds: green marks the selected or first cell of a word, red the word's other
        // cells, and white a normal cell.
        green = getResources().getDrawable(R.drawable.word_layout_bg_green);
        red = getResources().getDrawable(R.drawable.word_layout_bg_red);
        white = getResources().getDrawable(R.drawable.word_layout_bg);
        black = getResources().getDrawable(R.drawable.word_layout_bg_black);

        activity = this;
        horiList = new LinkedList<String>();
        horiList.add(getResources().getString(R.string.adaveshabd));
        verticleList = new LinkedList<String>();
        verticleList.add(getResources().getString(R.string.ubheshabd));
        adapterHori = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, horiList);
        adapterVerticle = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, verticleList);

        // The cell size comes from the screen width divided by KODI_SIZE + 2, minus 1, with a
        // floor of 60. For example, 1080 px gives 1080/9 - 1 = 119, while 480 px gives 52, which
        // is raised to 60.
        int screenwidth = getWindowManager().getDefaultDisplay().getWidth();

        cellSize =  (screenwidth / (KODI_SIZE+2)) - 1;

        cellSize = cellSize < 60 ? 60 : cellSize;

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
        // cellSize must be known before these run, because createComponents and createEditTexts
        // size every cell from it.
        createComponents();
        createEditTexts();
        createTextViews();

        // Each clue list takes half the screen width.
        lv_hori.getLayoutParams().width = screenwidth / 2;
        lv_verticle.getLayoutParams().width = screenwidth / 2;
        createComponents();

        gl = (GridLayout) findViewById(R.id.gl);

        SharedPreferences prefs = getSharedPreferences("Melletec", MODE_PRIVATE);
        // "y" is written by saveGame while a puzzle is in progress, and "n" by resetAll or when
        // there is no puzzle data. The overlay blocks input until loading finishes; each path
        // hides it when done.
        String savegame = prefs.getString("savedgame_size_7_userid_" + userInfo.getUserId(context), "n");

        if(savegame.equals("y")) {
            overlay.setVisibility(View.VISIBLE);
            loadFromFile();
        }
        else {
            overlay.setVisibility(View.VISIBLE);
            loadPuzzel();
        }
    }

    /**
     * Loads the banner, creates and loads one interstitial, registers the rewarded-video listener
     * and requests the first rewarded video. The banner listener shows the interstitial once, the
     * first time the banner loads while an interstitial is ready.
     */
    public void initAdmob() {
        MobileAds.initialize(context, "YOUR_ADMOB_APP_ID");

        adView = (AdView) findViewById(R.id.adView);
        AdRequest ar = new AdRequest.Builder().build();
        adView.loadAd(ar);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if(!startupAdDisplayed && mInterstitialAd.isLoaded()) {
                    startupAdDisplayed = true;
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
                // Requests a new rewarded video when one closes, so the next isLoaded check can
                // succeed.
                loadRewardedAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Only a positive reward runs the action chosen by rewardType. Setting adWatched
                // makes the puzzle score the full MAX_POINTS in checkAnswer and loadPuzzel,
                // whatever the view or skip flags say.
                if(rewardItem.getAmount() > 0) {
                    // You got your reward.
                    if(rewardType == 1) {
                        adWatched = true;
                        viewKodeSolution();
                    }
                    else if(rewardType == 2) {
                        adWatched = true;
                        fetchNextKode();
                    }
                }
                loadRewardedAd();
                // Cleared after every reward so a later payout cannot repeat the previous action.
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

    /**
     * Starts an asynchronous rewarded-video load; isLoaded reports when it is ready.
     */
    public void loadRewardedAd() {
        mRewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
    }

    /**
     * rewardType must be set before show so that onRewarded knows to fill the solution. Without a
     * loaded video the user only gets a toast.
     */
    public void viewRewardedAdForAutoSolve() {
        if(mRewardedAd.isLoaded()) {
            rewardType = 1;
            mRewardedAd.show();
            loadRewardedAd();
        }
        else {
            Toast.makeText(context, "No ad available right now. Please try after some time.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same as the auto-solve variant, but rewardType 2 makes onRewarded fetch the next puzzle.
     */
    public void viewRewardedAdForNextKode() {
        if(mRewardedAd.isLoaded()) {
            rewardType = 2;
            mRewardedAd.show();
            loadRewardedAd();
        }
        else {
            Toast.makeText(context, "No ad available right now. Please try after some time.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Compares the stored point total with POINTS_FOR_NEXT_KODE (140). With fewer points, a dialog
     * offers a rewarded video instead. Otherwise, a confirmation sets isSkipped and loads the next
     * puzzle, and loadPuzzel then reports SKIPPED with -140 points.
     */
    public void goForNextKode() {
        long points = userInfo.getPoints(context);
        if(points < POINTS_FOR_NEXT_KODE) {
            new MessageDialog(Size7Activity.this, "You don't have enough points to skip this Shabdakode.\n\n" +
                    "Total Points : " + userInfo.getPoints(context) + "\n\n"+
                    "Points required to skip : "+ POINTS_FOR_NEXT_KODE + "\n\n"+
                    "Watch ad to skip now.", "Let me solve", "Show me Ad", new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("Next Puzzle Ad")
                            .build());
                    viewRewardedAdForNextKode();
                }
            }).show();
        }
        else {
            new MessageDialog(Size7Activity.this, "To skip this Shabdakode, you have to spend "+POINTS_FOR_NEXT_KODE
                    +" Points.\n\n" +
                    "Total Points : " + userInfo.getPoints(context) + "\n\n"+
                    "Do you want to spend points?", "No", "Yes", new OnClickListener() {
                @Override
                public void onClick(View v) {}
            }, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    overlay.setVisibility(View.VISIBLE);
                    isSkipped = true;
                    fetchNextKode();
                }
            }).show();
        }
    }

    /**
     * Looks up the 49 word-number labels; the "row,col" content description follows the same
     * scheme as the input and frame cells.
     */
    public void createTextViews() {
        tv[0][0] = (TextView) findViewById(R.id.tvnum00);
        tv[0][1] = (TextView) findViewById(R.id.tvnum01);
        tv[0][2] = (TextView) findViewById(R.id.tvnum02);
        tv[0][3] = (TextView) findViewById(R.id.tvnum03);
        tv[0][4] = (TextView) findViewById(R.id.tvnum04);
        tv[0][5] = (TextView) findViewById(R.id.tvnum05);
        tv[0][6] = (TextView) findViewById(R.id.tvnum06);
        tv[1][0] = (TextView) findViewById(R.id.tvnum10);
        tv[1][1] = (TextView) findViewById(R.id.tvnum11);
        tv[1][2] = (TextView) findViewById(R.id.tvnum12);
        tv[1][3] = (TextView) findViewById(R.id.tvnum13);
        tv[1][4] = (TextView) findViewById(R.id.tvnum14);
        tv[1][5] = (TextView) findViewById(R.id.tvnum15);
        tv[1][6] = (TextView) findViewById(R.id.tvnum16);
        tv[2][0] = (TextView) findViewById(R.id.tvnum20);
        tv[2][1] = (TextView) findViewById(R.id.tvnum21);
        tv[2][2] = (TextView) findViewById(R.id.tvnum22);
        tv[2][3] = (TextView) findViewById(R.id.tvnum23);
        tv[2][4] = (TextView) findViewById(R.id.tvnum24);
        tv[2][5] = (TextView) findViewById(R.id.tvnum25);
        tv[2][6] = (TextView) findViewById(R.id.tvnum26);
        tv[3][0] = (TextView) findViewById(R.id.tvnum30);
        tv[3][1] = (TextView) findViewById(R.id.tvnum31);
        tv[3][2] = (TextView) findViewById(R.id.tvnum32);
        tv[3][3] = (TextView) findViewById(R.id.tvnum33);
        tv[3][4] = (TextView) findViewById(R.id.tvnum34);
        tv[3][5] = (TextView) findViewById(R.id.tvnum35);
        tv[3][6] = (TextView) findViewById(R.id.tvnum36);
        tv[4][0] = (TextView) findViewById(R.id.tvnum40);
        tv[4][1] = (TextView) findViewById(R.id.tvnum41);
        tv[4][2] = (TextView) findViewById(R.id.tvnum42);
        tv[4][3] = (TextView) findViewById(R.id.tvnum43);
        tv[4][4] = (TextView) findViewById(R.id.tvnum44);
        tv[4][5] = (TextView) findViewById(R.id.tvnum45);
        tv[4][6] = (TextView) findViewById(R.id.tvnum46);
        tv[5][0] = (TextView) findViewById(R.id.tvnum50);
        tv[5][1] = (TextView) findViewById(R.id.tvnum51);
        tv[5][2] = (TextView) findViewById(R.id.tvnum52);
        tv[5][3] = (TextView) findViewById(R.id.tvnum53);
        tv[5][4] = (TextView) findViewById(R.id.tvnum54);
        tv[5][5] = (TextView) findViewById(R.id.tvnum55);
        tv[5][6] = (TextView) findViewById(R.id.tvnum56);
        tv[6][0] = (TextView) findViewById(R.id.tvnum60);
        tv[6][1] = (TextView) findViewById(R.id.tvnum61);
        tv[6][2] = (TextView) findViewById(R.id.tvnum62);
        tv[6][3] = (TextView) findViewById(R.id.tvnum63);
        tv[6][4] = (TextView) findViewById(R.id.tvnum64);
        tv[6][5] = (TextView) findViewById(R.id.tvnum65);
        tv[6][6] = (TextView) findViewById(R.id.tvnum66);

        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                tv[i][j].setTextSize(10);
                tv[i][j].setContentDescription(i + "," + j);
            }
        }
    }

    /**
     * Looks up the 49 input cells, sizes each to cellSize and registers this activity as text
     * watcher, focus listener and click listener. The "row,col" content description is how
     * onFocusChange recovers a cell's coordinates.
     */
    public void createEditTexts() {
        et[0][0] = (EditText) findViewById(R.id.etword00);
        et[0][1] = (EditText) findViewById(R.id.etword01);
        et[0][2] = (EditText) findViewById(R.id.etword02);
        et[0][3] = (EditText) findViewById(R.id.etword03);
        et[0][4] = (EditText) findViewById(R.id.etword04);
        et[0][5] = (EditText) findViewById(R.id.etword05);
        et[0][6] = (EditText) findViewById(R.id.etword06);
        et[1][0] = (EditText) findViewById(R.id.etword10);
        et[1][1] = (EditText) findViewById(R.id.etword11);
        et[1][2] = (EditText) findViewById(R.id.etword12);
        et[1][3] = (EditText) findViewById(R.id.etword13);
        et[1][4] = (EditText) findViewById(R.id.etword14);
        et[1][5] = (EditText) findViewById(R.id.etword15);
        et[1][6] = (EditText) findViewById(R.id.etword16);
        et[2][0] = (EditText) findViewById(R.id.etword20);
        et[2][1] = (EditText) findViewById(R.id.etword21);
        et[2][2] = (EditText) findViewById(R.id.etword22);
        et[2][3] = (EditText) findViewById(R.id.etword23);
        et[2][4] = (EditText) findViewById(R.id.etword24);
        et[2][5] = (EditText) findViewById(R.id.etword25);
        et[2][6] = (EditText) findViewById(R.id.etword26);
        et[3][0] = (EditText) findViewById(R.id.etword30);
        et[3][1] = (EditText) findViewById(R.id.etword31);
        et[3][2] = (EditText) findViewById(R.id.etword32);
        et[3][3] = (EditText) findViewById(R.id.etword33);
        et[3][4] = (EditText) findViewById(R.id.etword34);
        et[3][5] = (EditText) findViewById(R.id.etword35);
        et[3][6] = (EditText) findViewById(R.id.etword36);
        et[4][0] = (EditText) findViewById(R.id.etword40);
        et[4][1] = (EditText) findViewById(R.id.etword41);
        et[4][2] = (EditText) findViewById(R.id.etword42);
        et[4][3] = (EditText) findViewById(R.id.etword43);
        et[4][4] = (EditText) findViewById(R.id.etword44);
        et[4][5] = (EditText) findViewById(R.id.etword45);
        et[4][6] = (EditText) findViewById(R.id.etword46);
        et[5][0] = (EditText) findViewById(R.id.etword50);
        et[5][1] = (EditText) findViewById(R.id.etword51);
        et[5][2] = (EditText) findViewById(R.id.etword52);
        et[5][3] = (EditText) findViewById(R.id.etword53);
        et[5][4] = (EditText) findViewById(R.id.etword54);
        et[5][5] = (EditText) findViewById(R.id.etword55);
        et[5][6] = (EditText) findViewById(R.id.etword56);
        et[6][0] = (EditText) findViewById(R.id.etword60);
        et[6][1] = (EditText) findViewById(R.id.etword61);
        et[6][2] = (EditText) findViewById(R.id.etword62);
        et[6][3] = (EditText) findViewById(R.id.etword63);
        et[6][4] = (EditText) findViewById(R.id.etword64);
        et[6][5] = (EditText) findViewById(R.id.etword65);
        et[6][6] = (EditText) findViewById(R.id.etword66);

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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_help:
                // Help fills the highlighted word and counts against the puzzle score, up to
                // MAX_HELP_COUNT (3) per puzzle. The count is kept in memory and persisted by
                // saveGame.
                if (helpcount < MAX_HELP_COUNT) {
                    fillAnswer();
                    helpcount++;
                } else {
                    Toast.makeText(context, "You can take help only for three words in one Melletec." , Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.action_nextkode:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Next Kode 7X7")
                        .build());
                // Once the answer has been viewed, the next puzzle loads at once, and loadPuzzel
                // reports the view-answer solve type. Otherwise goForNextKode asks the user to pay
                // or watch an ad.
                if(isAnswerViewed) {
                    loadPuzzel();
                } else {
                    goForNextKode();
                }
                break;
            case R.id.action_view_solution:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("View Solution 7X7")
                        .build());
                viewSolution();
                break;
            case R.id.action_check:
                checkAnswer();
                break;
            case R.id.action_verticle:
                lv_verticle.setVisibility(View.VISIBLE);
                break;
            case R.id.action_hori:
                lv_hori.setVisibility(View.VISIBLE);
                break;
            case R.id.action_logout:
                // Saves before signing out, so the puzzle can be resumed under the same user id.
                saveGame();
                LogoutUtil.logout(context);
                finish();
                Toast.makeText(context,
                        "Sign out successful",
                        Toast.LENGTH_LONG).show();
                break;
            case R.id.action_viewhelp:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("View Answer 7X7")
                        .build());
                Intent myIntent = new Intent(context, HelpActivity.class);
                startActivity(myIntent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Any open cell whose text differs from answer stops the check with a toast. When every cell
     * matches, the score is computed, for example 2 helps gives 70 - 28 = 42, or -350 if viewed,
     * -140 if skipped and 70 if an ad was watched. A dialog then shows it, and OK fetches the next
     * puzzle.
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

        if (isAnswerViewed) {
            points = -POINTS_FOR_AUTO_SOLVE;
        } else {
            if(isSkipped) {
                points = -POINTS_FOR_NEXT_KODE;
            }
            else {
                points = MAX_POINTS - (helpcount * HELP_FACTOR);
            }
        }

        // A watched rewarded video overrides every other case with the full score.
        if(adWatched) points = MAX_POINTS;

        OnClickListener onOkClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchNextKode();
            }
        };

        String msg = "";
        boolean result;

        // Zero or more counts as success; only negative points show the "Well Tried" text and pass
        // false to the dialog.
        if (points < 0) {
            msg = "Well Tried.\n\n Better luck for next crossword.\n\nPoints lost : " + points;
            result = false;
        } else {
            msg = "You have completed this crossword successfully. \n\nPoints earned : " + points;
            result = true;
        }
        new SimpleMessageDialog(Size7Activity.this, msg, "Ok", result, onOkClick).show();
    }

    public void loadPuzzel() {
        // Reports the result of the previous kode to the server and fetches the next one.
        HashMap<String, String> map = new HashMap<String, String>();
        // The stored puzzle number is sent as prevKodNo so the server can record the result of the
        // puzzle being left.
        currentKodiNo = userInfo.getKodi7Id(context);

        map.put("userId", ""+userInfo.getUserId(context));
        map.put("prevKodNo", ""+currentKodiNo);
        String solveType = "SUCCESSFULLY";
        // Solve type and points follow the same precedence as checkAnswer. For example, viewing
        // the answer after one help sends WITH_HELP_VIEW_ANSWER with -350, unless an ad was
        // watched, which makes it 70. A number of -1 always sends 0.
        if(isAnswerViewed) {
            solveType = helpcount > 0 ? "WITH_HELP_VIEW_ANSWER" : "WITHOUT_HELP_VIEW_ANS";
            points = -POINTS_FOR_AUTO_SOLVE;
        }
        else if(isSkipped) {
            solveType = "SKIPPED";
            points = -POINTS_FOR_NEXT_KODE;
        }
        else {
            points = MAX_POINTS - (helpcount * HELP_FACTOR);
        }
        if(adWatched) {
            points = MAX_POINTS;
        }
        if(currentKodiNo == -1) {
            points = 0;
        }

        map.put("prevSolveType", solveType);
        map.put("points", ""+points);

        // The request is asynchronous; both callbacks hide or replace the overlay that the caller
        // showed.
        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
        Call<JsonObject> call = apiService.nextSize7Puzzle(map);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                overlay.setVisibility(View.GONE);

                // Only HTTP 200 is parsed; any other status goes straight to the retry dialog.
                if(response.code() == 200) {
                    try {
                        String body = response.body().toString();
                        Log.d("Result",body);
                        JSONObject jsonObjectCompleteCrosswords = new JSONObject(body);

                        boolean result = jsonObjectCompleteCrosswords.getBoolean("result");

                        // A false result shows the server's message and leaves the current board
                        // and flags untouched.
                        if (!result) {
                            String msg = jsonObjectCompleteCrosswords.getString("message");
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            // The whole response body is kept so that saveGame can write it and
                            // loadFromFile can parse the same structure later.
                            gameinfo = body;
                            if(currentKodiNo != -1) {
                                // The local total changes only after the server accepts the
                                // result, and before resetAll clears the flags that chose the
                                // points.
                                userInfo.setPoints(context, userInfo.getPoints(context)+points);
                            }
                            // resetAll must run before parsing, because parsing appends to the
                            // clue lists and indexTab that it empties.
                            resetAll();

                            currentKodiNo = jsonObjectCompleteCrosswords.getLong("kodno");
                            getActionBar().setSubtitle(getString(R.string.kode_kr) + " " + currentKodiNo);

                            // "nextKode" holds the puzzle as a JSON string, so it is parsed a
                            // second time.
                            JSONObject jsonObjectCrossWord = new JSONObject(jsonObjectCompleteCrosswords.getString("nextKode"));

                            //*************** Fetching number of words in the current Kode *************//
                            int nofWords = jsonObjectCrossWord.getInt("max");

                            //************* Now, counter for both Horizontal and Verticle words are set to zero **********//
                            int hc = 0;
                            int vc = 0;
                            // Words are keyed "1" to "max". Each has a start row and column and an
                            // optional H and/or V part, so a horizontal and a vertical word can
                            // share one number and start cell.
                            for (int i = 1; i <= nofWords; i++) {
                                JSONObject jsobj = jsonObjectCrossWord.getJSONObject("" + i);
                                int rno = jsobj.getInt("rowindex");
                                int cno = jsobj.getInt("columnindex");

                                //************* Checking whether current word is horizontal or not **************//
                                if (jsobj.has("H")) {
                                    JSONObject jsonObjH = jsobj.getJSONObject("H");
                                    horiList.add(i + ") " + jsonObjH.getString("clue"));
                                    // The word length is narrowed to a byte for WordInfo; the loop
                                    // below adds one indexTab entry per cell from the start column
                                    // rightwards.
                                    byte l = (byte) jsonObjH.getInt("length");
                                    WordInfo winfo = new WordInfo(jsonObjH.getString("clue"), i, rno, cno, l, DIRH);
                                    int horiCI = cno;
                                    int len = 1;
                                    for (; len <= winfo.getLength(); len++, horiCI++) {
                                        Log.d("info", "H" + rno + "," + horiCI + "---> " + hc);
                                        indexTab.put("H" + rno + "," + horiCI, hc);
                                    }
                                    hc++;
                                    hlist.add(winfo);
                                    hadapter.notifyDataSetChanged();

                                }
                                //************** Checking if current word is Verticle or not **********//
                                if (jsobj.has("V")) {
                                    JSONObject jsobjV = jsobj.getJSONObject("V");
                                    verticleList.add(i + ") " + jsobjV.getString("clue"));
                                    byte l = (byte) jsobjV.getInt("length");
                                    WordInfo wordInfo = new WordInfo(jsobjV.getString("clue"), i, rno, cno, l, DIRV);
                                    int vertRI = rno;
                                    int len = 1;
                                    for (; len <= (wordInfo.getLength()); len++, vertRI++) {
                                        Log.d("info", "V" + vertRI + "," + cno + "---> " + vc);
                                        indexTab.put("V" + vertRI + "," + cno, vc);
                                    }
                                    vc++;
                                    vlist.add(wordInfo);
                                    vadapter.notifyDataSetChanged();
                                }
                                // Labels the start cell with the word number in Marathi digits.
                                tv[rno][cno].setText(MarathiNumbers.DIGITS[i]);
                            }
                            // "answer" is KODI_SIZE rows of KODI_SIZE strings, with "-1" for
                            // blocked cells.
                            JSONArray jsonArray = jsonObjectCrossWord.getJSONArray("answer");

                            for (int i = 0; i < KODI_SIZE; i++) {
                                JSONArray ja = jsonArray.getJSONArray(i);
                                for (int j = 0; j < KODI_SIZE; j++) {
                                    // Blocked cells are disabled and lose the text watcher. Open
                                    // cells are re-enabled, and the watcher is removed before it
                                    // is added, so repeated loads leave exactly one registration
                                    // per cell.
                                    if (ja.getString(j).equals("-1")) {
                                        answer[i][j] = new String(ja.getString(j));
                                        chars[i][j].setBackgroundDrawable(getResources().getDrawable(R.drawable.word_layout_bg_black));
                                        chars[i][j].setEnabled(false);
                                        et[i][j].setEnabled(false);
                                        // DeactivateShabdaListener
                                        et[i][j].removeTextChangedListener(activity);
                                    } else {
                                        answer[i][j] = new String(ja.getString(j));
                                        chars[i][j].setBackgroundDrawable(getResources().getDrawable(R.drawable.word_layout_bg));
                                        chars[i][j].setEnabled(true);
                                        et[i][j].setEnabled(true);

                                        // ActivateShabdaListener
                                        et[i][j].removeTextChangedListener(activity);
                                        et[i][j].addTextChangedListener(activity);
                                    }
                                }
                            }

                            adapterHori.notifyDataSetChanged();
                            adapterVerticle.notifyDataSetChanged();
                            // Highlights the first horizontal word. With no horizontal words,
                            // hlist.get(0) throws, which the generic catch turns into the retry
                            // dialog.
                            prevdir = DIRH;
                            updateBoxes(hlist.get(0));
                            overlay.setVisibility(View.GONE);
                            isLoading = false;
                            // Clears colors left from the previous puzzle, then saves at once, so
                            // the new puzzle survives the activity being closed.
                            resetFontColor();
                            saveGame();

                            if(mInterstitialAd.isLoaded()) {
                                viewFullScreenAd();
                            }
                        }
                    } catch (NullPointerException e) {
                        // A parse failure empties gameinfo, so a later saveGame records "n" rather
                        // than writing a partial puzzle.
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
                Toast.makeText(context, "Unknown error", Toast.LENGTH_LONG).show();
                retryFetchNext();
            }
        });
    }

    /**
     * "No" closes the screen; "Yes" goes through fetchNextKode, which checks connectivity before
     * sending the request again.
     */
    public void retryFetchNext() {
        new MessageDialog(Size7Activity.this, "Failed to load next crossword due to some unknown reason. Do you want to retry?", "No", "Yes", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchNextKode();
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        if (lv_verticle.getVisibility() == View.VISIBLE) {
            lv_verticle.setVisibility(View.GONE);
            return;
        } else if (lv_hori.getVisibility() == View.VISIBLE) {
            lv_hori.setVisibility(View.GONE);
            return;
        }

        if(mInterstitialAd.isLoaded()) {
            viewFullScreenAd();
        }
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The cell being edited is tracked by currentRi and currentCi, set in onFocusChange.
        String str = s.toString();

        // Clearing a cell, either from resetAll or from the rejection below, re-enters here and
        // stops at the empty check. isLoading keeps programmatic fills in fillAnswer,
        // viewKodeSolution and loadFromFile from recoloring or moving focus.
        if (str.equals("")) return;
        if (isLoading) return;

        for (int i = 0; i < str.length(); i++) {
            int unicode = s.toString().codePointAt(i);
            if (!str.equals("-1")) {
                // Devanagari letters and signs only
                if (unicode >= 0x901 && unicode <= 0x94D) {
                    prevtext = new String(s.toString());
                    try {
                        // The whole cell text is compared with the expected letter. On a match,
                        // focus moves one cell right for a horizontal word or one cell down for a
                        // vertical word, stopping at the grid edge or a blocked cell. For example,
                        // a correct letter at (0,0) in a horizontal word moves focus to (0,1).
                        if (et[currentRi][currentCi].getText().toString().equals(answer[currentRi][currentCi])) {
                            et[currentRi][currentCi].setTextColor(getResources().getColor(R.color.correct_ans_text_color));

                            if(currentDirectrion == 1) {
                                // actionByUser is false only during requestFocus, so the
                                // onFocusChange it triggers records the new cell but does not
                                // reselect a word.
                                actionByUser = false;
                                if(currentCi + 1 < KODI_SIZE && !answer[currentRi][currentCi+1].equals("-1")) {
                                    et[currentRi][currentCi+1].requestFocus();
                                }
                            } else if(currentDirectrion == 2) {
                                actionByUser = false;
                                if(currentRi + 1 < KODI_SIZE && !answer[currentRi+1][currentCi].equals("-1")) {
                                    et[currentRi+1][currentCi].requestFocus();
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
                    // A non-Devanagari character empties the cell; that setText re-enters
                    // onTextChanged and returns at the empty check.
                    et[currentRi][currentCi].setText("");
                    Toast.makeText(context, "Only marathi input is allowed", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int p, long id) {
        switch (parent.getId()) {
            case R.id.lv_hori:
                WordInfo info = hlist.get(p);
                updateBoxes(info);
                break;
            case R.id.lv_verticle:
                info = vlist.get(p);
                updateBoxes(info);
                break;
            default:
                break;
        }
    }

    /**
     * Repaints the previously highlighted word white from prevri, preci, prelen and prevdir. It
     * then paints the new word with its first cell green and the rest red, and records the new
     * word as the previous one. This is used when a word is chosen from a clue list or on load.
     */
    public void updateBoxes(WordInfo info) {
        if (prevri != -1 && preci != -1) {
            if (prevdir == DIRH) {
                int ri = prevri;
                for (int ci = preci, len = 1; len <= prelen; len++, ci++) {
                    FrameLayout layout = chars[ri][ci];
                    layout.setBackgroundDrawable(white);
                }
            } else if (prevdir == DIRV) {
                int ci = preci;
                for (int ri = prevri, len = 1; len <= prelen; len++, ri++) {
                    FrameLayout layout = chars[ri][ci];
                    layout.setBackgroundDrawable(white);
                }
            }
        }
        if (info.isDirection() == DIRH) {
            // The clue header shows the direction label, the Marathi word number and the clue.
            tvclue.setText("आडवा शब्द : " + MarathiNumbers.DIGITS[info.getWordNo()] + ") " + info.getClue());
            lv_hori.setVisibility(View.GONE);
            lv_verticle.setVisibility(View.GONE);
            int ri = info.getRi();

            int ci = info.getCi();
            byte len = info.getLength();
            FrameLayout layout = chars[ri][ci];
            layout.setBackgroundDrawable(green);
            // The loop starts at 2 because the first cell is already green. For example, length 4
            // from column 1 paints column 1 green and columns 2 to 4 red.
            for (int i = 2, j = ci + 1; i <= len; i++, j++) {
                layout = chars[ri][j];
                layout.setBackgroundDrawable(red);
            }
            prevri = prevsri = info.getRi();
            preci = prevsci = info.getCi();
            prelen = info.getLength();
            prevdir = DIRH;
            currentDirectrion = 1;
        } else if (info.isDirection() == DIRV) {
            tvclue.setText("उभा शब्द : " + MarathiNumbers.DIGITS[info.getWordNo()] + ") " + info.getClue());
            lv_verticle.setVisibility(View.GONE);
            lv_hori.setVisibility(View.GONE);
            int ri = info.getRi();
            int ci = info.getCi();
            byte len = info.getLength();
            FrameLayout layout = chars[ri][ci];
            layout.setBackgroundDrawable(green);
            for (int i = 2, j = ri + 1; i <= len; i++, j++) {
                layout = chars[j][ci];
                layout.setBackgroundDrawable(red);
            }
            prevri = info.getRi();
            preci = info.getCi();
            prelen = info.getLength();
            prevdir = DIRV;
            currentDirectrion = 2;
        }
    }

    /**
     * Writes the expected letters into the highlighted word and colors them as correct. isLoading
     * is set so that onTextChanged ignores the writes. If nothing is highlighted, prelen is -1 and
     * the loops do nothing.
     */
    public void fillAnswer() {
        isLoading = true;
        if (prevdir == DIRH) {
            int ri = prevri;
            for (int ci = preci, len = 1; len <= prelen; len++, ci++) {
                et[ri][ci].setText(answer[ri][ci]);
                currentRi = ri;
                currentCi = ci;
                et[ri][ci].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
            }
        } else if (prevdir == DIRV) {
            int ci = preci;
            for (int ri = prevri, len = 1; len <= prelen; len++, ri++) {
                et[ri][ci].setText(answer[ri][ci]);
                et[ri][ci].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
            }
        }
        isLoading = false;
    }

    /**
     * Works like the one-argument updateBoxes, except that the green cell is the one the user
     * picked rather than the word's start. The picked cell is saved in prevsri and prevsci. For
     * example, a horizontal word at (3,0) of length 4, picked at (3,2), paints columns 0, 1 and 3
     * red and column 2 green.
     */
    public void updateBoxes(WordInfo info, int clickedri, int clickedci) {
        if (prevri != -1 && preci != -1) {
            if (prevdir == DIRH) {
                int ri = prevri;
                for (int ci = preci, len = 1; len <= prelen; len++, ci++) {
                    FrameLayout layout = chars[ri][ci];
                    layout.setBackgroundDrawable(white);
                }
            } else if (prevdir == DIRV) {
                int ci = preci;
                for (int ri = prevri, len = 1; len <= prelen; len++, ri++) {
                    FrameLayout layout = chars[ri][ci];
                    layout.setBackgroundDrawable(white);
                }
            }
        }
        if (info.isDirection() == DIRH) {
            tvclue.setText("आडवा शब्द : " + MarathiNumbers.DIGITS[info.getWordNo()] + ") " + info.getClue());
            lv_hori.setVisibility(View.GONE);
            lv_verticle.setVisibility(View.GONE);
            int ri = info.getRi();
            int ci = info.getCi();
            byte len = info.getLength();
            for (int i = 0; i < len; i++, ci++) {
                FrameLayout layout;
                if (ci == clickedci) {
                    layout = chars[ri][ci];
                    layout.setBackgroundDrawable(green);
                } else {
                    layout = chars[ri][ci];
                    layout.setBackgroundDrawable(red);
                }
            }
            prevsri = clickedri;
            prevsci = clickedci;
            prevri = info.getRi();
            preci = info.getCi();
            prelen = info.getLength();
            prevdir = DIRH;
            currentDirectrion = 1;
        } else if (info.isDirection() == DIRV) {
            tvclue.setText("उभा शब्द : " + MarathiNumbers.DIGITS[info.getWordNo()] + ") " + info.getClue());
            lv_verticle.setVisibility(View.GONE);
            lv_hori.setVisibility(View.GONE);
            int ri = info.getRi();
            int ci = info.getCi();
            byte len = info.getLength();
            for (int i = 0; i < len; i++, ri++) {
                FrameLayout layout;
                if (ri == clickedri) {
                    layout = chars[ri][ci];
                    layout.setBackgroundDrawable(green);
                } else {
                    layout = chars[ri][ci];
                    layout.setBackgroundDrawable(red);
                }
            }
            prevsri = clickedri;
            prevsci = clickedci;
            prevri = info.getRi();
            preci = info.getCi();
            prelen = info.getLength();
            prevdir = DIRV;
            currentDirectrion = 2;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any focused input cell updates currentRi and currentCi, even during loading or automatic
        // moves, so onTextChanged always knows which cell changed.
        if(hasFocus) {
            if(v instanceof EditText) {
                try {
                    EditText currentEditText = (EditText)v;
                    String ri_ci = currentEditText.getContentDescription().toString();
                    String[] ri_ci_splitted = ri_ci.split(",");
                    currentRi = Integer.parseInt(ri_ci_splitted[0]);
                    currentCi = Integer.parseInt(ri_ci_splitted[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
        // Only a cell the user picks selects a word; focus moved by typing keeps the word.
        if (isLoading || !hasFocus || !actionByUser) return;
        String ri_ci = v.getContentDescription().toString();
        String[] ri_ci_splitted = ri_ci.split(",");
        int ri = Integer.parseInt(ri_ci_splitted[0]);
        int ci = Integer.parseInt(ri_ci_splitted[1]);
        try {
            // indexTab.get returns null for a cell in no horizontal word; unboxing that null into
            // int throws NullPointerException, which moves control to the vertical lookup below.
            int hi = indexTab.get("H" + ri_ci);
            Log.e("Melletec", "Here -1");
            WordInfo info = hlist.get(hi);
            // Selecting the same cell again switches to the crossing word
            if ((prevsri == ri && prevsci == ci) && prevdir == true) {
                // When the picked cell has no vertical word, this unboxing throws too; the catch
                // below then fails the same way, and the outer catch leaves the highlight
                // unchanged.
                int vi = indexTab.get("V" + ri_ci);
                info = vlist.get(vi);
                Log.e("Melletec", "Here 1");
            }
            Log.e("Melletec", "Here3");
            updateBoxes(info, ri, ci);

        } catch (NullPointerException e) {
            // Reached for cells that are only in a vertical word, or when switching from a
            // horizontal word fails.
            int vi = indexTab.get("V" + ri_ci);
            WordInfo info = vlist.get(vi);
            if ((prevsri == ri && prevsci == ci) && prevdir == false) {
                int hi = indexTab.get("H" + ri_ci);
                info = vlist.get(hi);
            }
            updateBoxes(info, ri, ci);
        }
        } catch(NullPointerException e) {
            Log.d("error", "GOT NULL VALUE");
        }
    }


    @Override
    public void onClick(View view) {
            if(view instanceof EditText) {
                actionByUser = true;
                onFocusChange(view, true);
            }
    }

    /**
     * Mirrors goForNextKode with the 350-point threshold. Confirming sets isAnswerViewed and fills
     * the grid, but no points are taken here; the -350 is applied when loadPuzzel reports the
     * puzzle.
     */
    public void viewSolution() {
        long p = userInfo.getPoints(context);
        if(p < POINTS_FOR_AUTO_SOLVE) {
            new MessageDialog(Size7Activity.this, "You don't have enough points to auto solve this Shabdakode.\n\n" +
                    "Total Points : " + p + "\n\n"+
                    "Points required to auto solve : "+ POINTS_FOR_AUTO_SOLVE + "\n\n"+
                    "Watch video to auto solve now.", "Let me solve", "Show me Ad", new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("Auto Solve Show Ad")
                            .build());
                    viewRewardedAdForAutoSolve();
                }
            }).show();
        }
        else {
            new MessageDialog(Size7Activity.this, "Points required to auto solve this Shabdakode, " +
                    "you have to spend "+POINTS_FOR_AUTO_SOLVE+" points.\n\n" +
                    "Total Points : " + p + "\n\n"+
                    "Do you want to auto solve?", "No", "Yes", new OnClickListener() {
                @Override
                public void onClick(View v) {}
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
     * Without a connection, the overlay is hidden and isSkipped is cleared, so a skip that never
     * reached the server is not charged later.
     */
    public void fetchNextKode() {
        if(!NetworkState.isConnected(context)) {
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
        // Progress is saved on every destroy, so the next onCreate can resume through
        // loadFromFile.
        saveGame();
    }

    /**
     * Clears the result flags, marks no saved game, zeroes the stored help count and deletes both
     * save files. It then empties indexTab, the clue lists and the selection state, and blanks
     * every cell and number label. Text colors are reset separately by resetFontColor.
     */
    public void resetAll() {
        isAnswerViewed = false;
        isSkipped = false;
        adWatched = false;
        rewardType = 0;
        SharedPreferences prefs = getSharedPreferences("Melletec", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("savedgame_size_7_userid_" + userInfo.getUserId(context), "n");
        editor.commit();
        SharedPreferences prefs2 = getSharedPreferences("Melletec", MODE_PRIVATE);
        SharedPreferences.Editor editor2 = prefs2.edit();
        editor2.putInt("helpCount_size_7_userid_" + userInfo.getUserId(context), 0);
        editor2.commit();
        helpcount = 0;
        // These paths are the files that openFileOutput creates in getFilesDir, so the deletes
        // remove what saveGame wrote.
        File file = new File(getFilesDir(),  "/savedgame_size_7_userid_" + userInfo.getUserId(context));
        file.delete();
        file = new File(getFilesDir(),  "/currentans_size_7_userid_" + userInfo.getUserId(context));
        file.delete();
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

    public void saveGame() {
        try {
            SharedPreferences prefs = getSharedPreferences("Melletec", MODE_PRIVATE);
            SharedPreferences.Editor editor;

            // No puzzle data means nothing to resume, so the flag is set to "n" and both files are
            // removed.
            if (gameinfo == null || gameinfo.equals("") ) {
                editor = prefs.edit();
                editor.putString("savedgame_size_7_userid_" + userInfo.getUserId(context), "n");
                editor.commit();
                File file = new File(getFilesDir(), "/savedgame_size_7_userid_" + userInfo.getUserId(context));
                file.delete();
                file = new File(getFilesDir(), "/currentans_size_7_userid_" + userInfo.getUserId(context));
                file.delete();
            } else {

                editor = prefs.edit();
                editor.putString("savedgame_size_7_userid_" + userInfo.getUserId(context), "y");
                editor.commit();

                FileOutputStream fos = openFileOutput("savedgame_size_7_userid_" + userInfo.getUserId(context), MODE_PRIVATE);
                Writer out = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));

                out.write(gameinfo);
                out.close();
                fos.close();

                fos = openFileOutput("currentans_size_7_userid_" + userInfo.getUserId(context), MODE_PRIVATE);
                out = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));

                for (int i = 0; i < KODI_SIZE; i++) {
                    for (int j = 0; j < KODI_SIZE; j++) {
                        out.write(et[i][j].getText().toString() + "\n");
                    }
                }
                out.close();
                fos.close();

                SharedPreferences melletecStore = getSharedPreferences("Melletec", MODE_PRIVATE);
                melletecStore.edit().putInt("helpCount_size_7_userid_" + userInfo.getUserId(context), helpcount).commit();
                melletecStore.edit().putLong("current_kodi_no_size_7_userid_" + userInfo.getUserId(context), currentKodiNo).commit();
                melletecStore.edit().putBoolean("is_answer_viewed_size_7_userid_" + userInfo.getUserId(context), isAnswerViewed).commit();
                melletecStore.edit().putBoolean("is_skipped_size_7_userid_" + userInfo.getUserId(context), isSkipped).commit();
                melletecStore.edit().putBoolean("ad_watched_size_7_userid_" + userInfo.getUserId(context), adWatched).commit();
                melletecStore.edit().putInt("reward_type_size_7_userid_" + userInfo.getUserId(context), rewardType).commit();

                // Storing the number as the kodi7 id makes the next loadPuzzel report this puzzle
                // as prevKodNo.
                userInfo.setKodi7Id(context, currentKodiNo);
            }

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the board from the saved JSON with the same parsing as loadPuzzel but without
     * resetAll, because the lists and index are still empty after onCreate. It then restores typed
     * letters line by line and colors each as correct or wrong. isLoading stays true throughout so
     * onTextChanged ignores these writes.
     */
    public void loadFromFile() {
        isLoading = true;
        try {
            FileInputStream fis = openFileInput("savedgame_size_7_userid_" + userInfo.getUserId(context));

            BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF8"));
            String line = null;

            gameinfo = new String();

            // Lines are joined without separators; the JSON is parsed only after the whole file is
            // read.
            while ((line = reader.readLine()) != null) {
                gameinfo = gameinfo + line;
            }
            fis.close();
            Log.d("Result",gameinfo);
            JSONObject jsonObjectCompleteCrosswords = new JSONObject(gameinfo);

            JSONObject jsonObjectCrossWord = new JSONObject(jsonObjectCompleteCrosswords.getString("nextKode"));

            int nofWords = jsonObjectCrossWord.getInt("max");
            int hc = 0;
            int vc = 0;

            for (int i = 1; i <= nofWords; i++) {
                JSONObject jsobj = jsonObjectCrossWord.getJSONObject("" + i);
                int rno = jsobj.getInt("rowindex");
                int cno = jsobj.getInt("columnindex");
                if (jsobj.has("H")) {
                    JSONObject jsonObjH = jsobj.getJSONObject("H");
                    horiList.add(i + ") " + jsonObjH.getString("clue"));
                    byte l = (byte) jsonObjH.getInt("length");
                    WordInfo winfo = new WordInfo(jsonObjH.getString("clue"), i, rno, cno, l, DIRH);
                    int horiCI = cno;
                    int count = 1;
                    for (; count <= (winfo.getLength()); count++, horiCI++) {
                        Log.d("info", "H" + rno + "," + horiCI + "---> " + hc);
                        indexTab.put("H" + rno + "," + horiCI, hc);
                    }
                    hc++;
                    hlist.add(winfo);
                    hadapter.notifyDataSetChanged();
                }

                if (jsobj.has("V")) {
                    JSONObject jsobjV = jsobj.getJSONObject("V");
                    verticleList.add(i + ") " + jsobjV.getString("clue"));
                    byte l = (byte) jsobjV.getInt("length");
                    WordInfo wordInfo = new WordInfo(jsobjV.getString("clue"), i, rno, cno, l, DIRV);
                    int vertRI = rno;
                    int count = 1;
                    for (; count <= (wordInfo.getLength()); count++, vertRI++) {
                        Log.d("info", "V" + vertRI + "," + cno + "---> " + vc);
                        indexTab.put("V" + vertRI + "," + cno, vc);
                    }
                    vc++;
                    vlist.add(wordInfo);
                    vadapter.notifyDataSetChanged();
                }
                tv[rno][cno].setText(MarathiNumbers.DIGITS[i]);
            }
            JSONArray jsonArray = jsonObjectCrossWord.getJSONArray("answer");

            for (int i = 0; i < KODI_SIZE; i++) {
                JSONArray ja = jsonArray.getJSONArray(i);
                for (int j = 0; j < KODI_SIZE; j++) {
                    if (ja.getString(j).equals("-1")) {
                        answer[i][j] = new String(ja.getString(j));
                        chars[i][j].setBackgroundDrawable(getResources().getDrawable(R.drawable.word_layout_bg_black));
                        chars[i][j].setEnabled(false);
                        et[i][j].setEnabled(false);
                        // DeactivateShabdaListener
                        et[i][j].removeTextChangedListener(activity);
                    } else {
                        answer[i][j] = new String(ja.getString(j));
                        chars[i][j].setBackgroundDrawable(getResources().getDrawable(R.drawable.word_layout_bg));
                        chars[i][j].setEnabled(true);
                        et[i][j].setEnabled(true);

                        // ActivateShabdaListener
                        et[i][j].removeTextChangedListener(activity);
                        et[i][j].addTextChangedListener(activity);
                    }

                }
            }

            adapterHori.notifyDataSetChanged();
            adapterVerticle.notifyDataSetChanged();
            updateBoxes(hlist.get(0));

            fis = openFileInput("currentans_size_7_userid_" + userInfo.getUserId(context));
            reader = new BufferedReader(new InputStreamReader(fis, "UTF8"));
            for (int i = 0; i < KODI_SIZE; i++) {
                for (int j = 0; j < KODI_SIZE; j++) {
                    line = reader.readLine();
                    // A short file leaves the remaining cells empty rather than failing.
                    if (line == null) continue;
                    et[i][j].setText(line);
                    if (line.equals(answer[i][j])) {
                        et[i][j].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
                    } else {
                        et[i][j].setTextColor(getResources().getColor(R.color.wrong_ans_text_color));
                    }
                }
            }
            Log.e("Melletec", "Help Count : " + helpcount);
            fis.close();
            // The saved puzzle number takes priority; the stored kodi7 id is the default.
            currentKodiNo = getSharedPreferences("Melletec", MODE_PRIVATE).getLong("current_kodi_no_size_7_userid_" + userInfo.getUserId(context), userInfo.getKodi7Id(context));
            userInfo.setKodi7Id(context, currentKodiNo);
            getActionBar().setSubtitle(getString(R.string.kode_kr) + " " + currentKodiNo);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            // Bad JSON only shows a toast; control still reaches the end, which hides the overlay.
            e.printStackTrace();
            Toast.makeText(context, "Invalid data", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // A missing or unreadable file falls back to requesting a puzzle, which reports the
            // stored number and flags to the server.
            e.printStackTrace();
            isLoading = false;
            loadPuzzel();
            return;
        }

        isLoading = false;
        overlay.setVisibility(View.GONE);
    }

    /**
     * Writes every open cell's expected letter with isLoading set, so no focus moves or recoloring
     * occur. It is called from the paid confirmation and from a type-1 reward.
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

    public void viewFullScreenAd() {
        // After showing, a new instance is created and loading starts, so the next isLoaded check
        // refers to a fresh ad.
        mInterstitialAd.show();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Looks up the 49 cell frames, sizes each to cellSize and tags it "row,col" like the inputs.
     */
    public void createComponents() {
        chars[0][0] = (FrameLayout) findViewById(R.id.w00);
        chars[0][1] = (FrameLayout) findViewById(R.id.w01);
        chars[0][2] = (FrameLayout) findViewById(R.id.w02);
        chars[0][3] = (FrameLayout) findViewById(R.id.w03);
        chars[0][4] = (FrameLayout) findViewById(R.id.w04);
        chars[0][5] = (FrameLayout) findViewById(R.id.w05);
        chars[0][6] = (FrameLayout) findViewById(R.id.w06);
        chars[1][0] = (FrameLayout) findViewById(R.id.w10);
        chars[1][1] = (FrameLayout) findViewById(R.id.w11);
        chars[1][2] = (FrameLayout) findViewById(R.id.w12);
        chars[1][3] = (FrameLayout) findViewById(R.id.w13);
        chars[1][4] = (FrameLayout) findViewById(R.id.w14);
        chars[1][5] = (FrameLayout) findViewById(R.id.w15);
        chars[1][6] = (FrameLayout) findViewById(R.id.w16);
        chars[2][0] = (FrameLayout) findViewById(R.id.w20);
        chars[2][1] = (FrameLayout) findViewById(R.id.w21);
        chars[2][2] = (FrameLayout) findViewById(R.id.w22);
        chars[2][3] = (FrameLayout) findViewById(R.id.w23);
        chars[2][4] = (FrameLayout) findViewById(R.id.w24);
        chars[2][5] = (FrameLayout) findViewById(R.id.w25);
        chars[2][6] = (FrameLayout) findViewById(R.id.w26);
        chars[3][0] = (FrameLayout) findViewById(R.id.w30);
        chars[3][1] = (FrameLayout) findViewById(R.id.w31);
        chars[3][2] = (FrameLayout) findViewById(R.id.w32);
        chars[3][3] = (FrameLayout) findViewById(R.id.w33);
        chars[3][4] = (FrameLayout) findViewById(R.id.w34);
        chars[3][5] = (FrameLayout) findViewById(R.id.w35);
        chars[3][6] = (FrameLayout) findViewById(R.id.w36);
        chars[4][0] = (FrameLayout) findViewById(R.id.w40);
        chars[4][1] = (FrameLayout) findViewById(R.id.w41);
        chars[4][2] = (FrameLayout) findViewById(R.id.w42);
        chars[4][3] = (FrameLayout) findViewById(R.id.w43);
        chars[4][4] = (FrameLayout) findViewById(R.id.w44);
        chars[4][5] = (FrameLayout) findViewById(R.id.w45);
        chars[4][6] = (FrameLayout) findViewById(R.id.w46);
        chars[5][0] = (FrameLayout) findViewById(R.id.w50);
        chars[5][1] = (FrameLayout) findViewById(R.id.w51);
        chars[5][2] = (FrameLayout) findViewById(R.id.w52);
        chars[5][3] = (FrameLayout) findViewById(R.id.w53);
        chars[5][4] = (FrameLayout) findViewById(R.id.w54);
        chars[5][5] = (FrameLayout) findViewById(R.id.w55);
        chars[5][6] = (FrameLayout) findViewById(R.id.w56);
        chars[6][0] = (FrameLayout) findViewById(R.id.w60);
        chars[6][1] = (FrameLayout) findViewById(R.id.w61);
        chars[6][2] = (FrameLayout) findViewById(R.id.w62);
        chars[6][3] = (FrameLayout) findViewById(R.id.w63);
        chars[6][4] = (FrameLayout) findViewById(R.id.w64);
        chars[6][5] = (FrameLayout) findViewById(R.id.w65);
        chars[6][6] = (FrameLayout) findViewById(R.id.w66);

        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                Log.e("Melletec", "Row : " + i + " and Column : " + j);
                chars[i][j].getLayoutParams().width = cellSize;
                chars[i][j].getLayoutParams().height = cellSize;
                chars[i][j].setContentDescription(i + "," + j);

            }
        }
    }

    /**
     * Sets every cell's text to black; loadPuzzel calls it after filling a new puzzle.
     */
    public void resetFontColor() {
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                et[i][j].setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Shows the clue header text in a dialog whose OK does nothing further.
     */
    public void showClue(View view) {
        String msg = tvclue.getText().toString();
        new SimpleMessageDialog(Size7Activity.this, msg, "Ok", false, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }
}
