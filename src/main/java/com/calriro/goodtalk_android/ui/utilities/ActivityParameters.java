/*
 * Reads the extras of the wrapped Intent by key and casts each raw value to the requested type.
 * Getters without a default go through get, which throws MissingParameterException when the key is
 * absent. Getters with a default check hasExtra first and return the default instead, so a missing
 * key never reaches that exception.
 */
package com.calriro.goodtalk_android.ui.utilities;

import android.content.Intent;
import android.os.Parcelable;

import com.calriro.goodtalk_android.exceptions.MissingParameterException;

import java.util.ArrayList;

public class ActivityParameters {

    protected Intent mIntent;

    public ActivityParameters(Intent intent) {
        mIntent = intent;
    }

    /**
     * A key stored with a null value still passes hasExtra, so this can return null; the typed
     * getters test for that before casting.
     */
    public Object get(String key) {
        if (!mIntent.hasExtra(key)) throw new MissingParameterException(key);
        return mIntent.getExtras().get(key);
    }

    public String getString(String key) {
        return (String)get(key);
    }

    public String getString(String key, String defaultValue) {
        if (mIntent.hasExtra(key)) {
            return getString(key);
        }
        return defaultValue;
    }

    public ArrayList<String> getStringArrayList(String key, ArrayList<String> defaultValue) {
        if (mIntent.hasExtra(key)) {
            return mIntent.getStringArrayListExtra(key);
        }
        return defaultValue;
    }

    /**
     * Calls get up to twice: a missing key throws, a null value returns null, and a value of
     * another type fails the cast with ClassCastException.
     */
    public Integer getInt(String key) {
        if (get(key) != null) {
            return (Integer)get(key);
        }
        return null;
    }

    public Integer getInt(String key, Integer defaultValue) {
        if (mIntent.hasExtra(key)) {
            return getInt(key);
        }
        return defaultValue;
    }

    /**
     * Unlike getInt, a stored value of another type returns null instead of failing the cast.
     */
    public Long getLong(String key) {
        if (get(key) != null && get(key) instanceof Long) {
            return (Long)get(key);
        }
        return null;
    }

    public int[] getIntArray(String key, int[] defaultValue) {
        if (mIntent.hasExtra(key)) {
            return mIntent.getIntArrayExtra(key);
        }
        return defaultValue;
    }

    public Boolean getBoolean(String key) {
        if (get(key) != null) {
            return (Boolean)get(key);
        }
        return null;
    }

    /**
     * A key present with a null value returns null, not defaultValue.
     */
    public Boolean getBoolean(String key, Boolean defaultValue) {
        if (mIntent.hasExtra(key)) {
            return (Boolean)get(key);
        }
        return defaultValue;
    }

    public ArrayList<? extends Parcelable> getParcelableArrayList(String key, ArrayList<Parcelable> defaultValue) {
        if (mIntent.hasExtra(key)) {
            return mIntent.getParcelableArrayListExtra(key);
        }
        return defaultValue;
    }

}
