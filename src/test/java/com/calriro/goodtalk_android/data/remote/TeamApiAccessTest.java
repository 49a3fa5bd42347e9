package com.calriro.goodtalk_android.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.entity.user.UserRepository;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        server = new TeamApiServer().start(Uri.parse(app.getString(R.string.team_api_url)).getPort());
        server.load("[{\"type\":\"soapbox\",\"id\":\"1\",\"attributes\":{\"slug\":\"acme\",\"has-launched\":true}},"
                + "{\"type\":\"users\",\"id\":\"7\",\"relationships\":{\"soapbox\":{\"data\":{\"type\":\"soapbox\",\"id\":\"1\"}}}}]");
    }

    @After
    public void stopServer() {
        server.stop();
        UserRepository.destroyInstance();
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRepeated() {
        String expired = server.issueToken("7", -60);
        app.getJwtTokenManager().setToken(expired);

        assertEquals("7", UserRepository.getInstance(app.getDataManager()).getAuthenticatedUser().blockingGet().getId());
        assertNotEquals(expired, app.getJwtTokenManager().getToken());
    }

    @Test
    public void failedRefreshSendsTheLogoutBroadcast() {
        app.getJwtTokenManager().setToken("ended-token");
        try {
            UserRepository.getInstance(app.getDataManager()).getAuthenticatedUser().blockingGet();
            fail();
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> GoodTalkApplication.LogoutIntent.equals(i.getAction())));
    }
}
