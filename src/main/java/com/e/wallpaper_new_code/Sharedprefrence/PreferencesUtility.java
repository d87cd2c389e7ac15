/*
 * Holds the preference key naming the stored logged-in flag.
 */
package com.e.wallpaper_new_code.Sharedprefrence;

public class PreferencesUtility {

    public static final String LOGGED_IN_PREF = "logged_in_status";



}
