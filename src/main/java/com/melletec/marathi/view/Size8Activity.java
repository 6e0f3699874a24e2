/*
 * Runs an 8×8 Marathi crossword screen: it fetches a board as JSON from the server with Retrofit,
 * builds clue lists and a cell-to-word lookup, and colours the grid as the player selects words
 * and types Devanagari letters. Board layout, answers and player state are shared through fields;
 * the arrays et, tv, chars and answer are all indexed [row][col]. A board comes either from files
 * saved by saveGame, read back by loadFromFile, or from loadPuzzel, which also reports the
 * previous board's result and points to the server. Skipping, auto-solving and per-word help
 * change the points charged when the next board loads; rewarded ads can replace that charge with
 * full points. Interstitial, banner and rewarded ads from Google Mobile Ads, plus Google Analytics
 * events, are wired into menu actions and lifecycle callbacks.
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
import android.view.Display;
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
 * <p>java class corresponding to {@link Size8Activity} provides overriding implementation
 *  of all necessary methods to provide functionality to {@link Size8Activity}. It consists
 *  all necessary helper methods and a set of listeners for the "Show ad" action, "Show Solution" action,
 *  game reset actions and so on. This is where all the network cal to fetch game is implemented.
 *  </p>
 *  */
public class Size8Activity extends Activity implements TextWatcher, OnItemClickListener, OnFocusChangeListener, OnClickListener {
    // The following constants provide simple direction displayed in few parts of UI elements.
    public static final boolean DIRH=true, DIRV=false;

    // Following constants are for bookkeeping the points and calculating the points for a given game.
    static final int MAX_HELP_COUNT = 3;
    /**
     * Points taken off MAX_POINTS for each word revealed with the help action; with helpcount 2 a
     * solved board earns 80 - 2*16 = 48, and with the maximum of 3 it earns 32.
     */
    private static final int HELP_FACTOR = 16;
    /**
     * Side length of the board; every grid array, loop bound and preference or file key suffix in
     * this class assumes 8.
     */
    private static final int KODI_SIZE = 8;
    static final int MAX_POINTS=80;
    /**
     * Sent as a negative score when the board is reported as skipped; the deduction itself happens
     * in loadPuzzel, not when the player confirms the skip.
     */
    static final int POINTS_FOR_NEXT_KODE=160;
    /**
     * Sent as a negative score when the board was auto-solved by spending points; like the skip
     * cost, it is applied only when the next board loads.
     */
    static final int POINTS_FOR_AUTO_SOLVE=400;
    
    // Action to perform once a rewarded ad pays out: 1 auto solves the board, 2 skips to the next one.
    int rewardType;

    // holds the All user UI states, like whether the solution is previously viewed or not.
    boolean isAnswerViewed = false, isSkipped = false;

    // following variables are used to bookkeep the game states
    // and used for client side visual operations.
    FrameLayout[][] chars;
    /**
     * Letter cells of the board; each carries the content description "row,col", which
     * onFocusChange parses to find which word the cell belongs to.
     */
    EditText[][] et;
    /**
     * Small labels that show the Marathi clue number in the first cell of each word.
     */
    TextView[][] tv;
    /**
     * Word descriptions in the order they appear in the server data; a list position is the value
     * stored in indexTab for every cell of that word.
     */
    LinkedList<WordInfo> hlist, vlist;
    /**
     * Plain "number) clue" strings for the simple list adapters; onCreate puts a header string
     * first, but resetAll clears both lists before any board is parsed.
     */
    LinkedList<String> horiList, verticleList;
    ArrayAdapter<String> adapterHori, adapterVerticle;
    /**
     * Maps keys like "H2,4" or "V2,4" to the position of the horizontal or vertical word covering
     * that cell; a horizontal word at row 2, column 3 with length 4 that is the third horizontal
     * word writes H2,3 through H2,6 to 2.
     */
    Hashtable<String, Integer>indexTab;
    ClueAdapter hadapter, vadapter;

    // This is size of each block.
    // The total size of board = KODI_SIZE X cellSize
    int cellSize;

    /**
     * Cell backgrounds: green marks the selected cell (or first cell) of the active word, red its
     * other cells, white restores a cell when selection moves, black marks blocked cells.
     */
    Drawable green, red, white, black;
    ListView lv_hori, lv_verticle;
    GridLayout gl;
    /**
     * Expected letter for each cell as sent by the server; the string "-1" marks a blocked cell,
     * and every check in this class skips such cells.
     */
    String[][] answer = new String[KODI_SIZE][KODI_SIZE];

    Context context;
    TextView tvclue;
    /**
     * Same object as this, kept so anonymous callbacks can add and remove this activity as a text
     * watcher.
     */
    Size8Activity activity;
    /**
     * Raw server response body of the current board; saveGame writes it to a file, and an empty or
     * null value means there is no board to save.
     */
    String gameinfo,userid;
    Tracker mTracker;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedAd;

    // Following elements are for book keeping of the game points/score, for the UI, coordination between
    // user's point and UI visual changes.
    int points = 0;
    String prevtext = "";
    /**
     * Start row, start column, length and direction of the currently highlighted word, used to
     * repaint it white before a new word is highlighted; -1 means nothing is highlighted yet.
     * prevsri and prevsci hold the exact cell selected, which decides whether a second tap
     * switches direction.
     */
    int prevri = -1, preci = -1, prelen = -1, prevsri = -1, prevsci = -1, helpcount = 0;
    /**
     * Cell that currently has focus, set from its content description; onTextChanged checks and
     * advances from this cell.
     */
    int currentRi=-1, currentCi=-1;
    /**
     * 1 while a horizontal word is active and 2 while a vertical one is, telling onTextChanged
     * whether to move focus right or down after a correct letter.
     */
    int currentDirectrion = 0;
    private static final int CONFIRM_DIALOG=10, NEXT_NEW_GAME=20;
    /**
     * Direction of the highlighted word, compared against DIRH and DIRV by updateBoxes, fillAnswer
     * and onFocusChange.
     */
    boolean prevdir;
    UserInfoSingleton userInfo;
    /**
     * Server number of the current board; -1 means no board has been played yet, so loadPuzzel
     * sends zero points and does not change the stored total.
     */
    long currentKodiNo;
    /**
     * Full-screen cover shown while a board is being loaded so the grid cannot be edited in the
     * meantime.
     */
    View overlay;

