/*
 * Shows help by loading a fixed web page into a WebView under a gray action bar.
 */
package com.melletec.marathi;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.webkit.WebView;

public class HelpActivity extends Activity
{
	WebView wv;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		ActionBar actionBar=getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 96, 96, 96)));
		wv=(WebView) findViewById(R.id.helpview);
		// The page is fetched again each time the activity is created.
		wv.loadUrl("http://www.crossword.example/help.html");
	}
}
