/*
 * Stores the app's settings and login data in the default SharedPreferences and exposes them as
 * typed getter/setter pairs on one shared instance. Call getInstance first: its constructor fills
 * the static mPreferences that every accessor reads. Getters read synchronously and return a fixed
 * default when the key is absent. Setters write on an AsyncTask through apply(), so they return at
 * once, and a getter called right afterwards may still see the old value. Registered listeners
 * hear about changes to any of these keys.
 */
package com.sydevio.carmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.sydevio.carmanager.constant.AppConstant;

/**
 * Provides getters, setters and handlers for shared preferences used by the
 * application at a global level.
 */
public final class PreferencesUtility {

	/**
	 * These are the stored key names. Renaming one leaves values already saved under the old name
	 * unreachable.
	 */
	public static final String KEY_TRACK = "track";
	public static final String KEY_ORDER = "order";
	public static final String KEY_NAVIGATION = "navigation";
	public static final String KEY_TRACE = "trace";
	public static final String KEY_STREET = "streetScape";
	public static final String KEY_MSG = "message";
	public static final String KEY_FRASH_TIMER = "time";

	public static final String KEY_MAP_TYPE = "mapType";
	public static final String KEY_SHOW_MARKER_TEXT = "markertext";

	// preference utility singleton
	private static PreferencesUtility sInstance;
	// application preferences
	private static SharedPreferences mPreferences;

	/**
	 * Instantiates the preference utility class.
	 * 
	 * @param context    The {@link Context} to use.
	 */
	public PreferencesUtility(final Context context) {
		// The field is static, so constructing another instance directly replaces the preferences
		// that the singleton reads.
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * @param context    The {@link Context} to use.
	 * @return The shared instance of this class.
	 */
	public static final PreferencesUtility getInstance(final Context context) {
		if (sInstance == null) {
			// Using the application context keeps the long-lived singleton from referencing a
			// shorter-lived Activity or Service.
			sInstance = new PreferencesUtility(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * Used to listen for global preference changes.
	 * 
	 * @param listener to register.
	 */
	public void setOnSharedPreferenceChangeListener(
		final SharedPreferences.OnSharedPreferenceChangeListener listener) {
		// SharedPreferences holds listeners weakly, so the caller must keep its own reference, or
		// callbacks can stop after garbage collection.
		mPreferences.registerOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * 
	 * @return 是否追踪
	 */
	public boolean getTrack() {
		// Returns true when the value was never set, as do the other boolean flags except haveMsg.
		return mPreferences.getBoolean(KEY_TRACK, true);
	}

	public void setTrack(final boolean bl) {
		// Every setter follows this pattern. The edit runs off the calling thread, and apply()
		// updates the in-memory copy at once and writes to disk in the background.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				final SharedPreferences.Editor editor = mPreferences.edit();
				editor.putBoolean(KEY_TRACK, bl);
				editor.apply();
				return null;
			}
		}.execute();
	}


	public boolean getOrder() {
		return mPreferences.getBoolean(KEY_ORDER, true);
	}

	public void setOrder(final boolean bl) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				final SharedPreferences.Editor editor = mPreferences.edit();
				editor.putBoolean(KEY_ORDER, bl);
				editor.apply();
				return null;
			}
		}.execute();
	}

	public boolean getNavigation() {
		return mPreferences.getBoolean(KEY_NAVIGATION, true);
	}

