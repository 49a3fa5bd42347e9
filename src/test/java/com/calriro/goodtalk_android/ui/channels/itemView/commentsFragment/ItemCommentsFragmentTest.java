/*
 * Opens item 4's comments against a local team API server seeded with users, comments over three
 * days, and read receipts. The first test checks several things: the newest-first order with date
 * rows, and that the list opens at the newest comment. It also checks that the app stores the
 * signed-in user as a participant. Opened a second time, the rows must show receipts loaded from
 * the server with their pictures. Last, a sent comment is edited through its long-press options.
 * The second test checks that rebinding a reused row hides the timestamp that a tap revealed for
 * the previous comment. The static helpers build the JSON and look up rows, stored receipts and
 * sent bodies.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.CommentRealm;
import com.calriro.goodtalk_android.data.local.realm.ParticipantRealm;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.itemView.ItemActivity;
import com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.viewHolders.ParticipantsViewHolder;
import com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.viewHolders.ReceivedCommentViewHolder;
import com.calriro.goodtalk_android.ui.navigation.ItemDetailParameters;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.teamapi.TeamApiServer;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class ItemCommentsFragmentTest {

    /**
     * Assigned inside each test from SignedInAgenda.start(), and stopped by stopServer afterwards.
     */
    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void commentsAreListedByDayWithWhoReadThemReadingMakesAParticipantAndASentCommentCanBeEdited() throws Exception {
        // Wen's notes, then Ann's numbers, which Bob has read before he thanked her.
        server = SignedInAgenda.start().load(("[" + user("9", "Bob") + "," + user("10", "Wen") + ","
                + IntStream.range(11, 25).mapToObj(i -> comment("" + i, "Note " + i, "2026-11-29", "10") + ",").collect(Collectors.joining())
                + comment("31", "Numbers are in", "2026-11-30", "2") + "," + comment("32", "Thanks", "2026-12-01", "9") + ","
                + participant("9", "31") + "]").replace('\'', '"'));
        // Fourteen notes from user 10 share one day, "Numbers are in" has the next day, and
        // "Thanks" from user 9 the day after.
        ItemActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.item_comments_recycler_view);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // There are 20 rows: 16 comments, 3 date rows, and 1 receipt row for user 9's read of
        // "Numbers are in".
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Newest first, each day closed by its date row, and the thread, taller than its box, opens at the newest.
        assertEquals(List.of("Thanks", "December 01, 2026", "read", "Numbers are in", "November 30, 2026"),
                ((CommentsAdapter) list.getAdapter()).getItemCommentsListObjects().subList(0, 5).stream().map(row -> row instanceof DateListObject
                        ? ((DateListObject) row).getDate() : row instanceof ParticipantsListObject ? "read" : ((CommentListObject) row).getComment().getBody()).toList());
        // Position 0 is "Thanks", the newest comment, so showing it fully means the list opened at
        // the top.
        assertEquals(0, layout.findFirstCompletelyVisibleItemPosition());
        // Some rows stay below the fold. This proves the thread is taller than its box, so opening
        // at the newest is tested for real.
        assertTrue(layout.findLastVisibleItemPosition() < 19);
        // Bob's receipt at the comment he read last.
        assertEquals(1, ((ViewGroup) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.comment_participants_avatar_list)).getChildCount());
        // Ann has now read the thread: she is a participant of the item.
        waitFor(() -> Realm.getDefaultInstance().where(ParticipantRealm.class).equalTo("id", "4-2").findFirst() != null);
        // The participant's id is "4-" plus the user id. User 2 is the signed-in user, stored once
        // the thread has been read.
        assertNotNull(Realm.getDefaultInstance().where(ParticipantRealm.class).equalTo("id", "4-2").findFirst());

        // Wen reads "Thanks" too. Opened again, the rows are bound from what the app stored (Ann alone had read
        // "Thanks": no receipt there), then again from the server's answer: Bob's and Wen's receipts, each with its picture.
        server.load(("[" + participant("10", "32") + "]").replace('\'', '"'));
        // A second activity is opened on the same item. It binds first from Realm and then again
        // from the server's answer, which now includes user 10's receipt on "Thanks".
        RecyclerView again = open().findViewById(R.id.item_comments_recycler_view);
        // Both the stored count and the shown rows are awaited, because the server's answer lands
        // in two places at different times.
        waitFor(() -> readersOfThanks() == 2 && receiptsShown(again));
        assertEquals(2, readersOfThanks());
        assertTrue(receiptsShown(again));

        ((EditText) activity.findViewById(R.id.item_activity_add_comment_input)).setText("See you Monday");
        // The comment is sent. Until the server gives it an id, a long press on it does not open
        // its options.
        activity.findViewById(R.id.item_activity_add_comment_button).performClick();
        // Options open on a long press once the server has given the comment its id.
        waitFor(() -> body(activity, "See you Monday") != null && body(activity, "See you Monday").performLongClick());
        // The edit entry swaps the options dialog for an edit dialog, which the next lines reach
        // through getLatestDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_options_edit_comment).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment_options_edit_input)).setText("See you Tuesday");
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_options_edit_confirm_edit).performClick();
        waitFor(() -> body(activity, "See you Tuesday") != null);

        assertTrue(AndroidHost.texts(activity).contains("See you Tuesday"));
    }

    @Test
    public void aRowReusedForAnotherCommentHidesTheTimeShownForTheLastOne() throws Exception {
        server = SignedInAgenda.start().load(("[" + user("9", "Bob") + "," + user("10", "Wen") + ","
                + comment("31", "Numbers are in", "2026-11-30", "10") + "," + comment("32", "Thanks", "2026-12-01", "9") + "]").replace('\'', '"'));
        // Only the two comments are loaded, on different days, so each has its own row and a date
        // row.
        RecyclerView list = open().findViewById(R.id.item_comments_recycler_view);
        waitFor(() -> rowOf(list, "Numbers are in") >= 0);
        ReceivedCommentViewHolder row = (ReceivedCommentViewHolder) list.findViewHolderForAdapterPosition(rowOf(list, "Thanks"));
        // Tapping a received comment's body shows its timestamp.
        row.commentBody.performClick();
        assertEquals(View.VISIBLE, row.timeStamp.getVisibility());

        // Scrolled away, the row is bound to Wen's comment.
        list.getAdapter().bindViewHolder(row, rowOf(list, "Numbers are in"));

        // Rebinding the same holder to another comment must reset the timestamp to GONE. Otherwise
        // the time revealed for "Thanks" would show on the reused row.
        assertEquals(View.GONE, row.timeStamp.getVisibility());
    }

    /**
     * Returns the adapter position of the comment with that body, skipping date and receipt rows,
     * or -1 if it is not listed yet.
     */
    private static int rowOf(RecyclerView list, String body) {
        List<ItemCommentsListObject> rows = ((CommentsAdapter) list.getAdapter()).getItemCommentsListObjects();
        return IntStream.range(0, rows.size()).filter(i -> rows.get(i) instanceof CommentListObject
                && body.equals(((CommentListObject) rows.get(i)).getComment().getBody())).findFirst().orElse(-1);
    }

    /** The item opened from the inbox, with its request code. */
    private static ItemActivity open() {
        // Item 4 of channel 3, with request code 1001, as the inbox would open it.
        ItemDetailParameters parameters = new ItemDetailParameters(4, 3);
        parameters.setRequestCode(1001);
        return (ItemActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                ItemActivity.class).putExtras(parameters.createBundle()), ItemActivity.class, 0);
    }

    /** The receipt rows of "Thanks" and "Numbers are in" are shown, each with one avatar whose picture has loaded. */
    private static boolean receiptsShown(RecyclerView list) {
        // Each receipt row sits above its comment in the newest-first list. The receipt on
        // "Thanks" therefore takes position 0 and pushes the rest down one, which puts the receipt
        // on "Numbers are in" at position 3. A row passes only if it is shown and its single
        // avatar has a drawable.
        return IntStream.of(0, 3).mapToObj(list::findViewHolderForAdapterPosition).allMatch(row -> row instanceof ParticipantsViewHolder
                && row.itemView.isShown() && ((ViewGroup) row.itemView.findViewById(R.id.comment_participants_avatar_list)).getChildCount() == 1
                && ((ImageView) ((ViewGroup) row.itemView.findViewById(R.id.comment_participants_avatar_list)).getChildAt(0)).getDrawable() != null);
    }

    private static int readersOfThanks() {
        // Returns 0 while comment 32 is not yet stored. Otherwise it returns how many participants
        // last read at it.
        CommentRealm thanks = Realm.getDefaultInstance().where(CommentRealm.class).equalTo("id", 32).findFirst();
        return thanks == null ? 0 : thanks.getParticipants().size();
    }

    private static String user(String id, String name) {
        // Every user gets the same soapbox relationship, matching the shape of the users in the
        // other tests.
        return "{'type':'users','id':'" + id + "','attributes':{'name':'" + name + "'},'relationships':{'soapbox':{'data':{'type':'soapbox','id':'1'}}}}";
    }

    /** The user's participant of item 4, last read at the comment. */
    private static String participant(String user, String comment) {
        // The id "4-" plus the user id follows the form that the Realm query in the first test
        // looks up.
        return "{'type':'participants','id':'4-" + user + "','relationships':{'user':{'data':{'type':'users','id':'" + user + "'}},"
                + "'item':{'data':{'type':'items','id':'4'}},'comment':{'data':{'type':'comments','id':'" + comment + "'}}}}";
    }

    private static String comment(String id, String body, String day, String author) {
        // Every comment belongs to item 4 and is created at the same hour, so comments on one day
        // keep the order of their ids.
        return "{'type':'comments','id':'" + id + "','attributes':{'body':'" + body + "','comment-type':'comment','created-at':'"
                + day + " 09:00:00'},'relationships':{'item':{'data':{'type':'items','id':'4'}},'author':{'data':{'type':'users','id':'" + author + "'}}}}";
    }

    private static View body(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Every view showing the text is collected, which includes the comment input while it
        // still holds that text.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Keeping only views with the sent-body id leaves the sent comment's own row. The result
        // is null until that row is shown.
        return found.stream().filter(v -> v.getId() == R.id.comments_sent_body).findFirst().orElse(null);
    }
}
