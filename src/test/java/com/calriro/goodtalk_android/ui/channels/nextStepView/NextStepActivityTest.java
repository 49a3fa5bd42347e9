/*
 * Checks that tapping the due date on a next-step screen adds the fragment tagged
 * UpgradeFragment.TAG when the team is as SignedInAgenda.start leaves it. The agenda for channel 3
 * is opened and allowed to list its items first, and then the step screen is started with the
 * parameters (5, 3). The server is kept in a field so that the @After method can stop it.
 */
package com.calriro.goodtalk_android.ui.channels.nextStepView;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.activity.ChannelsActivity;
import com.calriro.goodtalk_android.ui.channels.upgradeView.UpgradeFragment;
import com.calriro.goodtalk_android.ui.navigation.ChannelsParameters;
import com.calriro.goodtalk_android.ui.navigation.NextStepParameters;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class NextStepActivityTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void onTheFreePlanADueDateAsksToUpgrade() throws Exception {
        server = SignedInAgenda.start();
        // The step is reached from its agenda, whose inbox brings its item's agenda to the app.
        Activity agenda = AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(), ChannelsActivity.class)
                .putExtras(new ChannelsParameters().setChannelId(3).createBundle()), ChannelsActivity.class, 0);
        // Waiting until the agenda lists one of its items means the agenda's load has finished
        // before the step screen is started.
        waitFor(() -> AndroidHost.texts(agenda).contains("Hiring plan"));
        NextStepActivity activity = (NextStepActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                NextStepActivity.class).putExtras(new NextStepParameters(5, 3).createBundle()), NextStepActivity.class, 0);
        // The step title showing marks that the step's data has reached the screen. Only then is
        // the channel title read, so it comes from loaded data rather than an empty view.
        waitFor(() -> "Send figures".contentEquals(activity.nextStepTitle.getText()));
        assertEquals("Weekly sync", activity.channelTitle.getText().toString());

        // The due date tap is the action under test. The fragment lookup is polled because the
        // fragment can be added after the click returns.
        activity.dueDateContainer.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(UpgradeFragment.TAG) != null);

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(UpgradeFragment.TAG));
    }
}
