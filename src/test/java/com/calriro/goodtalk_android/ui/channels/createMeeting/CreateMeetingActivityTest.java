/*
 * Drives the create-agenda wizard against a local team API server. One test starts from the home
 * screen's button and runs to the new one-on-one's agenda screen. One creates a group with a typed
 * name and a picked mascot, then reads the created channel back through the app's own service. One
 * pages through 30 teammates to see the loader row inserted. One holds the server's answers to
 * check that invite rows ignore taps during a pending look-up. UserRepository keeps its paging
 * state in static maps, so freshProcess clears them before each test.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.entity.user.UserRepository;
import com.calriro.goodtalk_android.data.remote.moshi.Channel;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.activity.ChannelsActivity;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers.InviteMembersBaseListObject;
import com.calriro.goodtalk_android.ui.nav.NavigationActivity;
import com.calriro.goodtalk_android.ui.navigation.CreateMeetingParameters;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.host.ListRows;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The create agenda wizard, from the home screen's button to the new agenda. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class CreateMeetingActivityTest {

    /**
     * One teammate with id 10. The soapbox relationship matches the shape of every user the other
     * tests build. The single quotes are swapped for double so the literal reads as JSON.
     */
    private static final String BOB = ("[{'type':'users','id':'10','attributes':{'name':'Bob','email':'bob@acme.test'},"
            + "'relationships':{'soapbox':{'data':{'type':'soapbox','id':'1'}}}}]").replace('\'', '"');

    /**
     * Assigned inside each test from SignedInAgenda.start(), and stopped by stopServer afterwards.
     */
    private TeamApiServer server;

    @Before
    public void freshProcess() {
        // The tests of this class share one process: the teammate paging that the last one left is dropped.
        UserRepository.mNextCursorMap.clear();
        // Both maps are cleared. Otherwise a test could begin with a next cursor or a has-next
        // flag left by the test before it.
        UserRepository.mHasNextMap.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aOneOnOneWithATeammateEndsOnItsNewAgenda() throws Exception {
        server = SignedInAgenda.start();
        server.load(BOB);
        NavigationActivity home = (NavigationActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                NavigationActivity.class), NavigationActivity.class, 0);
        // The button shows a dialog fragment tagged "CreateMeetingFragment". That fragment is
        // committed asynchronously, which is why the wait comes before the lookup.
        home.findViewById(R.id.navigation_activity_create_agenda).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("CreateMeetingFragment") != null);
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CreateMeetingFragment")).getDialog()
                .findViewById(R.id.create_one_on_one_meeting_card).performClick();
        // Robolectric records the launch instead of running it. Home expects the wizard's answer
        // under request code 1012, and the same intent is replayed through receiveResult below.
        IntentForResult wizard = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1012, wizard.requestCode);

        CreateMeetingActivity activity = (CreateMeetingActivity) AndroidHost.follow(wizard.intent, CreateMeetingActivity.class, 0);
        View screen = activity.getWindow().getDecorView();
        waitFor(() -> ListRows.withText(screen, "Bob") != null);
        ListRows.withText(screen, "Bob").performClick();
        // In a one-on-one, picking a teammate moves the pager to page 1 by itself. Nothing in the
        // test advances it.
        waitFor(() -> activity.viewPager.getCurrentItem() == 1);
        activity.showNextPage.performClick();
        View goToAgenda = activity.findViewById(R.id.invite_members_go_to_meeting);
        // The pager reaching page 2 is not enough. The go-to-agenda button is enabled only once
        // the agenda exists, so the wait covers both conditions.
        waitFor(() -> activity.viewPager.getCurrentItem() == 2 && goToAgenda.isEnabled());
        assertTrue(goToAgenda.isEnabled());
        goToAgenda.performClick();
        assertTrue(activity.isFinishing());

        // Robolectric does not hand a finished activity's result back to its caller. The wizard's
        // result code and intent are passed to home by hand, and home's result handling then
        // starts ChannelsActivity.
        shadowOf(home).receiveResult(wizard.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        ChannelsActivity agenda = (ChannelsActivity) AndroidHost.follow(AndroidHost.nextStarted(1000), ChannelsActivity.class, 0);
        waitFor(() -> AndroidHost.texts(agenda).contains("Bob"));

        assertTrue(AndroidHost.texts(agenda).contains("Bob"));
    }

    @Test
    public void aTeamAgendaIsNamedWithThePickedMascotAndThePickedMemberInvited() throws Exception {
        server = SignedInAgenda.start();
        server.load(BOB);
        // Launched directly with the "group" type, skipping the home screen. On the group flow,
        // the first page holds the name field and the avatar picker.
        CreateMeetingActivity activity = (CreateMeetingActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                CreateMeetingActivity.class).putExtras(new CreateMeetingParameters("group").createBundle()), CreateMeetingActivity.class, 0);
        View screen = activity.getWindow().getDecorView();
        ((TextView) activity.findViewById(R.id.create_channel_team_name)).setText("Design team");
        activity.findViewById(R.id.create_channel_avatar).performClick();
        // Idling the main looper lets the avatar dialog show, so ShadowDialog.getLatestDialog()
        // returns it for the grid tap below.
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).getChildAt(2).performClick();
        activity.showNextPage.performClick();
        waitFor(() -> ListRows.withText(screen, "Bob") != null);
        ListRows.withText(screen, "Bob").performClick();
        activity.showNextPage.performClick();
        View goToAgenda = activity.findViewById(R.id.invite_members_go_to_meeting);
        waitFor(() -> activity.viewPager.getCurrentItem() == 2 && goToAgenda.isEnabled());
        goToAgenda.performClick();

        // If the extra is missing, the default of -1 flows into getChannel. That lookup would then
        // fail instead of returning the wrong channel.
        int channelId = shadowOf(activity).getResultIntent().getIntExtra("channelId", -1);
        // The channel is read back from the server through the app's own API service.
        // blockingFirst() waits for the first emission.
        Channel created = ((GoodTalkApplication) RuntimeEnvironment.getApplication()).getDataManager().getTeamApiService()
                .getChannel(channelId).blockingFirst();
        assertEquals("Design team", created.getName());
        // Two members: the signed-in creator plus the one invited teammate.
        assertEquals(2, created.getMemberCount());
        // The grid cell tapped was index 2, so the stored mascot setting must equal
        // ChannelSettingsHelper.avatars[2].
        assertTrue(created.getChannelSettings().stream().anyMatch(setting -> "channel-mascot".equals(setting.getKey())
                && ChannelSettingsHelper.avatars[2].equals(setting.getValue())));
    }

    @Test
    public void theBottomLoaderForTheNextPageOfTeammatesIsAnnouncedToTheList() throws Exception {
        server = SignedInAgenda.start();
        // This builds 30 users with ids 100 to 129, each with a comma before it except the first,
        // and the same shape as BOB.
        StringBuilder users = new StringBuilder("[");
        for (int i = 100; i < 130; i++) {
            users.append(i > 100 ? "," : "").append("{'type':'users','id':'" + i + "','attributes':{'name':'Mate " + i
                    + "','email':'mate" + i + "@acme.test'},'relationships':{'soapbox':{'data':{'type':'soapbox','id':'1'}}}}");
        }
        server.load(users.append("]").toString().replace('\'', '"'));
        CreateMeetingActivity activity = (CreateMeetingActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                CreateMeetingActivity.class).putExtras(new CreateMeetingParameters("one-on-one").createBundle()), CreateMeetingActivity.class, 0);
        RecyclerView list = activity.findViewById(R.id.invite_members_recycler_view);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // The list hears of each row the adapter inserts: the loader that the scroll below brings must be one of them.
        boolean[] loaderInserted = new boolean[1];
        // Registered before any page loads, so every insertion from here on is seen.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Only the first row of each inserted range is checked. The |= keeps the flag true
                // once any insertion starts with a loader row.
                loaderInserted[0] |= adapter.getItemViewType(positionStart) == InviteMembersBaseListObject.TYPE_LOADING;
            }
        });
        // The first load settles at 24 rows. Index 23 is the last of them, and scrolling there
        // asks for the next page. The count then settles at 30 once that page replaces the loader.
        waitFor(() -> adapter.getItemCount() == 24);
        list.scrollToPosition(23);
        waitFor(() -> adapter.getItemCount() == 30);

        assertEquals(30, adapter.getItemCount());
        assertTrue(loaderInserted[0]);
    }

    @Test
    public void anInviteRowCannotBeTappedWhileATeammatesOneOnOneIsLookedUp() throws Exception {
        server = SignedInAgenda.start();
        server.load(BOB);
        CreateMeetingActivity activity = (CreateMeetingActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                CreateMeetingActivity.class).putExtras(new CreateMeetingParameters("one-on-one").createBundle()), CreateMeetingActivity.class, 0);
        View screen = activity.getWindow().getDecorView();
        waitFor(() -> ListRows.withText(screen, "Bob") != null);

        // The server holds its answers: the look-up of a one-on-one with Bob is still out while Carol's e-mail is searched.
        synchronized (server) {
            // While the server is held, tapping the teammate starts a one-on-one look-up that
            // cannot return. The pager therefore stays on page 0.
            ListRows.withText(screen, "Bob").performClick();
            activity.inviteMembersSearchView.setQuery("carol@acme.test", true);
            waitFor(() -> ListRows.withText(screen, "carol@acme.test") != null);
            View carol = ListRows.withText(screen, "carol@acme.test");
            long now = SystemClock.uptimeMillis();
            // A real down/up pair goes through the row's touch handling, not straight to its click
            // listener. The up event comes 50 ms after the down so it reads as a tap.
            carol.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            carol.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            // Runs whatever the tap queued on the main thread before the state is checked.
            shadowOf(Looper.getMainLooper()).idle();

            // An unchecked box and a pager still on page 0 show that the tap did nothing while the
            // look-up was out.
            assertFalse(((CheckBox) carol.findViewById(R.id.invite_members_add_user)).isChecked());
            assertEquals(0, activity.viewPager.getCurrentItem());
        }
    }
}
