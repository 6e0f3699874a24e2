/*
 * Collects a player name, user name, password and confirmation, checks them, and posts them to the
 * register endpoint. signup(View) runs isValid, then starts the request and shows the overlay. The
 * overlay stays up until a callback hides it, and back presses are ignored meanwhile. Validation
 * shows error icons that the handler hides five seconds later, and a server result of 1 closes the
 * activity. The other methods open fixed web pages, a share sheet or the help screen.
 */
package com.melletec.marathi;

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
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melletec.marathi.api.ApiClient;
import com.melletec.marathi.api.ApiService;
import com.melletec.marathi.util.UserInfoSingleton;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SignupActivity extends Activity {
	Context context;
	EditText etuser,etpwd,etcpwd,etPlayerName;
	/**
	 * Visible while a registration request is pending; its visibility also decides whether back is
	 * honoured.
	 */
	RelativeLayout overlay;
	/**
	 * Error markers beside each input; isValid shows them and handler hides all of them together.
	 */
	ImageView em_user,em_pwd,em_cpwd,em_player;
	/**
	 * Created in onCreate on the main thread; any message it receives hides all four markers.
	 */
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.argb(255, 96, 96, 96)));
		context=this;
		// If any view lookup or the handler creation throws, the error is shown and the activity
		// closes.
		try {
			etuser = (EditText) findViewById(R.id.etuser);
			etpwd = (EditText) findViewById(R.id.etpwd);
			etcpwd = (EditText) findViewById(R.id.etcpwd);
			etPlayerName = (EditText) findViewById(R.id.et_player_name);
			overlay=(RelativeLayout)findViewById(R.id.overlay);

			em_user = (ImageView) findViewById(R.id.em_user);
			em_pwd = (ImageView) findViewById(R.id.em_pwd);
			em_cpwd = (ImageView) findViewById(R.id.em_cpwd);
			em_player = (ImageView) findViewById(R.id.em_player);
			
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
		} catch (Exception e) {
			Toast.makeText(context, "System error  : "+e, Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	public boolean isValid(){
		boolean isValid = true;
		
		// Every check runs even after one fails, so each blank field gets its own toast and
		// marker; blank means empty after trimming.
		if(etPlayerName.getText().toString().trim().length()==0){
			Toast.makeText(context, "Please enter player name", Toast.LENGTH_LONG).show();
			em_player.setVisibility(View.VISIBLE);
			isValid = false;
		}
		if(etuser.getText().toString().trim().length()==0){
			Toast.makeText(context, "Please enter your user name", Toast.LENGTH_LONG).show();
			em_user.setVisibility(View.VISIBLE);
			isValid = false;
		}
		if(etpwd.getText().toString().trim().length()==0){
			Toast.makeText(context, "Please enter your password", Toast.LENGTH_LONG).show();
			em_pwd.setVisibility(View.VISIBLE);
			isValid = false;
		}
		if(etcpwd.getText().toString().trim().length()==0){
			Toast.makeText(context, "Please enter confirm password", Toast.LENGTH_LONG).show();
			em_cpwd.setVisibility(View.VISIBLE);
			isValid = false;
		}
		// This compares untrimmed text, so a trailing space in only one field fails the match.
		if(!etpwd.getText().toString().equals(etcpwd.getText().toString())){
			Toast.makeText(context, "Please make sure you password and confirm password are same", Toast.LENGTH_LONG).show();
			em_pwd.setVisibility(View.VISIBLE);
			em_cpwd.setVisibility(View.VISIBLE);
			isValid = false;
		}
		// Hides the markers five seconds after every validation, passed or not; each call queues
		// its own message.
		handler.sendEmptyMessageDelayed(0, 5000);
		return isValid;
	}
	public void signup(View v) {
		if(!isValid())
			return;
		// enqueue returns at once, so the overlay is shown before any callback can hide it again.
		signup();
		overlay.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onBackPressed() {
		// While the overlay is visible the back press is dropped, so the user cannot leave
		// mid-request.
		if(overlay.getVisibility()!=View.VISIBLE)
			super.onBackPressed();
	}

	public void signup(){
		String username = etuser.getText().toString();
		// The password is read from the confirmation field; when reached through signup(View),
		// isValid has already required it to equal etpwd.
		String password = etcpwd.getText().toString();
		String playerName = etPlayerName.getText().toString();
		String fcmToken = UserInfoSingleton.getInstance().getFcmToken(context);

		ApiService service = ApiClient.getRetrofit().create(ApiService.class);
		service.register(username,password,playerName, fcmToken).enqueue(new retrofit2.Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				// Only HTTP 200 is parsed; any other status hides the overlay and asks for a
				// retry.
				if(response.code()==200){
					// The Gson body is turned back into text and reparsed with org.json; bad JSON
					// or a missing result key throws into the catch below.
					String res = response.body().toString();
					try {
						JSONObject jobj = new JSONObject(res);
						int result = jobj.getInt("result");
						if(result==1){
							Toast.makeText(context, "Sign up successful.", Toast.LENGTH_LONG).show();
							finish();
						} else{
							// Any result other than 1 shows the server's error text; a missing
							// error key also throws into the catch.
							String msg = jobj.getString("error");
							Toast.makeText(context, "Server error : "+msg, Toast.LENGTH_LONG).show();
						}
						// User name and password are cleared after either outcome; the
						// confirmation and player name keep their text.
						etuser.setText("");
						etpwd.setText("");
						overlay.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
						overlay.setVisibility(View.GONE);
						Toast.makeText(context, "Unknown error : "+e, Toast.LENGTH_LONG).show();
					}
				} else{
					overlay.setVisibility(View.GONE);
					Toast.makeText(context, "Unkonwn error. Please retry.", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				overlay.setVisibility(View.GONE);
				Toast.makeText(context, "Unknown error : "+t, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	
	/**
	 * These link methods take a View so they can serve as layout click handlers, and each opens
	 * one fixed URL with ACTION_VIEW.
	 */
	public void openFb(View v){
		Uri uri = Uri.parse("https://www.facebook.com/examplepage/");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	public void openTwitter(View v){
		Uri uri = Uri.parse("https://twitter.com/examplepage");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	public void openInstagram(View v){
		Uri uri = Uri.parse("https://www.instagram.com/examplepage/");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	

	public void openWebsite(View v){
		Uri uri = Uri.parse("http://www.site.example");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	public void openYoutube(View v){
		Uri uri = Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	public void shareApp(View v){
		// Sends fixed plain text through ACTION_SEND, with no chooser.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		String shareBody = "Enjoy the endless journey of Marathi Crossword Puzzles with this super interesting app which boosts vocabulary and polishes Marathi.\n\nhttps://play.google.com/store/apps/details?id=com.example.app";
		intent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(intent);
	}
	
	public void openHelp(View v){
		// Opens the help screen through an explicit intent.
		Intent intent = new Intent(context, HelpActivity.class);
		startActivity(intent);
	}
	
}
