/*
 * Opens agenda 3's inbox with ten extra topics against a local team API server. One test scrolls
 * to load the second page, drags an item up to check the server puts it first, and swipes one away
 * to see it deleted once its undo snackbar times out. The other test checks that the scroll
 * inserts a loader row. ItemRepository keeps its paging state in static maps, so freshProcess
 * clears them before each test. openInboxWithTenMoreTopics also assigns the server that stopServer
 * stops.
 */
package com.calriro.goodtalk_android.ui.channels.inbox.fragment;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.data.entity.item.ItemRepository;
import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.ui.channels.InboxAdapter;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.activity.ChannelsActivity;
import com.calriro.goodtalk_android.ui.channels.inbox.InboxBaseListObject;
import com.calriro.goodtalk_android.ui.navigation.ChannelsParameters;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.teamapi.TeamApiServer;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class InboxFragmentTest {

    /**
     * Assigned by openInboxWithTenMoreTopics and stopped by stopServer after each test.
     */
    private TeamApiServer server;

    @Before
    public void freshProcess() {
        // The tests of this class share one process: the inbox paging that the last one left is dropped.
        ItemRepository.mNextCursorMap.clear();
        // Both maps are cleared. Otherwise a test could resume from the cursor or the has-next
        // flag left by the test before it.
        ItemRepository.mHasNextMap.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void scrollingLoadsTheNextPageADraggedItemIsPrioritizedASwipedOneDeleted() throws Exception {
        // Ann has saved a switch for the agenda (SignedInAgenda): its inbox still loads.
        InboxFragment inbox = openInboxWithTenMoreTopics();
        InboxAdapter adapter = (InboxAdapter) inbox.inboxRecyclerView.getAdapter();
        // The first page holds 10 items. Scrolling to the last adapter row asks for the next page,
        // which brings the list to 12. The list is ordered by priority, so Topic 29, with priority
        // 29, ends up last at index 11.
        waitFor(() -> adapter.getItemsList().size() == 10);
        inbox.inboxRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getItemsList().size() == 12);
        assertEquals("Topic 29", adapter.getItemsList().get(11).getTitle());

        // "Hiring plan" (row 2, under the header) dragged above "Budget review": the server puts it first.
        inbox.onMove(2, 1);
        inbox.onMoveEnded(2, 1);
        waitFor(() -> Realm.getDefaultInstance().where(ItemRealm.class).equalTo("id", 6).findFirst().getPriority() == 1);
        // Reloads the inbox from the server. The order asserted next is therefore the server's,
        // not the adapter's local one.
        inbox.getChannelInbox(true);
        waitFor(() -> !inbox.inboxSwipeLayout.isRefreshing());

        assertEquals("Hiring plan", adapter.getItemsList().get(0).getTitle());
        // "Budget review" is pushed to priority 2. Priorities are compared with a delta of 0
        // because the getter returns a floating-point value.
        assertEquals(2, adapter.getItemsList().get(1).getPriority(), 0);

        // "Budget review" swiped left: once its undo snackbar times out it is deleted on the server.
        inbox.inboxRecyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // After the move, row 2 is "Budget review" (item 4), just below "Hiring plan" and the
        // header.
        inbox.onSwiped(inbox.inboxRecyclerView.findViewHolderForAdapterPosition(2), ItemTouchHelper.LEFT, 2);
        // Five seconds of main-looper time let the undo snackbar time out, which is when the
        // delete is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The stored item 4 disappears from Realm once the server has confirmed the delete.
        waitFor(() -> Realm.getDefaultInstance().where(ItemRealm.class).equalTo("id", 4).findFirst() == null);
        inbox.getChannelInbox(true);
        waitFor(() -> !inbox.inboxSwipeLayout.isRefreshing());

        assertFalse(adapter.getItemsList().stream().anyMatch(item -> item.getTitle().equals("Budget review")));
    }

    @Test
    public void theBottomLoaderForTheNextPageIsAnnouncedToTheList() throws Exception {
        InboxFragment inbox = openInboxWithTenMoreTopics();
        InboxAdapter adapter = (InboxAdapter) inbox.inboxRecyclerView.getAdapter();
        // The list hears of each row the adapter inserts: the loader that the scroll below brings must be one of them.
        boolean[] loaderInserted = new boolean[1];
        // Registered before the first page arrives, so the loader insertion that the scroll
        // triggers is seen.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Only the first row of each inserted range is checked. The |= keeps the flag true
                // once any range starts with a loader.
                loaderInserted[0] |= adapter.getItemViewType(positionStart) == InboxBaseListObject.TYPE_LOADING;
            }
        });
        waitFor(() -> adapter.getItemsList().size() == 10);
        inbox.inboxRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getItemsList().size() == 12);

        assertTrue(loaderInserted[0]);
    }

    /** Ann's agenda 3, with ten more topics (20-29) than its first page holds, opened at its inbox. */
    private InboxFragment openInboxWithTenMoreTopics() throws Exception {
        server = SignedInAgenda.start();
        StringBuilder items = new StringBuilder("[");
        // This adds topics 20 to 29, each with a priority equal to its number, so they sort after
        // the seeded items.
        for (int i = 20; i < 30; i++) {
            items.append(i > 20 ? "," : "").append("{'type':'items','id':'" + i + "','attributes':{'title':'Topic " + i
                    + "','is-in-inbox':true,'current-item-state':'open','priority':" + i + ",'created-at':'2026-12-02 10:00:00'},"
                    + "'relationships':{'channel':{'data':{'type':'channels','id':'3'}},'author':{'data':{'type':'users','id':'2'}}}}");
        }
        server.load(items.append("]").toString().replace('\'', '"'));
        ChannelsActivity activity = (ChannelsActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                ChannelsActivity.class).putExtras(new ChannelsParameters().setChannelId(3).createBundle()), ChannelsActivity.class, 0);
        // The inbox fragment is found by its tag in the agenda activity. The result is null if the
        // fragment has not been added.
        return (InboxFragment) activity.getSupportFragmentManager().findFragmentByTag(InboxFragment.TAG);
    }
}
