/*
 * Sends the app's logout broadcast while signed in and checks both ends of the session. The token
 * and device id are captured first, and the next started activity must be the login screen. The
 * server is then polled until the old token gets 401 and the device lookup gets 404. On the
 * device, the user and the token must be gone while the soapbox slug remains.
 */
package com.calriro.goodtalk_android.ui;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.SharedPreferencesManager;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.login.activity.LoginActivity;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;

/** Logging out ends the session on the team API stand-in and on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class LogoutReceiverTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void logoutEndsTokenAndDeviceClearsDataAndShowsLogin() throws Exception {
        GoodTalkApplication app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        SharedPreferencesManager prefs = app.getSharedPreferencesManager();
        server = SignedInAgenda.start();
        // The device id is stored only once registration has finished.
        waitFor(() -> prefs.hasKey("deviceIdKey"));
        // Captured before logout, because logout clears them on the device.
        String token = app.getJwtTokenManager().getToken(), device = prefs.get("deviceIdKey");

        app.sendBroadcast(new Intent(GoodTalkApplication.LogoutIntent));
        // Takes the next activity start, waiting up to 5000 ms.
        Intent next = AndroidHost.nextStarted(5000);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        waitFor(() -> {
            try {
                // The device is looked up with a fresh token for user 2, because the old token no
                // longer works.
                return get("users/me", token) == 401 && get("devices/" + device, server.issueToken("2", 60)) == 404;
            } catch (Exception e) {
                // Rethrown unchecked, since the polling lambda cannot throw checked exceptions.
                throw new IllegalStateException(e);
            }
        });
        assertEquals(401, get("users/me", token));
        assertEquals(404, get("devices/" + device, server.issueToken("2", 60)));
        assertFalse(app.getAuthenticatedUserManager().isUserLoggedIn());
        assertFalse(app.getJwtTokenManager().tokenExists());
        // The soapbox slug is kept through logout.
        assertEquals("acme", app.getAuthenticatedUserManager().getSoapboxSlug());
    }

    private static int get(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.team_api_url) + path).openConnection();
        c.setRequestProperty("vnd", "1");
        c.setRequestProperty("Authorization", "Bearer " + token);
        // Reading the response code is what sends the request.
        return c.getResponseCode();
    }
}
