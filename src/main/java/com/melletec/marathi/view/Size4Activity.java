/*
 * Runs a 4×4 Marathi crossword screen. A puzzle is fetched from the server through Retrofit, or
 * rebuilt from the raw JSON saved in private files, and is parsed into clue lists, an answer grid
 * and a cell-to-word index. Focus, tap and text-change callbacks then drive word highlighting and
 * letter checking against that grid. The raw JSON in gameinfo is the shared state: loadPuzzel and
 * loadFromFile parse it the same way, saveGame writes it together with the typed letters and
 * per-user flags, and resetAll clears all of it. The previous puzzle's outcome (help count,
 * viewed, skipped, ad watched) is only settled into points when the next puzzle is requested.
 * Banner, interstitial and rewarded ads are wired in, and rewardType decides what a finished
 * rewarded video unlocks.
 */
package com.melletec.marathi.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.ViewGroup.LayoutParams;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("deprecation")
public class Size4Activity extends Activity implements TextWatcher,
		OnItemClickListener, OnFocusChangeListener, OnClickListener {

	/**
	 * Direction flags compared against WordInfo.isDirection(); true means horizontal, false means
	 * vertical.
	 */
	public static final boolean DIRH = true;
	public static final boolean DIRV = false;

	/**
	 * Caps the fill-word help per puzzle. Each help costs HELP_FACTOR points from MAX_POINTS, so
	 * 0, 1, 2 and 3 helps earn 40, 32, 24 and 16.
	 */
	static final int MAX_HELP_COUNT = 3;
	/**
	 * Charged, as a negative score at settlement, when the solution was revealed with points
	 * instead of through an ad.
	 */
	static final int POINTS_FOR_AUTO_SOLVE = 200;
	/**
	 * Charged, as a negative score at settlement, when a puzzle is skipped with points.
	 */
	static final int POINTS_FOR_NEXT_KODE = 80;
	static final int MAX_POINTS = 40;
	private static final int CONFIRM_DIALOG = 10;
	private static final int NEXT_NEW_GAME = 20;
	private static final int HELP_FACTOR = 8;
	/**
	 * Grid dimension used by every array and loop, so the server's answer array must have at least
	 * this many rows of this many entries.
	 */
	private static final int KODI_SIZE = 4;
	Tracker mTracker;

	/**
	 * Must run after context is set, because MobileAds.initialize and the rewarded ad instance
	 * both use it.
	 */
	public void initAdmob() {
		MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");

		adView = (AdView) findViewById(R.id.adView);
		AdRequest ar = new AdRequest.Builder().build();
		adView.loadAd(ar);
		// The first time the banner loads while an interstitial is ready, that interstitial is
		// shown once; startupAdDisplayed stops later banner refreshes from showing it again.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// This callback fires only after the banner load completes, by which time the
				// interstitial field below has been assigned.
				if (!startupAdDisplayed && mInterstitialAd.isLoaded()) {
					startupAdDisplayed = true;
					viewFullScreenAd();
				}
			}
		});

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		// Rewarded video ad
		mRewardedAd = MobileAds.getRewardedVideoAdInstance(context);
		// A single listener serves every rewarded video, so the action it unlocks is chosen from
		// rewardType at reward time.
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
				// Starts loading the next video as soon as one is closed, so the next isLoaded
				// check can succeed.
				loadRewardedAd();
			}

			@Override
			public void onRewarded(RewardItem rewardItem) {
				// rewardType 1 reveals the whole solution and 2 fetches the next puzzle. Setting
				// adWatched makes the settled score MAX_POINTS even when the puzzle was viewed or
				// skipped.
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
				// Cleared so that a later reward cannot repeat the earlier action.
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
		mRewardedAd.loadAd("ca-app-pub-0000000000000000/2222222222", new AdRequest.Builder().build());
	}

	/**
	 * rewardType is set before show() so that onRewarded knows this video pays for auto-solve. If
	 * no video is loaded, only a toast is shown and nothing changes.
	 */
	public void viewRewardedAdForAutoSolve() {
		if (mRewardedAd.isLoaded()) {
			rewardType = 1;
			mRewardedAd.show();
			loadRewardedAd();
		} else {
			Toast.makeText(context,
					"No ad available right now. Please try after some time.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same flow as auto-solve, but rewardType 2 makes the reward fetch the next puzzle.
	 */
	public void viewRewardedAdForNextKode() {
		if (mRewardedAd.isLoaded()) {
			rewardType = 2;
			mRewardedAd.show();
			loadRewardedAd();
		} else {
			Toast.makeText(context,
					"No ad available right now. Please try after some time.",
					Toast.LENGTH_LONG).show();
		}
	}

	TextView tvclue;
	GridLayout gl;
	/**
	 * Cell backgrounds that carry the white, red, green or black highlight.
	 */
	FrameLayout chars[][];
	/**
	 * Letter inputs. Their content description "row,col" is how callbacks find a cell's position.
	 */
	EditText et[][];
	/**
	 * Small labels that show a word's number in its starting cell.
	 */
	TextView tv[][];
	/**
	 * Side length in pixels applied to every cell.
	 */
	int cellSize;
	Size4Activity activity;
	ArrayAdapter<String> adapterHori;
	ArrayAdapter<String> adapterVerticle;

	ClueAdapter hadapter, vadapter;
	ListView lv_hori, lv_verticle;
	/**
	 * Id of the puzzle on screen; -1 means no puzzle was played yet, so no points are settled.
	 */
	long currentKodiNo;
	UserInfoSingleton userInfo;
	String userid;
	Context context;
	View overlay;
	/**
	 * Raw server JSON of the current puzzle. An empty value tells saveGame to drop the saved game.
	 */
	String gameinfo;

	private InterstitialAd mInterstitialAd;
	private RewardedVideoAd mRewardedAd;
	AdView adView;

	LinkedList<String> horiList;
	LinkedList<String> verticleList;
	/**
	 * Clue models for horizontal and vertical words; the indexes in indexTab point into these
	 * lists.
	 */
	LinkedList<WordInfo> hlist;
	LinkedList<WordInfo> vlist;
	boolean isAnswerViewed = false;
	boolean isSkipped = false;
	/**
	 * True while code fills cells itself, so onTextChanged and onFocusChange ignore the resulting
	 * events.
	 */
	boolean isLoading = false;
	boolean adWatched = false;
	int points = 0;
	String prevtext = "";

	/**
	 * Maps keys such as "H1,2" or "V1,2" to the index in hlist or vlist of the word that covers
	 * that cell in that direction.
	 */
	Hashtable<String, Integer> indexTab = null;
	boolean prevdir;
	boolean timeup = false;
	boolean completed = false;

	Drawable white, red, green, black;

	/**
	 * Start row, start column and length of the highlighted word; -1 means nothing is highlighted
	 * yet.
	 */
	int prevri = -1;
	int preci = -1;
	int prelen = -1;

	/**
	 * Last selected cell. Selecting it again switches between its horizontal and vertical word.
	 */
	int prevsri = -1;
	int prevsci = -1;

	int helpcount = 0;

	boolean isAdDisplayed = false;

	/**
	 * Focused cell and the direction used to auto-advance: 1 is horizontal, 2 is vertical, 0 is
	 * none yet.
	 */
	int currentRi = -1, currentCi = -1, currentDirectrion = 0;

	/**
	 * Expected letter for each cell; the string "-1" marks a blocked cell.
	 */
	String answer[][] = new String[KODI_SIZE][KODI_SIZE];
	boolean startupAdDisplayed = false;

	/** Load intivials here. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_size4);

		// Assigned before initAdmob, which uses it.
		context = this;

		initAdmob();

		userInfo = UserInfoSingleton.getInstance();
		overlay = findViewById(R.id.overlay);

		SharedPreferences pref = getSharedPreferences("MelletecNew", MODE_PRIVATE);
		// Per-user flags are restored so that the outcome of an unfinished puzzle still counts at
		// the next settlement after a restart.
		helpcount = pref.getInt("helpCount_size_4_userid_" + userInfo.getUserId(context), 0);
		isAnswerViewed = pref.getBoolean("is_answer_viewed_size_4_userid_" + userInfo.getUserId(context), false);
		isSkipped = pref.getBoolean("is_skipped_size_4_userid_" + userInfo.getUserId(context), false);
		adWatched = pref.getBoolean("ad_watched_size_4_userid_" + userInfo.getUserId(context), false);
		rewardType = pref.getInt("reward_type_size_4_userid_" + userInfo.getUserId(context), 0);

		Log.e("Melletec", "Help Count : " + helpcount);

		mTracker = ((MyApplication) getApplication()).getDefaultTracker();
		mTracker.setScreenName("4X4 Crossword");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.argb(255, 96, 96, 96)));
		try {
			userid = "" + userInfo.getUserId(context);
		} catch (Exception e) {
			Toast.makeText(context, "Error occurred is : " + e,
					Toast.LENGTH_LONG).show();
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

		// Cell size is width/9 minus one, with a floor of 60. A 1080 px screen gives 120 - 1 =
		// 119, and a 480 px screen gives 53 - 1 = 52, which is raised to 60.
		int w = getWindowManager().getDefaultDisplay().getWidth();
		cellSize = w / 9;
		cellSize--;
		if (cellSize < 60) {
			cellSize = 60;
		}

		// The arrays must exist before the create methods below fill them.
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

		lv_hori.setOnItemClickListener(activity);
		lv_verticle.setOnItemClickListener(activity);

		tvclue = (TextView) findViewById(R.id.tvclue);

		createComponents();
		createEditTexts();
		createTextViews();

		LayoutParams lpHori = lv_hori.getLayoutParams();
		LayoutParams lpVerticle = lv_verticle.getLayoutParams();

		// Each clue list takes half the screen width.
		lpHori.width = w / 2;
		lpVerticle.width = w / 2;

		createComponents();

		gl = (GridLayout) findViewById(R.id.gl);

		SharedPreferences pref4 = getSharedPreferences("MelletecNew", MODE_PRIVATE);
		// saveGame writes "y" only when it has non-empty puzzle JSON to save. Otherwise a fresh
		// puzzle is requested, and that request also settles the previous one.
		String state = pref4.getString("savedgame_size_4_userid_" + userInfo.getUserId(context), "n");
		if (state.equals("y")) {
			// The overlay blocks input until loading finishes; both load paths hide it again.
			overlay.setVisibility(View.VISIBLE);
			loadFromFile();
		} else {
			overlay.setVisibility(View.VISIBLE);
			loadPuzzel();
		}
	}

	/**
	 * Binds the number labels. Their "row,col" descriptions match the cells they sit in.
	 */
	public void createTextViews() {
		tv[0][0] = (TextView) findViewById(R.id.tvnum00);
		tv[0][1] = (TextView) findViewById(R.id.tvnum01);
		tv[0][2] = (TextView) findViewById(R.id.tvnum02);
		tv[0][3] = (TextView) findViewById(R.id.tvnum03);

		tv[1][0] = (TextView) findViewById(R.id.tvnum10);
		tv[1][1] = (TextView) findViewById(R.id.tvnum11);
		tv[1][2] = (TextView) findViewById(R.id.tvnum12);
		tv[1][3] = (TextView) findViewById(R.id.tvnum13);

		tv[2][0] = (TextView) findViewById(R.id.tvnum20);
		tv[2][1] = (TextView) findViewById(R.id.tvnum21);
		tv[2][2] = (TextView) findViewById(R.id.tvnum22);
		tv[2][3] = (TextView) findViewById(R.id.tvnum23);

		tv[3][0] = (TextView) findViewById(R.id.tvnum30);
		tv[3][1] = (TextView) findViewById(R.id.tvnum31);
		tv[3][2] = (TextView) findViewById(R.id.tvnum32);
		tv[3][3] = (TextView) findViewById(R.id.tvnum33);

		for (int i = 0; i < KODI_SIZE; i++) {
			for (int j = 0; j < KODI_SIZE; j++) {
				tv[i][j].setTextSize(10);
				tv[i][j].setContentDescription("" + i + "," + j);
			}
		}
	}

	/**
	 * Binds and sizes the input cells. The activity itself is the watcher, focus listener and
	 * click listener for all 16 cells.
	 */
	public void createEditTexts() {
		et[0][0] = (EditText) findViewById(R.id.etword00);
		et[0][1] = (EditText) findViewById(R.id.etword01);
		et[0][2] = (EditText) findViewById(R.id.etword02);
		et[0][3] = (EditText) findViewById(R.id.etword03);

		et[1][0] = (EditText) findViewById(R.id.etword10);
		et[1][1] = (EditText) findViewById(R.id.etword11);
		et[1][2] = (EditText) findViewById(R.id.etword12);
		et[1][3] = (EditText) findViewById(R.id.etword13);

		et[2][0] = (EditText) findViewById(R.id.etword20);
		et[2][1] = (EditText) findViewById(R.id.etword21);
		et[2][2] = (EditText) findViewById(R.id.etword22);
		et[2][3] = (EditText) findViewById(R.id.etword23);

		et[3][0] = (EditText) findViewById(R.id.etword30);
		et[3][1] = (EditText) findViewById(R.id.etword31);
		et[3][2] = (EditText) findViewById(R.id.etword32);
		et[3][3] = (EditText) findViewById(R.id.etword33);

		for (int i = 0; i < KODI_SIZE; i++) {
			for (int j = 0; j < KODI_SIZE; j++) {
				et[i][j].getLayoutParams().width = cellSize;
				et[i][j].getLayoutParams().height = cellSize;
				et[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
				// One watcher serves every cell, so onTextChanged works on currentRi/currentCi,
				// which onFocusChange set, not on the edited view.
				et[i][j].addTextChangedListener(this);
				et[i][j].setContentDescription("" + i + "," + j);
				et[i][j].setOnFocusChangeListener(this);
				// A tap on a cell that already has focus raises no focus change; onClick forwards
				// it so that repeated taps still switch direction.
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
		switch (item.getItemId()) {
		case R.id.action_check:
			checkAnswer();
			break;

		// Help is counted after the word is filled. The count lowers the score and is persisted by
		// saveGame.
		case R.id.action_help:
			if (helpcount < MAX_HELP_COUNT) {
				fillAnswer();
				helpcount++;
			} else {
				Toast.makeText(
						context,
						"You can take help only for three words in one Melletec.",
						Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.action_hori:
			lv_hori.setVisibility(View.VISIBLE);
			break;
		case R.id.action_logout:
			// Progress is saved under the current user's keys before logging out, so it can be
			// restored on that user's next sign-in.
			saveGame();
			LogoutUtil.logout(context);
			finish();
			Toast.makeText(context, "Sign out successful", Toast.LENGTH_LONG)
					.show();
			break;

		case R.id.action_nextkode:
			mTracker.send(new HitBuilders.EventBuilder()
					.setCategory("Action").setAction("Next Kode  4X4").build());
			// Once the answer was viewed, the skip-cost dialog is not needed; loadPuzzel settles
			// the viewed outcome directly.
			if (isAnswerViewed) {
				loadPuzzel();
			} else {
				goForNextKode();
			}
			break;

		case R.id.action_verticle:
			lv_verticle.setVisibility(View.VISIBLE);
			break;

		case R.id.action_view_solution:
			mTracker.send(new HitBuilders.EventBuilder()
					.setCategory("Action")
					.setAction("View Solution 4X4").build());
			viewSolution();
			break;

		case R.id.action_viewhelp:
			mTracker.send(new HitBuilders.EventBuilder()
					.setCategory("Action")
					.setAction("View Answer  4X4").build());
			Intent i = new Intent(context, HelpActivity.class);
			startActivity(i);
			break;
		}
		// The framework handler runs for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Compares every non-blocked cell with the answer and stops at the first mismatch, so a single
	 * empty or wrong cell means "Not completed yet".
	 */
	public void checkAnswer() {
		boolean diff = false;
		for (int i = 0; i < KODI_SIZE; i++) {
			for (int j = 0; j < KODI_SIZE; j++) {
				if ("-1".equals(answer[i][j])) {
					continue;
				}
				if (!et[i][j].getText().toString().equals(answer[i][j])) {
					diff = true;
					break;
				}
			}
			if (diff) {
				break;
			}
		}
		if (!diff) {
			// Same scoring as loadPuzzel, used here only for the message. For example, helpcount 1
			// with no view or skip shows 40 - 8 = 32. The points are actually credited when the
			// dialog's button calls fetchNextKode.
			if (isAnswerViewed) {
				points = -1 * POINTS_FOR_AUTO_SOLVE;
			} else if (isSkipped) {
				points = -1 * POINTS_FOR_NEXT_KODE;
			} else {
				points = MAX_POINTS - (HELP_FACTOR * helpcount);
			}

			if (adWatched) {
				points = MAX_POINTS;
			}

			OnClickListener listener = new OnClickListener() {
				public void onClick(View v) {
					fetchNextKode();
				}
			};

			boolean result = true;
			String message;
			// A negative score comes only from a paid view (-200) or a paid skip (-80) without an
			// ad.
			if (points < 0) {
				message = "Well Tried.\n\n Better luck for next crossword.\n\nPoints lost : "
						+ points;
				result = false;
			} else {
				message = "You have completed this crossword successfully. \n\nPoints earned : "
						+ points;
			}
			SimpleMessageDialog dialog = new SimpleMessageDialog(Size4Activity.this,message, "Ok", result, listener);

            dialog.show();
		} else {
			Toast.makeText(context, "Not completed yet", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Reports the finished puzzle (id, solve type, points) and receives the next one in the same
	 * call. The result handling rebuilds the whole board from the response.
	 */
	public void loadPuzzel() {
		HashMap<String, String> data = new HashMap<String, String>();
		currentKodiNo = userInfo.getKodi4Id(context);

		data.put("userId", "" + userInfo.getUserId(context));
		data.put("prevKodNo", "" + currentKodiNo);

		// SUCCESSFULLY/WITH_HELP_VIEW_ANSWER/WITHOUT_HELP_VIEW_ANS/SKIPPED
		String state = "SUCCESSFULLY";
		// The solve type picks the outcome in this order: viewed, then skipped, then solved
		// normally. A viewed answer is reported as with or without help depending on helpcount.
		if (isAnswerViewed) {
			state = helpcount > 0 ? "WITH_HELP_VIEW_ANSWER" : "WITHOUT_HELP_VIEW_ANS";
			points = -1 * POINTS_FOR_AUTO_SOLVE;
		} else if (isSkipped) {
			state = "SKIPPED";
			points = -1 * POINTS_FOR_NEXT_KODE;
		} else {
			points = MAX_POINTS - (HELP_FACTOR * helpcount);
		}

		if (adWatched) {
			points = MAX_POINTS;
		}

		// With no previous puzzle there is nothing to settle, so 0 is reported and, below, no
		// local points are added.
		if (currentKodiNo == -1) {
			points = 0;
		}

		data.put("prevSolveType", state);
		data.put("points", "" + points);

		ApiService service = ApiClient.getRetrofit().create(ApiService.class);
		Call<JsonObject> call = service.nextSize4Puzzle(data);

		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				overlay.setVisibility(View.GONE);
				if (response.code() == 200) {
					try {
						String info = response.body().toString();
						Log.d("Result", info);
						JSONObject json = new JSONObject(info);
						if (json.getBoolean("result")) {
							gameinfo = info;

							// Local points change only after the server accepted the request, so a
							// failed request followed by a retry does not count twice.
							if (currentKodiNo != -1) {
								userInfo.setPoints(context, userInfo.getPoints(context) + points);
							}

							// Must run before parsing, because the lists and indexTab are appended
							// to and would otherwise mix with the old puzzle's words.
							resetAll();
							currentKodiNo = json.getLong("kodno");
							getActionBar().setSubtitle(getString(R.string.kode_kr) + " " + currentKodiNo);

							// The puzzle itself arrives as a JSON string inside the response and
							// is parsed a second time.
							JSONObject kodobj = new JSONObject(json.getString("nextKode"));

							int max = kodobj.getInt("max");
							int hcount = 0;
							int vcount = 0;

							// Positions are numbered 1 to max, and each can start a horizontal
							// word, a vertical word or both.
							for (int i = 1; i <= max; i++) {

								JSONObject position = kodobj.getJSONObject("" + i);
								int row = position.getInt("rowindex");
								int col = position.getInt("columnindex");
								if (position.has("H")) {
									JSONObject word = position.getJSONObject("H");

									horiList.add(i + ") " + word.getString("clue"));
									byte size = (byte) word.getInt("length");
									WordInfo hor = new WordInfo(word.getString("clue"), i, row, col, size, DIRH);
									int indexhcol = col;
									// Every cell of the word maps to the word's list index. An H
									// word at row 0, column 1 of length 3 stores "H0,1", "H0,2"
									// and "H0,3", all pointing to index hcount.
									for (int p = 1; p <= hor.getLength(); p++) {
										Log.d("info", "H" + row + "," + indexhcol + "---> " + hcount);
										indexTab.put("H" + row + "," + indexhcol, hcount);
										indexhcol++;
									}
									hcount++;
									hlist.add(hor);
									hadapter.notifyDataSetChanged();
								}
								if (position.has("V")) {
									JSONObject word = position.getJSONObject("V");
									verticleList.add(i + ") " + word.getString("clue"));
									byte size = (byte) word.getInt("length");
									WordInfo vert = new WordInfo(word.getString("clue"), i, row, col, size, DIRV);
									int indexvrow = row;
									for (int p = 1; p <= vert.getLength(); p++) {
										Log.d("info", "V" + indexvrow + "," + col + "---> " + vcount);
										indexTab.put("V" + indexvrow + "," + col, vcount);
										indexvrow++;
									}
									vcount++;
									vlist.add(vert);
									vadapter.notifyDataSetChanged();
								}

								// The label uses the position number, so i must be a valid index
								// into MarathiNumbers.DIGITS.
								tv[row][col].setText(MarathiNumbers.DIGITS[i]);
							}

							JSONArray arr = kodobj.getJSONArray("answer");

							for (int i = 0; i < KODI_SIZE; i++) {
								JSONArray answerRow = arr.getJSONArray(i);
								for (int j = 0; j < KODI_SIZE; j++) {
									// Blocked cells are drawn black, disabled and detached from
									// the watcher, so they never trigger letter checks.
									if (answerRow.getString(j).equals("-1")) {
										answer[i][j] = new String(answerRow.getString(j));
										chars[i][j].setBackgroundDrawable(getResources().getDrawable(R.drawable.word_layout_bg_black));
										chars[i][j].setEnabled(false);
										et[i][j].setEnabled(false);
										et[i][j].removeTextChangedListener(activity);
									} else {
										answer[i][j] = new String(answerRow.getString(j));
										chars[i][j].setBackgroundDrawable(getResources().getDrawable(R.drawable.word_layout_bg));
										chars[i][j].setEnabled(true);
										et[i][j].setEnabled(true);
										// Removing before adding keeps a reused cell from carrying
										// the watcher twice across puzzles.
										et[i][j].removeTextChangedListener(activity);
										et[i][j].addTextChangedListener(activity);
									}
								}
							}

							adapterHori.notifyDataSetChanged();
							adapterVerticle.notifyDataSetChanged();
							prevdir = DIRH;

							// Starts with the first horizontal word highlighted. If the puzzle has
							// none, the thrown exception is caught below and leads to the retry
							// dialog.
							updateBoxes(hlist.get(0));

							overlay.setVisibility(View.GONE);
							isLoading = false;

							resetFontColor();

							// The new puzzle is saved at once, so a restart restores it with empty
							// cells instead of requesting another one.
							saveGame();

							if (mInterstitialAd.isLoaded()) {
								viewFullScreenAd();
							}
						} else {
							// A refusal from the server is shown as a toast; no retry is offered
							// and the old flags are kept.
							String msg = json.getString("message");
							Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
							return;
						}
					} catch (NullPointerException e) {
						// gameinfo is cleared so that saveGame does not persist a puzzle that
						// failed to parse.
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
				overlay.setVisibility(View.GONE);
				retryFetchNext();
			}
		});
	}

	/**
	 * "No" closes the screen and "Yes" goes through fetchNextKode again. The flags are only reset
	 * after success, so a retry reports the same outcome.
	 */
	public void retryFetchNext() {
		View.OnClickListener cancel = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		};

		View.OnClickListener tryAgain = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fetchNextKode();
			}
		};

		String message = "Failed to load next crossword due to some unknown " +
				"reason. Do you want to retry?";
		MessageDialog dialog = new MessageDialog(Size4Activity.this,
				message, "No", "Yes", cancel, tryAgain);
		dialog.show();
	}

	/**
	 * An open clue list is closed first; only when neither list is showing does back leave the
	 * screen, after showing an interstitial if one is ready.
	 */
	public void onBackPressed() {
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

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Checks each typed entry against the answer for the focused cell and moves focus to the next
	 * open cell of the current word when the entry is correct.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = s.toString();
		// Clearing a cell, including the clear done below for non-Marathi input, arrives here as
		// empty text and is ignored.
		if (str.equals("")) {
			return;
		}
		if (isLoading) {
			return;
		}
		// Every character must lie in the Devanagari range 0x0901–0x094D. Any character outside it
		// clears the cell and shows a toast.
		for (int i = 0; i < str.length(); i++) {
			int code = Character.codePointAt(str, i);
			// A cell holding the blocked marker "-1" is left alone instead of being cleared.
			if (str.equals("-1")) {
				continue;
			}
			// Devanagari letters and signs only
			if (code >= 0x0901 && code <= 0x094D) {
				prevtext = new String(s.toString());

				try {
					// The whole text of the cell must equal the expected string; for a
					// two-character answer, the first character alone gets the wrong-answer
					// colour.
					if (et[currentRi][currentCi].getText().toString()
							.equals(answer[currentRi][currentCi])) {
						et[currentRi][currentCi]
								.setTextColor(getResources()
										.getColor(
												R.color.correct_ans_text_color));

						if (currentDirectrion == 1) {
							// actionByUser is false during requestFocus, so onFocusChange keeps
							// the current word instead of treating the move as a new selection.
							actionByUser = false;
							// Advancing stops at the grid edge and before a blocked cell, and only
							// happens after a correct entry.
							if (currentCi + 1 < KODI_SIZE) {
								if (!answer[currentRi][currentCi + 1]
										.equals("-1"))
									et[currentRi][currentCi + 1].requestFocus();
							}
						}

						else if (currentDirectrion == 2) {
							actionByUser = false;
							if (currentRi + 1 < KODI_SIZE) {
								if (!answer[currentRi + 1][currentCi]
										.equals("-1"))
									et[currentRi + 1][currentCi].requestFocus();
							}
						}
						actionByUser = true;
					} else {
						et[currentRi][currentCi]
								.setTextColor(getResources()
										.getColor(
												R.color.wrong_ans_text_color));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				et[currentRi][currentCi].setText("");
				Toast.makeText(context, "Only marathi input is allowed",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void afterTextChanged(Editable s) {
	}

	/**
	 * The parent is compared by identity to tell which clue list was tapped; the position then
	 * indexes the matching word list.
	 */
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		if (adapter == lv_hori) {
			updateBoxes(hlist.get(position));
		} else if (adapter == lv_verticle) {
			updateBoxes(vlist.get(position));
		}
	}

	/**
	 * Clears the previous word back to white using prevri/preci/prelen, then paints the new word's
	 * first cell green and the rest red. For an H word at (1,0) of length 3, (1,0) turns green and
	 * (1,1) and (1,2) turn red.
	 */
	public void updateBoxes(WordInfo info) {
		// Reset previous boxes.
		if (prevri != -1 && preci != -1) {
			if (prevdir == DIRH) {
				int ri = prevri, ci = preci;
				int len = prelen;
				for (int i = 1; i <= len; i++, ci++) {
					chars[ri][ci].setBackgroundDrawable(white);
				}
			} else if (prevdir == DIRV) {
				int ri = prevri, ci = preci;
				int len = prelen;
				for (int i = 1; i <= len; i++, ri++) {
					chars[ri][ci].setBackgroundDrawable(white);
				}
			}
		}
		if (info.isDirection() == DIRH) {
			tvclue.setText("आडवा शब्द : "
					+ MarathiNumbers.DIGITS[info.getWordNo()] + ") "
					+ info.getClue());
			// Choosing a word also closes whichever clue list was open.
			lv_hori.setVisibility(View.GONE);
			lv_verticle.setVisibility(View.GONE);
			int ri = info.getRi(), ci = info.getCi();
			int len = info.getLength();
			chars[ri][ci].setBackgroundDrawable(green);
			ci++;
			for (int i = 2; i <= len; i++, ci++) {
				chars[ri][ci].setBackgroundDrawable(red);
			}

			prevri = info.getRi();
			preci = info.getCi();
			prelen = info.getLength();

			// For a horizontal word, the start cell becomes the last selected cell, so the
			// direction-switching check in onFocusChange compares against it.
			prevsri = prevri;
			prevsci = preci;
			prevdir = DIRH;
			currentDirectrion = 1;

		} else if (info.isDirection() == DIRV) {
			tvclue.setText("उभा शब्द : "
					+ MarathiNumbers.DIGITS[info.getWordNo()] + ") "
					+ info.getClue());
			lv_verticle.setVisibility(View.GONE);
			lv_hori.setVisibility(View.GONE);
			int ri = info.getRi(), ci = info.getCi();
			int len = info.getLength();
			chars[ri][ci].setBackgroundDrawable(green);
			ri++;
			for (int i = 2; i <= len; i++, ri++) {
				chars[ri][ci].setBackgroundDrawable(red);
			}

			prevri = info.getRi();
			preci = info.getCi();
			prelen = info.getLength();

			prevdir = DIRV;
			currentDirectrion = 2;
		}
	}

	/**
	 * Writes the expected letters into the highlighted word with isLoading set, so the watcher
	 * neither re-checks nor moves focus. If nothing is highlighted, prelen is -1 and the loop
	 * never runs.
	 */
	public void fillAnswer() {
		isLoading = true;
		if (prevdir == DIRH) {
			int ri = prevri, ci = preci;
			int len = prelen;

			for (int i = 1; i <= len; i++, ci++) {
				et[ri][ci].setText(answer[ri][ci]);
				currentRi = ri;
				currentCi = ci;
				et[ri][ci].setTextColor(getResources().getColor(
						R.color.correct_ans_text_color));
			}
		} else if (prevdir == DIRV) {
			int ri = prevri, ci = preci;
			int len = prelen;

			for (int i = 1; i <= len; i++, ri++) {
				et[ri][ci].setText(answer[ri][ci]);
				et[ri][ci].setTextColor(getResources().getColor(
						R.color.correct_ans_text_color));
			}
		}

		isLoading = false;
	}

	/**
	 * Same as the one-argument version, except that the selected cell (sri, sci) is the green one.
	 * For a V word at (0,2) of length 4 with (2,2) selected, (2,2) is green and (0,2), (1,2) and
	 * (3,2) are red.
	 */
	public void updateBoxes(WordInfo info, int sri, int sci) {
		if (prevri != -1 && preci != -1) {
			if (prevdir == DIRH) {
				int ri = prevri, ci = preci;
				int len = prelen;
				for (int i = 1; i <= len; i++, ci++) {
					chars[ri][ci].setBackgroundDrawable(white);
				}
			} else if (prevdir == DIRV) {
				int ri = prevri, ci = preci;
				int len = prelen;
				for (int i = 1; i <= len; i++, ri++) {
					chars[ri][ci].setBackgroundDrawable(white);
				}
			}
		}
		if (info.isDirection() == DIRH) {
			tvclue.setText("आडवा शब्द : "
					+ MarathiNumbers.DIGITS[info.getWordNo()]
					+ ") "
					+ info.getClue());

			lv_hori.setVisibility(View.GONE);
			lv_verticle.setVisibility(View.GONE);
			int ri = info.getRi(), ci = info.getCi();
			int len = info.getLength();

			for (int i = 0; i < len; i++, ci++) {
				if (ci == sci) {
					chars[ri][ci].setBackgroundDrawable(green);
				} else {
					chars[ri][ci].setBackgroundDrawable(red);
				}
			}

			prevsri = sri;
			prevsci = sci;

			prevri = info.getRi();
			preci = info.getCi();
			prelen = info.getLength();
			prevdir = DIRH;
			currentDirectrion = 1;
		} else if (info.isDirection() == DIRV) {
			tvclue.setText("उभा शब्द : "
					+ MarathiNumbers.DIGITS[info.getWordNo()]
					+ ") "
					+ info.getClue());
			lv_verticle.setVisibility(View.GONE);
			lv_hori.setVisibility(View.GONE);
			int ri = info.getRi(), ci = info.getCi();
			int len = info.getLength();
			for (int i = 0; i < len; i++, ri++) {
				if (ri == sri) {
					chars[ri][ci].setBackgroundDrawable(green);
				} else {
					chars[ri][ci].setBackgroundDrawable(red);
				}
			}

			prevsri = sri;
			prevsci = sci;

			prevri = info.getRi();
			preci = info.getCi();
			prelen = info.getLength();
			prevdir = DIRV;
			currentDirectrion = 2;
		}
	}

	/**
	 * Records the focused cell whenever any cell gains focus, so onTextChanged always knows which
	 * cell it is checking.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && v instanceof EditText) {
			try {
				currentRi = Integer
						.parseInt(((EditText) v).getContentDescription()
								.toString().split(",")[0]);
				currentCi = Integer
						.parseInt(((EditText) v).getContentDescription()
								.toString().split(",")[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		try {
			// Only a cell the user picks selects a word; focus moved by typing keeps the word.
			if (isLoading || !hasFocus || !actionByUser) {
				return;
			}
			String contentDes = v.getContentDescription().toString();
			String[] arr = contentDes.split(",");
			int sri = Integer.parseInt(arr[0]);
			int sci = Integer.parseInt(arr[1]);
			int index, index1;
			try {

				// Hashtable.get returns null for a cell with no horizontal word, and unboxing that
				// null throws NullPointerException, which sends control to the vertical fallback
				// below.
				index = indexTab.get("H" + contentDes);
				Log.e("Melletec", "Here -1");
				WordInfo info = hlist.get(index);

				// Same cell selected again: switch to the vertical word.
				if (prevsri == sri && prevsci == sci && prevdir == true) {
					index = indexTab.get("V" + contentDes);
					info = vlist.get(index);
					Log.e("Melletec", "Here 1");
				}
				Log.e("Melletec", "Here3");
				updateBoxes(info, sri, sci);
			} catch (NullPointerException e) {
				// No horizontal word at this cell.
				index = indexTab.get("V" + contentDes);
				WordInfo info = vlist.get(index);
				if (prevsri == sri && prevsci == sci && prevdir == false) {
					index1 = indexTab.get("H" + contentDes);
					info = vlist.get(index1);
				}
				updateBoxes(info, sri, sci);

			}

		} catch (NullPointerException e) {
			Log.d("error", "GOT NULL VALUE");
		}

	}

	/**
	 * Set false only while auto-advance moves focus; onClick sets it true again.
	 */
	boolean actionByUser = true;

	public void onClick(View v) {
		if (v instanceof EditText) {
			actionByUser = true;
			onFocusChange(v, true);
		}
	}

	/**
	 * With fewer than 200 points, a rewarded video is offered instead. Otherwise confirming sets
	 * isAnswerViewed and shows the letters, and the 200 points are only deducted when the next
	 * puzzle is settled.
	 */
	public void viewSolution() {
		long currentPoints = userInfo.getPoints(context);
		if (currentPoints < POINTS_FOR_AUTO_SOLVE) {
			String message = "You don't have enough points to auto solve "
					+ "this Shabdakode.\n\nTotal Points : " + currentPoints
					+ "\n\nPoints required to solve: " + POINTS_FOR_AUTO_SOLVE
					+ "\n\nWatch video to auto solve now.";

			View.OnClickListener cancel = new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			};

			View.OnClickListener solveNow = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Action")
							.setAction("Auto Solve Show Ad").build());
					viewRewardedAdForAutoSolve();
				}
			};

			MessageDialog dialog = new MessageDialog(Size4Activity.this,
					message, "Let me solve", "Show me Ad", cancel, solveNow);
			dialog.show();
		} else {
			String message = "Points required to auto solve this Shabdakode, " +
					"you have to spend " + POINTS_FOR_AUTO_SOLVE + " points." +
					"\n\nTotal Points : " + currentPoints +
					"\n\nDo you want to auto solve?";

			View.OnClickListener cancel = new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			};

			View.OnClickListener solveNow = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is set before the solution is shown; it is what makes the next
					// settlement report the viewed outcome.
					isAnswerViewed = true;
					viewKodeSolution();
				}
			};

			MessageDialog dialog = new MessageDialog(Size4Activity.this,
					message, "No", "Yes", cancel, solveNow);
			dialog.show();
		}
	}

	/**
	 * Shows the overlay and requests the next puzzle only when a network is available. When
	 * offline, the skip flag is cleared so that a skip which never happened is not charged later.
	 */
	public void fetchNextKode() {
		if (NetworkState.isConnected(context)) {
			overlay.setVisibility(View.VISIBLE);
			loadPuzzel();
		} else {
			Toast.makeText(
					context,
					"Internet connection is required for this action. Please check your internet connection.",
					Toast.LENGTH_LONG).show();
			overlay.setVisibility(View.GONE);
			isSkipped = false;
		}
	}

	/**
	 * Mirrors viewSolution. Below 80 points it offers a rewarded video; otherwise confirming sets
	 * isSkipped, which makes the next settlement -80.
	 */
	public void goForNextKode() {
		if (userInfo.getPoints(context) < POINTS_FOR_NEXT_KODE) {
			// If user do not have minimum points
			String message = "You don't have enough points to skip this Shabdakode." +
					"\n\nTotal Points : " + userInfo.getPoints(context) +
					"\n\nPoints required to skip : " + POINTS_FOR_NEXT_KODE +
					"\n\nWatch ad to skip now.";

			View.OnClickListener cancel = new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			};

			View.OnClickListener solveNow = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Action").setAction("Next Puzzle Ad")
							.build());
					viewRewardedAdForNextKode();
				}
			};

			MessageDialog dialog = new MessageDialog(Size4Activity.this,
					message, "Let me solve", "Show me Ad", cancel, solveNow);
			dialog.show();
		} else {
			// If user have minimum points
			String message = "To skip this Shabdakode, you have to spend " +
					POINTS_FOR_NEXT_KODE + " Points." +
					"\n\nTotal Points : " + userInfo.getPoints(context) +
					"\n\nDo you want to spend points?";

			View.OnClickListener cancel = new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			};

			View.OnClickListener solveNow = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					overlay.setVisibility(View.VISIBLE);
					isSkipped = true;
					fetchNextKode();
				}
			};

			MessageDialog dialog = new MessageDialog(Size4Activity.this,
					message, "No", "Yes", cancel, solveNow);
			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Persists progress when the screen is destroyed, whatever the reason.
		saveGame();
	}

	/**
	 * Runs only after the server has accepted the new puzzle. It clears the persisted saved-game
	 * marker, the help count, both save files and every in-memory board structure.
	 */
	public void resetAll() {
		isAnswerViewed = false;
		isSkipped = false;
		adWatched = false;
		rewardType = 0;

		SharedPreferences pref = getSharedPreferences("MelletecNew", MODE_PRIVATE);
		Editor speditor = pref.edit();
		speditor.putString("savedgame_size_4_userid_" + userInfo.getUserId(context), "n");
		speditor.commit();

		SharedPreferences pref1 = getSharedPreferences(
				"MelletecNew", MODE_PRIVATE);
		Editor spe = pref1.edit();
		spe.putInt("helpCount_size_4_userid_" + userInfo.getUserId(context), 0);
		spe.commit();

		helpcount = 0;
		new File(getFilesDir(), "/savedgame_size_4_userid_" + userInfo.getUserId(context)).delete();
		new File(getFilesDir(), "/currentans_size_4_userid_" + userInfo.getUserId(context)).delete();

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
				// Clearing cells triggers onTextChanged with empty text, which returns at once.
				et[i][j].setText("");
				tv[i][j].setText("");
			}
		}
	}

	/**
	 * With no puzzle JSON, it marks that no game is saved and deletes the files, so the next start
	 * fetches fresh. Otherwise it writes the JSON, then one line per cell in row-major order (16
	 * lines, blank for empty cells), then the flags.
	 */
	public void saveGame() {
		try {

			SharedPreferences pref = getSharedPreferences("MelletecNew", MODE_PRIVATE);
			Editor speditor = pref.edit();

			if (gameinfo == null || gameinfo.equals("")) {
				speditor.putString("savedgame_size_4_userid_" + userInfo.getUserId(context), "n");
				speditor.commit();
				new File(getFilesDir(), "/savedgame_size_4_userid_" + userInfo.getUserId(context)).delete();
				new File(getFilesDir(), "/currentans_size_4_userid_" + userInfo.getUserId(context)).delete();
				return;
			}

			speditor.putString("savedgame_size_4_userid_" + userInfo.getUserId(context), "y");
			speditor.commit();

			FileOutputStream fOut = openFileOutput("savedgame_size_4_userid_" + userInfo.getUserId(context), Context.MODE_PRIVATE);
			Writer writer = new BufferedWriter(new OutputStreamWriter(fOut, "UTF8"));
			writer.write(gameinfo);
			writer.close();
			fOut.close();

			FileOutputStream fOut1 = openFileOutput("currentans_size_4_userid_" + userInfo.getUserId(context), Context.MODE_PRIVATE);
			BufferedWriter writer1 = new BufferedWriter(new OutputStreamWriter(fOut1, "UTF8"));
			// The row-major line order must match the read loop in loadFromFile.
			for (int i = 0; i < KODI_SIZE; i++) {
				for (int j = 0; j < KODI_SIZE; j++) {
					writer1.write(et[i][j].getText().toString() + "\n");
				}
			}
			writer1.close();
			fOut1.close();

			SharedPreferences spref = getSharedPreferences("MelletecNew", Context.MODE_PRIVATE);
			spref.edit().putInt("helpCount_size_4_userid_" + userInfo.getUserId(context), helpcount).commit();
			spref.edit().putLong("current_kodi_no_size_4_userid_" + userInfo.getUserId(context), currentKodiNo).commit();
			spref.edit().putBoolean("is_answer_viewed_size_4_userid_" + userInfo.getUserId(context), isAnswerViewed).commit();
			spref.edit().putBoolean("is_skipped_size_4_userid_" + userInfo.getUserId(context), isSkipped).commit();
			spref.edit().putBoolean("ad_watched_size_4_userid_" + userInfo.getUserId(context), adWatched).commit();
			spref.edit().putInt("reward_type_size_4_userid_" + userInfo.getUserId(context), rewardType).commit();

			// Records the current id so that the next loadPuzzel reports it as prevKodNo.
			userInfo.setKodi4Id(context, currentKodiNo);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 0 means no pending reward, 1 means auto-solve, 2 means next puzzle. The value is persisted
	 * with the other flags.
	 */
	int rewardType = 0;

	/**
	 * Rebuilds the saved board with the same parsing as loadPuzzel, then refills the typed letters
	 * and their colours. A missing save file raises IOException and falls back to fetching from
	 * the server.
	 */
	public void loadFromFile() {
		isLoading = true;
		try {
			FileInputStream fis = openFileInput("savedgame_size_4_userid_" + userInfo.getUserId(context));
			BufferedReader in = new BufferedReader(new InputStreamReader(fis, "UTF8"));
			gameinfo = new String();
			String line;
			// Lines are joined without separators, which keeps the JSON parseable.
			while ((line = in.readLine()) != null) {
				gameinfo += line;
			}
			fis.close();
			Log.d("Result", gameinfo);
			JSONObject json = new JSONObject(gameinfo);

			JSONObject kodobj = new JSONObject(json.getString("nextKode"));

			int max = kodobj.getInt("max");
			int hcount = 0;
			int vcount = 0;

			for (int i = 1; i <= max; i++) {

				JSONObject position = kodobj.getJSONObject("" + i);
				int row = position.getInt("rowindex");
				int col = position.getInt("columnindex");
				if (position.has("H")) {
					JSONObject word = position.getJSONObject("H");

					horiList.add(i + ") " + word.getString("clue"));
					byte size = (byte) word.getInt("length");
					WordInfo hor = new WordInfo(word.getString("clue"), i, row,
							col, size, DIRH);
					int indexhcol = col;
					for (int p = 1; p <= hor.getLength(); p++) {
						Log.d("info", "H" + row + "," + indexhcol + "---> "
								+ hcount);
						indexTab.put("H" + row + "," + indexhcol, hcount);
						indexhcol++;
					}
					hcount++;
					hlist.add(hor);
					hadapter.notifyDataSetChanged();
				}
				if (position.has("V")) {
					JSONObject word = position.getJSONObject("V");
					verticleList.add(i + ") " + word.getString("clue"));
					byte size = (byte) word.getInt("length");
					WordInfo vert = new WordInfo(word.getString("clue"), i, row,
							col, size, DIRV);
					int indexvrow = row;
					for (int p = 1; p <= vert.getLength(); p++) {
						Log.d("info", "V" + indexvrow + "," + col + "---> "
								+ vcount);
						indexTab.put("V" + indexvrow + "," + col, vcount);
						indexvrow++;
					}
					vcount++;
					vlist.add(vert);
					vadapter.notifyDataSetChanged();
				}

				tv[row][col].setText(MarathiNumbers.DIGITS[i]);
			}

			JSONArray arr = kodobj.getJSONArray("answer");

			for (int i = 0; i < KODI_SIZE; i++) {
				JSONArray answerRow = arr.getJSONArray(i);
				for (int j = 0; j < KODI_SIZE; j++) {

					if (answerRow.getString(j).equals("-1")) {
						answer[i][j] = new String(answerRow.getString(j));
						chars[i][j].setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.word_layout_bg_black));
						chars[i][j].setEnabled(false);
						et[i][j].setEnabled(false);
						et[i][j].removeTextChangedListener(activity);
					} else {
						answer[i][j] = new String(answerRow.getString(j));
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
			updateBoxes(hlist.get(0));

			// Restore the letters entered so far.
			fis = openFileInput("currentans_size_4_userid_" + userInfo.getUserId(context));
			BufferedReader in1 = new BufferedReader(new InputStreamReader(fis, "UTF8"));

			for (int i = 0; i < KODI_SIZE; i++) {
				for (int j = 0; j < KODI_SIZE; j++) {
					String data = in1.readLine();
					// A shorter file leaves the remaining cells empty. Cells are filled with
					// isLoading set, so colours are decided here rather than by the watcher.
					if (data != null) {
						et[i][j].setText(data);
						if (data.equals(answer[i][j])) {
							et[i][j].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
						} else {
							et[i][j].setTextColor(getResources().getColor(R.color.wrong_ans_text_color));
						}
					}
				}
			}
			Log.e("Melletec", "Help Count : " + helpcount);
			fis.close();
			// The id saved with the game wins; the stored id from userInfo is the fallback.
			currentKodiNo = getSharedPreferences("MelletecNew", MODE_PRIVATE).getLong("current_kodi_no_size_4_userid_" + userInfo.getUserId(context), userInfo.getKodi4Id(context));
			userInfo.setKodi4Id(context, currentKodiNo);
			getActionBar().setSubtitle(getString(R.string.kode_kr) + " " + currentKodiNo);
		} catch (NullPointerException ex) {

			ex.printStackTrace();
		} catch (JSONException e) {
			// Bad JSON leaves a partial or empty board, but the overlay is still hidden below.
			e.printStackTrace();
			Toast.makeText(context, "Invalid data", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			isLoading = false;
			loadPuzzel();
			return;
		}
		isLoading = false;
		overlay.setVisibility(View.GONE);
	}

	/**
	 * Reveals every non-blocked cell with isLoading set, so the watcher leaves text colours
	 * unchanged.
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
	 * After showing, it replaces the instance and starts loading the next interstitial so later
	 * isLoaded checks can succeed.
	 */
	public void viewFullScreenAd() {
		mInterstitialAd.show();

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Binds the cell frames, makes each one a cellSize square and tags it with "row,col".
	 */
	public void createComponents() {
		chars[0][0] = (FrameLayout) findViewById(R.id.w00);
		chars[0][1] = (FrameLayout) findViewById(R.id.w01);
		chars[0][2] = (FrameLayout) findViewById(R.id.w02);
		chars[0][3] = (FrameLayout) findViewById(R.id.w03);

		chars[1][0] = (FrameLayout) findViewById(R.id.w10);
		chars[1][1] = (FrameLayout) findViewById(R.id.w11);
		chars[1][2] = (FrameLayout) findViewById(R.id.w12);
		chars[1][3] = (FrameLayout) findViewById(R.id.w13);

		chars[2][0] = (FrameLayout) findViewById(R.id.w20);
		chars[2][1] = (FrameLayout) findViewById(R.id.w21);
		chars[2][2] = (FrameLayout) findViewById(R.id.w22);
		chars[2][3] = (FrameLayout) findViewById(R.id.w23);

		chars[3][0] = (FrameLayout) findViewById(R.id.w30);
		chars[3][1] = (FrameLayout) findViewById(R.id.w31);
		chars[3][2] = (FrameLayout) findViewById(R.id.w32);
		chars[3][3] = (FrameLayout) findViewById(R.id.w33);

		for (int i = 0; i < KODI_SIZE; i++) {
			for (int j = 0; j < KODI_SIZE; j++) {
				Log.e("Melletec", "Row : " + i + " Column : " + j);
				chars[i][j].getLayoutParams().width = cellSize;
				chars[i][j].getLayoutParams().height = cellSize;
				chars[i][j].setContentDescription("" + i + "," + j);
			}
		}
	}

	/**
	 * Resets every cell to black text after a new puzzle is loaded.
	 */
	public void resetFontColor() {
		for (int i = 0; i < KODI_SIZE; i++) {
			for (int j = 0; j < KODI_SIZE; j++) {
				et[i][j].setTextColor(Color.BLACK);
			}
		}
	}

	/**
	 * Shows the current clue text, including its direction and number prefix, in a one-button
	 * dialog whose listener does nothing. The View parameter is unused.
	 */
	public void showClue(View v) {
		String message = tvclue.getText().toString();
		View.OnClickListener listner = new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		};
		SimpleMessageDialog dialog = new SimpleMessageDialog(Size4Activity.this, message, "Ok", false, listner);
		dialog.show();
	}
}
