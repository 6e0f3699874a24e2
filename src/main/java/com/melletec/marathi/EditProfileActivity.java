/*
 * Lets a logged-in player change the player name and password. onCreate fills the read-only user
 * name and the current player name from UserInfoSingleton. The update button runs isValid, which
 * shows error icons and schedules a handler message that hides them five seconds later, and then
 * sends the change through ApiService with Retrofit. While the request is pending, the overlay is
 * shown and the back button is ignored. The callbacks hide the overlay, and a result of 1 stores
 * the new name locally and closes the screen.
 */
package com.melletec.marathi;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melletec.marathi.api.ApiClient;
import com.melletec.marathi.api.ApiService;
import com.melletec.marathi.util.UserInfoSingleton;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends Activity{
	Context context;
	ImageView em_user,em_pwd,em_cpwd,em_player;
	TextView etuser;
	EditText etpwd,etcpwd,etPlayerName;
	RelativeLayout overlay;

	/**
	 * Hides all four error icons when a delayed message arrives; it is created in onCreate, so
	 * isValid relies on onCreate having completed.
	 */
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		ActionBar actionBar=getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 96, 96, 96)));
		context=this;
		// A failure while binding views or reading stored user data shows a toast and closes the
		// activity instead of leaving fields half set.
		try{
			etuser=(TextView) findViewById(R.id.etuser);
			etpwd=(EditText) findViewById(R.id.etpwd);
			etcpwd=(EditText) findViewById(R.id.etcpwd);
			etPlayerName=(EditText) findViewById(R.id.et_player_name);

			UserInfoSingleton userInfoSingleton = UserInfoSingleton.getInstance();
			etuser.setText(userInfoSingleton.getUserName(context));
			etPlayerName.setText(userInfoSingleton.getPlayerName(context));
			overlay=(RelativeLayout) findViewById(R.id.overlay);
			em_user=(ImageView) findViewById(R.id.em_user);
			em_pwd=(ImageView) findViewById(R.id.em_pwd);
			em_cpwd=(ImageView) findViewById(R.id.em_cpwd);
			em_player=(ImageView) findViewById(R.id.em_player);
			handler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					em_user.setVisibility(View.GONE);
					em_pwd.setVisibility(View.GONE);
					em_cpwd.setVisibility(View.GONE);
					em_player.setVisibility(View.GONE);
				}
			};
		}catch (Exception e) {
			Toast.makeText(context,"System error  : "+e, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Checks every field rather than stopping at the first error, so several toasts and icons can
	 * appear together. The match check compares untrimmed text, so "ab " and "ab" differ even
	 * though both pass the blank checks.
	 */
	public boolean isValid(){
		boolean b=true;

		if(etPlayerName.getText().toString().trim().length()==0){
			Toast.makeText(context, "Please enter player name", Toast.LENGTH_LONG).show();
			em_player.setVisibility(View.VISIBLE);
			b=false;
		}

		if(etpwd.getText().toString().trim().length()==0){
			Toast.makeText(context, "Please enter your password", Toast.LENGTH_LONG).show();
			em_pwd.setVisibility(View.VISIBLE);
			b=false;
		}

		if(etcpwd.getText().toString().trim().length()==0){
			Toast.makeText(context, "Please enter confirm password", Toast.LENGTH_LONG).show();
			em_cpwd.setVisibility(View.VISIBLE);
			b=false;
		}
		if(!etpwd.getText().toString().equals(etcpwd.getText().toString())){
			Toast.makeText(context, "Please make sure you password and confirm password are same", Toast.LENGTH_LONG).show();
			em_pwd.setVisibility(View.VISIBLE);
			em_cpwd.setVisibility(View.VISIBLE);
			b=false;
		}
		// Queued on every call, pass or fail, so any icon shown here disappears five seconds
		// later.
		handler.sendEmptyMessageDelayed(0, 5000);

		return b;
	}
	public void updateProfile(View v){
		if(!isValid()){
			return;
		}

		updateProfile();
		// The overlay is raised after enqueue returns; Retrofit delivers callbacks on the main
		// thread, so they can't run before this line.
		overlay.setVisibility(View.VISIBLE);
	}


	@Override
	public void onBackPressed() {
		// Back is ignored while the overlay is visible, so the screen cannot be left while a
		// request is pending.
		if(overlay.getVisibility()!=View.VISIBLE)
			super.onBackPressed();
	}

	public void updateProfile(){
		// Concatenating with an empty string turns whatever getUserId returns into text for the
		// request.
		String userId = "" + UserInfoSingleton.getInstance().getUserId(context);

		// The confirm field is sent as the new password; isValid has already required it to equal
		// the password field.
		String password = etcpwd.getText().toString();

		String newName = etPlayerName.getText().toString();

		ApiService service = ApiClient.getRetrofit().create(ApiService.class);
		Call<JsonObject> responseCall = service.updateProfile(userId,password,newName);

		responseCall.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				// Only HTTP 200 is parsed; any other status is reported as an unknown error.
				if(response.code()==200) {
					// The Gson body is turned back into text and reparsed with org.json to read
					// the integer "result"; a missing or non-numeric field falls into the catch.
					String result = response.body().toString();
					try{

						JSONObject responseJson = new JSONObject(result);
						int updateResult = responseJson.getInt("result");

						if(updateResult==1){
							Toast.makeText(context,"Profile updated successfully.",Toast.LENGTH_LONG).show();
							// The locally stored player name changes only after the server reports
							// 1, which keeps it in step with the server.
							UserInfoSingleton.getInstance().setPlayerName(context,newName);
							finish();
						}else{
							Toast.makeText(context,"Failed to update profile. Please retry.",Toast.LENGTH_LONG).show();
						}

						// Clearing the password means a retry fails validation until the password
						// is entered again.
						etuser.setText("");
						etpwd.setText("");
						overlay.setVisibility(View.GONE);
					}catch (Exception e){
						e.printStackTrace();
						overlay.setVisibility(View.GONE);
						Toast.makeText(context,"Unknown error. Please retry.",Toast.LENGTH_LONG).show();
					}

				}else{
					overlay.setVisibility(View.GONE);
					Toast.makeText(context,"Unknown error. Please retry.",Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				overlay.setVisibility(View.GONE);
				Toast.makeText(context,"Unknown error. Please retry.",Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Each opener hands a web address to whichever app handles ACTION_VIEW.
	 */
	public void openFb(View v){
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/example.puzzles")));
	}

	public void openTwitter(View v){
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(Constants.SocialLink.TWEETER)));
	}

	public void openInstagram(View v){
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(Constants.SocialLink.INSTAGRAM)));
	}

	public void openWebsite(View v){
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.crossword.example")));
	}

	public void openYoutube(View v){
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(Constants.SocialLink.YOUTUBE)));
	}

	public void shareApp(View v){
		// Offers plain text with a subject to any app that accepts ACTION_SEND.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Melletec Marathi Crossword");
		intent.putExtra(Intent.EXTRA_TEXT, "Enjoy the endless journey of Marathi Crossword Puzzles with this super interesting app which boosts vocabulary and polishes Marathi.\r\n\r\n"+
				"https://play.google.com/store/apps/details?id=com.melletec.marathi");
		startActivity(intent);
	}
}