    /**
     * Main code block responsible to create the game visual blocks and initialize them to
     * proper values. This block also initializes all admob elements in this page and game's Googla analytics
     * elements.
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size8);
        context = this;
        
        // Ads are set up first, before the stored flags are restored and before any board loads.
        initAdmob();
        userInfo = UserInfoSingleton.getInstance();
        overlay = findViewById(R.id.overlay);
        
        // Restores the help count and the skip, auto-solve and ad flags of an unfinished board,
        // each stored under a key that ends with the user id, so several accounts on one device
        // keep separate state.
        SharedPreferences sp = getSharedPreferences("Melletec", MODE_PRIVATE);
        helpcount = sp.getInt("helpCount_size_8_userid_" + (userInfo.getUserId(context)), 0);
        isAnswerViewed = sp.getBoolean("is_answer_viewed_size_8_userid_" + (userInfo.getUserId(context)), false);
        isSkipped = sp.getBoolean("is_skipped_size_8_userid_" + (userInfo.getUserId(context)), false);
        adWatched = sp.getBoolean("ad_watched_size_8_userid_" + (userInfo.getUserId(context)), false);
        rewardType = sp.getInt("reward_type_size_8_userid_" + (userInfo.getUserId(context)), 0);
        Log.e("Melletec", "Help Count : " + helpcount);

        // Analytics tracker shared through the application object; the screen view is reported
        // once per creation.
        mTracker = ((MyApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("8X8 Crossword");
        
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        getActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.argb(255, 96, 96, 96)));
        try {
            
            // The user id is read again here as a string for later use; if that read throws, the
            // activity reports the error and closes.
            userid = "" + (userInfo.getUserId(context));
        } catch (Exception e) {
            
            Toast.makeText(context, "Error occurred is : " + e, 1).show();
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

        // Cell size is the screen width split into KODI_SIZE + 1 parts, minus one pixel: a
        // 1080-pixel screen gives 1080 / 9 - 1 = 119, while a 480-pixel screen gives 52, which is
        // raised to the floor of 60.
        Display display = getWindowManager().getDefaultDisplay();
        cellSize = display.getWidth() / (KODI_SIZE+1);
        cellSize = cellSize - 1;
        if (cellSize < 60)
            cellSize = 60;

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
        // cellSize must be computed before these calls, because createComponents and
        // createEditTexts copy it into each cell's layout width and height.
        createComponents();
        createEditTexts();
        createTextViews();

        // Each clue list takes half the screen width, so the horizontal and vertical lists fit
        // side by side.
        lv_hori.getLayoutParams().width = display.getWidth() / 2;
        lv_verticle.getLayoutParams().width = display.getWidth() / 2;

        createComponents();
        gl = (GridLayout) findViewById(R.id.gl);

        // A stored "y" means saveGame left a board on disk, so it is restored; otherwise a new
        // board is requested from the server.
        boolean savedgame = getSharedPreferences("Melletec", MODE_PRIVATE).getString("savedgame_size_8_userid_" + (userInfo.getUserId(context)), "n").equals("y");

        if (savedgame) {
            

            overlay.setVisibility(View.VISIBLE);
            // The overlay stays visible until loadFromFile or the server callback hides it.
            loadFromFile();
        } else {
            

            overlay.setVisibility(View.VISIBLE);
            loadPuzzel();
        }

    }

    /**
     * This method handles the initialization of all interstitial ads and rewarded ads when user
     * activity begins.
     * **/
    public void initAdmob() {
        // Starts the Mobile Ads library, then loads a banner, an interstitial and a rewarded
        // video.
        MobileAds.initialize(context, "YOUR_ADMOB_APP_ID");

        // Find the banner adView by this id and initialize it.
        adView = (AdView) findViewById(R.id.adView);

        // Next, load a request for banner ad.
        AdRequest adRequest;
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The first time the banner loads, the interstitial is shown once if it is ready;
        // startupAdDisplayed stops later banner refreshes from showing it again.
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

        // This is the initialization of the interstitial ad.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // Next, load a request for interstitial ad.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mRewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                
                Log.e("Melletec","Rewarded ad is loaded.");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                
            }

            @Override
            public void onRewardedVideoStarted() {
                
            }

            @Override
            public void onRewardedVideoAdClosed() {
                
                // A closed rewarded video cannot be shown again, so a new one is requested right
                // away.
                loadRewardedAd();
            }

            // Runs the action chosen when the ad was opened: rewardType 1 fills the whole solution
            // and 2 moves to the next board. Setting adWatched makes loadPuzzel and checkAnswer
            // score this board as MAX_POINTS instead of a penalty.
            @Override
            public void onRewarded(RewardItem rewardItem) {
                
                if (rewardItem.getAmount()>0) {
                    if (rewardType==1) {
                        adWatched = true;
                        viewKodeSolution();
                    } else if (rewardType==2) {
                        adWatched = true;
                        fetchNextKode();
                    }
                }

                loadRewardedAd();
                // Cleared so a later reward without a new choice does nothing.
                rewardType=0;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                
                Log.e("Melletec","Failed to load awarded ad.");
            }

