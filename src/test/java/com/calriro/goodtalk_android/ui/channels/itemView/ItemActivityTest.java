/*
 * Opens item 4 of agenda 3 against a local team API server, waiting until its feedback label reads
 * "Open". One test taps the feedback check mark and waits for the label to read "Closed". The
 * other checks that a next step made only of spaces, sent from the keyboard, adds no row. Each
 * test starts the server and stopServer stops it.
 */
package com.calriro.goodtalk_android.ui.channels.itemView;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calriro.goodtalk_android.R;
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

    /**
     * Assigned inside each test from SignedInAgenda.start(), and stopped by stopServer afterwards.
     */
    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tappingTheFeedbackLoopClosesTheItem() throws Exception {
        server = SignedInAgenda.start();
        ItemActivity activity = open();
        assertEquals("Budget review", activity.itemTitle.getText().toString());

        activity.feedbackCheckMark.performClick();
        // The label changes only after the server's answer arrives, so the test waits for it.
        waitFor(() -> "Closed".contentEquals(activity.feedbackLoopLabel.getText()));

        assertEquals("Closed", activity.feedbackLoopLabel.getText().toString());
    }

    @Test
    public void aNextStepOfOnlySpacesIsNotAdded() throws Exception {
        server = SignedInAgenda.start();
        ItemActivity activity = open();
        activity.findViewById(R.id.item_activity_add_next_steps_button).performClick();
        // The add button inserts an editable row into the next-steps list. Its input field is
        // found inside the recycler view once that row is bound.
        waitFor(() -> activity.nextStepRecyclerView.findViewById(R.id.next_step_body_input_field) != null);
        // The count is taken after the input row exists. Only a row added by sending counts
        // against it.
        int rows = activity.nextStepRecyclerView.getAdapter().getItemCount();

        EditText input = activity.nextStepRecyclerView.findViewById(R.id.next_step_body_input_field);
        input.setText("   ");
        // Sending through the editor action takes the same path as the keyboard's send key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);

        assertEquals(rows, activity.nextStepRecyclerView.getAdapter().getItemCount());
    }

    /** The item opened from the inbox, with its request code, once its state has loaded. */
    private static ItemActivity open() throws Exception {
        // Item 4 of channel 3, with request code 1001, as the inbox would open it.
        ItemDetailParameters parameters = new ItemDetailParameters(4, 3);
        parameters.setRequestCode(1001);
        ItemActivity activity = (ItemActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                ItemActivity.class).putExtras(parameters.createBundle()), ItemActivity.class, 0);
        // "Open" appears only once the item's state has loaded, so the tests start from a filled
        // screen.
        waitFor(() -> "Open".contentEquals(activity.feedbackLoopLabel.getText()));
        return activity;
    }
}
