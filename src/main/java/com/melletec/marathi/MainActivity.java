/*
 * Runs a 9x9 word puzzle screen: it gets a puzzle as JSON, either from a Retrofit call or from
 * private files saved earlier, and builds clue lists plus an index table that maps each cell to
 * its horizontal and vertical word. Cell backgrounds mark the selected word. Letters typed into
 * cells are checked against the answer grid in onTextChanged, which colours the text and moves
 * focus along the word. The fields prevri/preci/prelen/prevdir hold the highlighted word,
 * prevsri/prevsci the picked cell and currentRi/currentCi the focused cell, while isLoading mutes
 * input handling during programmatic fills. Puzzle text and typed letters are saved after each
 * load and on destroy, and restored at startup when the "savedgame" preference reads "y".
 */
package com.melletec.marathi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.Window;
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
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.melletec.marathi.api.ApiClient;
import com.melletec.marathi.api.ApiService;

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
import java.util.Hashtable;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the text, item-click, focus and click listener interfaces itself, so this one
 * instance receives events from all 81 input cells and from both clue lists, and tells them apart
 * by the view or parent passed in.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends Activity implements TextWatcher ,AdapterView.OnItemClickListener ,View.OnFocusChangeListener ,View.OnClickListener{

	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int CONFIRM_DIALOG=10;
	/**
	 * Side length of the square grid. Every grid array and loop uses it, and the fixed
	 * findViewById lists below must supply exactly one view per position.
	 */
	private static final int KODI_SIZE = 9;
	private static final int NEXT_NEW_GAME=20;
	/**
	 * Values stored in WordInfo.direction and prevdir; true marks a horizontal word.
	 */
	public static final boolean DIRH=true;
	public static final boolean DIRV=false;
	/**
	 * Set while code writes into cells itself, so onTextChanged and onFocusChange ignore the
	 * events those writes fire.
	 */
	boolean isLoading=false;
	String prevtext="";
	GridLayout gl;
	Context context;
	/**
	 * Per-cell background frame, input field and word-number label, indexed [row][column]. Each
	 * carries a "row,col" content description that focus handling parses back into indices.
	 */
	FrameLayout [][] chars;
	EditText [][] et;
	TextView [][] tv;
	Drawable green;
	Drawable black;
	Drawable red;
	Drawable white;
	int cellSize;
	ListView lv_hori;
	ListView lv_verticle;
	/**
	 * Display strings of the form "n) clue" behind the two plain ArrayAdapters; onCreate seeds
	 * each with a heading string resource.
	 */
	LinkedList<String> horiList;
	LinkedList<String> verticleList;
	/**
	 * WordInfo records in the order the JSON lists them. A word's position here equals the value
	 * indexTab stores for its cells and the row the ClueAdapter shows it in.
	 */
	LinkedList<WordInfo> hlist;
	LinkedList<WordInfo> vlist;
	/**
	 * Keys are "H" or "V" plus "row,col" for each cell a word covers; the value is that word's
	 * index in hlist or vlist. A cell crossed by two words has one key of each kind.
	 */
	Hashtable<String, Integer> indexTab;
	ArrayAdapter<String> adapterHori;
	ArrayAdapter<String> adapterVerticle;
	ClueAdapter hadapter;
	ClueAdapter vadapter;
	String userid;
	TextView tvclue;
	boolean timeup=false;
	boolean completed=false;
	MainActivity activity;
	/**
	 * Start row, start column and length of the highlighted word, with -1 meaning nothing is
	 * highlighted yet; updateBoxes repaints these cells white and fillAnswer fills them.
	 */
	int prevri=-1;
	int preci=-1;
	int prelen=-1;
	/**
	 * Cell the user last picked; picking the same cell again switches between its horizontal and
	 * vertical word in onFocusChange.
	 */
	int prevsri=-1;
	int prevsci=-1;
	/**
	 * Number of word hints used, persisted under "helpCount" and capped by MAX_HELP_COUNT.
	 */
	int helpcount=0;
	boolean prevdir;
	/**
	 * The first back press with no clue list open sets this and shows the interstitial if it is
	 * ready; the next such press leaves the activity.
	 */
	boolean isAdDisplayed=false;
	/**
	 * Focused cell, set in onFocusChange; onTextChanged checks and colours this cell rather than
	 * the view whose text changed.
	 */
	int currentRi=-1;
	int currentCi=-1;
	/**
	 * Raw puzzle JSON text. When null or empty, saveGame deletes the saved files instead of
	 * writing them.
	 */
	String gameinfo;
	Tracker mTracker;
	AdView adView;
	private InterstitialAd mInterstitialAd;
	/**
	 * 1 for a horizontal word, 2 for a vertical word, 0 before any word is selected; it decides
	 * which neighbour gets focus after a correct letter.
	 */
	int currentDirectrion=0;
	/**
	 * Cleared while onTextChanged moves focus, so the focus event it causes does not reselect a
	 * word.
	 */
	boolean actionByUser=true;
	/**
	 * Expected text per cell, with "-1" marking a black cell. Entries stay null until a puzzle has
	 * been parsed.
	 */
	String [][] answer=new String[KODI_SIZE][KODI_SIZE];
	static final int MAX_HELP_COUNT=3;
	/**
	 * Keeps the banner listener from showing the startup interstitial more than once per activity
	 * instance.
	 */
	boolean startupAdDisplayed=false;
	/**
	 * Builds the screen. It starts both ad loads, restores the hint count and reads the user id
	 * from the launch intent. It then sizes and binds the cell views, wires the clue lists, and
	 * finally either restores a saved game or requests a new one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_main);
		context=this;
		adView = (AdView) findViewById(R.id.adView);
		// Loads an interstitial up front; the banner listener below shows it once both have
		// loaded.
		mInterstitialAd=new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			// The first banner load once the interstitial has loaded shows it, once per activity
			// instance.
			if(!startupAdDisplayed && mInterstitialAd.isLoaded())
			{
				startupAdDisplayed=true;
				viewFullScreenAd();
			}
		}
		});
		SharedPreferences sp=getSharedPreferences("Melletec", MODE_PRIVATE);
		helpcount=sp.getInt("helpCount", 0);
		Log.e("Melletec", "Help Count : "+helpcount);
		
		mTracker = ((MyApplication) getApplication()).getDefaultTracker();
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.argb(255, 0, 150, 136)));
		// With no extras, getExtras() yields null and the call throws; the handler shows a toast
		// and finishes the activity.
		try
		{
			userid=getIntent().getExtras().getString("userid");
		}
		catch (Exception e) 
		{
			Toast.makeText(context, "Error occurred is : "+e, Toast.LENGTH_LONG).show();
			finish();
		}
		indexTab=new Hashtable<String, Integer>();
		green=getResources().getDrawable(R.drawable.word_layout_bg_green);
		red=getResources().getDrawable(R.drawable.word_layout_bg_red);
		white=getResources().getDrawable(R.drawable.word_layout_bg);
		black=getResources().getDrawable(R.drawable.word_layout_bg_black);
		activity=this;
		horiList = new LinkedList<String>();
		horiList.add(getResources().getString(R.string.adaveshabd));
		verticleList=new LinkedList<String>();
		verticleList.add(getResources().getString(R.string.ubheshabd));
		adapterHori=new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1,horiList);
		adapterVerticle=new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, verticleList);
		// Cells get a ninth of the screen width minus one pixel, with a floor of 60. For example,
		// 1080 px gives 120 - 1 = 119, while 480 px gives 53 - 1 = 52, which is raised to 60.
		int screenwidth=getWindowManager().getDefaultDisplay().getWidth();
		cellSize=screenwidth/KODI_SIZE;
		cellSize=cellSize-1;
		if(cellSize<60)
			cellSize=60;
		chars=new FrameLayout[KODI_SIZE][KODI_SIZE];
		et=new EditText[KODI_SIZE][KODI_SIZE];
		tv=new TextView[KODI_SIZE][KODI_SIZE];
		lv_hori = (ListView)findViewById(R.id.lv_hori);
		lv_verticle = (ListView)findViewById(R.id.lv_verticle);
		hlist=new LinkedList<WordInfo>();
		vlist = new LinkedList<WordInfo>();
		hadapter=new ClueAdapter(context, hlist);
		vadapter=new ClueAdapter(context, vlist);
		lv_hori.setAdapter(hadapter);
		lv_verticle.setAdapter(vadapter);
		lv_hori.setOnItemClickListener(this);
		lv_verticle.setOnItemClickListener(this);
		tvclue = (TextView)findViewById(R.id.tvclue);
		// The cell size must be set before this call and createEditTexts, which both size the
		// cells with it.
		createComponents();
		createEditTexts();
		createTextViews();
		// Each clue list takes half the screen width.
		lv_hori.getLayoutParams().width=screenwidth/2;
		lv_verticle.getLayoutParams().width=screenwidth/2;
		createComponents();
		gl=(GridLayout)findViewById(R.id.gl);
		// saveGame writes "y" here whenever it stores a puzzle, and resetAll writes "n".
		SharedPreferences preferences=getSharedPreferences("userinfo", MODE_PRIVATE);
		String saved=preferences.getString("savedgame", "n");
		if(saved.equals("y"))
		{
			setProgressBarIndeterminateVisibility(true);
			loadFromFile();
		}
		else
		{
			loadPuzzel();
			setProgressBarIndeterminateVisibility(true);
		}
	}

	/**
	 * showDialog builds each id's dialog here once and reuses it later. The confirm dialog's Yes
	 * asks the server through nextKode, while the completion dialog's Ok and cancel both reset the
	 * board and fetch a new puzzle straight away.
	 */
	@Override
	protected Dialog onCreateDialog (int id){
		if(id==CONFIRM_DIALOG)
		{
			AlertDialog.Builder builder=new AlertDialog.Builder(context);
			builder.setTitle("Confirm");
			builder.setMessage("Are you sure you want to leave this kode and go for next kode?");
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setProgressBarIndeterminateVisibility(true);
					nextKode();
					
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			AlertDialog ad=builder.create();
			return ad;
		}
		if(id==NEXT_NEW_GAME)
		{
			AlertDialog.Builder ab=new AlertDialog.Builder(context);
			ab.setTitle("Confirm");
			ab.setMessage("Congratulations...!!! You completed the kode.");
			ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					resetAll();
					fetchNextKode();
				}
			});
			ab.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					resetAll();
					fetchNextKode();
				}
			});
			AlertDialog alert=ab.create();
			return alert;
		}
		return super.onCreateDialog(id);
	}
	
	/**
	 * Binds the 81 word-number labels by id and gives each a small text size and a "row,col"
	 * content description.
	 */
	public void createTextViews()
	{
		tv[0][0]=(TextView)findViewById(R.id.tvnum00);
		tv[0][1]=(TextView)findViewById(R.id.tvnum01);
		tv[0][2]=(TextView)findViewById(R.id.tvnum02);
		tv[0][3]=(TextView)findViewById(R.id.tvnum03);
		tv[0][4]=(TextView)findViewById(R.id.tvnum04);
		tv[0][5]=(TextView)findViewById(R.id.tvnum05);
		tv[0][6]=(TextView)findViewById(R.id.tvnum06);
		tv[0][7]=(TextView)findViewById(R.id.tvnum07);
		tv[0][8]=(TextView)findViewById(R.id.tvnum08);
		
		tv[1][0]=(TextView)findViewById(R.id.tvnum10);
		tv[1][1]=(TextView)findViewById(R.id.tvnum11);
		tv[1][2]=(TextView)findViewById(R.id.tvnum12);
		tv[1][3]=(TextView)findViewById(R.id.tvnum13);
		tv[1][4]=(TextView)findViewById(R.id.tvnum14);
		tv[1][5]=(TextView)findViewById(R.id.tvnum15);
		tv[1][6]=(TextView)findViewById(R.id.tvnum16);
		tv[1][7]=(TextView)findViewById(R.id.tvnum17);
		tv[1][8]=(TextView)findViewById(R.id.tvnum18);
		
		tv[2][0]=(TextView)findViewById(R.id.tvnum20);
		tv[2][1]=(TextView)findViewById(R.id.tvnum21);
		tv[2][2]=(TextView)findViewById(R.id.tvnum22);
		tv[2][3]=(TextView)findViewById(R.id.tvnum23);
		tv[2][4]=(TextView)findViewById(R.id.tvnum24);
		tv[2][5]=(TextView)findViewById(R.id.tvnum25);
		tv[2][6]=(TextView)findViewById(R.id.tvnum26);
		tv[2][7]=(TextView)findViewById(R.id.tvnum27);
		tv[2][8]=(TextView)findViewById(R.id.tvnum28);

		tv[3][0]=(TextView)findViewById(R.id.tvnum30);
		tv[3][1]=(TextView)findViewById(R.id.tvnum31);
		tv[3][2]=(TextView)findViewById(R.id.tvnum32);
		tv[3][3]=(TextView)findViewById(R.id.tvnum33);
		tv[3][4]=(TextView)findViewById(R.id.tvnum34);
		tv[3][5]=(TextView)findViewById(R.id.tvnum35);
		tv[3][6]=(TextView)findViewById(R.id.tvnum36);
		tv[3][7]=(TextView)findViewById(R.id.tvnum37);
		tv[3][8]=(TextView)findViewById(R.id.tvnum38);
		
		tv[4][0]=(TextView)findViewById(R.id.tvnum40);
		tv[4][1]=(TextView)findViewById(R.id.tvnum41);
		tv[4][2]=(TextView)findViewById(R.id.tvnum42);
		tv[4][3]=(TextView)findViewById(R.id.tvnum43);
		tv[4][4]=(TextView)findViewById(R.id.tvnum44);
		tv[4][5]=(TextView)findViewById(R.id.tvnum45);
		tv[4][6]=(TextView)findViewById(R.id.tvnum46);
		tv[4][7]=(TextView)findViewById(R.id.tvnum47);
		tv[4][8]=(TextView)findViewById(R.id.tvnum48);
		
		tv[5][0]=(TextView)findViewById(R.id.tvnum50);
		tv[5][1]=(TextView)findViewById(R.id.tvnum51);
		tv[5][2]=(TextView)findViewById(R.id.tvnum52);
		tv[5][3]=(TextView)findViewById(R.id.tvnum53);
		tv[5][4]=(TextView)findViewById(R.id.tvnum54);
		tv[5][5]=(TextView)findViewById(R.id.tvnum55);
		tv[5][6]=(TextView)findViewById(R.id.tvnum56);
		tv[5][7]=(TextView)findViewById(R.id.tvnum57);
		tv[5][8]=(TextView)findViewById(R.id.tvnum58);
		
		tv[6][0]=(TextView)findViewById(R.id.tvnum60);
		tv[6][1]=(TextView)findViewById(R.id.tvnum61);
		tv[6][2]=(TextView)findViewById(R.id.tvnum62);
		tv[6][3]=(TextView)findViewById(R.id.tvnum63);
		tv[6][4]=(TextView)findViewById(R.id.tvnum64);
		tv[6][5]=(TextView)findViewById(R.id.tvnum65);
		tv[6][6]=(TextView)findViewById(R.id.tvnum66);
		tv[6][7]=(TextView)findViewById(R.id.tvnum67);
		tv[6][8]=(TextView)findViewById(R.id.tvnum68);
		
		tv[7][0]=(TextView)findViewById(R.id.tvnum70);
		tv[7][1]=(TextView)findViewById(R.id.tvnum71);
		tv[7][2]=(TextView)findViewById(R.id.tvnum72);
		tv[7][3]=(TextView)findViewById(R.id.tvnum73);
		tv[7][4]=(TextView)findViewById(R.id.tvnum74);
		tv[7][5]=(TextView)findViewById(R.id.tvnum75);
		tv[7][6]=(TextView)findViewById(R.id.tvnum76);
		tv[7][7]=(TextView)findViewById(R.id.tvnum77);
		tv[7][8]=(TextView)findViewById(R.id.tvnum78);
		
		tv[8][0]=(TextView)findViewById(R.id.tvnum80);
		tv[8][1]=(TextView)findViewById(R.id.tvnum81);
		tv[8][2]=(TextView)findViewById(R.id.tvnum82);
		tv[8][3]=(TextView)findViewById(R.id.tvnum83);
		tv[8][4]=(TextView)findViewById(R.id.tvnum84);
		tv[8][5]=(TextView)findViewById(R.id.tvnum85);
		tv[8][6]=(TextView)findViewById(R.id.tvnum86);
		tv[8][7]=(TextView)findViewById(R.id.tvnum87);
		tv[8][8]=(TextView)findViewById(R.id.tvnum88);
		for(int i=0;i<KODI_SIZE;i++)
		{
			for(int j=0;j<KODI_SIZE;j++)
			{
				tv[i][j].setTextSize(10);
				tv[i][j].setContentDescription(i+","+j);
			}
		}
	}
	
	/**
	 * Binds the 81 input cells by id, sizes each to cellSize and tags it "row,col". It also
	 * registers this activity as the text, focus and click listener of every cell; loadPuzzel and
	 * loadFromFile later detach the text listener from black cells.
	 */
	public void createEditTexts()
	{
		et[0][0]=(EditText)findViewById(R.id.etword00);
		et[0][1]=(EditText)findViewById(R.id.etword01);
		et[0][2]=(EditText)findViewById(R.id.etword02);
		et[0][3]=(EditText)findViewById(R.id.etword03);
		et[0][4]=(EditText)findViewById(R.id.etword04);
		et[0][5]=(EditText)findViewById(R.id.etword05);
		et[0][6]=(EditText)findViewById(R.id.etword06);
		et[0][7]=(EditText)findViewById(R.id.etword07);
		et[0][8]=(EditText)findViewById(R.id.etword08);
		
		et[1][0]=(EditText)findViewById(R.id.etword10);
		et[1][1]=(EditText)findViewById(R.id.etword11);
		et[1][2]=(EditText)findViewById(R.id.etword12);
		et[1][3]=(EditText)findViewById(R.id.etword13);
		et[1][4]=(EditText)findViewById(R.id.etword14);
		et[1][5]=(EditText)findViewById(R.id.etword15);
		et[1][6]=(EditText)findViewById(R.id.etword16);
		et[1][7]=(EditText)findViewById(R.id.etword17);
		et[1][8]=(EditText)findViewById(R.id.etword18);
		
		et[2][0]=(EditText)findViewById(R.id.etword20);
		et[2][1]=(EditText)findViewById(R.id.etword21);
		et[2][2]=(EditText)findViewById(R.id.etword22);
		et[2][3]=(EditText)findViewById(R.id.etword23);
		et[2][4]=(EditText)findViewById(R.id.etword24);
		et[2][5]=(EditText)findViewById(R.id.etword25);
		et[2][6]=(EditText)findViewById(R.id.etword26);
		et[2][7]=(EditText)findViewById(R.id.etword27);
		et[2][8]=(EditText)findViewById(R.id.etword28);

		et[3][0]=(EditText)findViewById(R.id.etword30);
		et[3][1]=(EditText)findViewById(R.id.etword31);
		et[3][2]=(EditText)findViewById(R.id.etword32);
		et[3][3]=(EditText)findViewById(R.id.etword33);
		et[3][4]=(EditText)findViewById(R.id.etword34);
		et[3][5]=(EditText)findViewById(R.id.etword35);
		et[3][6]=(EditText)findViewById(R.id.etword36);
		et[3][7]=(EditText)findViewById(R.id.etword37);
		et[3][8]=(EditText)findViewById(R.id.etword38);
		
		et[4][0]=(EditText)findViewById(R.id.etword40);
		et[4][1]=(EditText)findViewById(R.id.etword41);
		et[4][2]=(EditText)findViewById(R.id.etword42);
		et[4][3]=(EditText)findViewById(R.id.etword43);
		et[4][4]=(EditText)findViewById(R.id.etword44);
		et[4][5]=(EditText)findViewById(R.id.etword45);
		et[4][6]=(EditText)findViewById(R.id.etword46);
		et[4][7]=(EditText)findViewById(R.id.etword47);
		et[4][8]=(EditText)findViewById(R.id.etword48);
		
		et[5][0]=(EditText)findViewById(R.id.etword50);
		et[5][1]=(EditText)findViewById(R.id.etword51);
		et[5][2]=(EditText)findViewById(R.id.etword52);
		et[5][3]=(EditText)findViewById(R.id.etword53);
		et[5][4]=(EditText)findViewById(R.id.etword54);
		et[5][5]=(EditText)findViewById(R.id.etword55);
		et[5][6]=(EditText)findViewById(R.id.etword56);
		et[5][7]=(EditText)findViewById(R.id.etword57);
		et[5][8]=(EditText)findViewById(R.id.etword58);
		
		et[6][0]=(EditText)findViewById(R.id.etword60);
		et[6][1]=(EditText)findViewById(R.id.etword61);
		et[6][2]=(EditText)findViewById(R.id.etword62);
		et[6][3]=(EditText)findViewById(R.id.etword63);
		et[6][4]=(EditText)findViewById(R.id.etword64);
		et[6][5]=(EditText)findViewById(R.id.etword65);
		et[6][6]=(EditText)findViewById(R.id.etword66);
		et[6][7]=(EditText)findViewById(R.id.etword67);
		et[6][8]=(EditText)findViewById(R.id.etword68);
		
		et[7][0]=(EditText)findViewById(R.id.etword70);
		et[7][1]=(EditText)findViewById(R.id.etword71);
		et[7][2]=(EditText)findViewById(R.id.etword72);
		et[7][3]=(EditText)findViewById(R.id.etword73);
		et[7][4]=(EditText)findViewById(R.id.etword74);
		et[7][5]=(EditText)findViewById(R.id.etword75);
		et[7][6]=(EditText)findViewById(R.id.etword76);
		et[7][7]=(EditText)findViewById(R.id.etword77);
		et[7][8]=(EditText)findViewById(R.id.etword78);
		
		et[8][0]=(EditText)findViewById(R.id.etword80);
		et[8][1]=(EditText)findViewById(R.id.etword81);
		et[8][2]=(EditText)findViewById(R.id.etword82);
		et[8][3]=(EditText)findViewById(R.id.etword83);
		et[8][4]=(EditText)findViewById(R.id.etword84);
		et[8][5]=(EditText)findViewById(R.id.etword85);
		et[8][6]=(EditText)findViewById(R.id.etword86);
		et[8][7]=(EditText)findViewById(R.id.etword87);
		et[8][8]=(EditText)findViewById(R.id.etword88);
		for(int i=0;i<KODI_SIZE;i++)
		{
			for(int j=0;j<KODI_SIZE;j++)
			{
				et[i][j].getLayoutParams().width=cellSize;
				et[i][j].getLayoutParams().height=cellSize;
				et[i][j].setGravity(Gravity.CENTER_HORIZONTAL);
				et[i][j].addTextChangedListener(this);
				et[i][j].setContentDescription(i+","+j);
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
	 * Handles the action-bar items. Opening a clue list only makes it visible; onBackPressed or
	 * updateBoxes hides it again.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		case R.id.action_viewhelp:
			mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("View Answer").build());
			startActivity(new Intent(context, HelpActivity.class));
			break;
		case R.id.action_verticle:
			lv_verticle.setVisibility(View.VISIBLE);
			break;
		case R.id.action_nextkode:
			mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Next Kode").build());
			showDialog(CONFIRM_DIALOG);
			break;
		case R.id.action_view_solution:
			mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("View Solution").build());
			viewSolution();
			break;
		case R.id.action_logout:
			// Sign-out stores "n" as the user id and deletes the saved puzzle file. It also
			// removes the hint count, then opens the login screen and finishes.
			SharedPreferences sp=getSharedPreferences("newuserinfo", MODE_PRIVATE);
			SharedPreferences.Editor e=sp.edit();
			e.putString("userid", "n");
			e.commit();
			File dir=getFilesDir();
			File file=new File(dir, "savedgame");
			file.delete();
			gameinfo=""; // so onDestroy's saveGame clears the saved game instead of writing it back
			sp=getSharedPreferences("Melletec", MODE_PRIVATE);
			sp.edit().remove("helpCount").commit();
			startActivity(new Intent(context, LoginActivity.class));
			finish();
			Toast.makeText(context, "Sign out successful", Toast.LENGTH_LONG).show();
			break;
		case R.id.action_hori:
			lv_hori.setVisibility(View.VISIBLE);
			break;
		case R.id.action_help:
			// A hint fills the currently highlighted word and uses one of MAX_HELP_COUNT hints.
			// The new count reaches storage only through saveGame.
			if(helpcount<MAX_HELP_COUNT){
				fillAnswer();
				helpcount++;}
			else{
				Toast.makeText(context, "You can take help only for three words in one Melletec.", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.action_check:
			checkAnswer();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	/**
	 * Walks the grid row by row and stops at the first non-black cell whose text differs from its
	 * answer. Only a fully matching grid opens the completion dialog.
	 */
	public void checkAnswer()
	{
		for(int i=0;i<KODI_SIZE;i++)
		{
			for(int j=0;j<KODI_SIZE;j++)
			{
				// answer stays null until a puzzle has loaded, and then no cell matches. Every
				// non-black cell must match its answer exactly before the completion dialog shows.
				if("-1".equals(answer[i][j])==false)
				{
					if(!et[i][j].getText().toString().equals(answer[i][j]))
					{
						Toast.makeText(context, "Not completed yet", Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
		}
		showDialog(NEXT_NEW_GAME);
	}
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	/**
	 * Requests the next puzzle for userid and parses it in the Retrofit callback. The body holds a
	 * "kod" field whose string value is itself JSON. That JSON has "max", entries "1".."max", each
	 * with rowindex, columnindex and optional "H" and "V" objects holding clue and length, plus a
	 * 9x9 "answer" array.
	 */
	public void loadPuzzel()
	{
		ApiService service=ApiClient.getRetrofit().create(ApiService.class);
		Call<JsonObject> call=service.fetchNext(userid);
		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call,
					Response<JsonObject> response) {
				setProgressBarIndeterminateVisibility(false);
				if(response.code()==200)
				{
					try
					{
						String result=response.body().toString();
						Log.d("Result", result);
						gameinfo=result;	
						JSONObject jobj=new JSONObject(result);
						// "kod" arrives as a JSON string, so it is parsed a second time.
						JSONObject kod=new JSONObject(jobj.getString("kod"));
						int max=kod.getInt("max");
						int count=0;
						int vcount=0;
						
						// Entries are numbered from 1, and i also serves as the word number shown
						// in the label and the clue text.
						for(int i=1;i<=max;i++){
							JSONObject jObject=kod.getJSONObject(""+i);
							int ri=jObject.getInt("rowindex");
							int ci=jObject.getInt("columnindex");
							if(jObject.has("H"))
							{
								JSONObject hobj=jObject.getJSONObject("H");
								horiList.add(i+") "+hobj.getString("clue"));
								byte length=(byte)hobj.getInt("length");
								WordInfo wi=new WordInfo(hobj.getString("clue"), i, ri, ci, length, DIRH);
								
								// The horizontal word's cells are indexed by stepping the column.
								// For example, row 2, column 3, length 3 and count 0 gives H2,3,
								// H2,4 and H2,5 all mapping to 0.
								for(int j=1;j<=wi.length;j++)
								{
									Log.d("info","H"+ri+","+ci+"---> "+count);
									indexTab.put("H"+ri+","+ci, count);
									ci++;
								}
								count++;
								hlist.add(wi);
								hadapter.notifyDataSetChanged();
							}
							if(jObject.has("V"))
							{
								JSONObject vobj=jObject.getJSONObject("V");
								verticleList.add(i+") "+vobj.getString("clue"));
								byte length=(byte)vobj.getInt("length");
								// The horizontal loop advanced ci, so the column is read again; ri
								// is untouched by that loop, so the vertical word starts from the
								// same cell.
								ci=jObject.getInt("columnindex");
								WordInfo wi=new WordInfo(vobj.getString("clue"), i, ri,ci, length, DIRV);
								for(int j=1;j<=wi.length;j++)
								{
									Log.d("info","V"+ri+","+ci+"---> "+vcount);
									indexTab.put("V"+ri+","+ci, vcount);
									ri++;
								}
								vcount++;
								vlist.add(wi);
								vadapter.notifyDataSetChanged();
							}
							tv[jObject.getInt("rowindex")][jObject.getInt("columnindex")].setText(MarathiNumbers.DIGITS[i]);
						}
						JSONArray arr=kod.getJSONArray("answer");
						for(int i=0;i<KODI_SIZE;i++)
						{
							JSONArray arr2=arr.getJSONArray(i);
							for(int j=0;j<KODI_SIZE;j++)
							{
								// Black cells are darkened, disabled and lose the text listener.
								// Other cells are reset to white and enabled, and the listener is
								// removed before it is added so each cell keeps a single
								// registration across repeated loads.
								if(arr2.getString(j).equals("-1")){
									answer[i][j]=new String(arr2.getString(j));
									chars[i][j].setBackgroundDrawable(getResources().getDrawable(R.drawable.word_layout_bg_black));
									chars[i][j].setEnabled(false);
									et[i][j].setEnabled(false);
									et[i][j].removeTextChangedListener(activity);
								}
								else
								{	answer[i][j]=new String(arr2.getString(j));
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
						prevdir=DIRH;
						// Highlights the first horizontal word. With no horizontal words the get
						// throws, and the generic handler below blanks gameinfo.
						updateBoxes(hlist.get(0));
						setProgressBarIndeterminateVisibility(false);
						isLoading=false;
						// Saves right after parsing so that a restart resumes this puzzle from the
						// files.
						saveGame();
						if(mInterstitialAd.isLoaded()){
							viewFullScreenAd();
						}
						}
					catch (NullPointerException e) 
					{
						gameinfo="";
						e.printStackTrace();
						Toast.makeText(context, "Sorry. Cannot download puzzle. Please try again", Toast.LENGTH_LONG).show();
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						gameinfo="";
						Toast.makeText(context, "Sorry. Cannot download puzzle. Please try again", Toast.LENGTH_LONG).show();
					}
					catch(Exception e)
					{
						gameinfo="";
					}
					isLoading=false;	
				}
				else
				{
					Toast.makeText(context, "Unknown error", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				Toast.makeText(context, "Unknown error", Toast.LENGTH_LONG).show();
				setProgressBarIndeterminateVisibility(false);
			}
		});
	}
	/**
	 * The first back press closes an open clue list. With both lists hidden, the first press shows
	 * the interstitial if ready, and the flag is set even when none is loaded, so the following
	 * press always exits.
	 */
	@Override
	public void onBackPressed()
	{
		if(lv_verticle.getVisibility()==View.VISIBLE)
			lv_verticle.setVisibility(View.GONE);
		else if(lv_hori.getVisibility()==View.VISIBLE)
			lv_hori.setVisibility(View.GONE);
		else{
			if(isAdDisplayed==false)
			{
				isAdDisplayed=true;
				if(mInterstitialAd.isLoaded()){
					viewFullScreenAd();
				}
			}
			else
				super.onBackPressed();
		}
	}
	/**
	 * Runs for every enabled cell but always checks the cell at currentRi/currentCi. Devanagari
	 * text is compared with the whole answer for that cell, and a match turns it the correct
	 * colour and steps focus to the next cell in the word's direction.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String typed=s.toString();
		if(typed.equals(""))
			return;
		if(isLoading==true)
			return;
		for(int i=0;i<typed.length();i++)
		{
			int c=typed.codePointAt(i);
			if(!typed.equals("-1"))
			{
				// only Devanagari input is accepted
				if(c>=2305 && c<=2381)
				{
					prevtext=new String(s.toString());
					try
					{
						// For example, in a horizontal word a correct letter at (2,3) moves focus
						// to (2,4), unless column 3 were the last one or (2,4) were black. A
						// vertical word moves from (2,3) to (3,3) instead.
						if(et[currentRi][currentCi].getText().toString().equals(answer[currentRi][currentCi]))
						{
							et[currentRi][currentCi].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
							if(currentDirectrion==1)
							{
								// Clearing actionByUser around requestFocus makes onFocusChange
								// update only the current cell and keep the highlighted word.
								actionByUser=false;
								if(currentCi+1<KODI_SIZE && !answer[currentRi][currentCi+1].equals("-1"))
								{
									et[currentRi][currentCi+1].requestFocus();
								}
							}
							else if(currentDirectrion==2)
							{
								actionByUser=false;
								if(currentRi+1<KODI_SIZE && !answer[currentRi+1][currentCi].equals("-1"))
									et[currentRi+1][currentCi].requestFocus();
							}
							actionByUser=true;
						}
						else
						{
							et[currentRi][currentCi].setTextColor(getResources().getColor(R.color.wrong_ans_text_color));
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					// The rejected input is removed from the cell being edited.
					et[currentRi][currentCi].setText("");
					Toast.makeText(context, "Only marathi input is allowed", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * ClueAdapter rows follow hlist and vlist, so the clicked position indexes the word directly.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent==lv_hori)
		{
			WordInfo info=hlist.get(position);
			updateBoxes(info);
		}
		else if(parent==lv_verticle)
		{
			WordInfo info=vlist.get(position);
			updateBoxes(info);
		}
	}
	/**
	 * Clears the previous word's highlight, then marks the new word with its first cell green and
	 * the rest red. It records the word and its start cell as selected and sets the typing
	 * direction.
	 */
	public void updateBoxes(WordInfo info)
	{
		// The -1 start marks that no word is highlighted yet, so the first call has nothing to
		// repaint.
		if(prevri!=-1 && preci!=-1)
		{
			if(prevdir==DIRH)
			{
				int ri=prevri;
				int ci=preci;
				for(int j=1;j<=prelen;j++)
				{
					chars[ri][ci].setBackgroundDrawable(white);
					ci++;
				}
			}
			else if(prevdir==DIRV)
			{
				int ci=preci;
				int ri=prevri;
				for(int j=1;j<=prelen;j++)
				{
					chars[ri][ci].setBackgroundDrawable(white);
					ri++;
				}
			}
		}
		if(info.direction==DIRH)
		{
			tvclue.setText("आडवा शब्द : "+MarathiNumbers.DIGITS[info.wordNo]+") "+info.clue);
			lv_hori.setVisibility(View.GONE);
			lv_verticle.setVisibility(View.GONE);
			int ri=info.ri;
			int ci=info.ci;
			byte length=info.length;
			// For example, a horizontal word at (4,1) of length 3 paints (4,1) green and (4,2) and
			// (4,3) red, then records prevri 4, preci 1 and prelen 3.
			chars[ri][ci].setBackgroundDrawable(green);
			ci++;
			for(int i=2;i<=length;i++)
			{	
				chars[ri][ci].setBackgroundDrawable(red);
				ci++;
			}
			prevri=info.ri;
			// The start cell also becomes the picked cell, so tapping it next switches direction.
			prevsri=prevri;
			preci=info.ci;
			prevsci=preci;
			prelen=info.length;
			prevdir=DIRH;
			currentDirectrion=1;
		}
		else if(info.direction==DIRV)
		{
			tvclue.setText("उभा शब्द : "+MarathiNumbers.DIGITS[info.wordNo]+") "+info.clue);
			lv_verticle.setVisibility(View.GONE);
			lv_hori.setVisibility(View.GONE);
			int ri=info.ri;
			int ci=info.ci;
			byte length=info.length;
			// Same as above, stepping down the rows instead of across the columns.
			chars[ri][ci].setBackgroundDrawable(green);
			ri++;
			for(int i=2;i<=length;i++)
			{	
				chars[ri][ci].setBackgroundDrawable(red);
				ri++;
			}
			prevri=info.ri;
			prevsri=prevri;
			preci=info.ci;
			prevsci=preci;
			prelen=info.length;
			prevdir=DIRV;
			currentDirectrion=2;
		}
	}
	/**
	 * Writes the answer into every cell of the highlighted word in the correct colour. It uses
	 * prevri, preci, prelen and prevdir, so with no word highlighted prelen is -1 and nothing is
	 * written.
	 */
	public void fillAnswer()
	{
		isLoading=true;
		if(prevdir==DIRH)
		{
			int ri=prevri;
			int ci=preci;
			for(int j=1;j<=prelen;j++)
			{
				// setText fires onTextChanged, which returns at once while isLoading is set.
				et[ri][ci].setText(answer[ri][ci]);
				// Only the horizontal branch moves the focused-cell pointer, leaving it on the
				// word's last cell.
				currentRi=ri;
				currentCi=ci;
				et[ri][ci].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
				ci++;
			}
		}
		else if(prevdir==DIRV)
		{
			int ci=preci;
			int ri=prevri;
			for(int j=1;j<=prelen;j++)
			{
				et[ri][ci].setText(answer[ri][ci]);
				et[ri][ci].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
				ri++;
			}
		}
		isLoading=false;
	}
	/**
	 * Like updateBoxes(WordInfo) but marks the given cell green instead of the first cell and
	 * records that cell as selected, so direction toggling and input rejection follow the tapped
	 * cell.
	 */
	public void updateBoxes(WordInfo info,int sri,int sci)
	{
		// Clears the old highlight exactly as the single-argument version does.
		if(prevri!=-1 && preci!=-1)
		{
			if(prevdir==DIRH)
			{
				int ri=prevri;
				int ci=preci;
				for(int j=1;j<=prelen;j++)
				{
					chars[ri][ci].setBackgroundDrawable(white);
					ci++;
				}
			}
			else if(prevdir==DIRV)
			{
				int ci=preci;
				int ri=prevri;
				for(int j=1;j<=prelen;j++)
				{
					chars[ri][ci].setBackgroundDrawable(white);
					ri++;
				}
			}
		}
		if(info.direction==DIRH)
		{
			tvclue.setText("आडवा शब्द : "+MarathiNumbers.DIGITS[info.wordNo]+") "+info.clue);
			lv_hori.setVisibility(View.GONE);
			lv_verticle.setVisibility(View.GONE);
			int ri=info.ri;
			int ci=info.ci;
			byte length=info.length;
			// The tapped cell is green and the rest of the word red. For example, a word at (4,1)
			// of length 3 tapped at (4,2) paints (4,1) red, (4,2) green and (4,3) red.
			for(int i=0;i<length;i++)
			{	
				if(ci==sci){
					chars[ri][ci].setBackgroundDrawable(green);}
				else{
					chars[ri][ci].setBackgroundDrawable(red);}
				ci++;
			}
			// Records the tapped cell, not the start cell, as the picked cell.
			prevsri=sri;
			prevsci=sci;
			prevri=info.ri;
			preci=info.ci;
			prelen=info.length;
			prevdir=DIRH;
			currentDirectrion=1;
		}
		else if(info.direction==DIRV)
		{
			tvclue.setText("उभा शब्द : "+MarathiNumbers.DIGITS[info.wordNo]+") "+info.clue);
			lv_verticle.setVisibility(View.GONE);
			lv_hori.setVisibility(View.GONE);
			int ri=info.ri;
			int ci=info.ci;
			byte length=info.length;
			for(int i=0;i<length;i++)
			{	
				// Vertical words pick the green cell by row alone, since the column is fixed.
				if(ri==sri)
					chars[ri][ci].setBackgroundDrawable(green);
				else
					chars[ri][ci].setBackgroundDrawable(red);
				ri++;
			}
			prevsri=sri;
			prevsci=sci;
			prevri=info.ri;
			preci=info.ci;
			prelen=info.length;
			prevdir=DIRV;
			currentDirectrion=2;
		}
	}

	/**
	 * On any gain of focus, including focus moved by code, it parses "row,col" into
	 * currentRi/currentCi. For user picks it then selects the cell's horizontal word, or its
	 * vertical word when the cell has no horizontal word. Picking the same cell again while
	 * horizontal switches to the vertical word.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus)
		{
			if(v instanceof EditText)
			{
				try
				{
					String cdesc=((EditText)v).getContentDescription().toString();
					String [] splits=cdesc.split(",");
					currentRi=Integer.parseInt(splits[0]);
					currentCi=Integer.parseInt(splits[1]);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		try
		{
			// Only a cell the user picks selects a word; focus moved by typing keeps the word.
			if(isLoading==true || !hasFocus || !actionByUser)
			{
				return;
			}
			String desc=v.getContentDescription().toString();
			String []values=desc.split(",");
			int ri=Integer.parseInt(values[0]);
			int ci=Integer.parseInt(values[1]);
			try
			{
				// A missing key makes get return null, and unboxing it to int throws
				// NullPointerException, which routes to the vertical-word handler below.
				int index=indexTab.get("H"+desc);
				Log.e("Melletec", "Here -1");
				WordInfo winfo=hlist.get(index);
				// For example, a cell (2,4) crossed by both words shows the horizontal word on the
				// first tap and the vertical word on a second tap. A third tap finds prevdir
				// vertical and stays horizontal.
				if(prevsri==ri && prevsci==ci)
				{
					
					if(prevdir==DIRH)
					{
						// For a cell with only a horizontal word, this lookup throws. The
						// handler's vertical lookup then throws too, and the outer handler leaves
						// the selection unchanged.
						index=indexTab.get("V"+desc);
						winfo=vlist.get(index);
						Log.e("Melletec", "Here 1");
					}
				}
				Log.e("Melletec", "Here3");
				updateBoxes(winfo,ri,ci);
			}catch(NullPointerException ex)
			{
				// the cell has no horizontal word
				int index=indexTab.get("V"+desc);
				WordInfo winfo=vlist.get(index);
				if(prevsri==ri && prevsci==ci)
				{
					if(prevdir==DIRV)
					{
						index=indexTab.get("H"+desc);
						winfo=vlist.get(index);
					}
				}
				updateBoxes(winfo,ri,ci);
			}
		}
		catch(NullPointerException e)
		{
			Log.d("error", "GOT NULL VALUE");
		}
	}

	/**
	 * Tapping a cell that already has focus fires no focus change, so clicks go through
	 * onFocusChange too; this is what lets a second tap switch direction.
	 */
	@Override
	public void onClick(View v) {
		if(v instanceof EditText)
		{
			actionByUser=true;
			onFocusChange(v, true);
		}
	}
	/**
	 * Shows progress, then asks the server through viewKodeSolution before any answer is revealed.
	 */
	public void viewSolution()
	{
		setProgressBarIndeterminateVisibility(true);
		viewKodeSolution();
	}
	public void fetchNextKode()
	{
		setProgressBarIndeterminateVisibility(true);
		loadPuzzel();
	}
	/**
	 * Persists the puzzle text and typed letters whenever the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		saveGame();
	}
	/**
	 * Clears both saved files, the saved flag and the hint count, along with the word tables and
	 * highlight state. It also empties every cell and label, which leaves the answer grid and cell
	 * enabling for the next load to overwrite; emptying a cell fires onTextChanged, which returns
	 * on empty text.
	 */
	public void resetAll()
	{
		SharedPreferences sp=getSharedPreferences("userinfo", MODE_PRIVATE);
		SharedPreferences.Editor e=sp.edit();
		e.putString("savedgame", "n");
		e.commit();
		sp=getSharedPreferences("Melletec", MODE_PRIVATE);
		e=sp.edit();
		e.putInt("helpCount", 0);
		e.commit();
		helpcount=0;
		File file=new File(getFilesDir(),"/savedgame");
		File file2=new File(getFilesDir(), "/currentans");
		file.delete();
		file2.delete();
		indexTab.clear();
		timeup=false;
		horiList.clear();
		verticleList.clear();
		hlist.clear();
		vlist.clear();
		prevri=-1;
		preci=-1;
		prelen=-1;
		prevsri=-1;
		prevsci=-1;
		helpcount=0;
		tvclue.setText("");
		gameinfo="";
		for(int i=0;i<KODI_SIZE;i++)
		{
			for(int j=0;j<KODI_SIZE;j++)
			{
				et[i][j].setText("");
				tv[i][j].setText("");
			}
		}
	}
	public void saveGame()
	{
		try
		{
			SharedPreferences sp=getSharedPreferences("userinfo", MODE_PRIVATE);
			SharedPreferences.Editor e=sp.edit();
			if(gameinfo==null || gameinfo.equals(""))
			{
				e.putString("savedgame", "n");
				e.commit();
				File file=new File(getFilesDir(),"/savedgame");
				File file2=new File(getFilesDir(), "/currentans");
				file.delete();
				file2.delete();
				return;
			}
			else
			{
				e.putString("savedgame", "y");
				e.commit();
			}
			FileOutputStream fos = openFileOutput("savedgame",Context.MODE_PRIVATE);
			Writer w = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
			w.write(gameinfo);
			w.close();
			fos.close();
			FileOutputStream afs = openFileOutput("currentans", Context.MODE_PRIVATE);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(afs, "UTF8"));
			for(int i=0;i<KODI_SIZE;i++){
				for(int j=0;j<KODI_SIZE;j++){
					bw.write(et[i][j].getText().toString()+"\n");
				}
			}
			bw.close();
			afs.close();
			// The hint count is stored only when the game itself is saved.
			sp=getSharedPreferences("Melletec", MODE_PRIVATE);
			sp.edit().putInt("helpCount", helpcount).commit();
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Rebuilds the board from the saved JSON exactly as loadPuzzel does, then restores typed
	 * letters from "currentans" and colours each against its answer. isLoading stays set
	 * throughout so those writes skip input checks, and a missing or unreadable file falls back to
	 * a fresh network load.
	 */
	public void loadFromFile()
	{
		isLoading=true;
		try
		{
			FileInputStream fis=openFileInput("savedgame");
			BufferedReader br=new BufferedReader (new InputStreamReader(fis, "UTF8"));
			String line="";
			gameinfo=new String();
			// readLine drops line breaks, so the lines are joined back without them before
			// parsing.
			while((line=br.readLine())!=null)
			{
				gameinfo+=line;
			}
			br.close();
			fis.close();
			Log.d("Result", gameinfo);
			JSONObject jobj=new JSONObject(gameinfo);
			JSONObject kod=new JSONObject(jobj.getString("kod"));
			int max=kod.getInt("max");
			int count=0;
			int vcount=0;
			for(int i=1;i<=max;i++)
			{
				JSONObject jObject=kod.getJSONObject(""+i);
				int ri=jObject.getInt("rowindex");
				int ci=jObject.getInt("columnindex");
				if(jObject.has("H"))
				{
					JSONObject hobj=jObject.getJSONObject("H");
					horiList.add(i+") "+hobj.getString("clue"));
					byte length=(byte)hobj.getInt("length");
					WordInfo wi=new WordInfo(hobj.getString("clue"), i, ri, ci, length, DIRH);
					
					for(int j=1;j<=wi.length;j++)
					{
						Log.d("info","H"+ri+","+ci+"---> "+count);
						indexTab.put("H"+ri+","+ci, count);
						ci++;
					}
					count++;
					hlist.add(wi);
					hadapter.notifyDataSetChanged();
				}
				if(jObject.has("V"))
				{
					JSONObject vobj=jObject.getJSONObject("V");
					verticleList.add(i+") "+vobj.getString("clue"));
					byte length=(byte)vobj.getInt("length");
					ci=jObject.getInt("columnindex");
					WordInfo wi=new WordInfo(vobj.getString("clue"), i, ri,ci, length, DIRV);
					for(int j=1;j<=wi.length;j++)
					{
						Log.d("info","V"+ri+","+ci+"---> "+vcount);
						indexTab.put("V"+ri+","+ci, vcount);
						ri++;
					}
					vcount++;
					vlist.add(wi);
					vadapter.notifyDataSetChanged();
				}
				tv[jObject.getInt("rowindex")][jObject.getInt("columnindex")].setText(MarathiNumbers.DIGITS[i]);
			}
			JSONArray arr=kod.getJSONArray("answer");
			for(int i=0;i<KODI_SIZE;i++)
			{
				JSONArray arr2=arr.getJSONArray(i);
				for(int j=0;j<KODI_SIZE;j++)
				{
					if(arr2.getString(j).equals("-1")){
						answer[i][j]=new String(arr2.getString(j));
						chars[i][j].setBackgroundDrawable(getResources().getDrawable(R.drawable.word_layout_bg_black));
						chars[i][j].setEnabled(false);
						et[i][j].setEnabled(false);
						et[i][j].removeTextChangedListener(activity);
					}
					else
					{	
						answer[i][j]=new String(arr2.getString(j));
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
			// Highlights the first horizontal word before the typed letters are restored.
			updateBoxes(hlist.get(0));	
			FileInputStream afis=openFileInput("currentans");
			BufferedReader abr =new BufferedReader (new InputStreamReader(afis, "UTF8"));
			for(int i=0;i<KODI_SIZE;i++){
				for(int j=0;j<KODI_SIZE;j++){
					String ln=abr.readLine();
					// If the file has fewer than 81 lines, the remaining cells keep their current
					// text.
					if(ln!=null){
						et[i][j].setText(ln);
						if(ln.equals(answer[i][j]))
						{
							et[i][j].setTextColor(getResources().getColor(R.color.correct_ans_text_color));
						}
						else
						{
							et[i][j].setTextColor(getResources().getColor(R.color.wrong_ans_text_color));
						}
					}
				}
			}
			Log.e("Melletec", "Help Count : "+helpcount);
			afis.close();
		}
		catch(NullPointerException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Toast.makeText(context, "Invalid data", Toast.LENGTH_LONG).show();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			isLoading=false;
			loadPuzzel();
			return;
		}
		isLoading=false;
		setProgressBarIndeterminateVisibility(false);
	}
	/**
	 * Asks the server whether the solution may be shown. A true "result" writes the answer into
	 * every non-black cell under isLoading, so the cells keep their previous colours; false shows
	 * the server's "error" text.
	 */
	public void viewKodeSolution()
	{
		ApiService service=ApiClient.getRetrofit().create(ApiService.class);
		Call<JsonObject> call=service.checkTime(userid);
		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call,
					Response<JsonObject> response) {
				if(response.code()==200)
				{
					String response_data=response.body().toString();
					try
					{
						Log.d("response", response_data);
						JSONObject object=new JSONObject(response_data);
						boolean result=object.getBoolean("result");
						if(result)
						{
							isLoading=true;
							for(int i=0;i<KODI_SIZE;i++)
							{
								for(int j=0;j<KODI_SIZE;j++)
								{
									if("-1".equals(answer[i][j]) == false){
										et[i][j].setText(answer[i][j]);
									}
								}
							}
						}
						else
						{
							String error=object.getString("error");
							Toast.makeText(context, error, Toast.LENGTH_LONG).show();
						}
					}
					catch (NullPointerException e)
					{
						Toast.makeText(context, "No result from server. Check your connection", Toast.LENGTH_LONG).show();
					}
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					setProgressBarIndeterminateVisibility(false);
					isLoading=false;
				}
				else	
				{
					Toast.makeText(context, "Unknown error.", Toast.LENGTH_LONG).show();
					setProgressBarIndeterminateVisibility(false);
				}
			}
			
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				setProgressBarIndeterminateVisibility(false);
			}
		});
	}

	/**
	 * Uses the same server check as viewKodeSolution. Only a true "result" resets the board and
	 * fetches a new puzzle, and false returns with nothing shown.
	 */
	public void nextKode()
	{
		ApiService service=ApiClient.getRetrofit().create(ApiService.class);
		Call<JsonObject> call = service.checkTime(userid);
		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call,
					Response<JsonObject> response) {
				setProgressBarIndeterminateVisibility(false);
				if(response.code()==200)
				{
					String response_data=response.body().toString();
					try
					{
						Log.d("response", response_data);
						JSONObject object=new JSONObject(response_data);
						boolean result=object.getBoolean("result");
						if(result)
						{
							resetAll();
							fetchNextKode();
						}
					}
					catch (NullPointerException e)
					{
						Toast.makeText(context, "No result from server. Check your connection", Toast.LENGTH_LONG).show();
					}
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
				else	
				{
					Toast.makeText(context, "Unknown error.", Toast.LENGTH_LONG).show();
				}
			}
			
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				t.printStackTrace();
				setProgressBarIndeterminateVisibility(false);
				Toast.makeText(context, "Unknown error : "+t, Toast.LENGTH_LONG).show();
			}
		});
	}
	/**
	 * Shows the loaded interstitial and at once starts loading a fresh one, since each
	 * InterstitialAd instance is shown only once. The callers check isLoaded before calling.
	 */
	public void viewFullScreenAd()
	{
		mInterstitialAd.show();
		mInterstitialAd=new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}
	
	/**
	 * Binds the 81 cell background frames by id, sets each to cellSize square and tags it
	 * "row,col". updateBoxes and the load methods repaint and enable these frames.
	 */
	public void createComponents()
	{
		chars[0][0]=(FrameLayout)findViewById(R.id.w00);
		chars[0][1]=(FrameLayout)findViewById(R.id.w01);
		chars[0][2]=(FrameLayout)findViewById(R.id.w02);
		chars[0][3]=(FrameLayout)findViewById(R.id.w03);
		chars[0][4]=(FrameLayout)findViewById(R.id.w04);
		chars[0][5]=(FrameLayout)findViewById(R.id.w05);
		chars[0][6]=(FrameLayout)findViewById(R.id.w06);
		chars[0][7]=(FrameLayout)findViewById(R.id.w07);
		chars[0][8]=(FrameLayout)findViewById(R.id.w08);
		
		chars[1][0]=(FrameLayout)findViewById(R.id.w10);
		chars[1][1]=(FrameLayout)findViewById(R.id.w11);
		chars[1][2]=(FrameLayout)findViewById(R.id.w12);
		chars[1][3]=(FrameLayout)findViewById(R.id.w13);
		chars[1][4]=(FrameLayout)findViewById(R.id.w14);
		chars[1][5]=(FrameLayout)findViewById(R.id.w15);
		chars[1][6]=(FrameLayout)findViewById(R.id.w16);
		chars[1][7]=(FrameLayout)findViewById(R.id.w17);
		chars[1][8]=(FrameLayout)findViewById(R.id.w18);
		
		chars[2][0]=(FrameLayout)findViewById(R.id.w20);
		chars[2][1]=(FrameLayout)findViewById(R.id.w21);
		chars[2][2]=(FrameLayout)findViewById(R.id.w22);
		chars[2][3]=(FrameLayout)findViewById(R.id.w23);
		chars[2][4]=(FrameLayout)findViewById(R.id.w24);
		chars[2][5]=(FrameLayout)findViewById(R.id.w25);
		chars[2][6]=(FrameLayout)findViewById(R.id.w26);
		chars[2][7]=(FrameLayout)findViewById(R.id.w27);
		chars[2][8]=(FrameLayout)findViewById(R.id.w28);

		chars[3][0]=(FrameLayout)findViewById(R.id.w30);
		chars[3][1]=(FrameLayout)findViewById(R.id.w31);
		chars[3][2]=(FrameLayout)findViewById(R.id.w32);
		chars[3][3]=(FrameLayout)findViewById(R.id.w33);
		chars[3][4]=(FrameLayout)findViewById(R.id.w34);
		chars[3][5]=(FrameLayout)findViewById(R.id.w35);
		chars[3][6]=(FrameLayout)findViewById(R.id.w36);
		chars[3][7]=(FrameLayout)findViewById(R.id.w37);
		chars[3][8]=(FrameLayout)findViewById(R.id.w38);
		
		chars[4][0]=(FrameLayout)findViewById(R.id.w40);
		chars[4][1]=(FrameLayout)findViewById(R.id.w41);
		chars[4][2]=(FrameLayout)findViewById(R.id.w42);
		chars[4][3]=(FrameLayout)findViewById(R.id.w43);
		chars[4][4]=(FrameLayout)findViewById(R.id.w44);
		chars[4][5]=(FrameLayout)findViewById(R.id.w45);
		chars[4][6]=(FrameLayout)findViewById(R.id.w46);
		chars[4][7]=(FrameLayout)findViewById(R.id.w47);
		chars[4][8]=(FrameLayout)findViewById(R.id.w48);
		
		chars[5][0]=(FrameLayout)findViewById(R.id.w50);
		chars[5][1]=(FrameLayout)findViewById(R.id.w51);
		chars[5][2]=(FrameLayout)findViewById(R.id.w52);
		chars[5][3]=(FrameLayout)findViewById(R.id.w53);
		chars[5][4]=(FrameLayout)findViewById(R.id.w54);
		chars[5][5]=(FrameLayout)findViewById(R.id.w55);
		chars[5][6]=(FrameLayout)findViewById(R.id.w56);
		chars[5][7]=(FrameLayout)findViewById(R.id.w57);
		chars[5][8]=(FrameLayout)findViewById(R.id.w58);
		
		chars[6][0]=(FrameLayout)findViewById(R.id.w60);
		chars[6][1]=(FrameLayout)findViewById(R.id.w61);
		chars[6][2]=(FrameLayout)findViewById(R.id.w62);
		chars[6][3]=(FrameLayout)findViewById(R.id.w63);
		chars[6][4]=(FrameLayout)findViewById(R.id.w64);
		chars[6][5]=(FrameLayout)findViewById(R.id.w65);
		chars[6][6]=(FrameLayout)findViewById(R.id.w66);
		chars[6][7]=(FrameLayout)findViewById(R.id.w67);
		chars[6][8]=(FrameLayout)findViewById(R.id.w68);
		
		chars[7][0]=(FrameLayout)findViewById(R.id.w70);
		chars[7][1]=(FrameLayout)findViewById(R.id.w71);
		chars[7][2]=(FrameLayout)findViewById(R.id.w72);
		chars[7][3]=(FrameLayout)findViewById(R.id.w73);
		chars[7][4]=(FrameLayout)findViewById(R.id.w74);
		chars[7][5]=(FrameLayout)findViewById(R.id.w75);
		chars[7][6]=(FrameLayout)findViewById(R.id.w76);
		chars[7][7]=(FrameLayout)findViewById(R.id.w77);
		chars[7][8]=(FrameLayout)findViewById(R.id.w78);
		
		chars[8][0]=(FrameLayout)findViewById(R.id.w80);
		chars[8][1]=(FrameLayout)findViewById(R.id.w81);
		chars[8][2]=(FrameLayout)findViewById(R.id.w82);
		chars[8][3]=(FrameLayout)findViewById(R.id.w83);
		chars[8][4]=(FrameLayout)findViewById(R.id.w84);
		chars[8][5]=(FrameLayout)findViewById(R.id.w85);
		chars[8][6]=(FrameLayout)findViewById(R.id.w86);
		chars[8][7]=(FrameLayout)findViewById(R.id.w87);
		chars[8][8]=(FrameLayout)findViewById(R.id.w88);
		for(int i=0;i<KODI_SIZE;i++)
		{
			for(int j=0;j<KODI_SIZE;j++)
			{
				chars[i][j].getLayoutParams().width=cellSize;
				chars[i][j].getLayoutParams().height=cellSize;
				chars[i][j].setContentDescription(i+","+j);
			}
		}	
	}
}
