package com.calriro.goodtalk_android.data.pusher;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.activity.ChannelsActivity;
import com.calriro.goodtalk_android.ui.navigation.ChannelsParameters;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.host.ServiceHost;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J08: a Pusher event, as the Pusher client delivers it, updates the open agenda. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class PusherManagerTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void itemCreatedEventAddsTheItemToTheOpenInbox() throws Exception {
        server = SignedInAgenda.start();
        GoodTalkApplication app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        Activity agenda = AndroidHost.follow(new Intent(app, ChannelsActivity.class)
                .putExtras(new ChannelsParameters().setChannelId(3).createBundle()), ChannelsActivity.class, 0);
        waitFor(() -> AndroidHost.texts(agenda).contains("Hiring plan"));

        server.load(("[{'type':'items','id':'9','attributes':{'title':'Travel costs','is-in-inbox':true,'current-item-state':'open',"
                + "'priority':3,'created-at':'2026-12-02 10:00:00'},'relationships':{'channel':{'data':{'type':'channels','id':'3'}},"
                + "'author':{'data':{'type':'users','id':'2'}}}}]").replace('\'', '"'));
        app.getPusherManager().onEvent("private-channel.3", PusherManager.EVENT_SOAPBOX + "Items\\Created",
                "{\"item\":{\"id\":9,\"title\":\"Travel costs\"}}");
        ServiceHost.runStarted();
        waitFor(() -> AndroidHost.texts(agenda).contains("Travel costs"));

        assertTrue(AndroidHost.texts(agenda).contains("Travel costs"));
    }
}
