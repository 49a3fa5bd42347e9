/*
 * URL-encodes a string as UTF-8 form data, so a space becomes '+'. If the encoding exception is
 * thrown, it logs and returns null.
 */
package com.calriro.goodtalk_android.ui.utilities;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpUtils {

    private static final String TAG = "HttpUtils";

    private HttpUtils() {}

    public static String encodeWithUtf8Encoding(String string) {
        try {
            return URLEncoder.encode(string, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Error encoding string as per UTF-8 encoding standard: " + string);
            e.printStackTrace();
        }
        return null;
    }
}
