/*
 * Extends the Android Browser Helper launcher so that the URL it opens is rewritten first.
 * getLaunchingUrl saves community URLs whose host does not begin with "app", with their query
 * removed, so CommunitySelection can reopen them next time. It then appends the stored push token
 * as a deviceToken query parameter when one exists.
 */
package com.calriro.soapboxhybrid;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.google.androidbrowserhelper.trusted.LauncherActivity;

public class SoapboxLauncherActivity extends LauncherActivity {

    private final static String TAG = "SoapboxLauncherActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Saves the community URL
     * Appends the deviceToken to the launched URL
     */
    @Override
    protected Uri getLaunchingUrl() {
        Uri uri = super.getLaunchingUrl();
        SharedPreferences sharedPreferences = getSharedPreferences(SoapboxApplication.COMMUNITY_SHARED_PREFERENCE_KEY, 0);

        String host = uri.getHost();
        // The subdomain is the text before the first dot of the host, for example "app" for
        // "app.community-host.example".
        String subDomain = getSubDomain(host);

        // If we're not linking to our main website
        if (!subDomain.equals("app")) {
            String rawUrl = uri.toString();
            String url = getUrlWithScheme(rawUrl);
            saveUrl(url, sharedPreferences);
        }

        String query = uri.getQuery();
        String deviceTokenQueryParam;
        // The separator depends on whether a query already exists. ".../feed" becomes
        // ".../feed?deviceToken=T", while ".../feed?x=1" becomes ".../feed?x=1&deviceToken=T".
        if (query == null) {
            deviceTokenQueryParam = "?deviceToken=";
        } else {
            deviceTokenQueryParam = "&deviceToken=";
        }

        String deviceToken = sharedPreferences.getString(SoapboxApplication.DEVICE_TOKEN, null);
        // With no stored token, because it is not fetched yet or the fetch failed, the URL is
        // returned unchanged. The community URL has already been saved above either way.
        if (deviceToken == null) {
            return uri;
        }

        return Uri.parse(
                uri.toString() + deviceTokenQueryParam + deviceToken);
    }

    private void saveUrl(String url, SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SoapboxApplication.URL_KEY, url);
        editor.commit();
    }

    private String getSubDomain(String host) {
        // split takes a regular expression, so the dot has to be escaped.
        String hostFragments[] = host.split("\\.");

        return hostFragments[0];
    }

    /** Removes parameters from the url and only keeps the scheme */
    private String getUrlWithScheme(String url) {
        // Keeps everything before the first "?", which drops the query string.
        String urlFragments[] = url.split("\\?");

        return urlFragments[0];
    }

}
