// Stand-in for the house-ads client library (com.lorrolix.adsclient): keeps what it is given, shows no ad.
package com.lorrolix.adsclient;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class BCFGAds {
	public enum gender {
		FEMALE, MALE
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("BCFGAds", Context.MODE_PRIVATE);
	}

	public static void setGender(Context context, gender g) {
		prefs(context).edit().putString("gender", g.name()).apply();
	}

	public static void setBirthYear(Context context, int year) {
		prefs(context).edit().putInt("birthYear", year).apply();
	}

	public static void showInterstitial(Activity activity) {
		Log.i("BCFGAds", "interstitial: no ad to show");
	}
}
