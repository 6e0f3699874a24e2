/*
 * Keeps one analytics Tracker for the whole process, built on first use, and the screens fetch it
 * through getDefaultTracker.
 */
package com.melletec.marathi;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application; it holds the one analytics Tracker that the screens send to.
 */
public class MyApplication extends Application
{
	private Tracker mTracker;

	public synchronized Tracker getDefaultTracker() {
		// This method is synchronized, so two threads asking at once still share one Tracker.
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_ANALYTICS_TRACKING_ID");
		}
		return mTracker;
	}
}
