/*
 * Runs the home screen of the puzzle app. onCreate records an analytics screen view, binds views
 * and the shared UserInfoSingleton in init, then starts two asynchronous requests: one for the
 * daily reward and one for the latest app version. Either request may open a dialog when it
 * returns. onResume redraws the profile block each time the screen comes back, so name and points
 * stay current after login, edit or logout. The public methods taking a View are click handlers:
 * size buttons open a puzzle screen or the login screen, icons open external pages or sharing, and
 * back or logout go through confirmation dialogs.
 */
package com.melletec.marathi.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melletec.marathi.EditProfileActivity;
import com.melletec.marathi.HelpActivity;
import com.melletec.marathi.LoginActivity;
import com.melletec.marathi.MyApplication;
import com.melletec.marathi.R;
import com.melletec.marathi.api.ApiClient;
import com.melletec.marathi.api.ApiService;
import com.melletec.marathi.api.RewardData;
import com.melletec.marathi.util.LogoutUtil;
import com.melletec.marathi.util.UserInfoSingleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Dashboard extends Activity {
    TextView tvPlayerName,tvTotalPoints;

    ImageView ivEditProfile,ivLogout,ivHelp;
    ImageView ivFb,ivTweeter,ivInstagram,ivWebsite,ivShare,ivYoutube;
    RelativeLayout rlProfile;

    Button tvSize3,tvSize4,tvSize5,tvSize6,tvSize7,tvSize8,tvSize9;

    UserInfoSingleton userInfo;
    /**
     * Holds this activity so that anonymous listeners and callbacks, where this means the
     * listener, can start intents and read stored user data.
     */
    Context context;

    /**
     * Shared analytics tracker from the application object, used for the screen view and the share
     * event.
     */
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_with_shadow);

        // getActionBar returns null when the theme has no action bar, so this call depends on the
        // activity's theme providing one.
        getActionBar().hide();

        context = this;

        //setup google analytics
        MyApplication application = (MyApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // set the view to be tracked
        mTracker.setScreenName("Dashboard");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // init must run before dailyRewards and before onResume, because both read userInfo and
        // handleUserProfileDisplay writes to the bound views.
        init();
        dailyRewards();
        // The version check runs whether or not the user is logged in, unlike the reward request.
        checkForNewVersion();

    }

    /**
     * Looks up the shared user-info holder and binds each view field to its id in the dashboard
     * layout; any id missing from that layout leaves its field null.
     */
    public void init(){

        userInfo = UserInfoSingleton.getInstance();

        rlProfile = (RelativeLayout)findViewById(R.id.rlProfile);
        ivEditProfile = (ImageView)findViewById(R.id.ivEditProfile);
        ivLogout = (ImageView)findViewById(R.id.ivLogout);
        ivHelp = (ImageView)findViewById(R.id.ivHelp);
        ivFb = (ImageView)findViewById(R.id.ivFb);
        ivYoutube = (ImageView)findViewById(R.id.ivYoutube);
        ivTweeter = (ImageView)findViewById(R.id.ivTweeter);
        ivInstagram = (ImageView)findViewById(R.id.ivInstagram);
        ivWebsite = (ImageView)findViewById(R.id.ivWebsite);
        ivShare = (ImageView)findViewById(R.id.ivShare);
        tvPlayerName = (TextView)findViewById(R.id.tvPlayerName);
        tvTotalPoints = (TextView)findViewById(R.id.tvTotalPoints);

        tvSize3 = (Button)findViewById(R.id.tvSize3);
        tvSize4 = (Button)findViewById(R.id.tvSize4);
        tvSize5 = (Button)findViewById(R.id.tvSize5);
        tvSize6 = (Button)findViewById(R.id.tvSize6);
        tvSize7 = (Button)findViewById(R.id.tvSize7);
        tvSize8 = (Button)findViewById(R.id.tvSize8);
        tvSize9 = (Button)findViewById(R.id.tvSize9);


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate on first display and again on return from login, profile editing or
        // puzzle screens, so the shown name and points are reread every time.
        handleUserProfileDisplay();

    }

    /**
     * Shows the profile block only for a logged-in user, filling the name and points from stored
     * user data; for example, 120 stored points display as "Points : 120". INVISIBLE hides the
     * block but keeps its space in the layout, so the rest of the screen does not shift.
     */
    public void handleUserProfileDisplay(){
        if(userInfo.isLoggedIn(context)) {
            rlProfile.setVisibility(View.VISIBLE);
            tvPlayerName.setText(userInfo.getPlayerName(context));
            tvTotalPoints.setText("Points : "+userInfo.getPoints(context));
        }else{
            rlProfile.setVisibility(View.INVISIBLE);
        }
    }


    public void editProfile(View view){

        startActivity(new Intent(context,EditProfileActivity.class));
    }

    /**
     * A logged-in user goes straight to the size-3 puzzle screen. Anyone else goes to login with
     * selectedSize set to "size3", so login can tell which size was asked for. Each of the other
     * size handlers follows this same pattern with its own activity and extra value.
     */
    public void loadSize3Kodi(View view){

        if(userInfo.isLoggedIn(context)) {
            Intent i = new Intent(context, Size3Activity.class);
            startActivity(i);
        }else{
            Intent i = new Intent(context, LoginActivity.class);
            i.putExtra("selectedSize","size3");
            startActivity(i);
        }

    }

    /**
     * Same login check as loadSize3Kodi, with Size4Activity and "size4".
     */
    public void loadSize4Kodi(View view){

        if(userInfo.isLoggedIn(context)) {
            Intent i = new Intent(context, Size4Activity.class);
            startActivity(i);
        }else{
            Intent i = new Intent(context, LoginActivity.class);
            i.putExtra("selectedSize","size4");
            startActivity(i);
        }

    }

    public void loadSize5Kodi(View view){
        if(userInfo.isLoggedIn(context)) {
            Intent i = new Intent(context, Size5Activity.class);
            startActivity(i);
        }else{
            Intent i = new Intent(context, LoginActivity.class);
            i.putExtra("selectedSize","size5");
            startActivity(i);
        }

    }

    public void loadSize6Kodi(View view){
        if(userInfo.isLoggedIn(context)) {
            Intent i = new Intent(context, Size6Activity.class);
            startActivity(i);
        }else{
            Intent i = new Intent(context, LoginActivity.class);
            i.putExtra("selectedSize","size6");
            startActivity(i);
        }

    }

    public void loadSize7Kodi(View view){
        if(userInfo.isLoggedIn(context)) {
            Intent i = new Intent(context, Size7Activity.class);
            startActivity(i);
        }else{
            Intent i = new Intent(context, LoginActivity.class);
            i.putExtra("selectedSize","size7");
            startActivity(i);
        }

    }

    public void loadSize8Kodi(View view){
        if(userInfo.isLoggedIn(context)) {
            Intent i = new Intent(context, Size8Activity.class);
            startActivity(i);
        }else{
            Intent i = new Intent(context, LoginActivity.class);
            i.putExtra("selectedSize","size8");
            startActivity(i);
        }

    }

    /**
     * Same login check as loadSize3Kodi, with Size9Activity and "size9".
     */
    public void loadSize9Kodi(View view){
        if(userInfo.isLoggedIn(context)) {
            Intent i = new Intent(context, Size9Activity.class);
            startActivity(i);
        }else{
            Intent i = new Intent(context, LoginActivity.class);
            i.putExtra("selectedSize","size9");
            startActivity(i);
        }

    }

    /**
     * Asks for confirmation before logging out. The No listener is empty because MessageDialog
     * dismisses itself after either button.
     */
    public void logout(View view){

        MessageDialog dialog = new MessageDialog(this, "After logout and relogin, you will be able to resume from the point you are logging out. All data will be saved.\n\nDo you want to Logout?", "No", "Yes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the login through LogoutUtil first, so the refresh after it sees the new
                // state and hides the profile block.
                LogoutUtil.logout(context);
                handleUserProfileDisplay();

                Toast.makeText(context,"Logged out successfully.",Toast.LENGTH_LONG).show();

            }
        });

        dialog.show();



    }

    /**
     * Each open handler builds an ACTION_VIEW intent for a fixed web address and lets the system
     * choose the app that opens it.
     */
    public void openFb(View view){

        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.facebook.com/example-puzzles/"));
        startActivity(browserIntent);

    }

    public void openTwitter(View view){

        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://twitter.com/example-puzzles"));
        startActivity(browserIntent);

    }

    public void openInstagram(View view){

        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.instagram.com/example-puzzles/"));
        startActivity(browserIntent);

    }

    public void openWebsite(View view){

        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://example-puzzles.example"));
        startActivity(browserIntent);

    }

    public void openYoutube(View view){

        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
        startActivity(browserIntent);

    }

    /**
     * Logs an analytics event with category "Action" and action "Share App", then sends a
     * plain-text message with the store link through ACTION_SEND.
     */
    public void shareApp(View view){

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share App")
                .build());

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Enjoy the endless journey of Marathi Crossword Puzzles with this super interesting app which boosts vocabulary and polishes Marathi.\n\nhttps://play.google.com/store/apps/details?id=com.melletec.marathi");
        startActivity(sendIntent);

    }

    public void openHelp(View view){

        Intent i = new Intent(context, HelpActivity.class);
        startActivity(i);
    }


    /* Daily reward section*/
    public void dailyRewards(){
        if(userInfo.isLoggedIn(context)){
            ApiService service = ApiClient.getRetrofit().create(ApiService.class);

            Call<RewardData> call = service.dailyReward(userInfo.getUserId(context));

            // enqueue runs the call off the main thread, and Retrofit on Android delivers the
            // callbacks on the main thread, so the callbacks can update views directly.
            call.enqueue(new Callback<RewardData>() {
                @Override
                public void onResponse(Call<RewardData> call, Response<RewardData> response) {
                    // Any status other than 200 is ignored, so no points change and no dialog
                    // appears.
                    if(response.code() == 200){

                        RewardData data = response.body();
                        if(data.getPointsEarned() > 0){ // earned reward today
                            // Adds the reward to the locally stored points; for example, 50 stored
                            // plus 10 earned saves 60, and the profile block is then redrawn with
                            // the new total.
                            userInfo.setPoints(context,userInfo.getPoints(context)+data.getPointsEarned());
                            handleUserProfileDisplay();
                            // A closed or recreated screen can no longer show a dialog.
                            if(!isFinishing() && !isDestroyed()) showRewardEarned(data);
                        }

                    }
                }

                @Override
                public void onFailure(Call<RewardData> call, Throwable t) {

                    // A failed request is only printed, and the screen stays as it was.
                    t.printStackTrace();
                }
            });

        }
    }
    /**
     * Opens the dialog that shows the day strip and the earned points for this reward.
     */
    public void showRewardEarned(RewardData data){
        RewardDialog dialog = new RewardDialog(this,data);
        dialog.show();
    }
    /* Daily reward section end*/


    /* Exit handling*/
    @Override
    public void onBackPressed() {
        ExitDialog dialog = new ExitDialog(this);
        dialog.show();
    }
    /* Exit handling end*/


    public void checkForNewVersion(){

        ApiService service = ApiClient.getRetrofit().create(ApiService.class);

        Call<Integer> call = service.appVersion();

        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if(response.code() == 200){

                    // The response body is unboxed from Integer into an int here.
                    int versionCode = response.body();
                    // Any value above 11 opens the prompt; for example, 12 shows it and 11 does
                    // not. The lifecycle checks keep the dialog from being attached to a closing
                    // activity.
                    if(versionCode > 11 && !isFinishing() && !isDestroyed()){
                        showUpdateAppDialog();
                    }

                }

            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {

                //ignore
            }
        });

    }

    /**
     * Offers an update in a No/Yes dialog. Yes opens the store listing, and No does nothing beyond
     * the dialog closing itself.
     */
    public void showUpdateAppDialog(){
        MessageDialog dialog = new MessageDialog(this, "New version of Melletec Marathi Crossword is available now.\n\nDo you want to update now?", "No", "Yes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //ignore
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.melletec.marathi"));
                    startActivity(browserIntent);

                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });

        dialog.show();

    }



}
