/*
 * Delivers a new FCM token the way the Firebase messaging library does. Its new-token intent is
 * sent through its broadcast processor, after the messaging event service has been marked
 * bindable. When signed in, the test waits for the stored device id to change, then checks over
 * HTTP that the old device is gone and the new one carries the new token. When signed out, it
 * holds the API port with a bare socket and expects no connection within one second.
 */
package com.calriro.goodtalk_android.services.fcm;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.SharedPreferencesManager;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.host.ServiceHost;
import com.calriro.teamapi.TeamApiServer;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Scanner;

/** A new FCM token, delivered as FCM delivers it, re-registers the signed-in user's device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class RefreshTokenServiceTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        // The signed-out test never starts a server, so the field can be null here.
        if (server != null) server.stop();
    }

    @Test
    public void newTokenReplacesTheRegisteredDevice() throws Exception {
        GoodTalkApplication app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        SharedPreferencesManager prefs = app.getSharedPreferencesManager();
        server = SignedInAgenda.start();
        // Sign-in registers a device asynchronously; its id has to exist before it can be compared
        // later.
        waitFor(() -> prefs.hasKey("deviceIdKey"));
        String before = prefs.get("deviceIdKey");

        // Firebase keeps the token it fetched, then hands it to the app's messaging service.
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|"
                + app.getString(R.string.gcm_defaultSenderId) + "|*", "{\"token\":\"fcm-2\",\"appVersion\":\"1\",\"timestamp\":"
                + System.currentTimeMillis() + "}").commit();
        deliverNewToken("fcm-2");
        // Waits for a different device id, not just any id, since the old one is present from the
        // start.
        waitFor(() -> prefs.hasKey("deviceIdKey") && !before.equals(prefs.get("deviceIdKey")));

        // 404 shows that the old device record was deleted on the server, not only forgotten on
        // the device.
        assertEquals(404, get("devices/" + before).getResponseCode());
        // The \A delimiter makes the scanner return the whole body as a single token.
        String device = new Scanner(get("devices/" + prefs.get("deviceIdKey")).getInputStream()).useDelimiter("\\A").next();
        assertTrue(device.contains("\"token\":\"fcm-2\""));
    }

    @Test
    public void signedOutNewTokenReachesNoServer() throws Exception {
        String api = RuntimeEnvironment.getApplication().getString(R.string.team_api_url);
        // With the API port held by a bare socket, any request from the app would show up as an
        // accepted connection.
        try (ServerSocket teamApi = new ServerSocket(Uri.parse(api).getPort())) {
            Task<Integer> delivered = deliverNewToken("fcm-2");
            // The processor's task completes once the intent has been handled.
            waitFor(delivered::isComplete);
            assertTrue(delivered.isSuccessful());
            teamApi.setSoTimeout(1000);
            // accept gives up after 1000 ms, so the test passes only if nothing connected within
            // that second.
            assertThrows(SocketTimeoutException.class, teamApi::accept);
        }
    }

    /** What FirebaseMessaging does with a new token: the same intent, through the same processor. */
    private static Task<Integer> deliverNewToken(String token) throws ReflectiveOperationException {
        // Registers a bindable service for the messaging event action before the processor looks
        // for one.
        ServiceHost.bindable("com.google.firebase.MESSAGING_EVENT");
        return new FcmBroadcastProcessor(RuntimeEnvironment.getApplication())
                .process(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
    }

    /**
     * Builds the request without sending it; reading the response code or stream is what sends it.
     */
    private HttpURLConnection get(String path) throws Exception {
        GoodTalkApplication app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.team_api_url) + path).openConnection();
        c.setRequestProperty("vnd", "1");
        // Uses whatever token is stored at the moment of the call.
        c.setRequestProperty("Authorization", "Bearer " + app.getJwtTokenManager().getToken());
        return c;
    }
}
