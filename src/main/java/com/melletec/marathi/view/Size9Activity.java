/*
 * Runs a 9x9 Marathi crossword screen: it fetches a puzzle from the server through
 * ApiService.nextSize9Puzzle, or restores one from private files, then builds the answer grid, the
 * across and down clue lists and a cell-to-word index. Focus, click and list events use that index
 * to pick a word, and updateBoxes paints it. onTextChanged checks each typed letter against the
 * answer grid and moves the cursor along the word. Per-user flags (help count, solution viewed,
 * skipped, ad watched, pending reward type) live in SharedPreferences and decide the points
 * reported with the next puzzle request. Banner, interstitial and rewarded-video ads are loaded
 * alongside, and a rewarded video resumes whichever action rewardType names.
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
 * The activity is its own text watcher, list-item listener, focus listener and click listener for
 * all 81 cells, so every grid and clue-list event ends up in the methods of this class.
 */
public class Size9Activity extends Activity implements TextWatcher,
		AdapterView.OnItemClickListener, OnFocusChangeListener,
		View.OnClickListener {

	/**
	 * Word direction flags stored in WordInfo and in prevdir; because they are the two boolean
	 * values, every word is exactly one of across or down.
	 */
	public static final boolean DIRV = false;

	public static final boolean DIRH = true;

	/**
	 * Grid dimension used by every array, loop and file format here; the saved-answer file always
	 * holds 9 x 9 = 81 lines.
	 */
	private static final int KODI_SIZE = 9;

	/**
	 * Cost of skipping a puzzle; goForNextKode compares it with the user's balance, and loadPuzzel
	 * reports it as -180 points for a skipped puzzle.
	 */
	static final int POINTS_FOR_NEXT_KODE = 180;

	/**
	 * Cost of revealing the solution; loadPuzzel and checkAnswer turn it into -450 points when
	 * isAnswerViewed is set.
	 */
	static final int POINTS_FOR_AUTO_SOLVE = 450;

	/**
	 * Deduction per help taken; with MAX_POINTS 90 and at most 3 helps, a solve with 0, 1, 2 or 3
	 * helps scores 90, 72, 54 or 36.
	 */
	private static final int HELP_FACTOR = 18;

	/**
	 * Full score for a solve without help; it is also awarded whenever adWatched is set, replacing
	 * any penalty.
	 */
	static final int MAX_POINTS = 90;

	/**
	 * Limit checked by the help menu item before fillAnswer runs; helpcount persists per user, so
	 * the limit holds across restarts of the same puzzle.
	 */
	static final int MAX_HELP_COUNT = 3;

	private static final int CONFIRM_DIALOG = 10;

	private static final int NEXT_NEW_GAME = 20;

	/**
	 * Plain string adapters over horiList and verticleList; the loaders notify them after every
	 * puzzle build.
	 */
	ArrayAdapter<String> adapterHori;

	ArrayAdapter<String> adapterVerticle;

	/**
	 * Lines of the form "number) clue" for across words; onCreate puts a heading string first, but
	 * resetAll clears the whole list, heading included, before each new puzzle.
	 */
	LinkedList<String> horiList;

	LinkedList<String> verticleList;

	/**
	 * Clue adapters over hlist and vlist that back lv_hori and lv_verticle; a tapped row position
	 * is used directly as an index into the same list.
	 */
	ClueAdapter hadapter;

	ClueAdapter vadapter;

	/**
	 * Across and down words in the order the puzzle JSON lists them; an entry's position equals
	 * the number indexTab stores for its cells.
	 */
	LinkedList<WordInfo> hlist;

	LinkedList<WordInfo> vlist;

	/**
	 * Set to this activity in onCreate and passed wherever a Context is needed.
	 */
	Context context;

	// Cell containers of the grid
	FrameLayout[][] chars;

	// Store char which user fill
	EditText[][] et;

	/**
	 * Small labels holding the Marathi digit of the word that starts in each cell; their text size
	 * is set to 10 and they are cleared by resetAll.
	 */
	TextView[][] tv;
	
	/**
	 * Side length in pixels of every grid cell, derived from the screen width in onCreate; it must
	 * be set before createComponents and createEditTexts size the views.
	 */
	int cellSize;

	GridLayout gl;

	/**
	 * Covers the screen while a puzzle is loading; it is shown before every load and hidden on
	 * response, on failure, or when restoring from file ends.
	 */
	View overlay;

	ListView lv_hori;

	ListView lv_verticle;

	/**
	 * Shows the selected word as direction label, Marathi digit and clue; showClue repeats this
	 * text in a dialog.
	 */
	TextView tvclue;

	/**
	 * Expected letter for each cell, or the string "-1" for a blocked cell; every check and fill
	 * compares cell text against it.
	 */
	String answer[][] = new String[KODI_SIZE][KODI_SIZE];

	String userid;

	UserInfoSingleton userInfo;

	/**
	 * Same object as this, kept so the network callback can pass the activity itself as the
	 * TextWatcher when it removes and re-adds listeners.
	 */
	Size9Activity activity;

	/**
	 * Number of the puzzle being played; the value -1 makes loadPuzzel report zero points and skip
	 * crediting the balance.
	 */
	long currentKodiNo;

	/**
	 * Set when the solution has been revealed; it turns the score into -450, and it lets the Next
	 * menu item load the next puzzle without the skip-cost dialog.
	 */
	boolean isAnswerViewed = false;

	/**
	 * Set when the user pays to skip; fetchNextKode clears it again when offline so a skip that
	 * never happened is not charged later.
	 */
	boolean isSkipped = false;

	/**
	 * True while code writes into cells, so onTextChanged and onFocusChange ignore the events
	 * those writes trigger.
	 */
	boolean isLoading = false;

	/**
	 * Set after a rewarded video pays out; scoring then gives MAX_POINTS no matter how the puzzle
	 * ended.
	 */
	boolean adWatched = false;

	/**
	 * Score computed by checkAnswer or loadPuzzel; loadPuzzel sends it with the request and adds
	 * it to the stored balance on success.
	 */
	int points = 0;

	/**
	 * Raw JSON text of the current puzzle response; when it is null or empty, saveGame deletes the
	 * saved files instead of writing them.
	 */
	String gameinfo;

	/**
	 * Copy of the last text that passed the Devanagari check in onTextChanged.
	 */
	String prevtext = "";

	boolean timeup = false;

	boolean completed = false;

	/**
	 * Maps a key such as "H2,3" or "V2,3" (direction, row, column) to the index of the word in
	 * hlist or vlist that covers that cell. Example: an across word at index 0 starting at row 2,
	 * column 3 with length 4 yields keys H2,3, H2,4, H2,5 and H2,6, all mapped to 0.
	 */
	Hashtable<String, Integer> indexTab;

	/**
	 * Highlight backgrounds: green marks the active cell of the selected word, red the rest of it,
	 * and white repaints the word when the selection moves away.
	 */
	Drawable green;

	Drawable red;

	Drawable white;

	Drawable black;

	/**
	 * Start row, start column and length of the highlighted word, all -1 until a word is first
	 * selected; updateBoxes uses them to repaint the old word white, and fillAnswer uses them to
	 * know which cells to fill.
	 */
	int prevri = -1;

	int preci = -1;

	int prelen = -1;

	/**
	 * Direction of the highlighted word; it decides which way the repaint and fill loops walk from
	 * the start cell.
	 */
	boolean prevdir;

	/**
	 * Cell that last selected a word; a second tap on the same cell switches to the crossing word
	 * in the other direction.
	 */
	int prevsri = -1;

	int prevsci = -1;

	/**
	 * Helps taken on the current puzzle; it is persisted per user and reset to zero when a new
	 * puzzle loads.
	 */
	int helpcount = 0;

	Tracker mTracker;

	AdView adView;

	/**
	 * Full-screen ad; viewFullScreenAd replaces it with a fresh instance after each show.
	 */
	private InterstitialAd mInterstitialAd;

	/**
	 * Rewarded video whose listener performs the action that rewardType records.
	 */
	private RewardedVideoAd mRewardedAd;

	boolean isAdDisplayed = false;

	/**
	 * Row and column of the cell that last gained focus, parsed from its content description; both
	 * stay -1 until the first focus.
	 */
	int currentRi = -1;

	int currentCi = -1;

	/**
	 * Direction used for moving the cursor after a correct letter: 1 is across, 2 is down, 0 means
	 * no word has been selected yet.
	 */
	int currentDirectrion = 0;

	/**
	 * Cleared while onTextChanged moves focus to the next cell, so onFocusChange keeps the current
	 * word instead of choosing one for the new cell.
	 */
	boolean actionByUser = true;

	/**
	 * Ensures the interstitial that is triggered by the banner finishing its load is shown at most
	 * once.
	 */
	boolean startupAdDisplayed = false;


	public Size9Activity() {
		super();
		answer = new String[KODI_SIZE][KODI_SIZE];
	}

	/**
	 * Restores the per-user flags before any puzzle is loaded, so the restored or newly fetched
	 * puzzle is scored with the right state. cellSize is computed before the cell views are sized,
	 * and the grid is then filled either from the saved files or from the server.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_size9);

		context = this;
		
		initAdmob();

		userInfo = UserInfoSingleton.getInstance();
		overlay = findViewById(R.id.overlay);

		// Retrieving help count
		SharedPreferences sp = getSharedPreferences("Melletec", MODE_PRIVATE);

		// All preference keys carry the user id, so two accounts on one device keep separate
		// progress for this grid size.
		helpcount = sp.getInt("helpCount_size_9_userid_" + userInfo.getUserId(context), 0);

		isAnswerViewed = sp.getBoolean("is_answer_viewed_size_9_userid_" + userInfo.getUserId(context), false);
		
		isSkipped = sp.getBoolean("is_skipped_size_9_userid_" + userInfo.getUserId(context), false);
		
		adWatched = sp.getBoolean("ad_watched_size_9_userid_" + userInfo.getUserId(context), false);
		
		// Restores which rewarded action was pending when the activity last saved, so onRewarded
		// still knows what to do.
		rewardType = sp.getInt("reward_type_size_9_userid_" + userInfo.getUserId(context), 0);

		Log.e("Melletec", "Help Count : " + helpcount);

		// obtain the shared Tracker instance.
		MyApplication application = (MyApplication) getApplication();
		mTracker = application.getDefaultTracker();
		mTracker.setScreenName("9X9 Crossword");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		ActionBar actionBar = getActionBar();
		ColorDrawable cd = new ColorDrawable(Color.argb(255, 96, 96, 96));
		actionBar.setBackgroundDrawable(cd);

		try {
			userid = "" + userInfo.getUserId(context);

		}

		catch (Exception e) {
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

		// Half of this width goes to each clue list, and a ninth, minus one pixel, to each cell.
		final int screenwidth = getWindowManager().getDefaultDisplay().getWidth();

		// Example: a width of 1080 px gives 1080 / 9 = 120, minus 1 = 119; a width of 480 gives 53
		// - 1 = 52, which the floor below raises to 60.
		cellSize = screenwidth / KODI_SIZE;
		cellSize--;

		if (cellSize < 60)
			cellSize = 60;

		// The view arrays must be allocated before createComponents, createEditTexts and
		// createTextViews fill them from the layout.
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

		// Create all needed object
		createComponents();

		// The cells, numbers and frames are looked up only after setContentView has inflated the
		// layout; each lookup would return null before that.
		createEditTexts();

		createTextViews();

		// Each clue list is set to half the screen width; the lists are shown one at a time from
		// the menu.
		final int listwidth = (screenwidth) / 2 ;

		lv_hori.getLayoutParams().width = listwidth;

		lv_verticle.getLayoutParams().width = listwidth;

		// Connecting all screen components to java code

		createComponents();

		gl = (GridLayout) findViewById(R.id.gl);

		SharedPreferences prefs = getSharedPreferences("Melletec", MODE_PRIVATE);

		// Load Game
		String gameexist = prefs.getString("savedgame_size_9_userid_" + userInfo.getUserId(context), "n");

		// A "y" flag means saveGame wrote both files for this user, so the board is rebuilt from
		// them; any other value fetches a puzzle from the server.
		if (gameexist.equals("y")) {
			overlay.setVisibility(View.VISIBLE);
			loadFromFile();
		}

		else {
			// Load original Game
			overlay.setVisibility(View.VISIBLE);
			loadPuzzel();

		}
	}
	
	
	/**
	 * Starts the banner, the interstitial and the rewarded video. The banner listener can fire
	 * only after this method returns, by which time mInterstitialAd is already created.
	 */
	public void initAdmob(){
		MobileAds.initialize(context,"ca-app-pub-0000000000000000~0000000000");

		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
        adView.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                
                // The first banner load shows the interstitial only if it has already loaded;
                // later banner loads do nothing.
                if(!startupAdDisplayed && mInterstitialAd.isLoaded()){
                	startupAdDisplayed = true;
                	viewFullScreenAd();
                }
            }
            
        });
		
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		
		
		AdRequest adRequest2 = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest2);
		
		// Use the mobile ads SDK to make a RewardedVideoAd.
        mRewardedAd = MobileAds.getRewardedVideoAdInstance(context);

        // The listener stays on the single rewarded-ad instance, so each later show reports back
        // here.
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

            // Preloads the next video as soon as one closes, so the next request usually finds an
            // ad ready.
            @Override
            public void onRewardedVideoAdClosed() {
                // Preload the next video ad.
                loadRewardedAd();

            }

            // Pays out by rewardType: 1 reveals the whole solution and 2 fetches the next puzzle.
            // Both set adWatched so the later scoring gives MAX_POINTS, and rewardType is cleared
            // afterwards so a later reward cannot repeat the action.
            @Override
            public void onRewarded(RewardItem reward) {
            	
            	// A reward with a zero amount performs no action, but the next ad is still loaded
            	// and the pending type still cleared.
            	if(reward.getAmount() > 0){
            		
            		if(rewardType == 1){
            			
            			adWatched = true;
            			
            			viewKodeSolution();
            		}
            		
            		else if(rewardType == 2){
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
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Log.e("Melletec","Failed to load awarded ad.");
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });

        // Load an ad.
        loadRewardedAd();
	}

	
	/**
	 * Requests a rewarded video; whether it loaded is checked through isLoaded before each show.
	 */
	public void loadRewardedAd() {
        mRewardedAd.loadAd("ca-app-pub-0000000000000000/2222222222",
                new AdRequest.Builder().build());
    }
	
	/**
	 * Records the auto-solve intent before showing, because the payout arrives later through
	 * onRewarded, which reads rewardType.
	 */
	public void viewRewardedAdForAutoSolve(){
		
		if(mRewardedAd.isLoaded()){
        	rewardType = 1;
        	mRewardedAd.show();
        	loadRewardedAd();
        }
        
        else {
        	Toast.makeText(context, "No ad available right now. Please try after some time.",Toast.LENGTH_LONG).show();
        }
	}
	
	
	/**
	 * Same as the auto-solve path but with rewardType 2, so the payout fetches the next puzzle.
	 */
	public void viewRewardedAdForNextKode(){
		
		if(mRewardedAd.isLoaded()){
			rewardType = 2;
        	mRewardedAd.show();
        	loadRewardedAd();
        }
        
        else {
        	Toast.makeText(context, "No ad available right now. Please try after some time.",Toast.LENGTH_LONG).show();
        }
	}
	
	/**
	 * With fewer than 180 points the dialog offers an ad instead of spending; otherwise it asks to
	 * spend. Choosing Yes does not deduct points here: it sets isSkipped, and loadPuzzel then
	 * reports -180 with the request and adds it to the balance after success.
	 */
	public void goForNextKode(){
		if(userInfo.getPoints(context)<POINTS_FOR_NEXT_KODE){
            final String mgs = "You don't have enough points to skip this Shabdakode.\n\nTotal Points : " + userInfo.getPoints(context) + "\n\nPoints required to skip : " + POINTS_FOR_NEXT_KODE + "\n\nWatch ad to skip now.";

            new MessageDialog(this, mgs, "Let me solve", "Show me Ad", new OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Get the Tracker.
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("Next Puzzle Ad")
                            .build());
                    viewRewardedAdForNextKode();
                }
            }).show();
        }

        else {
            // Example: a balance of 500 reaches this branch, and after a successful skip the
            // balance becomes 500 - 180 = 320.
            final String mgs = "To skip this Shabdakode, you have to spend " + POINTS_FOR_NEXT_KODE + " Points.\n\nTotal Points : " + userInfo.getPoints(context) + "\n\nDo you want to spend points?";

            new MessageDialog(this, mgs, "No", "Yes", new OnClickListener() {
                @Override
                public void onClick(View v) {


                }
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
	 * Connect tv ( TextView object of java) with xml design
	 */
	public void createTextViews() {

		// Label ids follow tvnum followed by row and column, so tvnum47 is row 4, column 7.
		tv[0][0] = (TextView) findViewById(R.id.tvnum00);

		tv[0][1] = (TextView) findViewById(R.id.tvnum01);
		tv[0][2] = (TextView) findViewById(R.id.tvnum02);
		tv[0][3] = (TextView) findViewById(R.id.tvnum03);
		tv[0][4] = (TextView) findViewById(R.id.tvnum04);
		tv[0][5] = (TextView) findViewById(R.id.tvnum05);
		tv[0][6] = (TextView) findViewById(R.id.tvnum06);
		tv[0][7] = (TextView) findViewById(R.id.tvnum07);
		tv[0][8] = (TextView) findViewById(R.id.tvnum08);

		tv[1][0] = (TextView) findViewById(R.id.tvnum10);
		tv[1][1] = (TextView) findViewById(R.id.tvnum11);
		tv[1][2] = (TextView) findViewById(R.id.tvnum12);
		tv[1][3] = (TextView) findViewById(R.id.tvnum13);
		tv[1][4] = (TextView) findViewById(R.id.tvnum14);
		tv[1][5] = (TextView) findViewById(R.id.tvnum15);
		tv[1][6] = (TextView) findViewById(R.id.tvnum16);
		tv[1][7] = (TextView) findViewById(R.id.tvnum17);
		tv[1][8] = (TextView) findViewById(R.id.tvnum18);

		tv[2][0] = (TextView) findViewById(R.id.tvnum20);
		tv[2][1] = (TextView) findViewById(R.id.tvnum21);
		tv[2][2] = (TextView) findViewById(R.id.tvnum22);
		tv[2][3] = (TextView) findViewById(R.id.tvnum23);
		tv[2][4] = (TextView) findViewById(R.id.tvnum24);
		tv[2][5] = (TextView) findViewById(R.id.tvnum25);
		tv[2][6] = (TextView) findViewById(R.id.tvnum26);
		tv[2][7] = (TextView) findViewById(R.id.tvnum27);
		tv[2][8] = (TextView) findViewById(R.id.tvnum28);

		tv[3][0] = (TextView) findViewById(R.id.tvnum30);
		tv[3][1] = (TextView) findViewById(R.id.tvnum31);
		tv[3][2] = (TextView) findViewById(R.id.tvnum32);
		tv[3][3] = (TextView) findViewById(R.id.tvnum33);
		tv[3][4] = (TextView) findViewById(R.id.tvnum34);
		tv[3][5] = (TextView) findViewById(R.id.tvnum35);
		tv[3][6] = (TextView) findViewById(R.id.tvnum36);
		tv[3][7] = (TextView) findViewById(R.id.tvnum37);
		tv[3][8] = (TextView) findViewById(R.id.tvnum38);

		tv[4][0] = (TextView) findViewById(R.id.tvnum40);
		tv[4][1] = (TextView) findViewById(R.id.tvnum41);
		tv[4][2] = (TextView) findViewById(R.id.tvnum42);
		tv[4][3] = (TextView) findViewById(R.id.tvnum43);
		tv[4][4] = (TextView) findViewById(R.id.tvnum44);
		tv[4][5] = (TextView) findViewById(R.id.tvnum45);
		tv[4][6] = (TextView) findViewById(R.id.tvnum46);
		tv[4][7] = (TextView) findViewById(R.id.tvnum47);
		tv[4][8] = (TextView) findViewById(R.id.tvnum48);

		tv[5][0] = (TextView) findViewById(R.id.tvnum50);
		tv[5][1] = (TextView) findViewById(R.id.tvnum51);
		tv[5][2] = (TextView) findViewById(R.id.tvnum52);
		tv[5][3] = (TextView) findViewById(R.id.tvnum53);
		tv[5][4] = (TextView) findViewById(R.id.tvnum54);
		tv[5][5] = (TextView) findViewById(R.id.tvnum55);
		tv[5][6] = (TextView) findViewById(R.id.tvnum56);
		tv[5][7] = (TextView) findViewById(R.id.tvnum57);
		tv[5][8] = (TextView) findViewById(R.id.tvnum58);

		tv[6][0] = (TextView) findViewById(R.id.tvnum60);
		tv[6][1] = (TextView) findViewById(R.id.tvnum61);
		tv[6][2] = (TextView) findViewById(R.id.tvnum62);
		tv[6][3] = (TextView) findViewById(R.id.tvnum63);
		tv[6][4] = (TextView) findViewById(R.id.tvnum64);
		tv[6][5] = (TextView) findViewById(R.id.tvnum65);
		tv[6][6] = (TextView) findViewById(R.id.tvnum66);
		tv[6][7] = (TextView) findViewById(R.id.tvnum67);
		tv[6][8] = (TextView) findViewById(R.id.tvnum68);

		tv[7][0] = (TextView) findViewById(R.id.tvnum70);
		tv[7][1] = (TextView) findViewById(R.id.tvnum71);
		tv[7][2] = (TextView) findViewById(R.id.tvnum72);
		tv[7][3] = (TextView) findViewById(R.id.tvnum73);
		tv[7][4] = (TextView) findViewById(R.id.tvnum74);
		tv[7][5] = (TextView) findViewById(R.id.tvnum75);
		tv[7][6] = (TextView) findViewById(R.id.tvnum76);
		tv[7][7] = (TextView) findViewById(R.id.tvnum77);
		tv[7][8] = (TextView) findViewById(R.id.tvnum78);

		tv[8][0] = (TextView) findViewById(R.id.tvnum80);
		tv[8][1] = (TextView) findViewById(R.id.tvnum81);
		tv[8][2] = (TextView) findViewById(R.id.tvnum82);
		tv[8][3] = (TextView) findViewById(R.id.tvnum83);
		tv[8][4] = (TextView) findViewById(R.id.tvnum84);
		tv[8][5] = (TextView) findViewById(R.id.tvnum85);
		tv[8][6] = (TextView) findViewById(R.id.tvnum86);
		tv[8][7] = (TextView) findViewById(R.id.tvnum87);
		tv[8][8] = (TextView) findViewById(R.id.tvnum88);

		// The content description "row,col" mirrors the one set on cells and frames.
		for (int i = 0; i < KODI_SIZE; i++) {
			for (int j = 0; j < KODI_SIZE; j++) {
				tv[i][j].setTextSize(10f);
				tv[i][j].setContentDescription(i + "," + j);
			}
		}

	}

	/**
	 * Connect EditText with Xml Design
	 */
	public void createEditTexts() {
		// Cell ids follow etword followed by row and column.
		et[0][0] = (EditText) findViewById(R.id.etword00);
		et[0][1] = (EditText) findViewById(R.id.etword01);
		et[0][2] = (EditText) findViewById(R.id.etword02);
		et[0][3] = (EditText) findViewById(R.id.etword03);
		et[0][4] = (EditText) findViewById(R.id.etword04);
		et[0][5] = (EditText) findViewById(R.id.etword05);
		et[0][6] = (EditText) findViewById(R.id.etword06);
		et[0][7] = (EditText) findViewById(R.id.etword07);
		et[0][8] = (EditText) findViewById(R.id.etword08);

		et[1][0] = (EditText) findViewById(R.id.etword10);
		et[1][1] = (EditText) findViewById(R.id.etword11);
		et[1][2] = (EditText) findViewById(R.id.etword12);
		et[1][3] = (EditText) findViewById(R.id.etword13);
		et[1][4] = (EditText) findViewById(R.id.etword14);
		et[1][5] = (EditText) findViewById(R.id.etword15);
		et[1][6] = (EditText) findViewById(R.id.etword16);
		et[1][7] = (EditText) findViewById(R.id.etword17);
		et[1][8] = (EditText) findViewById(R.id.etword18);

		et[2][0] = (EditText) findViewById(R.id.etword20);
		et[2][1] = (EditText) findViewById(R.id.etword21);
		et[2][2] = (EditText) findViewById(R.id.etword22);
		et[2][3] = (EditText) findViewById(R.id.etword23);
		et[2][4] = (EditText) findViewById(R.id.etword24);
		et[2][5] = (EditText) findViewById(R.id.etword25);
		et[2][6] = (EditText) findViewById(R.id.etword26);
		et[2][7] = (EditText) findViewById(R.id.etword27);
		et[2][8] = (EditText) findViewById(R.id.etword28);

		et[3][0] = (EditText) findViewById(R.id.etword30);
		et[3][1] = (EditText) findViewById(R.id.etword31);
		et[3][2] = (EditText) findViewById(R.id.etword32);
		et[3][3] = (EditText) findViewById(R.id.etword33);
		et[3][4] = (EditText) findViewById(R.id.etword34);
		et[3][5] = (EditText) findViewById(R.id.etword35);
		et[3][6] = (EditText) findViewById(R.id.etword36);
		et[3][7] = (EditText) findViewById(R.id.etword37);
		et[3][8] = (EditText) findViewById(R.id.etword38);

		et[4][0] = (EditText) findViewById(R.id.etword40);
		et[4][1] = (EditText) findViewById(R.id.etword41);
		et[4][2] = (EditText) findViewById(R.id.etword42);
		et[4][3] = (EditText) findViewById(R.id.etword43);
		et[4][4] = (EditText) findViewById(R.id.etword44);
		et[4][5] = (EditText) findViewById(R.id.etword45);
		et[4][6] = (EditText) findViewById(R.id.etword46);
		et[4][7] = (EditText) findViewById(R.id.etword47);
		et[4][8] = (EditText) findViewById(R.id.etword48);

		et[5][0] = (EditText) findViewById(R.id.etword50);
		et[5][1] = (EditText) findViewById(R.id.etword51);
		et[5][2] = (EditText) findViewById(R.id.etword52);
		et[5][3] = (EditText) findViewById(R.id.etword53);
		et[5][4] = (EditText) findViewById(R.id.etword54);
		et[5][5] = (EditText) findViewById(R.id.etword55);
		et[5][6] = (EditText) findViewById(R.id.etword56);
		et[5][7] = (EditText) findViewById(R.id.etword57);
		et[5][8] = (EditText) findViewById(R.id.etword58);

		et[6][0] = (EditText) findViewById(R.id.etword60);
		et[6][1] = (EditText) findViewById(R.id.etword61);
		et[6][2] = (EditText) findViewById(R.id.etword62);
		et[6][3] = (EditText) findViewById(R.id.etword63);
		et[6][4] = (EditText) findViewById(R.id.etword64);
		et[6][5] = (EditText) findViewById(R.id.etword65);
		et[6][6] = (EditText) findViewById(R.id.etword66);
		et[6][7] = (EditText) findViewById(R.id.etword67);
		et[6][8] = (EditText) findViewById(R.id.etword68);

		et[7][0] = (EditText) findViewById(R.id.etword70);
		et[7][1] = (EditText) findViewById(R.id.etword71);
		et[7][2] = (EditText) findViewById(R.id.etword72);
		et[7][3] = (EditText) findViewById(R.id.etword73);
		et[7][4] = (EditText) findViewById(R.id.etword74);
		et[7][5] = (EditText) findViewById(R.id.etword75);
		et[7][6] = (EditText) findViewById(R.id.etword76);
		et[7][7] = (EditText) findViewById(R.id.etword77);
		et[7][8] = (EditText) findViewById(R.id.etword78);

		et[8][0] = (EditText) findViewById(R.id.etword80);
		et[8][1] = (EditText) findViewById(R.id.etword81);
		et[8][2] = (EditText) findViewById(R.id.etword82);
		et[8][3] = (EditText) findViewById(R.id.etword83);
		et[8][4] = (EditText) findViewById(R.id.etword84);
		et[8][5] = (EditText) findViewById(R.id.etword85);
		et[8][6] = (EditText) findViewById(R.id.etword86);
		et[8][7] = (EditText) findViewById(R.id.etword87);
		et[8][8] = (EditText) findViewById(R.id.etword88);

		// Each cell gets cellSize on both sides, the activity as its text, focus and click
		// listener, and "row,col" as its content description, which onFocusChange parses to find
		// the cell.
		for (int i = 0; i < KODI_SIZE; i++) {
			for (int j = 0; j < KODI_SIZE; j++) {
				et[i][j].getLayoutParams().width = cellSize;
				et[i][j].getLayoutParams().height = cellSize;
				et[i][j].setGravity(Gravity.CENTER_HORIZONTAL);

				// The loaders remove this listener before adding it again, so a cell never ends up
				// with two copies.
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
	 * The handled items all fall through to the superclass result after their switch case.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_check:
			checkAnswer();

			break;

		// The help count rises only when a fill happens; each help lowers the eventual score by
		// HELP_FACTOR.
		case R.id.action_help:
			if (helpcount < MAX_HELP_COUNT) {
				fillAnswer();
				helpcount++;
			} else
				Toast.makeText(context,
						"You can take help only for three words in one Melletec.",
						Toast.LENGTH_LONG).show();
			break;

		case R.id.action_hori:
			lv_hori.setVisibility(View.VISIBLE);
			break;

		// Saves before signing out, so the same user can resume this puzzle later.
		case R.id.action_logout:
			saveGame();
			LogoutUtil.logout(context);
			finish();
			Toast.makeText(context, "Sign out successful", Toast.LENGTH_LONG)
					.show();
			break;

		case R.id.action_nextkode:

			mTracker.send(new HitBuilders.EventBuilder()
					.setCategory("Action")
					.setAction("Next Kode 9X9")
					.build());
			
			// After the solution was revealed, the next puzzle loads at once; the -450 penalty is
			// reported by loadPuzzel instead of asking the user to pay the skip cost.
			if(isAnswerViewed){
				
				loadPuzzel();
				
			}
			
			else{
				
				goForNextKode();
			}
			
			break;

		case R.id.action_verticle:
			lv_verticle.setVisibility(View.VISIBLE);
			break;

		case R.id.action_view_solution:

			mTracker.send(new HitBuilders.EventBuilder()
					.setCategory("Action")
					.setAction("View Solution 9X9")
					.build());

			viewSolution();

			break;

		case R.id.action_viewhelp:

			mTracker.send(new HitBuilders.EventBuilder()
					.setCategory("Action")
					.setAction("View Answer 9X9")
					.build());
			Intent in = new Intent(context, HelpActivity.class);
			startActivity(in);
			break;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	/**
	 * Every non-blocked cell must equal its answer; the first mismatch, including an empty cell,
	 * shows a toast and returns without scoring. The points shown here are only displayed, because
	 * loadPuzzel recomputes the same value and credits it when the next puzzle arrives.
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

		// Priority is revealed, then skipped, then help-based scoring. Example: two helps give 90
		// - 2 * 18 = 54.
		if (isAnswerViewed)
			points = -POINTS_FOR_AUTO_SOLVE;

		else if (isSkipped)
			points = -POINTS_FOR_NEXT_KODE;
		else
			points = MAX_POINTS - (helpcount * HELP_FACTOR);

		
		// A watched rewarded ad overrides everything above, so a revealed puzzle paid for with an
		// ad still counts as 90.
		if(adWatched){
			points = MAX_POINTS;
		}
		
		// Pressing OK on the result dialog fetches the next puzzle, which reports this result to
		// the server.
		OnClickListener onNextClicked = new OnClickListener() {

			@Override
			public void onClick(View v) {

				fetchNextKode();

			}
		};

		String message = "";
		boolean imgGreen = true;

		// Only a revealed or skipped puzzle can give a negative score; help deductions bottom out
		// at 36.
		if(points < 0){
			message = "Well Tried.\n\n Better luck for next crossword." + "\n\nPoints lost : " + points;
			imgGreen = false;
		}else{
			message = "You have completed this crossword successfully. \n\nPoints earned : " + points;
		}

		SimpleMessageDialog dialog = new SimpleMessageDialog(this, message,
				"Ok", imgGreen, onNextClicked);

		dialog.show();

	}

	/**
	 * Reports how the previous puzzle ended (userId, prevKodNo, prevSolveType, points) and
	 * receives the next one in the same call. The response is handled asynchronously: on success
	 * the board is rebuilt and saved; on any parse failure or HTTP error the user is offered a
	 * retry.
	 */
	public void loadPuzzel() {

		HashMap<String, String> map = new HashMap<String, String>();

		

		// The previous puzzle number comes from userInfo, which saveGame keeps up to date.
		currentKodiNo = userInfo.getKodi9Id(context);

		map.put("userId", "" + userInfo.getUserId(context));

		map.put("prevKodNo", "" + currentKodiNo);
		String prevSolveType = "SUCCESSFULLY";

		// A reveal is reported differently depending on whether helps were also used; a plain
		// solve keeps SUCCESSFULLY.
		if(isAnswerViewed){

			if(helpcount > 0)
				prevSolveType = "WITH_HELP_VIEW_ANSWER";
			else
				prevSolveType = "WITHOUT_HELP_VIEW_ANS";

			points = -POINTS_FOR_AUTO_SOLVE;
		}

		else if(isSkipped){
			prevSolveType = "SKIPPED";
			points = -POINTS_FOR_NEXT_KODE;


		}

		else{
			points = MAX_POINTS - (helpcount * HELP_FACTOR);

		}

		
		if(adWatched){
			points = MAX_POINTS;
		}
		
		// With no previous puzzle there is nothing to score, so zero is sent and the balance is
		// left alone.
		if(currentKodiNo==-1){
			points = 0;
		}
		
		map.put("prevSolveType", prevSolveType);

		map.put("points", "" + points);

		// Retrofit delivers enqueue callbacks on the Android main thread, which is why the
		// callback can touch views directly.
		ApiClient.getRetrofit().create(ApiService.class).nextSize9Puzzle(map).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

				overlay.setVisibility(View.GONE);

				if(response.code() == 200){
					try {

						String res = response.body().toString();

						Log.d("Result",res);


						JSONObject jsonobj = new JSONObject(res);

						boolean result = jsonobj.getBoolean("result");

						// A false result leaves the old board and all flags untouched; only the
						// server message is shown.
						if(!result){

							String message = jsonobj.getString("message");

							Toast.makeText(context, message, Toast.LENGTH_LONG).show();
							return;
						}
						// Kept before resetAll, which does not touch gameinfo, so the saveGame
						// call at the end writes this response.
						gameinfo=res;

						// The balance changes only here, after the server has accepted the report.
						if(currentKodiNo!=-1){
							userInfo.setPoints(context, userInfo.getPoints(context)+points);
						}
						// Clears flags, helps, saved files, index and cell text before the new
						// grid is written into the same views.
						resetAll();

						currentKodiNo = jsonobj.getLong("kodno");

						getActionBar().setSubtitle(getString(R.string.kode_kr) + " "+ currentKodiNo);

						// The puzzle body arrives as a JSON string inside the response and has to
						// be parsed a second time.
						jsonobj = new JSONObject(jsonobj.getString("nextKode"));

						// Words are stored under keys "1" to max; each entry gives its start cell
						// and an optional H and V object, so one number can start both an across
						// and a down word.
						int max = jsonobj.getInt("max");

						int verticleIndex = 0;

						int horiIndex = 0;

						for(int i=1;i<=max;i++){

							final JSONObject subobj = jsonobj.getJSONObject(i + "");

							int ri = subobj.getInt("rowindex");
							int ci = subobj.getInt("columnindex");



							if(subobj.has("H")){
								final JSONObject hsubobj = subobj.getJSONObject("H");

								horiList.add(i + ") " + hsubobj.getString("clue"));

								// Length is cast to byte as WordInfo expects; the index loop below
								// walks that many cells from the start.
								byte length = (byte)hsubobj.getInt("length");

								WordInfo wi = new WordInfo(hsubobj.getString("clue"), i, ri, ci, length, DIRH);

								// Each across cell from the start column rightwards is mapped to
								// this word's position in hlist, for example H4,1 to H4,3 for
								// length 3 starting at column 1.
								int tempci = ci;

								for(int j=1;j<=wi.getLength();j++){
									Log.d("info","H" + ri + "," + (tempci) + "---> " + horiIndex);
									indexTab.put("H" + ri + "," + (tempci), horiIndex);

									tempci++;
								}

								horiIndex++;

								hlist.add(wi);

								hadapter.notifyDataSetChanged();

							}

							if(subobj.has("V")){
								final JSONObject vsubobj = subobj.getJSONObject("V");

								verticleList.add(i + ") " + vsubobj.getString("clue"));

								byte length = (byte)vsubobj.getInt("length");

								WordInfo wi = new WordInfo(vsubobj.getString("clue"), i, ri, ci, length, DIRV);




								// Down cells are mapped the same way, walking down the rows from
								// the start row.
								int tempri = ri;

								for(int j=1;j<=wi.getLength();j++){

									Log.d("info","V" + (tempri) + "," + ci + "---> " + verticleIndex);

									indexTab.put("V" + (tempri) + "," + ci, verticleIndex);
									tempri++;
								}

								verticleIndex++;





								vlist.add(wi);

								vadapter.notifyDataSetChanged();
							}

							tv[ri][ci].setText(MarathiNumbers.DIGITS[i]);

						}

						// The answer array holds 9 rows of 9 strings; "-1" cells are painted black
						// and disabled, with no text listener, while letter cells are painted
						// white, enabled and given exactly one listener.
						JSONArray ans = jsonobj.getJSONArray("answer");

						for(int i=0;i<KODI_SIZE;i++){
							JSONArray row = ans.getJSONArray(i);

							for(int j=0;j<KODI_SIZE;j++){
								if(row.getString(j).equals("-1")){
									answer[i][j] = new String(row.getString(j));
									chars[i][j].setBackgroundDrawable(getResources().getDrawable(R.drawable.word_layout_bg_black));
									chars[i][j].setEnabled(false);
									et[i][j].setEnabled(false);
									et[i][j].removeTextChangedListener(activity);

								}

								else{
									answer[i][j] = new String(row.getString(j));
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

						// After every load the first across word is selected, which requires the
						// puzzle to contain at least one across word; otherwise get(0) throws and
						// the generic catch offers a retry.
						prevdir = DIRH;

						updateBoxes(hlist.get(0));

						overlay.setVisibility(View.GONE);

						isLoading = false;

						// Clears the right and wrong colours left from the previous puzzle.
						resetFontColor();

						// Saving right away means a restart resumes this puzzle rather than asking
						// the server again.
						saveGame();

						if(mInterstitialAd.isLoaded()){
							viewFullScreenAd();
						}

					}

					catch(NullPointerException npe){
						// Clearing gameinfo makes a later saveGame delete the saved files instead
						// of storing a half-built puzzle.
						gameinfo = "";
						npe.printStackTrace();

						retryFetchNext();

					}

					catch (JSONException e) {

						e.printStackTrace();

						gameinfo = "";

						retryFetchNext();

					}

					catch(Exception e) {

						e.printStackTrace();

						gameinfo = "";

						retryFetchNext();

					}

					isLoading = false;
				}else {
					// Any non-200 status goes to the retry dialog with the flags unchanged, so a
					// retry reports the same result again.
					Toast.makeText(context, "Unknown error", Toast.LENGTH_LONG).show();
					retryFetchNext();

				}


			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				Toast.makeText(context, "Unknown error", Toast.LENGTH_LONG).show();
				overlay.setVisibility(View.GONE);
				retryFetchNext();

			}
		});


	}

	/**
	 * No closes the activity; Yes repeats fetchNextKode, which still carries the unchanged skip,
	 * reveal and help state because resetAll never ran.
	 */
	public void retryFetchNext(){

		MessageDialog dialog = new MessageDialog(this, "Failed to load next crossword due to some unknown reason. Do you want to retry?"
				,"No", "Yes", new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				Size9Activity.this.finish();

			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				fetchNextKode();
			}
		});

		dialog.show();

	}
	

	/**
	 * Back first closes an open clue list, down before across; only when neither is showing does
	 * it leave, showing a loaded interstitial first.
	 */
	@Override
	public void onBackPressed() {

		if(lv_verticle.getVisibility()==View.VISIBLE){
			lv_verticle.setVisibility(View.GONE);
		}
		else if(lv_hori.getVisibility()==View.VISIBLE){
			lv_hori.setVisibility(View.GONE);
		}
		else {
			if(mInterstitialAd.isLoaded()){
				viewFullScreenAd();
			}
			super.onBackPressed();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {



	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {



	}

	/**
	 * Runs for every text change in any letter cell and checks the focused cell, currentRi and
	 * currentCi, against its answer. A correct letter turns green-coloured text and moves the
	 * cursor one cell along the current word; a wrong Devanagari letter gets the wrong colour;
	 * anything else is erased with a toast.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		String val = s.toString();

		// The erase below re-enters this method with an empty string, and resetAll clears cells
		// the same way; both stop here.
		if(val.equals("")){
			return;
		}

		// Programmatic fills (help, reveal, restore) must not be checked or move the cursor.
		if(isLoading)
			return;

		for(int i=0;i<val.length();i++){

			int cval = val.codePointAt(i);

			// The literal "-1" is skipped, since that string only marks blocked cells.
			if(val.equals("-1")){
				continue;
			}
			else {

				// Accept only Devanagari characters
				if(cval>=2305 && cval<=2381){
					prevtext = new String(s.toString());
					try {

						// Compares the whole cell text with the expected letter, so a cell holding
						// a letter plus a vowel sign matches only when the answer string has both.
						if(et[currentRi][currentCi].getText().toString().equals(answer[currentRi][currentCi])){

							et[currentRi][currentCi].setTextColor(getResources().getColor(R.color.correct_ans_text_color));

							if(currentDirectrion == 1){
								// requestFocus fires onFocusChange synchronously; with this flag
								// cleared, that call records the new cell but keeps the current
								// word highlighted.
								actionByUser = false;
								// Moves only when the next cell is inside the 9-column grid and
								// not blocked; at the end of a word the cursor stays put.
								if(currentCi+1 < 9 && !answer[currentRi][currentCi + 1].equals("-1")){
									et[currentRi][currentCi + 1].requestFocus();
								}
							}
							else if(currentDirectrion == 2){
								actionByUser = false;
								if(currentRi+1 < 9 && !answer[currentRi + 1][currentCi].equals("-1")){
									et[currentRi + 1][currentCi].requestFocus();
								}
							}
							// Restored after the move so the user's next tap selects words again.
							actionByUser = true;

						}
						else{
							et[currentRi][currentCi].setTextColor(getResources().getColor(R.color.wrong_ans_text_color));
						}
					}catch (Exception e){
						// Also absorbs the out-of-range index that occurs if text changes before
						// any cell has gained focus and currentRi is still -1.
						e.printStackTrace();
					}
				}else{
					// Setting empty text re-enters this method, which returns at once on the empty
					// string.
					et[currentRi][currentCi].setText("");
					Toast.makeText(context,"Only marathi input is allowed",Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * The tapped row's position indexes hlist or vlist directly, because each clue adapter is
	 * built over that list.
	 */
	@Override
	public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
		if (av == lv_hori) {

			updateBoxes(this.hlist.get(pos));

		} else if (av == lv_verticle) {

			updateBoxes(this.vlist.get(pos));
		}

	}

	/**
	 * Repaints the previously highlighted word white, then highlights this word from its start
	 * cell: green on the first cell, red on the rest. It records the word as the new selection and
	 * sets the cursor direction. Example: an across word at row 1, column 2 with length 4 paints
	 * (1,2) green and (1,3), (1,4), (1,5) red.
	 */
	public void updateBoxes(WordInfo wi) {

		// Nothing to repaint before the first selection, when both are -1.
		if (prevri != -1 && preci != -1) {

			if (prevdir == DIRH) {
				int ri = prevri;
				int ci = preci;

				for (int i = 1; i <= prelen; i++) {
					chars[ri][ci].setBackgroundDrawable(white);
					ci++;
				}

			} else if (prevdir == DIRV) {
				int ri = prevri;
				int ci = preci;

				for (int i = 1; i <= prelen; i++) {
					chars[ri][ci].setBackgroundDrawable(white);
					ri++;
				}

			}

		}

		if (wi.isDirection() == DIRH) {
			String question = "आडवा शब्द : "
					+ MarathiNumbers.DIGITS[wi.getWordNo()] + ") "
					+ wi.getClue();

			tvclue.setText(question);

			lv_hori.setVisibility(View.GONE);
			lv_verticle.setVisibility(View.GONE);

			int ri = wi.getRi();

			int ci = wi.getCi();

			byte len = wi.getLength();

			chars[ri][ci].setBackgroundDrawable(green);

			// The loop starts at i = 2 because the first cell has already been painted green.
			for (int i = 2, j = ci + 1; i <= len; i++, j++) {
				chars[ri][j].setBackgroundDrawable(red);
			}

			// Only the across branch moves the tap memory to the word start; the down branch
			// leaves prevsri and prevsci as they were.
			this.prevsri = ri;
			this.prevsci = ci;

			prevri = wi.getRi();
			preci = wi.getCi();

			prelen = wi.getLength();

			prevdir = DIRH;
			currentDirectrion = 1;

		} else if (wi.isDirection() == DIRV) {
			String question = "उभा शब्द : "
					+ MarathiNumbers.DIGITS[wi.getWordNo()] + ") "
					+ wi.getClue();

			tvclue.setText(question);

			lv_verticle.setVisibility(View.GONE);

			lv_hori.setVisibility(View.GONE);

			int ri = wi.getRi();

			int ci = wi.getCi();

			byte len = wi.getLength();

			chars[ri][ci].setBackgroundDrawable(green);

			for (int i = 2, j = ri + 1; i <= len; i++, j++) {
				chars[j][ci].setBackgroundDrawable(red);
			}

			prevri = wi.getRi();
			preci = wi.getCi();

			prelen = wi.getLength();

			prevdir = DIRV;

			currentDirectrion = 2;

		}

	}

	/**
	 * Writes the answer letters of the highlighted word with isLoading set, so onTextChanged
	 * neither checks them nor moves the cursor. If no word is selected, prelen is -1 and neither
	 * loop runs, though the caller still counts a help.
	 */
	public void fillAnswer() {
		isLoading = true;

		if (prevdir == DIRH) {
			int ri = prevri;
			int ci = preci;

			for (int i = 1; i <= prelen; i++) {
				et[ri][ci].setText(answer[ri][ci]);
				
				// Leaves currentRi and currentCi on the last cell written in the across case.
				currentRi = ri;
				currentCi = ci;
				
				et[ri][ci].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
				ci++;
			}

		} else if (prevdir == DIRV) {
			int ri = prevri;
			int ci = preci;

			for (int i = 1; i <= prelen; i++) {
				et[ri][ci].setText(answer[ri][ci]);
				et[ri][ci].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
				ri++;
			}

		}
		isLoading = false;

	}

	/**
	 * Same repaint and bookkeeping as updateBoxes(WordInfo), but the green cell is the tapped
	 * cell, sri and sci, rather than the word start. Example: a down word at column 5 covering
	 * rows 2 to 5, tapped at row 4, paints (4,5) green and rows 2, 3 and 5 red.
	 */
	public void updateBoxes(WordInfo wi, int sri, int sci) {

		if (prevri != -1 && preci != -1) {

			if (prevdir == DIRH) {
				int ri = prevri;
				int ci = preci;

				for (int i = 1; i <= prelen; i++) {
					chars[ri][ci].setBackgroundDrawable(white);
					ci++;
				}

			} else if (prevdir == DIRV) {
				int ri = prevri;
				int ci = preci;

				for (int i = 1; i <= prelen; i++) {
					chars[ri][ci].setBackgroundDrawable(white);
					ri++;
				}

			}

		}

		if (wi.isDirection() == DIRH) {
			String question = "आडवा शब्द : "
					+ MarathiNumbers.DIGITS[wi.getWordNo()] + ") "
					+ wi.getClue();

			tvclue.setText(question);

			lv_hori.setVisibility(View.GONE);
			lv_verticle.setVisibility(View.GONE);

			int ri = wi.getRi();

			int ci = wi.getCi();

			byte len = wi.getLength();

			for (int i = 0, j = ci; i < len; i++, j++) {

				if (j == sci)
					chars[ri][j].setBackgroundDrawable(green);
				else
					chars[ri][j].setBackgroundDrawable(red);

			}

			// Remembers the tapped cell so a second tap on it can switch direction in
			// onFocusChange.
			this.prevsri = sri;
			this.prevsci = sci;

			prevri = wi.getRi();
			preci = wi.getCi();

			prelen = wi.getLength();

			prevdir = DIRH;

			currentDirectrion = 1;
		} else if (wi.isDirection() == DIRV) {
			String question = "उभा शब्द : "
					+ MarathiNumbers.DIGITS[wi.getWordNo()] + ") "
					+ wi.getClue();

			tvclue.setText(question);

			lv_verticle.setVisibility(View.GONE);

			lv_hori.setVisibility(View.GONE);

			int ri = wi.getRi();

			int ci = wi.getCi();

			byte len = wi.getLength();

			for (int i = 0, j = ri; i < len; i++, j++) {

				if (j == sri)
					chars[j][ci].setBackgroundDrawable(green);
				else
					chars[j][ci].setBackgroundDrawable(red);

			}

			this.prevsri = sri;
			this.prevsci = sci;

			prevri = wi.getRi();
			preci = wi.getCi();

			prelen = wi.getLength();

			prevdir = DIRV;

			currentDirectrion = 2;
		}

	}

	/**
	 * First records any focused cell as the current cell, even during loading or an automatic
	 * cursor move, so onTextChanged checks the right cell. Then, only for a user's own focus, it
	 * picks a word: the across word through the cell if there is one, otherwise the down word. A
	 * repeat tap on the same cell switches to the other direction.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if(hasFocus){
			if(v instanceof EditText){
				try{
					EditText editText = (EditText) v;
					String contentDesc = editText.getContentDescription().toString();
					String[] coords = contentDesc.split(",");
					currentRi = Integer.parseInt(coords[0]);
					currentCi = Integer.parseInt(coords[1]);
					
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}

		try{

			// Only a cell the user picks selects a word; focus moved by typing keeps the word.
			if(isLoading || !hasFocus || !actionByUser)
				return;

			// The content description "row,col" was set when the cells were created.
			String sc = v.getContentDescription().toString();

			String[] parts = sc.split(",");

			int ri = Integer.parseInt(parts[0]);

			int ci = Integer.parseInt(parts[1]);

			WordInfo wi = null;
			try {

				// Throws NullPointerException when the cell has no horizontal word
				int index = this.indexTab.get("H" + sc);

				Log.e("Melletec","Here -1");

				// The position from indexTab indexes hlist directly because both were filled in
				// the same order.
				wi = hlist.get(index);

				// The same cell tapped again while its across word is shown switches to the down
				// word through it.
				if (this.prevsri == ri && this.prevsci == ci) {
					if (this.prevdir == DIRH) {
						index = this.indexTab.get("V" + sc);
						wi = vlist.get(index);

						Log.e("Melletec","Here 1");
					}
				}

				Log.e("Melletec","Here3");

				updateBoxes(wi, ri, ci);


			} catch (NullPointerException npe) {

				// Reached when the cell belongs to no across word, so only the down word can be
				// chosen.
				int index = this.indexTab.get("V" + sc);

				wi = vlist.get(index);

				if (this.prevsri == ri && this.prevsci == ci) {

					if (this.prevdir == DIRV) {
						index = this.indexTab.get("H" + sc);
						wi = vlist.get(index);


					}
				}

				updateBoxes(wi,ri, ci);

			}

		}

		catch(NullPointerException npe){
			// Reached when a cell lies in neither index, or a direction switch finds no crossing
			// word; the current selection then stays as it was.
			Log.d("error","GOT NULL VALUE");
		}



	}

	/**
	 * Tapping a cell that already has focus fires no focus change, so this call makes repeated
	 * taps reach onFocusChange and toggle the word direction.
	 */
	@Override
	public void onClick(View v) {

		if(v instanceof EditText){

			actionByUser = true;
			onFocusChange(v,true);
		}
	}

	/**
	 * With fewer than 450 points the user is offered an ad; otherwise Yes reveals the solution at
	 * once. The 450 points are not deducted here but reported by loadPuzzel when the next puzzle
	 * is fetched.
	 */
	public void viewSolution(){

		// This local points is the balance and shadows the score field.
		long points = userInfo.getPoints(context);

		if(points < POINTS_FOR_AUTO_SOLVE){
			final String mgs = "You don't have enough points to auto solve this Shabdakode.\n\nTotal Points : " + points + "\n\nPoints required to auto solve : " + POINTS_FOR_AUTO_SOLVE + "\n\nWatch video to auto solve now.";

			new MessageDialog(this, mgs, "Let me solve", "Show me Ad", new OnClickListener() {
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
			final String mgs = "Points required to auto solve this Shabdakode, you have to spend " + POINTS_FOR_AUTO_SOLVE + " points.\n\nTotal Points : " + points + "\n\nDo you want to auto solve?";

			new MessageDialog(this, mgs, "No", "Yes", new OnClickListener() {
				@Override
				public void onClick(View v) {


				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Setting the flag before revealing means the penalty survives a restart,
					// since saveGame stores it.
					isAnswerViewed = true;
					viewKodeSolution();
				}
			}).show();
		}


	}



	/**
	 * The single entry for moving to the next puzzle, from skip confirmation, rewards, the result
	 * dialog and retry; the network check runs before any request.
	 */
	public void fetchNextKode(){

		if(!NetworkState.isConnected(context)){
			Toast.makeText(context,
					"Internet connection is required for this action. Please check your internet connection.",
					Toast.LENGTH_LONG).show();
			overlay.setVisibility(View.GONE);
			// Clears a skip that just failed, so a later solve is not reported as skipped.
			isSkipped = false;
			return;
		}

		overlay.setVisibility(View.VISIBLE);
		loadPuzzel();

	}

	/**
	 * Saves on every destroy, so an interrupted puzzle, with its typed letters and flags, resumes
	 * on the next open.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Save Current Game 
		saveGame();
	}

	/**
	 * Clears per-puzzle state in memory, in preferences and on disk, so the next saveGame starts
	 * clean. Clearing the cells here triggers onTextChanged with empty text, which returns at
	 * once.
	 */
	public void resetAll(){
		
		isAnswerViewed = false;
		isSkipped = false;
		adWatched = false;
		rewardType = 0;

		SharedPreferences settings = getSharedPreferences("Melletec", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("savedgame_size_9_userid_" + userInfo.getUserId(context), "n");
		editor.commit();
		
		settings = getSharedPreferences("Melletec", MODE_PRIVATE);
		editor = settings.edit();
		editor.putInt("helpCount_size_9_userid_" + userInfo.getUserId(context), 0);
		editor.commit();

		helpcount = 0;

		// These are the same file names that saveGame writes with openFileOutput.
		File f = new File(getFilesDir(),"/savedgame_size_9_userid_"+ userInfo.getUserId(context));
		f.delete();

		f = new File(getFilesDir(),"/currentans_size_9_userid_"+ userInfo.getUserId(context));
		f.delete();

		indexTab.clear();

		timeup = false;

		horiList.clear();

		verticleList.clear();

		hlist.clear();

		vlist.clear();

		// Setting the selection back to -1 keeps updateBoxes from repainting cells of the previous
		// puzzle.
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
	 * Persists the puzzle as two private files, the raw JSON and the cell text, plus flags in
	 * preferences. With no gameinfo it instead marks no saved game and deletes both files, so
	 * loadFromFile is never pointed at stale data.
	 */
	public void saveGame() {

		try {

			SharedPreferences sp = getSharedPreferences("Melletec", MODE_PRIVATE);
			SharedPreferences.Editor spe = sp.edit();

			if (gameinfo==null || gameinfo.equals("")) {

				spe.putString("savedgame_size_9_userid_" + userInfo.getUserId(context), "n");

				spe.commit();

				File f = new File(getFilesDir(),
						"/savedgame_size_9_userid_" + userInfo.getUserId(context));

				f.delete();

				f = new File(getFilesDir(), "/currentans_size_9_userid_"
						+ userInfo.getUserId(context));
				f.delete();

				return;

			} else {

				// The flag is written before the files; if writing then fails, loadFromFile hits
				// the IOException branch and fetches from the server instead.
				spe.putString("savedgame_size_9_userid_" + userInfo.getUserId(context), "y");

				spe.commit();

			}

			FileOutputStream fosp = openFileOutput(
					"savedgame_size_9_userid_" + userInfo.getUserId(context), MODE_PRIVATE);

			Writer writer = new BufferedWriter(new OutputStreamWriter(fosp,
					"UTF8"));

			writer.write(gameinfo);

			writer.close();

			fosp.close();

			FileOutputStream fosc = openFileOutput(
					"currentans_size_9_userid_" + userInfo.getUserId(context),
					MODE_PRIVATE);
			BufferedWriter bwo = new BufferedWriter(new OutputStreamWriter(fosc,
					"UTF8"));

			// Writes one line per cell in row-major order, empty lines included, which is exactly
			// the order loadFromFile reads back.
			for (int i = 0; i < KODI_SIZE; i++) {
				for (int j = 0; j < KODI_SIZE; j++) {

					bwo.write(et[i][j].getText().toString() + "\n");
				}
			}

			bwo.close();

			fosc.close();

			// Flags and the puzzle number are stored under the same per-user keys that onCreate
			// and loadFromFile read.
			sp = getSharedPreferences("Melletec", MODE_PRIVATE);

			sp.edit().putInt("helpCount_size_9_userid_" + userInfo.getUserId(context), helpcount).commit();

			sp.edit().putLong("current_kodi_no_size_9_userid_" + userInfo.getUserId(context), currentKodiNo).commit();
			
			sp.edit().putBoolean("is_answer_viewed_size_9_userid_" + userInfo.getUserId(context), isAnswerViewed).commit();
			
			sp.edit().putBoolean("is_skipped_size_9_userid_" + userInfo.getUserId(context), isSkipped).commit();
			
			sp.edit().putBoolean("ad_watched_size_9_userid_" + userInfo.getUserId(context), adWatched).commit();
			
			sp.edit().putInt("reward_type_size_9_userid_" + userInfo.getUserId(context), rewardType).commit();

			// Keeps userInfo's puzzle id in step, because loadPuzzel reports that id as the
			// previous puzzle.
			userInfo.setKodi9Id(context, currentKodiNo);

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the board from the saved JSON with the same parsing as loadPuzzel, minus the result
	 * check and crediting, then restores typed letters and their colours and the saved puzzle
	 * number. A missing or unreadable file falls back to fetching from the server; bad JSON only
	 * shows a toast.
	 */
	public void loadFromFile() {
		// Keeps onTextChanged from judging and moving the cursor while saved letters are written
		// back.
		isLoading = true;

		// Previous saved game detected

		String line;

		try {

			FileInputStream fisp = openFileInput("savedgame_size_9_userid_" + userInfo.getUserId(context));

			BufferedReader br = new BufferedReader(new InputStreamReader(fisp,
					"UTF8"));
			gameinfo = new String();

			// Lines are joined without separators; the JSON is still read whole.
			while ((line = br.readLine()) != null) {
				gameinfo = gameinfo + line;
			}

			fisp.close();

			Log.d("Result",gameinfo);

			JSONObject jsonobj = new JSONObject(gameinfo);

			jsonobj = new JSONObject(jsonobj.getString("nextKode"));

			int max = jsonobj.getInt("max");

			int verticleIndex = 0;
			int horiIndex = 0;
			for(int i=1;i<=max;i++){

				final JSONObject subobj = jsonobj.getJSONObject(i + "");

				int ri = subobj.getInt("rowindex");
				int ci = subobj.getInt("columnindex");



				if(subobj.has("H")){
					final JSONObject hsubobj = subobj.getJSONObject("H");

					horiList.add(i + ") " + hsubobj.getString("clue"));

					byte length = (byte)hsubobj.getInt("length");

					WordInfo wi = new WordInfo(hsubobj.getString("clue"), i, ri, ci, length, DIRH);

					int tempci = ci;

					for(int j=1;j<=wi.getLength();j++){
						Log.d("info","H" + ri + "," + (tempci) + "---> " + horiIndex);
						indexTab.put("H" + ri + "," + (tempci), horiIndex);

						tempci++;
					}

					horiIndex++;

					hlist.add(wi);

					hadapter.notifyDataSetChanged();

				}

				if(subobj.has("V")){
					final JSONObject vsubobj = subobj.getJSONObject("V");

					verticleList.add(i + ") " + vsubobj.getString("clue"));

					byte length = (byte)vsubobj.getInt("length");

					WordInfo wi = new WordInfo(vsubobj.getString("clue"), i, ri, ci, length, DIRV);

					int tempri = ri;

					for(int j=1;j<=wi.getLength();j++){

						Log.d("info","V" + (tempri) + "," + ci + "---> " + verticleIndex);

						indexTab.put("V" + (tempri) + "," + ci, verticleIndex);
						tempri++;
					}

					verticleIndex++;





					vlist.add(wi);

					vadapter.notifyDataSetChanged();
				}


				tv[ri][ci].setText(MarathiNumbers.DIGITS[i]);

			}

			JSONArray ans = jsonobj.getJSONArray("answer");

			for(int i=0;i<KODI_SIZE;i++){
				JSONArray row = ans.getJSONArray(i);

				for(int j=0;j<KODI_SIZE;j++){
					if(row.getString(j).equals("-1")){
						answer[i][j] = new String(row.getString(j));
						chars[i][j].setBackgroundDrawable(getResources().getDrawable(R.drawable.word_layout_bg_black));
						chars[i][j].setEnabled(false);
						et[i][j].setEnabled(false);
						et[i][j].removeTextChangedListener(activity);

					}

					else{
						answer[i][j] = new String(row.getString(j));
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

			// The first across word is highlighted before the letters return, just as after a
			// fresh load.
			updateBoxes(hlist.get(0));

			// Restoring all text which user filled

			FileInputStream fisc = openFileInput("currentans_size_9_userid_" + userInfo.getUserId(context));

			BufferedReader bri = new BufferedReader(new InputStreamReader(fisc,
					"UTF8"));

			// Reads back the 81 lines in the same row-major order saveGame wrote them.
			for (int i = 0; i < KODI_SIZE; i++) {
				for (int j = 0; j < KODI_SIZE; j++) {
					line = bri.readLine();

					// A short file leaves the remaining cells empty rather than failing.
					if(line==null)
						continue;

					et[i][j].setText(line);

					// Restored letters are coloured right or wrong immediately, since the text
					// watcher is muted here.
					if(line.equals(answer[i][j])){
						et[i][j].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
					}else{
						et[i][j].setTextColor(getResources().getColor(R.color.wrong_ans_text_color));
					}
					
				}
			}
			
			Log.e("Melletec","Help Count : " + helpcount);


			fisc.close();

			// Prefers the saved puzzle number and falls back to userInfo's id when none was
			// stored.
			currentKodiNo = getSharedPreferences("Melletec", MODE_PRIVATE).getLong("current_kodi_no_size_9_userid_" + userInfo.getUserId(context), userInfo.getKodi9Id(context));
			userInfo.setKodi9Id(context, currentKodiNo);

			getActionBar().setSubtitle(getString(R.string.kode_kr) + " " + currentKodiNo);

		} catch (NullPointerException e) {

			e.printStackTrace();
		} catch (JSONException e) {
			// On bad JSON the overlay is still hidden below, leaving whatever part of the board
			// was built.
			e.printStackTrace();
			Toast.makeText(context, "Invalid data",
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {

			// The IOException path covers a missing saved file, and loads from the server with the
			// restored flags so the previous result is still reported.
			e.printStackTrace();
			isLoading = false;
			loadPuzzel();
			return;
		}

		isLoading = false;
		overlay.setVisibility(View.GONE);

	}

	/**
	 * Writes every non-blocked answer into its cell with isLoading set, so no checking or cursor
	 * movement happens; text colour is left as it was. It is called after a confirmed reveal or a
	 * rewarded video with rewardType 1.
	 */
	public void viewKodeSolution(){
		isLoading = true;

		for (int i = 0; i < KODI_SIZE; i++) {
			for (int j = 0; j < KODI_SIZE; j++) {

				if (!"-1".equals(answer[i][j]))
					et[i][j].setText(answer[i][j]);

			}
		}
		isLoading = false;
	}

	/**
	 * Shows the current interstitial and immediately starts loading a new instance; every caller
	 * checks isLoaded first, so a failed or pending load just skips the ad.
	 */
	public void viewFullScreenAd(){
		mInterstitialAd.show();
        // A fresh instance is created because the one just shown is not reused here.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        AdRequest adRequest2 = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest2);
	}

	/**
	 * Looks up the 81 cell frames (ids w followed by row and column), sizes each to cellSize, and
	 * tags each with "row,col"; it runs after cellSize is computed in onCreate.
	 */
	public void createComponents(){

		chars[0][0] = (FrameLayout) findViewById(R.id.w00);

		chars[0][1] = (FrameLayout) findViewById(R.id.w01);
		chars[0][2] = (FrameLayout) findViewById(R.id.w02);
		chars[0][3] = (FrameLayout) findViewById(R.id.w03);
		chars[0][4] = (FrameLayout) findViewById(R.id.w04);
		chars[0][5] = (FrameLayout) findViewById(R.id.w05);
		chars[0][6] = (FrameLayout) findViewById(R.id.w06);
		chars[0][7] = (FrameLayout) findViewById(R.id.w07);
		chars[0][8] = (FrameLayout) findViewById(R.id.w08);

		chars[1][0] = (FrameLayout) findViewById(R.id.w10);
		chars[1][1] = (FrameLayout) findViewById(R.id.w11);
		chars[1][2] = (FrameLayout) findViewById(R.id.w12);
		chars[1][3] = (FrameLayout) findViewById(R.id.w13);
		chars[1][4] = (FrameLayout) findViewById(R.id.w14);
		chars[1][5] = (FrameLayout) findViewById(R.id.w15);
		chars[1][6] = (FrameLayout) findViewById(R.id.w16);
		chars[1][7] = (FrameLayout) findViewById(R.id.w17);
		chars[1][8] = (FrameLayout) findViewById(R.id.w18);

		chars[2][0] = (FrameLayout) findViewById(R.id.w20);
		chars[2][1] = (FrameLayout) findViewById(R.id.w21);
		chars[2][2] = (FrameLayout) findViewById(R.id.w22);
		chars[2][3] = (FrameLayout) findViewById(R.id.w23);
		chars[2][4] = (FrameLayout) findViewById(R.id.w24);
		chars[2][5] = (FrameLayout) findViewById(R.id.w25);
		chars[2][6] = (FrameLayout) findViewById(R.id.w26);
		chars[2][7] = (FrameLayout) findViewById(R.id.w27);
		chars[2][8] = (FrameLayout) findViewById(R.id.w28);

		chars[3][0] = (FrameLayout) findViewById(R.id.w30);
		chars[3][1] = (FrameLayout) findViewById(R.id.w31);
		chars[3][2] = (FrameLayout) findViewById(R.id.w32);
		chars[3][3] = (FrameLayout) findViewById(R.id.w33);
		chars[3][4] = (FrameLayout) findViewById(R.id.w34);
		chars[3][5] = (FrameLayout) findViewById(R.id.w35);
		chars[3][6] = (FrameLayout) findViewById(R.id.w36);
		chars[3][7] = (FrameLayout) findViewById(R.id.w37);
		chars[3][8] = (FrameLayout) findViewById(R.id.w38);

		chars[4][0] = (FrameLayout) findViewById(R.id.w40);
		chars[4][1] = (FrameLayout) findViewById(R.id.w41);
		chars[4][2] = (FrameLayout) findViewById(R.id.w42);
		chars[4][3] = (FrameLayout) findViewById(R.id.w43);
		chars[4][4] = (FrameLayout) findViewById(R.id.w44);
		chars[4][5] = (FrameLayout) findViewById(R.id.w45);
		chars[4][6] = (FrameLayout) findViewById(R.id.w46);
		chars[4][7] = (FrameLayout) findViewById(R.id.w47);
		chars[4][8] = (FrameLayout) findViewById(R.id.w48);

		chars[5][0] = (FrameLayout) findViewById(R.id.w50);
		chars[5][1] = (FrameLayout) findViewById(R.id.w51);
		chars[5][2] = (FrameLayout) findViewById(R.id.w52);
		chars[5][3] = (FrameLayout) findViewById(R.id.w53);
		chars[5][4] = (FrameLayout) findViewById(R.id.w54);
		chars[5][5] = (FrameLayout) findViewById(R.id.w55);
		chars[5][6] = (FrameLayout) findViewById(R.id.w56);
		chars[5][7] = (FrameLayout) findViewById(R.id.w57);
		chars[5][8] = (FrameLayout) findViewById(R.id.w58);

		chars[6][0] = (FrameLayout) findViewById(R.id.w60);
		chars[6][1] = (FrameLayout) findViewById(R.id.w61);
		chars[6][2] = (FrameLayout) findViewById(R.id.w62);
		chars[6][3] = (FrameLayout) findViewById(R.id.w63);
		chars[6][4] = (FrameLayout) findViewById(R.id.w64);
		chars[6][5] = (FrameLayout) findViewById(R.id.w65);
		chars[6][6] = (FrameLayout) findViewById(R.id.w66);
		chars[6][7] = (FrameLayout) findViewById(R.id.w67);
		chars[6][8] = (FrameLayout) findViewById(R.id.w68);

		chars[7][0] = (FrameLayout) findViewById(R.id.w70);
		chars[7][1] = (FrameLayout) findViewById(R.id.w71);
		chars[7][2] = (FrameLayout) findViewById(R.id.w72);
		chars[7][3] = (FrameLayout) findViewById(R.id.w73);
		chars[7][4] = (FrameLayout) findViewById(R.id.w74);
		chars[7][5] = (FrameLayout) findViewById(R.id.w75);
		chars[7][6] = (FrameLayout) findViewById(R.id.w76);
		chars[7][7] = (FrameLayout) findViewById(R.id.w77);
		chars[7][8] = (FrameLayout) findViewById(R.id.w78);

		chars[8][0] = (FrameLayout) findViewById(R.id.w80);
		chars[8][1] = (FrameLayout) findViewById(R.id.w81);
		chars[8][2] = (FrameLayout) findViewById(R.id.w82);
		chars[8][3] = (FrameLayout) findViewById(R.id.w83);
		chars[8][4] = (FrameLayout) findViewById(R.id.w84);
		chars[8][5] = (FrameLayout) findViewById(R.id.w85);
		chars[8][6] = (FrameLayout) findViewById(R.id.w86);
		chars[8][7] = (FrameLayout) findViewById(R.id.w87);
		chars[8][8] = (FrameLayout) findViewById(R.id.w88);

		for (int i = 0; i < KODI_SIZE; i++) {
			for (int j = 0; j < KODI_SIZE; j++) {
				Log.e("Melletec","Row : " + i + " and Column : " + j);

				chars[i][j].getLayoutParams().width = cellSize;
				chars[i][j].getLayoutParams().height = cellSize;

				chars[i][j].setContentDescription(i + "," + j);
			}
		}

	}

	/**
	 * Called after a new puzzle is built, so letter colours from the previous puzzle do not carry
	 * over.
	 */
	public void resetFontColor(){

		for(int i=0;i<KODI_SIZE;i++){
			for(int j=0;j<KODI_SIZE;j++){
				et[i][j].setTextColor(Color.BLACK);
			}
		}

	}


	/**
	 * Shows the clue currently in tvclue in a dialog; its OK listener adds no action of its own.
	 */
	public void showClue(View v){
		String clue = tvclue.getText().toString();

		OnClickListener onClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		};
		
		SimpleMessageDialog dialog = new SimpleMessageDialog(this,clue,"Ok",false,onClick);
		dialog.show();
	}
	
	/**
	 * Pending rewarded action: 0 none, 1 auto-solve, 2 next puzzle; saveGame persists it, onCreate
	 * restores it, and resetAll and onRewarded clear it.
	 */
	int rewardType = 0;

}
