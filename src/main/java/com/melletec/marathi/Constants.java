/*
 * Holds app-wide static final codes and strings: reward kinds, ad identifiers, social links with a
 * share message, and word directions.
 */
package com.melletec.marathi;

public class Constants
{

	/**
	 * Integer codes for what a rewarded ad unlocks; 0 means no reward has been chosen.
	 */
	public static class RewardType {
        public static final int REWARD_TYPE_NOT_SET = 0;
        public static final int REWARD_FOR_AUTO_SOLVE = 1;
        public static final int REWARD_FOR_NEXT_KODE = 2;
    }


	/**
	 * Ad identifiers for the app and for its rewarded and interstitial units.
	 */
	public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
	public static final String REWARDED_AD_UNIT = "YOUR_REWARDED_AD_UNIT_ID";
	public static final String INTERSTITIAL_AD_UNIT_NEXT_KODE = "YOUR_INTERSTITIAL_AD_UNIT_ID";


	public static class SocialLink{
		public static final String FB="https://www.facebook.com/example.crossword/";
		public static final String TWEETER="https://twitter.com/example_crossword";
		public static final String INSTAGRAM="https://www.instagram.com/example_crossword/";
		public static final String WEBSITE="http://crossword.example";
		public static final String YOUTUBE="https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID";

		/**
		 * Share text used by LoginActivity.shareApp; it ends with the app's store listing on a
		 * separate paragraph.
		 */
		public static final String SHARE_MSG="Enjoy the endless journey of Marathi Crossword Puzzles with this super interesting app which boosts vocabulary and polishes Marathi.\n\n"+
				"https://play.google.com/store/apps/details?id=com.melletec.marathi";
	}


	/**
	 * Word orientation codes; DIRECTION_UNKNOWN is 0, so an int field that was never assigned
	 * reads as unknown.
	 */
	public static final class Direction
	{
		public static final int DIRECTION_HORIZONTAL=1;
		public static final int DIRECTION_VERTICAL=2;
		public static final int DIRECTION_UNKNOWN=0;
	}
}
