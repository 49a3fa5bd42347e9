package com.calriro.goodtalk_android.services.fcm;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.SharedPreferencesManager;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** J07: a new FCM token re-registers the signed-in user's device with the team API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class RefreshTokenServiceTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void newTokenReplacesTheRegisteredDevice() throws Exception {
        GoodTalkApplication app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        SharedPreferencesManager prefs = app.getSharedPreferencesManager();
        server = SignedInAgenda.start();
        SignedInAgenda.waitFor(() -> prefs.hasKey("deviceIdKey"));
        String before = prefs.get("deviceIdKey");

        // Firebase keeps the token it fetched, then hands it to the service.
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|"
                + app.getString(R.string.gcm_defaultSenderId) + "|*", "{\"token\":\"fcm-2\",\"appVersion\":\"1\",\"timestamp\":"
                + System.currentTimeMillis() + "}").commit();
        Robolectric.buildService(RefreshTokenService.class).create().get().onNewToken("fcm-2");
        SignedInAgenda.waitFor(() -> prefs.hasKey("deviceIdKey") && !before.equals(prefs.get("deviceIdKey")));

        assertEquals(404, get("devices/" + before).getResponseCode());
        String device = new Scanner(get("devices/" + prefs.get("deviceIdKey")).getInputStream()).useDelimiter("\\A").next();
        assertEquals(true, device.contains("\"token\":\"fcm-2\""));
    }

    private HttpURLConnection get(String path) throws Exception {
        GoodTalkApplication app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.team_api_url) + path).openConnection();
        c.setRequestProperty("vnd", "1");
        c.setRequestProperty("Authorization", "Bearer " + app.getJwtTokenManager().getToken());
        return c;
    }
}
