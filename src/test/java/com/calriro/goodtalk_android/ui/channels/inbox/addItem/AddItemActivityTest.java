/*
 * Opens agenda 3 against a local team API server that serves one suggested question for that
 * channel. It starts the add-item screen from the floating button, picks the suggestion, and
 * confirms. It then hands the result back to the agenda by hand, as Robolectric does not, and
 * expects the question among the agenda's texts.
 */
package com.calriro.goodtalk_android.ui.channels.inbox.addItem;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.activity.ChannelsActivity;
import com.calriro.goodtalk_android.ui.navigation.ChannelsParameters;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class AddItemActivityTest {

    /**
     * Assigned inside the test from SignedInAgenda.start(), and stopped by stopServer afterwards.
     */
    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPickedSuggestionIsAddedToTheInbox() throws Exception {
        server = SignedInAgenda.start();
        // The channel relationship ties this question to channel 3, the agenda opened below, so it
        // shows up as that agenda's suggestion.
        server.load(("[{'type':'prompting-questions','id':'30','attributes':{'question':'What blocked us?'},"
                + "'relationships':{'channel':{'data':{'type':'channels','id':'3'}}}}]").replace('\'', '"'));
        ChannelsActivity channels = (ChannelsActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                ChannelsActivity.class).putExtras(new ChannelsParameters().setChannelId(3).createBundle()), ChannelsActivity.class, 0);
        channels.findViewById(R.id.add_item_fab).performClick();
        Intent started = AndroidHost.nextStarted(1000);
        // The add-item screen is built from the recorded intent. The same intent is reused in
        // receiveResult so the agenda matches the answer to its request.
        AddItemActivity activity = Robolectric.buildActivity(AddItemActivity.class, started).setup().get();
        waitFor(() -> AndroidHost.texts(activity).contains("What blocked us?"));

        // Position 1 holds the suggestion's row, as the next assertion confirms by reading the
        // question back from the input.
        activity.suggestedItemsList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("What blocked us?", activity.itemInput.getText().toString());
        shadowOf(activity).clickMenuItem(R.id.confirmation);
        // The confirmation menu item posts the item and finishes. The wait lets that finish happen
        // before the result is read.
        waitFor(activity::isFinishing);
        // Robolectric does not pass results back between activities, so the result code and intent
        // are delivered to the agenda by hand.
        shadowOf(channels).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        waitFor(() -> AndroidHost.texts(channels).contains("What blocked us?"));

        assertTrue(AndroidHost.texts(channels).contains("What blocked us?"));
    }
}
