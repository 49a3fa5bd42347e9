/*
 * Entry screen that routes either to a URL delivered in its intent or to onboarding. The "url"
 * extra holds a JSON object whose own "url" field is the address. When that parses,
 * SoapboxLauncherActivity opens the address and this activity finishes. Otherwise
 * CommunitySelection is started.
 */
package com.calriro.soapboxhybrid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {

    private static final String TAG = "SplashScreenActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getUrlFromIntent(getIntent());
        // Opening a URL from the extras finishes this screen, and community selection is not shown.
        if (isFinishing()) return;

        Intent intent = new Intent(this, CommunitySelection.class);
        startActivity(intent);
        finish();
    }

    /**
     * Gets the url passed in the intent extras and opens it
     */
    private void getUrlFromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String url = intent.getStringExtra(SoapboxApplication.URL_KEY);
            if (url != null) {
                String launchUrl = intent.getStringExtra(SoapboxApplication.URL_KEY);

                try {
                    JSONObject jsonObject = new JSONObject(launchUrl);
                    launchChromeTab(jsonObject.getString(SoapboxApplication.URL_KEY));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Opens the given URL in the launcher activity.
    private void launchChromeTab(String url) {
        Intent launchIntent = new Intent(this, SoapboxLauncherActivity.class);
        Uri uri = Uri.parse(url);
        launchIntent.setData(uri);
        startActivity(launchIntent);
        // onCreate checks this finish through isFinishing and skips onboarding because of it.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, this path has no fallback to community selection when the new intent
        // carries no usable URL.
        getUrlFromIntent(intent);
    }
}
