/*
 * Seeds the signed-in state with SignedInAgenda and adds an open next step 9 assigned to user 2.
 * It then opens the home shell and switches to the next steps tab. It waits for that step's row
 * and checks that another step's text is absent. Last, it ticks the row's check box and reads step
 * 9 back through the app's own TeamApiService until it is closed.
 */
package com.calriro.goodtalk_android.ui.todayNextStep;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.remote.TeamApiService;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.nav.NavigationActivity;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.host.ListRows;
import com.calriro.teamapi.TeamApiServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The my next steps tab lists the steps assigned to the user; ticking one closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class TodayNextStepFragmentTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheStepsAssignedToMeAndTickingOneClosesIt() throws Exception {
        server = SignedInAgenda.start();
        // Step 9 belongs to item 6, and user 2 is both its author and its assignee.
        server.load(("[{'type':'next-steps','id':'9','attributes':{'body':'Book the room','is-closed':false,'created-at':'2026-12-01 10:00:00'},"
                + "'relationships':{'item':{'data':{'type':'items','id':'6'}},'author':{'data':{'type':'users','id':'2'}},"
                + "'assignee':{'data':{'type':'users','id':'2'}}}}]").replace('\'', '"'));
        NavigationActivity activity = (NavigationActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                NavigationActivity.class), NavigationActivity.class, 0);
        ((BottomNavigationView) activity.findViewById(R.id.navigation_activity_bottom_navigation_view)).setSelectedItemId(R.id.main_nav_next_steps);
        View screen = activity.getWindow().getDecorView();
        waitFor(() -> ListRows.withText(screen, "Book the room") != null);
        // Checked only after Book the room shows, so the list has loaded by the time the absence
        // is tested.
        assertNull(ListRows.withText(screen, "Send figures"));

        // The check box is looked up inside the matching row, so the tick goes to step 9.
        ListRows.withText(screen, "Book the room").findViewById(R.id.next_steps_list_item_check_box).performClick();
        // The app's own service is used, so the read goes to the same server with the same token
        // as the screen.
        TeamApiService api = ((GoodTalkApplication) RuntimeEnvironment.getApplication()).getDataManager().getTeamApiService();
        // The close is sent in the background, so the step is polled; blockingFirst waits for the
        // request's first value on the polling thread.
        waitFor(() -> api.getNextStep(9).blockingFirst().isClosed());

        assertTrue(api.getNextStep(9).blockingFirst().isClosed());
    }
}
