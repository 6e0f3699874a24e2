/*
 * Shows a splash layout with the action bar hidden. After two seconds it opens Dashboard and
 * finishes itself, so pressing back does not return to the splash.
 */
package com.melletec.marathi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melletec.marathi.view.Dashboard;

public class FlashScreen extends Activity
{
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent=new Intent(FlashScreen.this, Dashboard.class);
			startActivity(intent);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash_screen);
		getActionBar().hide();

		// This delayed empty message triggers the handler above, which does the switch.
		handler.sendEmptyMessageDelayed(0, 2000);
	}

}
