/*
 * Stores a user id, a sort-by integer and an ads string in the private "appname_prefs" file
 * through instance methods. The static pair keeps the logged-in flag in the app's default shared
 * preferences instead. Setters write with apply(), which returns before the disk write finishes.
 * Getters fall back to an empty string or 0 when nothing has been saved.
 */
package com.e.wallpaper_new_code.Sharedprefrence;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SaveSharedPreference {

    /**
     * Keys and the file name are instance fields, so every getter and setter that uses them needs
     * an instance of this class.
     */
    public String userid_key = "userid_key";
    public String sortby_key = "sortby_key";
    public String ads_key = "ads_key";
    public String PREFS_NAME = "appname_prefs";

    /**
     * Get the Shared Preference.
     *
     * @return The {@link SharedPreferences}.
     */
    static SharedPreferences getPreferences(Context context) {
        // The default file is separate from PREFS_NAME, so values written through it are kept
        // apart from the instance methods' values.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void set_profile(Context context, String Userid) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(userid_key, Userid);
        editor.apply();
    }

    public void set_sortby(Context context, int sortby) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(sortby_key, sortby);
        editor.apply();
    }


    public void setads(Context context, String ads) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(ads_key, ads);
        editor.apply();
    }

    public String getads(Context context) {
        SharedPreferences datashared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return datashared.getString(ads_key, "");
    }

    public int getsortby(Context context) {
        SharedPreferences datashared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return datashared.getInt(sortby_key, 0);
    }

    public String getUserid(Context context) {
        SharedPreferences datashared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return datashared.getString(userid_key, "");
    }

    //said if user in loged in or not
    public static void setLoggedIn(Context context, boolean loggedIn) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(PreferencesUtility.LOGGED_IN_PREF, loggedIn);
        editor.apply();
    }


    public static boolean getLoggedStatus(Context context) {
        return getPreferences(context).getBoolean(PreferencesUtility.LOGGED_IN_PREF, false);
    }


    //Clear the data
    public void clear(Context context) {
        SharedPreferences datashared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = datashared.edit();
        // clear() empties only PREFS_NAME and leaves the logged-in flag in the default file.
        // commit() writes synchronously, so the data is gone from disk when this returns.
        editor.clear().commit();
    }


}
