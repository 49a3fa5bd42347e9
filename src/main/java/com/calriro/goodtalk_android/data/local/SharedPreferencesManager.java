/*
 * Process-wide wrapper over one private SharedPreferences file that the other local managers use
 * for typed reads and writes. getInstance creates it from the first Context passed and returns
 * that same object afterwards. Writes go through apply, so in-memory values change at once while
 * the disk write happens in the background, and reads return fixed defaults for absent keys.
 */
package com.calriro.goodtalk_android.data.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper around the SharedPreferences Android class.
 */
public class SharedPreferencesManager {

    private static SharedPreferencesManager INSTANCE;
    public static final String JWT_TOKEN_KEY = "JwtToken";

    private final static String PREF_FILE_NAME = "goodtalk_pref_file";
    private final SharedPreferences mSharedPreferences;

    private SharedPreferencesManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Once the instance exists, the context passed in later calls is ignored.
     */
    public static SharedPreferencesManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SharedPreferencesManager(context);
        }

        return INSTANCE;
    }

    public void set(String preferenceKey, String value) {
        mSharedPreferences
                .edit()
                .putString(preferenceKey, value)
                .apply();
    }

    public void set(String preferenceKey, int value) {
        mSharedPreferences
                .edit()
                .putInt(preferenceKey, value)
                .apply();
    }

    public void set(String preferenceKey, boolean value) {
        mSharedPreferences
                .edit()
                .putBoolean(preferenceKey, value)
                .apply();
    }

    /**
     * An absent key reads as -1, as absent keys read as false and "" below; hasKey tells a missing
     * key from a stored value equal to the default.
     */
    public int getInt(String preferenceKey) {
        return mSharedPreferences.getInt(preferenceKey, -1);
    }

    public boolean getBoolean(String preferenceKey) {
        return mSharedPreferences.getBoolean(preferenceKey, false);
    }

    public String get(String preferenceKey) {
        return mSharedPreferences.getString(preferenceKey, "");
    }

    public String get(String preferenceKey, String defaultValue) {
        return mSharedPreferences.getString(preferenceKey, defaultValue);
    }

    public boolean hasKey(String preferenceKey) {
        return mSharedPreferences.contains(preferenceKey);
    }

    /**
     * Removes one key, so hasKey reports false for it afterwards.
     */
    public void clear(String preferenceKey) {
        mSharedPreferences
                .edit()
                .remove(preferenceKey)
                .apply();
    }

    public void clearAll() {
        mSharedPreferences
                .edit()
                .clear()
                .apply();
    }
}