	public void setNavigation(final boolean bl) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				final SharedPreferences.Editor editor = mPreferences.edit();
				editor.putBoolean(KEY_NAVIGATION, bl);
				editor.apply();
				return null;
			}
		}.execute();
	}

	public boolean getTrace() {
		return mPreferences.getBoolean(KEY_TRACE, true);
	}

	public void setTrace(final boolean bl) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				final SharedPreferences.Editor editor = mPreferences.edit();
				editor.putBoolean(KEY_TRACE, bl);
				editor.apply();
				return null;
			}
		}.execute();
	}

	public boolean getStreetScape() {
		return mPreferences.getBoolean(KEY_STREET, true);
	}

	public void setStreetScape(final boolean bl) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				final SharedPreferences.Editor editor = mPreferences.edit();
				editor.putBoolean(KEY_STREET, bl);
				editor.apply();
				return null;
			}
		}.execute();
	}

	public boolean getMessage() {
		return mPreferences.getBoolean(KEY_MSG, true);
	}

	public void setMessage(final boolean bl) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				final SharedPreferences.Editor editor = mPreferences.edit();
				editor.putBoolean(KEY_MSG, bl);
				editor.apply();
				return null;
			}
		}.execute();
	}

	public boolean getShowMrarkText() {
		return mPreferences.getBoolean(KEY_SHOW_MARKER_TEXT, true);
	}

	public void setShowMrarkText(final boolean bl) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				final SharedPreferences.Editor editor = mPreferences.edit();
				editor.putBoolean(KEY_SHOW_MARKER_TEXT, bl);
				editor.apply();
				return null;
			}
		}.execute();
	}

	public boolean getHaveMsg() {
		// Unlike the other flags, haveMsg defaults to false, and its key is a string literal
		// rather than a constant.
		return mPreferences.getBoolean("haveMsg", false);
	}

	public void setHaveMsg(final boolean bl) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				final SharedPreferences.Editor editor = mPreferences.edit();
				editor.putBoolean("haveMsg", bl);
				editor.apply();
				return null;
			}
		}.execute();
	}

	public int getRefreahTime() {
		// Falls back to 30 when no refresh interval has been saved.
		return mPreferences.getInt(KEY_FRASH_TIMER, 30);
	}

	public void setRefreahTime(final int time) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				final SharedPreferences.Editor editor = mPreferences.edit();
				// Any int is accepted, including 0 or a negative value.
				editor.putInt(KEY_FRASH_TIMER, time);
				editor.apply();
				return null;
			}
		}.execute();
	}

	public String getUserName() {
		// Returns null, not an empty string, when no name has been stored. getUserPwd behaves the
		// same way.
		return mPreferences.getString("name", null);
	}

	public void setUserName(final String name) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				final SharedPreferences.Editor editor = mPreferences.edit();
				// Passing null removes the key, so the getter then returns its default again.
				editor.putString("name", name);
				editor.apply();
				return null;
			}
		}.execute();
	}

	public String getUserPwd() {
		return mPreferences.getString("pwd", null);
	}

	public void setUserPwd(final String Pwd) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				final SharedPreferences.Editor editor = mPreferences.edit();
				editor.putString("pwd", Pwd);
				editor.apply();
				return null;
			}
		}.execute();
	}

	public String getToken() {
		// Token, sections and isSpecial default to an empty string, so a missing value reads as ""
		// rather than null.
		return mPreferences.getString("token", "");
	}

	public void setToken(final String token) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				final SharedPreferences.Editor editor = mPreferences.edit();
				editor.putString("token", token);
				editor.apply();
				return null;
			}
		}.execute();
	}


	public int getMapType() {
		// When no map type has been chosen, the default comes from AppConstant.MAP_GAODE.
		return mPreferences.getInt(KEY_MAP_TYPE, AppConstant.MAP_GAODE);
	}

	public void setMapType(final int mapType) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				final SharedPreferences.Editor editor = mPreferences.edit();
				// The int is stored as given, and nothing here checks it against the AppConstant
				// map type values.
				editor.putInt(KEY_MAP_TYPE, mapType);
				editor.apply();
				return null;
			}
		}.execute();
	}


	public String getSections() {
		return mPreferences.getString("section", "");
	}

	public void setSections(final String sections) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				final SharedPreferences.Editor editor = mPreferences.edit();
				editor.putString("section", sections);
				editor.apply();
				return null;
			}
		}.execute();
	}

	String isSpecial;


	public String getIsSpecial() {
		return mPreferences.getString("isSpecial", "");
	}

	public void setIsSpecial(final String isSpecial) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				final SharedPreferences.Editor editor = mPreferences.edit();
				editor.putString("isSpecial", isSpecial);
				editor.apply();
				return null;
			}
		}.execute();
	}
}
