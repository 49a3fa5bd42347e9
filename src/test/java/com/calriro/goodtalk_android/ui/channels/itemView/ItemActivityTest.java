package com.calriro.goodtalk_android.ui.channels.itemView;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.navigation.ItemDetailParameters;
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
public class ItemActivityTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tappingTheFeedbackLoopClosesTheItem() throws Exception {
        server = SignedInAgenda.start();
        // Opened from the inbox, with its request code.
        ItemDetailParameters parameters = new ItemDetailParameters(4, 3);
        parameters.setRequestCode(1001);
        ItemActivity activity = (ItemActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                ItemActivity.class).putExtras(parameters.createBundle()), ItemActivity.class, 0);
        waitFor(() -> "Open".contentEquals(activity.feedbackLoopLabel.getText()));
        assertEquals("Budget review", activity.itemTitle.getText().toString());

        activity.feedbackCheckMark.performClick();
        waitFor(() -> "Closed".contentEquals(activity.feedbackLoopLabel.getText()));

        assertEquals("Closed", activity.feedbackLoopLabel.getText().toString());
    }
}
