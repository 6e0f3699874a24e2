/*
 * Signs a user in and sends them on to the puzzle grid they picked. onCreate reads the
 * selectedSize extra and builds a table from size keys to grid activities. If stored preferences
 * already hold a user id, it jumps straight to MainActivity. The login button validates both
 * fields, shows a blocking overlay, and posts the credentials with the FCM token through
 * ApiService. A true result saves the returned user details into UserInfoSingleton, starts the
 * activity mapped from selectedSize if there is one, and finishes; error paths hide the overlay
 * and show a toast.
 */
package com.melletec.marathi;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melletec.marathi.api.ApiClient;
import com.melletec.marathi.api.ApiService;
import com.melletec.marathi.util.UserInfoSingleton;
import com.melletec.marathi.view.Size3Activity;
import com.melletec.marathi.view.Size4Activity;
import com.melletec.marathi.view.Size5Activity;
import com.melletec.marathi.view.Size6Activity;
import com.melletec.marathi.view.Size7Activity;
import com.melletec.marathi.view.Size8Activity;
import com.melletec.marathi.view.Size9Activity;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends Activity
{
	Context context;
	ImageView em_user,em_pwd;
	EditText etuser,etpwd;
	RelativeLayout overlay;

	Handler handler;
	/**
	 * Maps selectedSize keys such as "size3" to an Intent for that grid activity; initTable fills
	 * it before any lookup.
	 */
	Hashtable<String, Intent> table;

	/**
	 * Replaced in onCreate by the launching intent's extra, which is null when absent; login
	 * checks for that null before the table lookup.
	 */
	String selectedSize = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ActionBar actionBar=getActionBar();
		actionBar.hide();

		selectedSize = getIntent().getStringExtra("selectedSize");

		context=this;
		// Must follow the context assignment, because each Intent in the table is built with that
		// context.
		initTable();
		try{
			SharedPreferences pref = getSharedPreferences("newuserinfo", Context.MODE_PRIVATE);
			// The string "n" marks that no id is saved; any other value counts as logged in and is
			// forwarded to MainActivity.
			String sid = pref.getString("userid", "n");
			if(!sid.equals("n"))
			{
				Intent intent=new Intent(context,MainActivity.class);
				intent.putExtra("userid", sid);
				startActivity(intent);
				// finish() does not return from onCreate, so the view setup below still runs for
				// this closing activity.
				finish();
			}
			etuser=(EditText) findViewById(R.id.etuser);
			etpwd=(EditText) findViewById(R.id.etcpwd);
			overlay=(RelativeLayout) findViewById(R.id.overlay);
			em_user=(ImageView) findViewById(R.id.em_user);
			em_pwd=(ImageView) findViewById(R.id.em_pwd);
			handler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					em_user.setVisibility(View.GONE);
					em_pwd.setVisibility(View.GONE);
				}
			};
		}catch (Exception e) {
			Toast.makeText(context,"System error  : "+e, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * These checks don't trim, so a field containing only spaces passes. Both fields are checked,
	 * so both icons can show, and a hide message is queued five seconds out.
	 */
	public boolean isValid(){
		boolean b=true;
		if(etuser.getText().toString().length()==0){
			Toast.makeText(context, "Please enter your user name", Toast.LENGTH_LONG).show();
			em_user.setVisibility(View.VISIBLE);
			b=false;
		}

		if(etpwd.getText().toString().length()==0){
			Toast.makeText(context, "Please enter your password", Toast.LENGTH_LONG).show();
			em_pwd.setVisibility(View.VISIBLE);
			b=false;
		}
		handler.sendEmptyMessageDelayed(0, 5000);

		return b;
	}
	public void login(View v){
		if(!isValid()){
			return;
		}

		login();
		// The overlay is raised after enqueue returns; callbacks arrive later on the main thread.
		overlay.setVisibility(View.VISIBLE);
	}


	@Override
	public void onBackPressed() {
		// Back is ignored while a login request is pending.
		if(overlay.getVisibility()!=View.VISIBLE)
		super.onBackPressed();
	}

	public void login(){
		String username = etuser.getText().toString();
		String password = etpwd.getText().toString();
		String fcmToken = UserInfoSingleton.getInstance().getFcmToken(context);

		ApiService service = ApiClient.getRetrofit().create(ApiService.class);
		Call<JsonObject> loginCall = service.auth(username,password,fcmToken);
		loginCall.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				if(response.code()==200) {
					String result = response.body().toString();
					Log.e("Melletec","Result : "+result);
					try{


						Log.d("response",result);

						overlay.setVisibility(View.GONE);
						JSONObject json=new JSONObject(result);
						// Here "result" is read as a boolean; a missing or non-boolean value
						// throws JSONException.
						boolean b=json.getBoolean("result");
						if(b){
							UserInfoSingleton userInfoSingleton = UserInfoSingleton.getInstance();

							JSONObject userDetails = json.getJSONObject("userDetails");

							long userId = userDetails.getLong("userId");
							// The user name comes from the input box, not from the reply, so it is
							// read here before the fields are cleared below.
							String userName=etuser.getText().toString();
							String playerName = userDetails.getString("playerName");
							String lastActiveInfo = userDetails.getString("lastActiveOn");
							// All values are read before saveUserInfo, so a missing key aborts
							// with JSONException and nothing is saved partially.
							long kodi3Solved = userDetails.getLong("kodi3SolvedUptoId");
							long kodi4Solved = userDetails.getLong("kodi4SolvedUptoId");
							long kodi5Solved = userDetails.getLong("kodi5SolvedUptoId");
							long kodi6Solved = userDetails.getLong("kodi6SolvedUptoId");
							long kodi7Solved = userDetails.getLong("kodi7SolvedUptoId");
							long kodi8Solved = userDetails.getLong("kodi8SolvedUptoId");
							long kodi9Solved = userDetails.getLong("kodi9SolvedUptoId");
							long totalPoints = userDetails.getLong("totalPoints");
							userInfoSingleton.saveUserInfo(context,userId,userName,playerName,lastActiveInfo,kodi3Solved,
									kodi4Solved,kodi5Solved,kodi6Solved,kodi7Solved,kodi8Solved,kodi9Solved,totalPoints);

							Log.e("Melletec","Selected size : "+selectedSize);
							// Picks the grid to open; a null or unknown size yields no intent and
							// the activity just finishes. E.g. "size5" starts Size5Activity.
							Intent intent=selectedSize==null ? null : table.get(selectedSize);

							if(intent!=null)
								startActivity(intent);
							finish();
						}else{
							// A false result shows the server's message; if the message key is
							// missing, the JSONException catch reports a login failure instead.
							Toast.makeText(context,"Server error : "+json.getString("message"), Toast.LENGTH_LONG).show();
						}

					}catch(NullPointerException e){
						Toast.makeText(context,"No result from server. Check your connection", Toast.LENGTH_LONG).show();
					}catch(JSONException e){
						e.printStackTrace();
						Toast.makeText(context,"Failed to login. Please retry.", Toast.LENGTH_LONG).show();
					}
					// The inputs are cleared on success and on every caught failure, so each
					// attempt starts with empty fields.
					etuser.setText("");
					etpwd.setText("");
					overlay.setVisibility(View.GONE);
				}else{
					Toast.makeText(context,"Failed to login. Please retry.", Toast.LENGTH_LONG).show();
					overlay.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				// Transport or conversion failures hide the overlay so the user can try again.
				t.printStackTrace();
				Toast.makeText(context,"Failed to login. Please retry", Toast.LENGTH_LONG).show();
				overlay.setVisibility(View.GONE);

			}
		});
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// finish() only marks this activity to close, so the following startActivity still opens
		// sign-up and the login screen is not kept behind it.
		if(item.getItemId()==R.id.action_signup){
			Intent intent=new Intent(context,SignupActivity.class);
			finish();
			startActivity(intent);
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Unlike the menu path, this keeps the login screen underneath sign-up.
	 */
	public void signup(View v){
		startActivity(new Intent(context,SignupActivity.class));
	}

	/**
	 * Builds one explicit Intent per grid size from 3 to 9; each lookup returns the same stored
	 * Intent object.
	 */
	public void initTable(){
		table=new Hashtable<String, Intent>();
		table.put("size3", new Intent(context, Size3Activity.class));
		table.put("size4", new Intent(context, Size4Activity.class));
		table.put("size5", new Intent(context, Size5Activity.class));
		table.put("size6", new Intent(context, Size6Activity.class));
		table.put("size7", new Intent(context, Size7Activity.class));
		table.put("size8", new Intent(context, Size8Activity.class));
		table.put("size9", new Intent(context, Size9Activity.class));

	}
	public void openFb(View v){
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(Constants.SocialLink.FB)));
	}

	public void openTwitter(View v){
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(Constants.SocialLink.TWEETER)));
	}

	public void openInstagram(View v){
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(Constants.SocialLink.INSTAGRAM)));
	}

	public void openWebsite(View v){
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(Constants.SocialLink.WEBSITE)));
	}

	public void openYoutube(View v){
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(Constants.SocialLink.YOUTUBE)));
	}

	public void shareApp(View v){

		// Sends SHARE_MSG as plain text without a subject, unlike the profile screen's share.
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_TEXT, Constants.SocialLink.SHARE_MSG);
		startActivity(i);

	}

	public void openHelp(View v){
		Intent intent=new Intent(context, HelpActivity.class);
		startActivity(intent);
	}

}
