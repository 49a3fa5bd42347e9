package com.calriro.host;

import android.net.Uri;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.main.MainActivity;
import com.calriro.teamapi.TeamApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts GoodTalk (README: "Start"): the team API stand-in on the port that team_api_url names and
 * its realtime stand-in on the port of pusher_port, then MainActivity as the launcher does; prints the screen it lands on and saves its picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGoodTalk {
    @Test
    public void start() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.team_api_url)).getPort();
        TeamApiServer server = new TeamApiServer().start(port)
                .startRealtime(Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.pusher_port)));
        try {
            AndroidHost.report(AndroidHost.launch(MainActivity.class, null, 3000),
                    new File("target/start-goodtalk.png"));
        } finally {
            server.stop();
        }
    }
}
