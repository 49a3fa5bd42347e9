/*
 * Checks the app's authenticated calls against a local team API server. Before each test the
 * server is started on the port taken from the app's configured API URL, and soapbox 1 and user 7
 * are seeded. After each test the server is stopped and the user repository and realtime
 * singletons are torn down. One test stores an already expired token and expects the user lookup
 * to succeed with a new token saved. Another expects a token the server rejects to fail with 401
 * and to send the logout broadcast. The third ends the realtime client's token and checks that
 * reopening the agenda list subscribes to a newly added agenda.
 */
package com.calriro.goodtalk_android.data.remote;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.entity.user.UserRepository;
import com.calriro.goodtalk_android.data.pusher.PusherManager;
import com.calriro.goodtalk_android.ui.main.MainActivity;
import com.calriro.goodtalk_android.ui.nav.NavigationActivity;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.HttpException;

/** The app's Retrofit service against the team API stand-in, with token refresh on 401. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class TeamApiAccessTest {

    private GoodTalkApplication app;
    private TeamApiServer server;

    @Before
    public void startServer() throws Exception {
        app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        // The port is read from the app's own API URL, so the app's requests reach this server.
        server = new TeamApiServer().start(Uri.parse(app.getString(R.string.team_api_url)).getPort());
        server.load("[{\"type\":\"soapbox\",\"id\":\"1\",\"attributes\":{\"slug\":\"acme\",\"has-launched\":true}},"
                + "{\"type\":\"users\",\"id\":\"7\",\"relationships\":{\"soapbox\":{\"data\":{\"type\":\"soapbox\",\"id\":\"1\"}}}}]");
    }

    @After
    public void stopServer() {
        server.stop();
        // Both are singletons; destroying them stops one test's cached user or connection from
        // serving the next test.
        UserRepository.destroyInstance();
        PusherManager.destroyInstance();
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRepeated() {
        // A lifetime of -60 seconds yields a token that expired a minute ago.
        String expired = server.issueToken("7", -60);
        app.getJwtTokenManager().setToken(expired);

        // This succeeds only if the call made with the expired token was refreshed and then
        // repeated.
        assertEquals("7", UserRepository.getInstance(app.getDataManager()).getAuthenticatedUser().blockingGet().getId());
        // A different stored token shows that the refreshed token was saved.
        assertNotEquals(expired, app.getJwtTokenManager().getToken());
    }

    @Test
    public void anAgendaJoinedAfterARefreshGetsLiveUpdates() throws Exception {
        // The realtime server listens on the port named in the app's configuration, so the app's
        // client connects here.
        server.startRealtime(Integer.parseInt(app.getString(R.string.pusher_port)));
        server.load(("[{'type':'users','id':'7','attributes':{'name':'Ann','email':'ann@acme.test','accepted-terms':true},"
                + "'relationships':{'soapbox':{'data':{'type':'soapbox','id':'1'}}}}," + agenda(3) + "]").replace('\'', '"'));
        app.getJwtTokenManager().setToken(server.issueToken("7", 3600));
        AndroidHost.launch(MainActivity.class, NavigationActivity.class, 5000);
        // Waiting for the first subscription keeps start-up from being mixed up with the later
        // subscription to agenda 11.
        waitFor(() -> server.getRealtime().subscribers("private-channel.3") == 1);

        // Ann is added to a new agenda, and the token the realtime client connected with runs out.
        server.load(("[" + agenda(11) + "]").replace('\'', '"'));
        HttpURLConnection end = (HttpURLConnection) new URL(app.getString(R.string.team_api_url) + "logout").openConnection();
        end.setRequestMethod("POST");
        end.setRequestProperty("vnd", "v1");
        end.setRequestProperty("Authorization", "Bearer " + app.getJwtTokenManager().getToken());
        // 204 confirms the server ended the token the realtime client connected with.
        assertEquals(204, end.getResponseCode());
        // The stored token is then replaced with one that expired 60 seconds ago, so the next call
        // has to refresh first.
        app.getJwtTokenManager().setToken(server.issueToken("7", -60));

        // Opening the agenda list again refreshes the token and subscribes to the new agenda.
        AndroidHost.follow(new Intent(app, NavigationActivity.class), NavigationActivity.class, 0);
        // The subscribe happens asynchronously; this wait bounds it, and the assertion below then
        // states the exact count.
        waitFor(() -> server.getRealtime().subscribers("private-channel.11") == 1);

        assertEquals(1, server.getRealtime().subscribers("private-channel.11"));
    }

    /**
     * Builds a group channel whose only manager is user 7 and which has no employees. The JSON
     * uses single quotes, which callers convert before loading.
     */
    private static String agenda(int id) {
        return "{'type':'channels','id':'" + id + "','attributes':{'name':'Agenda " + id + "','channel-type':'group','next-meeting':''},"
                + "'relationships':{'managers':{'data':[{'type':'users','id':'7'}]},'employees':{'data':[]}}}";
    }

    @Test
    public void failedRefreshSendsTheLogoutBroadcast() {
        // The server never issued this token, so the call is rejected.
        app.getJwtTokenManager().setToken("ended-token");
        try {
            UserRepository.getInstance(app.getDataManager()).getAuthenticatedUser().blockingGet();
            // Reached only if the call unexpectedly succeeds.
            fail();
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
        // The application's shadow records every broadcast sent, so the logout intent can still be
        // found after the fact.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> GoodTalkApplication.LogoutIntent.equals(i.getAction())));
    }
}
