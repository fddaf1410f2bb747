package com.bralerex.go.pokemonfinder.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the session token between launches, in Config's preference file.
 */
public class SharedPreferencesHelper {

    private SharedPreferences sharedPreferences;

    private SharedPreferencesHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(Config.sharedPreferencesName,
                Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new helper, but all of them read and write the same named preference
     * file.
     */
    public static SharedPreferencesHelper getInstance(Context context) {
        return new SharedPreferencesHelper(context);
    }

    /**
     * Null when no token was saved yet.
     */
    public String getToken() {
        return sharedPreferences.getString(Config.sharedPreferencesTokenKey, null);
    }

    public void setToken(String token) {
        // apply writes to disk in the background; a getToken right after already sees the new
        // value.
        sharedPreferences.edit().putString(Config.sharedPreferencesTokenKey, token).apply();
    }
}