            @Override
            public void onRewardedVideoCompleted() {
                
            }
        });

        loadRewardedAd();
    }

    /**
     * This method loads a rewarded ad.
     * */
    public void loadRewardedAd() {
        mRewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }

    /**
     * This method is responsible to display the rewarded ad.
     * */
    public void viewRewardedAdForAutoSolve() {
        // rewardType is set before the ad is shown because onRewarded reads it when the reward
        // arrives; without a loaded ad the player only gets a toast.
        if (mRewardedAd.isLoaded()) {
            rewardType = 1;
            mRewardedAd.show();
            loadRewardedAd();
        } else {
            Toast.makeText(context,"No ad available right now. Please try after some time.",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This method is responsible to display the rewarded ad.
     * */
    public void viewRewardedAdForNextKode() {
        // Same as the auto-solve path, but rewardType 2 makes the reward skip to the next board.
        if (mRewardedAd.isLoaded()) {
            rewardType = 2;
            mRewardedAd.show();
            loadRewardedAd();
        } else {
            Toast.makeText(context,"No ad available right now. Please try after some time.",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Offers to skip the current board. With fewer than 160 points the player can only watch a
     * rewarded ad; otherwise confirming sets isSkipped, and loadPuzzel then reports the board as
     * skipped and subtracts 160 from the stored total when the next board arrives.
     */
    public void goForNextKode(){
        long totalPoints = userInfo.getPoints(context);
        long pointToSkip = POINTS_FOR_NEXT_KODE;
        if(totalPoints < pointToSkip){
            String message = "You don't have enough points to skip this Shabdakode.\n\n" +
                    "Total Points : " + totalPoints + "\n\n" +
                    "Points required to skip : " + pointToSkip + "\n\n" +
                    "Watch ad to skip now.";
            // The first button only closes the dialog; the second logs an analytics event and
            // shows the rewarded ad for skipping.
            new MessageDialog(this, message, "Let me solve", "Show me Ad", new OnClickListener() {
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
        } else {
            String message = "To skip this Shabdakode, you have to spend "+pointToSkip+" Points.\n\n" +
                    "Total Points : " + totalPoints + "\n\n" +
                    "Do you want to spend points?";
            new MessageDialog(this, message, "No", "Yes", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    // The overlay is shown before fetching so the board cannot be edited while the
                    // request runs; fetchNextKode hides it again if there is no network.
                    overlay.setVisibility(View.VISIBLE);
                    isSkipped = true;
                    fetchNextKode();
                }
            }).show();
        }
    }

    /**
     * This method is responsible for the initialization of the "Text View" parts in the "Game Board"
     * */
    public void createTextViews() {
        // Looks up the 64 clue-number labels by their layout ids, row by row, matching the et and
        // chars arrays.
        tv[0][0] = (TextView) findViewById(R.id.tvnum00);
        tv[0][1] = (TextView) findViewById(R.id.tvnum01);
        tv[0][2] = (TextView) findViewById(R.id.tvnum02);
        tv[0][3] = (TextView) findViewById(R.id.tvnum03);
        tv[0][4] = (TextView) findViewById(R.id.tvnum04);
        tv[0][5] = (TextView) findViewById(R.id.tvnum05);
        tv[0][6] = (TextView) findViewById(R.id.tvnum06);
        tv[0][7] = (TextView) findViewById(R.id.tvnum07);

        tv[1][0] = (TextView) findViewById(R.id.tvnum10);
        tv[1][1] = (TextView) findViewById(R.id.tvnum11);
        tv[1][2] = (TextView) findViewById(R.id.tvnum12);
        tv[1][3] = (TextView) findViewById(R.id.tvnum13);
        tv[1][4] = (TextView) findViewById(R.id.tvnum14);
        tv[1][5] = (TextView) findViewById(R.id.tvnum15);
        tv[1][6] = (TextView) findViewById(R.id.tvnum16);
        tv[1][7] = (TextView) findViewById(R.id.tvnum17);

        tv[2][0] = (TextView) findViewById(R.id.tvnum20);
        tv[2][1] = (TextView) findViewById(R.id.tvnum21);
        tv[2][2] = (TextView) findViewById(R.id.tvnum22);
        tv[2][3] = (TextView) findViewById(R.id.tvnum23);
        tv[2][4] = (TextView) findViewById(R.id.tvnum24);
        tv[2][5] = (TextView) findViewById(R.id.tvnum25);
        tv[2][6] = (TextView) findViewById(R.id.tvnum26);
        tv[2][7] = (TextView) findViewById(R.id.tvnum27);

        tv[3][0] = (TextView) findViewById(R.id.tvnum30);
        tv[3][1] = (TextView) findViewById(R.id.tvnum31);
        tv[3][2] = (TextView) findViewById(R.id.tvnum32);
        tv[3][3] = (TextView) findViewById(R.id.tvnum33);
        tv[3][4] = (TextView) findViewById(R.id.tvnum34);
        tv[3][5] = (TextView) findViewById(R.id.tvnum35);
        tv[3][6] = (TextView) findViewById(R.id.tvnum36);
        tv[3][7] = (TextView) findViewById(R.id.tvnum37);

        tv[4][0] = (TextView) findViewById(R.id.tvnum40);
        tv[4][1] = (TextView) findViewById(R.id.tvnum41);
        tv[4][2] = (TextView) findViewById(R.id.tvnum42);
        tv[4][3] = (TextView) findViewById(R.id.tvnum43);
        tv[4][4] = (TextView) findViewById(R.id.tvnum44);
        tv[4][5] = (TextView) findViewById(R.id.tvnum45);
        tv[4][6] = (TextView) findViewById(R.id.tvnum46);
        tv[4][7] = (TextView) findViewById(R.id.tvnum47);

        tv[5][0] = (TextView) findViewById(R.id.tvnum50);
        tv[5][1] = (TextView) findViewById(R.id.tvnum51);
        tv[5][2] = (TextView) findViewById(R.id.tvnum52);
        tv[5][3] = (TextView) findViewById(R.id.tvnum53);
        tv[5][4] = (TextView) findViewById(R.id.tvnum54);
        tv[5][5] = (TextView) findViewById(R.id.tvnum55);
        tv[5][6] = (TextView) findViewById(R.id.tvnum56);
        tv[5][7] = (TextView) findViewById(R.id.tvnum57);

        tv[6][0] = (TextView) findViewById(R.id.tvnum60);
        tv[6][1] = (TextView) findViewById(R.id.tvnum61);
        tv[6][2] = (TextView) findViewById(R.id.tvnum62);
        tv[6][3] = (TextView) findViewById(R.id.tvnum63);
        tv[6][4] = (TextView) findViewById(R.id.tvnum64);
        tv[6][5] = (TextView) findViewById(R.id.tvnum65);
        tv[6][6] = (TextView) findViewById(R.id.tvnum66);
        tv[6][7] = (TextView) findViewById(R.id.tvnum67);

        tv[7][0] = (TextView) findViewById(R.id.tvnum70);
        tv[7][1] = (TextView) findViewById(R.id.tvnum71);
        tv[7][2] = (TextView) findViewById(R.id.tvnum72);
        tv[7][3] = (TextView) findViewById(R.id.tvnum73);
        tv[7][4] = (TextView) findViewById(R.id.tvnum74);
        tv[7][5] = (TextView) findViewById(R.id.tvnum75);
        tv[7][6] = (TextView) findViewById(R.id.tvnum76);
        tv[7][7] = (TextView) findViewById(R.id.tvnum77);

        // Small text keeps the clue number from covering the letter; the "row,col" description
        // mirrors the one on the letter cells.
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                tv[i][j].setTextSize(10);

                tv[i][j].setContentDescription(i + "," + j);
            }
        }

    }

    /**
     * This method is responsible for the initialization of the "Edit Text" parts in the "Game Board"
     * */
    public void createEditTexts() {
        // Looks up the 64 letter cells and attaches this activity as their text, focus and click
        // listener, so every typing and selection event comes through this class.
        et[0][0] = (EditText) findViewById(R.id.etword00);
        et[0][1] = (EditText) findViewById(R.id.etword01);
        et[0][2] = (EditText) findViewById(R.id.etword02);
        et[0][3] = (EditText) findViewById(R.id.etword03);
        et[0][4] = (EditText) findViewById(R.id.etword04);
        et[0][5] = (EditText) findViewById(R.id.etword05);
        et[0][6] = (EditText) findViewById(R.id.etword06);
        et[0][7] = (EditText) findViewById(R.id.etword07);

        et[1][0] = (EditText) findViewById(R.id.etword10);
        et[1][1] = (EditText) findViewById(R.id.etword11);
        et[1][2] = (EditText) findViewById(R.id.etword12);
        et[1][3] = (EditText) findViewById(R.id.etword13);
        et[1][4] = (EditText) findViewById(R.id.etword14);
        et[1][5] = (EditText) findViewById(R.id.etword15);
        et[1][6] = (EditText) findViewById(R.id.etword16);
        et[1][7] = (EditText) findViewById(R.id.etword17);

        et[2][0] = (EditText) findViewById(R.id.etword20);
        et[2][1] = (EditText) findViewById(R.id.etword21);
        et[2][2] = (EditText) findViewById(R.id.etword22);
        et[2][3] = (EditText) findViewById(R.id.etword23);
        et[2][4] = (EditText) findViewById(R.id.etword24);
        et[2][5] = (EditText) findViewById(R.id.etword25);
        et[2][6] = (EditText) findViewById(R.id.etword26);
        et[2][7] = (EditText) findViewById(R.id.etword27);

        et[3][0] = (EditText) findViewById(R.id.etword30);
        et[3][1] = (EditText) findViewById(R.id.etword31);
        et[3][2] = (EditText) findViewById(R.id.etword32);
        et[3][3] = (EditText) findViewById(R.id.etword33);
        et[3][4] = (EditText) findViewById(R.id.etword34);
        et[3][5] = (EditText) findViewById(R.id.etword35);
        et[3][6] = (EditText) findViewById(R.id.etword36);
        et[3][7] = (EditText) findViewById(R.id.etword37);

        et[4][0] = (EditText) findViewById(R.id.etword40);
        et[4][1] = (EditText) findViewById(R.id.etword41);
        et[4][2] = (EditText) findViewById(R.id.etword42);
        et[4][3] = (EditText) findViewById(R.id.etword43);
        et[4][4] = (EditText) findViewById(R.id.etword44);
        et[4][5] = (EditText) findViewById(R.id.etword45);
        et[4][6] = (EditText) findViewById(R.id.etword46);
        et[4][7] = (EditText) findViewById(R.id.etword47);

        et[5][0] = (EditText) findViewById(R.id.etword50);
        et[5][1] = (EditText) findViewById(R.id.etword51);
        et[5][2] = (EditText) findViewById(R.id.etword52);
        et[5][3] = (EditText) findViewById(R.id.etword53);
        et[5][4] = (EditText) findViewById(R.id.etword54);
        et[5][5] = (EditText) findViewById(R.id.etword55);
        et[5][6] = (EditText) findViewById(R.id.etword56);
        et[5][7] = (EditText) findViewById(R.id.etword57);

        et[6][0] = (EditText) findViewById(R.id.etword60);
        et[6][1] = (EditText) findViewById(R.id.etword61);
        et[6][2] = (EditText) findViewById(R.id.etword62);
        et[6][3] = (EditText) findViewById(R.id.etword63);
        et[6][4] = (EditText) findViewById(R.id.etword64);
        et[6][5] = (EditText) findViewById(R.id.etword65);
        et[6][6] = (EditText) findViewById(R.id.etword66);
        et[6][7] = (EditText) findViewById(R.id.etword67);

        et[7][0] = (EditText) findViewById(R.id.etword70);
        et[7][1] = (EditText) findViewById(R.id.etword71);
        et[7][2] = (EditText) findViewById(R.id.etword72);
        et[7][3] = (EditText) findViewById(R.id.etword73);
        et[7][4] = (EditText) findViewById(R.id.etword74);
        et[7][5] = (EditText) findViewById(R.id.etword75);
        et[7][6] = (EditText) findViewById(R.id.etword76);
        et[7][7] = (EditText) findViewById(R.id.etword77);

        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                Log.e("Melletec", "Row : " + i + " Column : " + j);
                // Letter cells take the square size computed in onCreate.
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

    /**
     * OnCreateOptions Item method is used to display call backs to different types of menu options.
     * This method also reflects the changes for same.
     * */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * A callback method to handle the options selections.
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Dispatches the menu actions; the solution and next-board actions only open dialogs, and
        // points move later when loadPuzzel reports the board.
        switch (item.getItemId()) {
            case R.id.action_check:
                checkAnswer();
                break;
            case R.id.action_help:
                // Help fills the selected word through fillAnswer and counts it; the count lowers
                // the score by HELP_FACTOR per use and is saved with the board.
                if (helpcount < MAX_HELP_COUNT) {
                    
                    fillAnswer();
                    helpcount++;
                } else {
                    
                    Toast.makeText(context,
                            "You can take help only for three words in one Melletec.", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.action_hori:
                lv_hori.setVisibility(View.VISIBLE);
                break;
            case R.id.action_verticle:
                lv_verticle.setVisibility(View.VISIBLE);
                break;
            case R.id.action_logout:
                // The board is saved before logout, while the user id used in the file and key
                // names is still the current one.
                saveGame();
                
                LogoutUtil.logout(context);
                finish();
                Toast.makeText(context, "Sign out successful", Toast.LENGTH_LONG).show();
                break;
            case R.id.action_view_solution:
                
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("View Solution " + KODI_SIZE + "X" + KODI_SIZE)
                        .build());
                viewSolution();

                break;
            case R.id.action_viewhelp:
                
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("View Answer " + KODI_SIZE + "X" + KODI_SIZE)
                        .build());
                startActivity(new Intent(context, HelpActivity.class));
                break;
            case R.id.action_nextkode:
                
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Next Kode " + KODI_SIZE + "X" + KODI_SIZE)
                        .build());
                // After an auto-solve the next board is requested directly, without the skip
                // dialog or the network check in fetchNextKode.
                if(isAnswerViewed){
                    loadPuzzel();
                } else {
                    goForNextKode();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A generic event handler for various touch actions.
     * */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * For a given game, this method matches the current state of the board with the answer
     * for this game and, once every box is correct, shows the points earned or lost.
     * */
    public void checkAnswer() {
        
        // Any open cell whose text differs from its answer stops the check; blocked "-1" cells are
        // ignored, so a full board needs all open cells right.
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                if ((!"-1".equals(answer[i][j]))
                        && !et[i][j].getText().toString().equals(answer[i][j])) {
                    Toast.makeText(context, "Not completed yet", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        // Mirrors the scoring in loadPuzzel for display only: auto-solve shows -400, skip -160,
        // otherwise 80 minus 16 per help; a watched rewarded ad always shows 80.
        if(isAnswerViewed){
            points = -POINTS_FOR_AUTO_SOLVE;
        } else if(isSkipped){
            points = -POINTS_FOR_NEXT_KODE;
        } else {
            points = MAX_POINTS - (helpcount * HELP_FACTOR);
        }
        if(adWatched){
            points = MAX_POINTS;
        }
        
        boolean win = true;
        String message = "You have completed this crossword successfully. \n\n" +
                "Points earned : "+points;
        
        // Pressing Ok loads the next board, and that request is what actually reports this result
        // and adds the points to the stored total.
        final OnClickListener okListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchNextKode();
            }
        };
        // A negative score switches the dialog to the losing message and style.
        if(points < 0){
            win = false;
            message = "Well Tried.\n\n" +
                    " Better luck for next crossword." +
                    "\n\nPoints lost : " + points;
        }
        SimpleMessageDialog dialog = new SimpleMessageDialog(this, message, "Ok", win, okListener);
        dialog.show();
    }

    /**
     * Reports the result of the previous board to the server and loads the next board from it.
     */
    public void loadPuzzel() {
        
        // Builds the form sent to the server: user id, number of the previous board, how it was
        // finished, and the points to credit.
        HashMap<String, String> map = new HashMap<>();
        // Reads the previous board number from the stored user info, not from the field, so the
        // value persisted by saveGame is reported.
        currentKodiNo = userInfo.getKodi8Id(context);
        map.put("userId", "" + (userInfo.getUserId(context)));
        map.put("prevKodNo", ""+currentKodiNo);
        // SUCCESSFULLY is the default; an auto-solve reports one of two kinds depending on whether
        // help was used, and a skip reports SKIPPED, each with its own negative score.
        String solveType = "SUCCESSFULLY";
        if(isAnswerViewed){
            if(helpcount > 0)
                solveType = "WITH_HELP_VIEW_ANSWER";
            else solveType = "WITHOUT_HELP_VIEW_ANS";
            points = -POINTS_FOR_AUTO_SOLVE;
        } else if(isSkipped){
            solveType = "SKIPPED";
            points = -POINTS_FOR_NEXT_KODE;
        } else {
            points = MAX_POINTS - (helpcount * HELP_FACTOR);
        }
        if(adWatched){
            points = MAX_POINTS;
        }
        // With no previous board there is nothing to score, so zero is sent.
        if(currentKodiNo == -1)
            points = 0;
        map.put("prevSolveType", solveType);
        map.put("points", ""+points);

        ApiService apiService =
                ApiClient.getRetrofit().create(ApiService.class);

        // The request runs asynchronously; all board state below changes inside the callback.
        Call<JsonObject> call = apiService.nextSize8Puzzle(map);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                
                // Hidden as soon as any answer arrives so a retry dialog is not covered.
                overlay.setVisibility(View.GONE);
                if(response.code() == 200) {
                    
                    try {
                        
                        String body = response.body().toString();
                        Log.d("Result",body);
                        JSONObject json = new JSONObject(
                                body);


                        
                        // A false result shows the server's message and leaves the current board
                        // and points untouched.
                        boolean result = json.getBoolean("result");
                        if(!result) {
                            String message = json.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Stored before parsing; each catch below clears it so a body that fails
                        // to parse is never saved to disk.
                        gameinfo = body;

                        // The points computed above are added to the stored total only when a
                        // previous board existed.
                        if(currentKodiNo != -1){
                            userInfo.setPoints(context,userInfo.getPoints(context) + points);
                        }

                        
                        // Clears flags, saved files, lists, lookups and cell texts from the old
                        // board before the new one is drawn.
                        resetAll();
                        currentKodiNo = json.getLong("kodno");
                        getActionBar().setSubtitle(getString(R.string.kode_kr) + " " + currentKodiNo);
                        // nextKode arrives as a JSON string that must be parsed a second time; it
                        // holds max, the numbered entries "1" to max, and the answer grid.
                        JSONObject obj = new JSONObject(json.getString("nextKode"));

                        
                        int i, j;
                        JSONObject wordInfo, gridinfo;

                        int max = obj.getInt("max");
                        // Each numbered entry gives a start cell and optional H and V words;
                        // hindex and vindex count horizontal and vertical words separately, so
                        // their values match the positions in hlist and vlist.
                        for (int index = 1, hindex = 0, vindex = 0; index <= max; index++) {

                            
                            gridinfo = obj.getJSONObject("" + index);

                            i = gridinfo.getInt("rowindex");
                            j = gridinfo.getInt("columnindex");

                            
                            if (gridinfo.has("H")) {
                                
                                wordInfo = gridinfo.getJSONObject("H");
                                horiList.add(index + ") " + wordInfo.getString("clue"));
                                WordInfo info = new WordInfo(wordInfo
                                        .getString("clue"), index, i, j,
                                        (byte) wordInfo.getInt("length"), true);
                                int col = j;
                                for (int k = 1; k <= info.getLength(); k++) {
                                    
                                    Log.d("info", "H" + i + "," + col + "---> " + hindex);
                                    // Every cell of the word is mapped to this word's position,
                                    // stepping one column at a time.
                                    indexTab.put("H" + i + "," + col, hindex);
                                    col = col + 1;
                                }
                                hindex++;
                                hlist.add(info);
                                hadapter.notifyDataSetChanged();
                            }

                            if (gridinfo.has("V")) {
                                
                                wordInfo = gridinfo.getJSONObject("V");
                                verticleList.add(index + ") " + wordInfo.getString("clue"));
                                WordInfo info = new WordInfo(wordInfo
                                        .getString("clue"), index, i, j,
                                        (byte) wordInfo.getInt("length"), false);
                                int row = i;
                                for (int k = 1; k <= info.getLength(); k++) {
                                    
                                    Log.d("info", "V" + row + "," + j + "---> " + vindex);
                                    // Vertical words map their cells stepping one row at a time.
                                    indexTab.put("V" + row + "," + j, vindex);
                                    row = row + 1;
                                }
                                vindex++;
                                vlist.add(info);
                                vadapter.notifyDataSetChanged();
                            }

                            // The clue number is shown in Marathi digits at the word's start cell.
                            tv[i][j].setText(MarathiNumbers.DIGITS[index]);

                        }

                        JSONArray answers = obj.getJSONArray("answer");
                        JSONArray boardrow;

                        for (i = 0; i < KODI_SIZE; i++) {
                            boardrow = answers.getJSONArray(i);
                            for (j = 0; j < KODI_SIZE; j++) {
                                // Blocked cells get the black background, are disabled and lose
                                // the text watcher; open cells get the plain background and
                                // exactly one watcher, because the listener is removed before it
                                // is added.
                                if(boardrow.getString(j).equals("-1")) {
                                    answer[i][j] = new String(boardrow.getString(j));
                                    chars[i][j].setBackgroundDrawable(getResources().getDrawable(
                                            R.drawable.word_layout_bg_black));
                                    chars[i][j].setEnabled(false);
                                    et[i][j].setEnabled(false);
                                    et[i][j].removeTextChangedListener(activity);


                                } else {
                                    answer[i][j] = new String(boardrow.getString(j));
                                    chars[i][j].setBackgroundDrawable(getResources().getDrawable(
                                            R.drawable.word_layout_bg));
                                    chars[i][j].setEnabled(true);
                                    et[i][j].setEnabled(true);
                                    et[i][j].removeTextChangedListener(activity);
                                    et[i][j].addTextChangedListener(activity);
                                }
                            }
                        }

                        adapterHori.notifyDataSetChanged();
                        adapterVerticle.notifyDataSetChanged();

                        // Starts with the first horizontal word selected; a board without any
                        // horizontal word throws here and goes to the retry dialog.
                        prevdir = DIRH;
                        updateBoxes(hlist.get(0));

                        overlay.setVisibility(View.GONE);
                        // Cell colours are reset and the board saved at once, so a crash or
                        // restart resumes this board instead of fetching another.
                        isLoading = false;
                        resetFontColor();
                        saveGame();

                        if (mInterstitialAd.isLoaded()) {
                            viewFullScreenAd();
                        }
                    } catch(NullPointerException  e) {
                        gameinfo = "";
                        e.printStackTrace();
                        retryFetchNext();
                    } catch(JSONException e) {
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
     * No closes the screen; Yes goes back through fetchNextKode, which checks the network and
     * repeats the request.
     */
    public void retryFetchNext() {
        String message = "Failed to load next crossword due to some unknown reason. Do you want to retry?";
        MessageDialog dialog = new MessageDialog(this, message, "No", "Yes", new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchNextKode();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {


        // Back closes an open clue list first and leaves the screen only when neither list is
        // showing.
        if(lv_verticle.getVisibility() == View.VISIBLE){
            lv_verticle.setVisibility(View.GONE);
        } else if(lv_hori.getVisibility() == View.VISIBLE){
            lv_hori.setVisibility(View.GONE);
        } else {
            if (mInterstitialAd.isLoaded()) {
                viewFullScreenAd();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Clearing a cell, including the clearing done below for rejected input, gives an empty
        // string and is ignored, so it does not loop.
        String str = s.toString();
        if (str.equals(""))
            return;
        // isLoading is set while code fills cells itself, so restored, helped or solved letters
        // are neither checked nor used to move focus.
        if (isLoading) {
            
            return;
        }
        for (int i = 0; i < str.length(); i++) {
            int code = str.codePointAt(i);
            if (!str.equals("-1")) {
                // Only characters of the Devanagari block are accepted.
                if (code >= 2305 && code <= 2381) {
                    // A letter matching the answer turns the correct colour and focus moves to the
                    // next cell of the active word, if that cell is on the board and not blocked;
                    // a wrong letter turns the wrong colour and focus stays.
                    prevtext = new String(s.toString());
                    try {
                        if (et[currentRi][currentCi].getText().toString()
                                .equals(answer[currentRi][currentCi])) {
                            et[currentRi][currentCi].setTextColor(getResources()
                                    .getColor(R.color.correct_ans_text_color));

                            // actionByUser is false while focus moves by itself, so onFocusChange
                            // keeps the current word instead of reselecting one, and it is set
                            // back to true afterwards.
                            if (currentDirectrion == 1) {
                                actionByUser = false;
                                if ((currentCi + 1) < KODI_SIZE
                                        && !answer[currentRi][currentCi + 1].equals("-1")) {
                                    et[currentRi][currentCi + 1].requestFocus();
                                }
                            } else if (currentDirectrion == 2) {
                                actionByUser = false;
                                if ((currentRi + 1) < KODI_SIZE
                                        && !answer[currentRi + 1][currentCi].equals("-1")) {
                                    et[currentRi + 1][currentCi].requestFocus();
                                }
                            }
                            actionByUser = true;
                        } else {
                            et[currentRi][currentCi].setTextColor(getResources()
                                    .getColor(R.color.wrong_ans_text_color));

                        }
                    } catch (Exception e) {
                        
                        e.printStackTrace();
                        
                    }
                } else {

                    // Characters outside the accepted range clear the cell; for example a Latin
                    // "a" (code 97) is removed and a toast is shown.
                    et[currentRi][currentCi].setText("");
                    Toast.makeText(context, "Only marathi input is allowed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // Choosing a clue in either list highlights that word from its first cell and hides both
        // lists.
        if (parent == lv_hori) {
            updateBoxes(hlist.get(position));
        } else if (parent == lv_verticle) {
            updateBoxes(vlist.get(position));
        }
    }

    /**
     * Highlights a word chosen from a clue list: the previous word is repainted white, then the
     * first cell turns green and the rest red, and the word's position and direction are stored
     * for the next call and for fillAnswer.
     */
    public void updateBoxes(WordInfo info) {

        // Both start fields are -1 before the first selection and after resetAll, so there is
        // nothing to clear then.
        if (prevri != -1 && preci != -1) {
            int i, j, k;
            
            if (prevdir == DIRH) {
                
                
                i = prevri;
                j = preci;
                k = prelen;
                for (int p = 1; p <= k; j = j + 1) {
                    
                    chars[i][j].setBackgroundDrawable(white);
                    p++;
                }
            } else if (prevdir == DIRV) {
                
                
                i = prevri;
                j = preci;
                k = prelen;
                for (int p = 1; p <= k; i = i + 1) {
                    
                    chars[i][j].setBackgroundDrawable(white);
                    p++;
                }
            }

        }

        int i, j, k;
        if (info.isDirection() == DIRH) {
            tvclue.setText("आडवा शब्द : " + MarathiNumbers.DIGITS[info.getWordNo()] + ") "
                    + info.getClue());
            
            lv_hori.setVisibility(View.GONE);
            lv_verticle.setVisibility(View.GONE);
            k = info.getLength();
            i = info.getRi();
            j = info.getCi();
            
            // For a horizontal word at column 2 with length 3, column 2 turns green and columns 3
            // and 4 red.
            chars[i][j].setBackgroundDrawable(green);
            j = j + 1;
            for (int a = 2; a <= k; a++) {
                chars[i][j].setBackgroundDrawable(red);
                j = j + 1;
            }
            // Sets the direction that onTextChanged uses to move focus, here to the right.
            currentDirectrion = 1;

            prevri = info.getRi();
            prevsri = info.getRi();
            preci = info.getCi();
            prevsci = info.getCi();
            prelen = info.getLength();
            prevdir = DIRH;
        } else if (info.isDirection() == DIRV) {
            tvclue.setText("उभा शब्द : " + MarathiNumbers.DIGITS[info.getWordNo()] + ") "
                    + info.getClue());
            
            lv_verticle.setVisibility(View.GONE);
            lv_hori.setVisibility(View.GONE);
            k = info.getLength();
            i = info.getRi();
            j = info.getCi();
            
            chars[i][j].setBackgroundDrawable(green);
            i = i + 1;
            for (int a = 2; a <= k; a++) {
                chars[i][j].setBackgroundDrawable(red);
                i = i + 1;
            }
            currentDirectrion = 2;

            prevri = info.getRi();
            preci = info.getCi();
            prelen = info.getLength();
            prevdir = DIRV;
        }
    }

    /**
     * Fills every cell of the highlighted word with its answer in the correct colour, using the
     * start, length and direction stored by updateBoxes; isLoading stops onTextChanged from
     * reacting to each filled letter.
     */
    public void fillAnswer() {
        isLoading = true;

        int i, j, k;
        if (prevdir == DIRH) {
            
            
            i = prevri;
            j = preci;
            k = prelen;

            for (int p = 1; p <= k; j++) {

                et[i][j].setText(answer[i][j]);
                currentRi = i;
                currentCi = j;

                et[i][j].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
                p++;

            }

        } else if (prevdir == DIRV) {
            
            
            i = prevri;
            j = preci;
            k = prelen;

            for (int p = 1; p <= k; i++) {
                et[i][j].setText(answer[i][j]);
                et[i][j].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
                p++;
            }
        }
        isLoading = false;
    }

    /**
     * Highlights a word chosen by tapping a cell: like the one-argument form, but the tapped cell
     * (sri, sci) is green and the rest of the word red, and that cell is stored so a second tap on
     * it can switch direction.
     */
    public void updateBoxes(WordInfo info, int sri, int sci) {

        if (prevri != -1 && preci != -1) {
            int i, j, k;
            
            if (prevdir == DIRH) {

                
                
                i = prevri;
                j = preci;
                k = prelen;
                for (int p = 1; p <= k; j = j + 1) {
                    
                    chars[i][j].setBackgroundDrawable(white);
                    p++;
                }

            } else if (prevdir == DIRV) {
                
                
                i = prevri;
                j = preci;
                k = prelen;
                for (int p = 1; p <= k; i = i + 1) {
                    
                    chars[i][j].setBackgroundDrawable(white);
                    p++;
                }
            }
            
        }

        int i, j, k;
        if (info.isDirection() == DIRH) {
            tvclue.setText("आडवा शब्द : " + MarathiNumbers.DIGITS[info.getWordNo()] + ") "
                    + info.getClue());
            
            lv_hori.setVisibility(View.GONE);
            lv_verticle.setVisibility(View.GONE);
            k = info.getLength();
            i = info.getRi();
            j = info.getCi();
            // Walks the word's columns; only the column equal to sci is painted green.
            for (int a = 0; a < k; j++) {
                if (j == sci)
                    chars[i][j].setBackgroundDrawable(green);
                else
                    chars[i][j].setBackgroundDrawable(red);

                a++;
            }
            currentDirectrion = 1;

            prevsri = sri;
            prevsci = sci;
            prevri = info.getRi();
            preci = info.getCi();
            prelen = info.getLength();
            prevdir = DIRH;
        } else if (info.isDirection() == DIRV) {
            tvclue.setText("उभा शब्द : " + MarathiNumbers.DIGITS[info.getWordNo()] + ") "
                    + info.getClue());
            
            lv_verticle.setVisibility(View.GONE);
            lv_hori.setVisibility(View.GONE);
            k = info.getLength();
            i = info.getRi();
            j = info.getCi();
            for (int a = 0; a < k; i++) {
                if (i == sri)
                    chars[i][j].setBackgroundDrawable(green);
                else
                    chars[i][j].setBackgroundDrawable(red);
                a++;
            }
            currentDirectrion = 2;

            prevsri = sri;
            prevsci = sci;
            prevri = info.getRi();
            preci = info.getCi();
            prelen = info.getLength();
            prevdir = DIRV;
        }
    }

    boolean startupAdDisplayed;
    AdView adView;
    boolean isAdDisplayed = false;
    /**
     * True when a focus change comes from the player; onTextChanged clears it while it moves focus
     * by itself.
     */
    boolean actionByUser=true;
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The focused cell becomes current whenever a letter cell gains focus, even while loading
        // or during automatic moves.
        if(hasFocus && v instanceof EditText){
            try {
                String[] pos = ((EditText) v).getContentDescription().toString()
                        .split(",");
                
                currentRi = Integer.parseInt(pos[0]);
                currentCi = Integer.parseInt(pos[1]);
                

            } catch (Exception e){
                e.printStackTrace();
            }
        }
        try {
            // Only a cell the user picks selects a word; focus moved by typing keeps the word.
            if (isLoading || !hasFocus || !actionByUser){
                
                return;
            }
            // The content description "row,col" is also the key suffix for indexTab, so "H" + pos
            // finds the horizontal word covering the cell.
            String pos = v.getContentDescription().toString();
            String[] coords = pos.split(",");
            int i = Integer.parseInt(coords[0]);
            int j = Integer.parseInt(coords[1]);
            try {
                
                WordInfo info;
                
                // For a cell with no horizontal word the lookup returns null and unboxing it
                // throws a NullPointerException, which sends control to the vertical lookup in the
                // catch below.
                int hindex = indexTab.get("H" + pos);
                Log.e("Melletec", "Here -1");
                info = hlist.get(hindex);
                // A second tap on the selected cell switches to the vertical word.
                if (prevsri == i && prevsci == j && prevdir == DIRH) {
                    
                    int vindex = indexTab.get("V" + pos);
                    info = vlist.get(vindex);
                    Log.e("Melletec", "Here 1");
                }

                Log.e("Melletec", "Here3");
                updateBoxes(info, i, j);
            } catch (NullPointerException e) {
                WordInfo info;
                // Vertical fallback; if the cell has no vertical word either, the outer catch only
                // logs it and the highlight stays as it was.
                int vindex = indexTab.get("V" + pos);
                info = vlist.get(vindex);
                if (prevsri == i && prevsci == j && prevdir == DIRV) {
                    
                    int hindex = indexTab.get("H" + pos);
                    info = vlist.get(hindex);
                    
                }

                
                updateBoxes(info, i, j);
            }
        } catch (NullPointerException e) {
            // A cell in only one direction keeps its highlight when tapped again, because the
            // switching lookup fails and ends here.
            Log.d("error", "GOT NULL VALUE");
        }
    }
    /**
     * A tap on a cell that already has focus fires no focus event, so the click calls
     * onFocusChange itself; this makes a second tap switch between the horizontal and vertical
     * word.
     */
    @Override
    public void onClick(View v) {
        if(v instanceof EditText) {
            actionByUser=true;
            onFocusChange(v,true);
        }
    }

    /**
     * This method is responsible to visually reveal the solution board to the users. Before doing this
     * it checks whether this user has enough points, and otherwise offers a rewarded ad instead.
     * */
    public void viewSolution(){
        
        
        // Offers to fill the whole board. With fewer than 400 points only the rewarded ad path is
        // offered; otherwise confirming sets isAnswerViewed, and loadPuzzel charges 400 points
        // when the next board loads.
        long totalPoints = userInfo.getPoints(context);
        long pointsToSpend = POINTS_FOR_AUTO_SOLVE;
        if(totalPoints < pointsToSpend){
            String message = "You don't have enough points to auto solve this Shabdakode.\n\n" +
                    "Total Points : " + totalPoints + "\n\n" +
                    "Points required to auto solve : " + pointsToSpend + "\n\n" +
                    "Watch video to auto solve now.";
            new MessageDialog(this, message, "Let me solve", "Show me Ad", new OnClickListener() {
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
        } else {
            String message = "Points required to auto solve this Shabdakode, you have to spend "+pointsToSpend+" points.\n\n" +
                    "Total Points : " + totalPoints + "\n\n" +
                    "Do you want to auto solve?";
            new MessageDialog(this, message, "No", "Yes", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    // The flag is set before filling so it is saved with the board and later
                    // decides the score and reported solve type.
                    isAnswerViewed = true;
                    viewKodeSolution();
                }
            }).show();
        }
    }

    /**
     * This method fetches the next game after checking for an internet connection.
     * */
    public void fetchNextKode() {
        // Without a connection the overlay is hidden and isSkipped cleared, so a skip that could
        // not reach the server does not cost points later.
        if (!NetworkState.isConnected(context)) {
            
            
            Toast.makeText(context,
                    "Internet connection is required for this action. Please check your internet connection.", Toast.LENGTH_LONG)
                    .show();
            overlay.setVisibility(View.GONE);
            isSkipped = false;
            return;
        } else {
            
            overlay.setVisibility(View.VISIBLE);

            loadPuzzel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The current board and the typed letters are saved whenever the activity is destroyed.
        saveGame();
    }



    /**
     * This method resets all bookkeeping parameters and the saved game before a new board is shown.
     * */
    public void resetAll() {
        
        
        
        // Clears the flags that decide how the previous board is scored; loadPuzzel calls this
        // only after computing and sending that score.
        isAnswerViewed = false;
        isSkipped = false;
        adWatched = false;
        rewardType = 0;

        SharedPreferences sharedPreferences = getSharedPreferences("Melletec",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Marks that no board is saved and zeroes the stored help count, so a restart before the
        // next save fetches a new board.
        editor.putString("savedgame_size_8_userid_" + (userInfo.getUserId(context)), "n");
        editor.commit();

        sharedPreferences = getSharedPreferences("Melletec",
                MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt("helpCount_size_8_userid_" + (userInfo.getUserId(context)), 0);
        editor.commit();
        helpcount = 0;

        // Deletes both saved files: the board JSON and the per-cell letters.
        File path = getFilesDir();
        File file = new File(path, "/savedgame_size_8_userid_"
                + (userInfo.getUserId(context)));
        file.delete();

        path = getFilesDir();
        file = new File(path, "/currentans_size_8_userid_" + (userInfo.getUserId(context)));
        file.delete();

        // Clears the cell lookup, clue lists and selection fields so no highlight or index from
        // the old board survives.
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
     * This method stores current state of the game board to persistent backup, to allow
     * users to play game across application shutdown.
     * */
    public void saveGame() {
        
        // Saves the board in two files and several preferences, all named with the user id: the
        // raw server JSON, and 64 lines holding each cell's text in row-major order. Without a
        // board it clears the saved flag and deletes the files instead.
        try {
            
            SharedPreferences sharedPreferences = getSharedPreferences("Melletec",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Only a non-empty response body counts as a board worth saving.
            if (gameinfo == null || gameinfo.equals("")) {
                editor.putString("savedgame_size_8_userid_" + (userInfo.getUserId(context)),
                        "n");
                editor.commit();

                File path = getFilesDir();
                File file = new File(path, "/savedgame_size_8_userid_" + (userInfo.getUserId(context)));
                file.delete();

                path = getFilesDir();
                file = new File(path,
                        "/currentans_size_8_userid_" + (userInfo.getUserId(context)));
                file.delete();

                return;
            } else {
                editor.putString("savedgame_size_8_userid_" + (userInfo.getUserId(context)),
                        "y");
                editor.commit();
            }

            // Written as UTF-8 so the Devanagari clues and letters read back unchanged in
            // loadFromFile.
            FileOutputStream fo = openFileOutput(
                    "savedgame_size_8_userid_" + (userInfo.getUserId(context)), MODE_PRIVATE);
            Writer writer = new BufferedWriter(new OutputStreamWriter(fo, "UTF8"));

            writer.write(gameinfo);
            writer.close();
            fo.close();

            fo = openFileOutput("currentans_size_8_userid_" + (userInfo.getUserId(context)), MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(fo, "UTF8"));
            for (int i = 0; i < KODI_SIZE; i++)
                for (int j = 0; j < KODI_SIZE; j++) {
                    writer.write(et[i][j].getText().toString() + "\n");

                }
            writer.close();
            fo.close();

            sharedPreferences = getSharedPreferences("Melletec", MODE_PRIVATE);
            sharedPreferences
                    .edit()
                    .putInt("helpCount_size_8_userid_" + (userInfo.getUserId(context)),
                            helpcount).commit();

            sharedPreferences
                    .edit()
                    .putLong("current_kodi_no_size_8_userid_" + (userInfo.getUserId(context)),
                            currentKodiNo).commit();

            sharedPreferences
                    .edit()
                    .putBoolean("is_answer_viewed_size_8_userid_" + (userInfo.getUserId(context)),
                            isAnswerViewed).commit();

            sharedPreferences
                    .edit()
                    .putBoolean("is_skipped_size_8_userid_" + (userInfo.getUserId(context)),
                            isSkipped).commit();

            sharedPreferences
                    .edit()
                    .putBoolean("ad_watched_size_8_userid_" + (userInfo.getUserId(context)),
                            adWatched).commit();

            sharedPreferences
                    .edit()
                    .putInt("reward_type_size_8_userid_" + (userInfo.getUserId(context)),
                            rewardType).commit();
            // Also stores the board number in the user info, which loadPuzzel reads as the
            // previous board to report.
            userInfo.setKodi8Id(context, currentKodiNo);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * This method loads a locally stored game to this page. It is used when a previously
     * saved size 8 game is available.
     * */
    public void loadFromFile() {
        // Rebuilds a saved board: it parses the stored JSON the same way loadPuzzel parses a
        // response, then refills each cell from the letters file. isLoading stays true so the text
        // watcher neither checks nor moves focus during the refill.
        isLoading = true;
        int i;
        int j;
        try {

            FileInputStream fi;

            fi = openFileInput("savedgame_size_8_userid_" + (userInfo.getUserId(context)));
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    fi, "UTF8"));
            String str;
            gameinfo = new String();
            // Lines are joined without their line breaks; the JSON still parses because line
            // breaks in it only separate tokens.
            while ((str = in.readLine()) != null)
                gameinfo += str;
            fi.close();
            Log.d("Result",gameinfo);
            JSONObject json = new JSONObject(
                    gameinfo);
            JSONObject obj = new JSONObject(json.getString("nextKode"));

            int max = obj.getInt("max");
            JSONObject wordInfo, gridinfo;
            for (int index = 1, hindex = 0, vindex = 0; index <= max; index++) {

                gridinfo = obj.getJSONObject("" + index);

                i = gridinfo.getInt("rowindex");
                j = gridinfo.getInt("columnindex");

                
                if (gridinfo.has("H")) {
                    wordInfo = gridinfo.getJSONObject("H");
                    horiList.add(index + ") " + wordInfo.getString("clue"));
                    WordInfo info = new WordInfo(wordInfo.getString("clue"),
                            index, i, j, (byte) wordInfo.getInt("length"), true);
                    int col = j;
                    for (int k = 1; k <= info.getLength(); k++) {
                        
                        Log.d("info", "H" + i + "," + col + "---> " + hindex);
                        indexTab.put("H" + i + "," + col, hindex);
                        col = col + 1;
                    }
                    hindex++;
                    hlist.add(info);
                    hadapter.notifyDataSetChanged();
                }
                if (gridinfo.has("V")) {
                    wordInfo = gridinfo.getJSONObject("V");
                    verticleList.add(index + ") " + wordInfo.getString("clue"));
                    WordInfo info = new WordInfo(wordInfo.getString("clue"),
                            index, i, j, (byte) wordInfo.getInt("length"), false);
                    int row = i;
                    for (int k = 1; k <= info.getLength(); k++) {
                        
                        Log.d("info", "V" + row + "," + j + "---> " + vindex);
                        indexTab.put("V" + row + "," + j, vindex);
                        row = row + 1;
                    }
                    vindex++;
                    vlist.add(info);
                    vadapter.notifyDataSetChanged();
                }
                tv[i][j].setText(MarathiNumbers.DIGITS[index]);
            }

            JSONArray answers = obj.getJSONArray("answer");
            JSONArray boardrow;

            for (i = 0; i < KODI_SIZE; i++) {
                boardrow = answers.getJSONArray(i);
                for (j = 0; j < KODI_SIZE; j++) {
                    if(boardrow.getString(j).equals("-1")) {
                        answer[i][j] = new String(boardrow.getString(j));
                        chars[i][j].setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.word_layout_bg_black));
                        chars[i][j].setEnabled(false);
                        et[i][j].setEnabled(false);
                        et[i][j].removeTextChangedListener(activity);


                    } else {
                        answer[i][j] = new String(boardrow.getString(j));
                        chars[i][j].setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.word_layout_bg));
                        chars[i][j].setEnabled(true);
                        et[i][j].setEnabled(true);
                        et[i][j].removeTextChangedListener(activity);
                        et[i][j].addTextChangedListener(activity);
                    }
                }
            }

            adapterHori.notifyDataSetChanged();
            adapterVerticle.notifyDataSetChanged();
            // Starts with the first horizontal word highlighted, as a new board does.
            updateBoxes(hlist.get(0));

            fi = openFileInput("currentans_size_8_userid_" + (userInfo.getUserId(context)));
            in = new BufferedReader(new InputStreamReader(fi, "UTF8"));

            // Reads the 64 saved lines in the order saveGame wrote them and colours each cell
            // according to whether it matches the answer.
            for (i = 0; i < KODI_SIZE; i++) {
                for (j = 0; j < KODI_SIZE; j++) {
                    str = in.readLine();
                    if (str != null) {
                        et[i][j].setText(str);
                        if (str.equals(answer[i][j]))
                            et[i][j]
                                    .setTextColor(getResources().getColor(R.color.correct_ans_text_color));
                        else
                            et[i][j]
                                    .setTextColor(getResources().getColor(R.color.wrong_ans_text_color));
                    }
                }
            }
            Log.e("Melletec", "Help Count : " + helpcount);

            fi.close();
            // The board number comes from the preference written by saveGame, falling back to the
            // one in user info, and is written back so both agree.
            currentKodiNo = getSharedPreferences("Melletec", MODE_PRIVATE).getLong("current_kodi_no_size_8_userid_" + userInfo.getUserId(context), userInfo.getKodi8Id(context));
            userInfo.setKodi8Id(context, currentKodiNo);
            getActionBar().setSubtitle(getString(R.string.kode_kr) + " " + currentKodiNo);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Invalid data", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // A missing or unreadable file makes it fetch a new board from the server instead.
            e.printStackTrace();
            isLoading = false;
            loadPuzzel();
            return;
        }
        isLoading = false;
        overlay.setVisibility(View.GONE);
    }

    /**
     * Fills the whole board with the solution of this game, once the user has spent points
     * or watched a rewarded ad for it.
     * */
    public void viewKodeSolution() {
        // Writes the answer into every open cell; isLoading stops the text watcher from colouring
        // cells or moving focus while this happens.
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
     * Set while code fills cells, so the text watcher and focus listener ignore those changes.
     */
    boolean isLoading = false;

    /**
     * Set when a rewarded ad paid out; it makes the board score MAX_POINTS whatever else happened.
     */
    boolean adWatched = false;

    boolean timeup = false;
    boolean completed = false;

    /**
     * Shows the loaded interstitial and replaces it with a new instance that starts loading at
     * once, so a later call finds a fresh ad.
     */
    public void viewFullScreenAd() {
        mInterstitialAd.show();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // Next, load a request for interstitial ad.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Looks up the 64 cell frames whose backgrounds show selection and blocked state, and gives
     * each the computed square size and a "row,col" description.
     */
    public void createComponents() {
        chars[0][0] = (FrameLayout) findViewById(R.id.w00);
        chars[0][1] = (FrameLayout) findViewById(R.id.w01);
        chars[0][2] = (FrameLayout) findViewById(R.id.w02);
        chars[0][3] = (FrameLayout) findViewById(R.id.w03);
        chars[0][4] = (FrameLayout) findViewById(R.id.w04);
        chars[0][5] = (FrameLayout) findViewById(R.id.w05);
        chars[0][6] = (FrameLayout) findViewById(R.id.w06);
        chars[0][7] = (FrameLayout) findViewById(R.id.w07);

        chars[1][0] = (FrameLayout) findViewById(R.id.w10);
        chars[1][1] = (FrameLayout) findViewById(R.id.w11);
        chars[1][2] = (FrameLayout) findViewById(R.id.w12);
        chars[1][3] = (FrameLayout) findViewById(R.id.w13);
        chars[1][4] = (FrameLayout) findViewById(R.id.w14);
        chars[1][5] = (FrameLayout) findViewById(R.id.w15);
        chars[1][6] = (FrameLayout) findViewById(R.id.w16);
        chars[1][7] = (FrameLayout) findViewById(R.id.w17);

        chars[2][0] = (FrameLayout) findViewById(R.id.w20);
        chars[2][1] = (FrameLayout) findViewById(R.id.w21);
        chars[2][2] = (FrameLayout) findViewById(R.id.w22);
        chars[2][3] = (FrameLayout) findViewById(R.id.w23);
        chars[2][4] = (FrameLayout) findViewById(R.id.w24);
        chars[2][5] = (FrameLayout) findViewById(R.id.w25);
        chars[2][6] = (FrameLayout) findViewById(R.id.w26);
        chars[2][7] = (FrameLayout) findViewById(R.id.w27);

        chars[3][0] = (FrameLayout) findViewById(R.id.w30);
        chars[3][1] = (FrameLayout) findViewById(R.id.w31);
        chars[3][2] = (FrameLayout) findViewById(R.id.w32);
        chars[3][3] = (FrameLayout) findViewById(R.id.w33);
        chars[3][4] = (FrameLayout) findViewById(R.id.w34);
        chars[3][5] = (FrameLayout) findViewById(R.id.w35);
        chars[3][6] = (FrameLayout) findViewById(R.id.w36);
        chars[3][7] = (FrameLayout) findViewById(R.id.w37);

        chars[4][0] = (FrameLayout) findViewById(R.id.w40);
        chars[4][1] = (FrameLayout) findViewById(R.id.w41);
        chars[4][2] = (FrameLayout) findViewById(R.id.w42);
        chars[4][3] = (FrameLayout) findViewById(R.id.w43);
        chars[4][4] = (FrameLayout) findViewById(R.id.w44);
        chars[4][5] = (FrameLayout) findViewById(R.id.w45);
        chars[4][6] = (FrameLayout) findViewById(R.id.w46);
        chars[4][7] = (FrameLayout) findViewById(R.id.w47);

        chars[5][0] = (FrameLayout) findViewById(R.id.w50);
        chars[5][1] = (FrameLayout) findViewById(R.id.w51);
        chars[5][2] = (FrameLayout) findViewById(R.id.w52);
        chars[5][3] = (FrameLayout) findViewById(R.id.w53);
        chars[5][4] = (FrameLayout) findViewById(R.id.w54);
        chars[5][5] = (FrameLayout) findViewById(R.id.w55);
        chars[5][6] = (FrameLayout) findViewById(R.id.w56);
        chars[5][7] = (FrameLayout) findViewById(R.id.w57);

        chars[6][0] = (FrameLayout) findViewById(R.id.w60);
        chars[6][1] = (FrameLayout) findViewById(R.id.w61);
        chars[6][2] = (FrameLayout) findViewById(R.id.w62);
        chars[6][3] = (FrameLayout) findViewById(R.id.w63);
        chars[6][4] = (FrameLayout) findViewById(R.id.w64);
        chars[6][5] = (FrameLayout) findViewById(R.id.w65);
        chars[6][6] = (FrameLayout) findViewById(R.id.w66);
        chars[6][7] = (FrameLayout) findViewById(R.id.w67);

        chars[7][0] = (FrameLayout) findViewById(R.id.w70);
        chars[7][1] = (FrameLayout) findViewById(R.id.w71);
        chars[7][2] = (FrameLayout) findViewById(R.id.w72);
        chars[7][3] = (FrameLayout) findViewById(R.id.w73);
        chars[7][4] = (FrameLayout) findViewById(R.id.w74);
        chars[7][5] = (FrameLayout) findViewById(R.id.w75);
        chars[7][6] = (FrameLayout) findViewById(R.id.w76);
        chars[7][7] = (FrameLayout) findViewById(R.id.w77);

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
     * Sets all letters back to black; after a new board loads, colours only change again when the
     * player types.
     */
    public void resetFontColor() {
        for (int i = 0; i < KODI_SIZE; i++) {
            for (int j = 0; j < KODI_SIZE; j++) {
                et[i][j].setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * On user's request (by clicking the top part of clue-board), a dialog is displayed
     * with proper clue.
     * */
    public void showClue(View view){
        // Shows the current clue line in a dialog, for clues too long to read in the strip; the Ok
        // button only closes it.
        String message = this.tvclue.getText().toString();
        OnClickListener okListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                return;
            }
        };
        SimpleMessageDialog dialog = new SimpleMessageDialog(this, message, "Ok", false, okListener);
        dialog.show();
    }
}
