/*
 * Holds the file browser preferences (default path, hidden-file visibility and view mode) in
 * static fields backed by the "setting" shared preferences file. getInstance must run before any
 * setter, because the setters use the context it stores. Each setter commits synchronously and
 * then updates the cached value.
 */
package net.calrorex.fileexplorer;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public final class Settings {
	private static Settings instance;
	private static boolean showHidden;
	public static final String SEPARATOR = File.separator;
	/**
	 * Until getInstance loads the preferences, getDefaultPath returns the platform file separator.
	 */
	private static String defaultPath = SEPARATOR;
	private static int viewMode = 1;
	private static Context context;

	private Settings() {
	}

	public static Settings getInstance(Context ct) {
		// The context is replaced on every call, but preferences load only on the first call, and
		// later calls keep the cached values. When a key is unset the defaults are
		// Util.getDefaultRootPath(), hidden files off and view mode 1.
		context = ct;
		if (instance == null) {
			instance = new Settings();
			SharedPreferences sharedPrefs  = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
			defaultPath = sharedPrefs.getString("pref_key_default_path", Util.getDefaultRootPath());
			showHidden = sharedPrefs.getBoolean("pref_key_show_hide", false);
			viewMode = sharedPrefs.getInt("pref_key_view_mode", 1);
		}
		return instance;
	}

	public static void setViewMode(int vm) {
		SharedPreferences shareprefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		shareprefs.edit().putInt("pref_key_view_mode", vm).commit();
		viewMode = vm;
	}

	public static void setDefaultPath(String defaultpath) {
		SharedPreferences shareprefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		shareprefs.edit().putString("pref_key_default_path", defaultpath).commit();
		defaultPath = defaultpath;
	}

	public static void setShowHidden(boolean showhidden) {
		SharedPreferences shareprefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		shareprefs.edit().putBoolean("pref_key_show_hide", showhidden).commit();
		showHidden = showhidden;
	}

	public static boolean isShowHidden() {
		return showHidden;
	}

	public static String getDefaultPath() {
		return defaultPath;
	}

	public static int getViewMode() {
		return viewMode;
	}
}
