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

import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.CommentRealm;
import com.calriro.goodtalk_android.data.local.realm.ParticipantRealm;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.itemView.ItemActivity;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class ItemCommentsFragmentTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void commentsAreListedByDayWithWhoReadThemReadingMakesAParticipantAndASentCommentCanBeEdited() throws Exception {
        // Bob has read the thread up to Ann's "Thanks".
        server = SignedInAgenda.start().load(("[{'type':'users','id':'9','attributes':{'name':'Bob'},"
                + "'relationships':{'soapbox':{'data':{'type':'soapbox','id':'1'}}}},"
                + comment("31", "Numbers are in", "2026-11-30", "9") + "," + comment("32", "Thanks", "2026-12-01", "2") + ","
                + "{'type':'participants','id':'4-9','relationships':{'user':{'data':{'type':'users','id':'9'}},"
                + "'item':{'data':{'type':'items','id':'4'}},'comment':{'data':{'type':'comments','id':'32'}}}}]").replace('\'', '"'));
        ItemActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.item_comments_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Newest first, each day closed by its date row; Bob's avatar over the comment he read last.
        assertEquals(List.of("read", "Thanks", "December 01, 2026", "Numbers are in", "November 30, 2026"),
                ((CommentsAdapter) list.getAdapter()).getItemCommentsListObjects().stream().map(row -> row instanceof DateListObject
                        ? ((DateListObject) row).getDate() : row instanceof ParticipantsListObject ? "read" : ((CommentListObject) row).getComment().getBody()).toList());
        assertEquals(1, ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_participants_avatar_list)).getChildCount());
        // Ann has now read the thread: she is a participant of the item.
        waitFor(() -> Realm.getDefaultInstance().where(ParticipantRealm.class).equalTo("id", "4-2").findFirst() != null);
        assertNotNull(Realm.getDefaultInstance().where(ParticipantRealm.class).equalTo("id", "4-2").findFirst());

        // Opened again, the thread loads with both readers of "Thanks".
        open();
        waitFor(() -> readersOfThanks() == 2);
        assertEquals(2, readersOfThanks());

        ((EditText) activity.findViewById(R.id.item_activity_add_comment_input)).setText("See you Monday");
        activity.findViewById(R.id.item_activity_add_comment_button).performClick();
        // Options open on a long press once the server has given the comment its id.
        waitFor(() -> body(activity, "See you Monday") != null && body(activity, "See you Monday").performLongClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_options_edit_comment).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment_options_edit_input)).setText("See you Tuesday");
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_options_edit_confirm_edit).performClick();
        waitFor(() -> body(activity, "See you Tuesday") != null);

        assertTrue(AndroidHost.texts(activity).contains("See you Tuesday"));
    }

    /** The item opened from the inbox, with its request code. */
    private static ItemActivity open() {
        ItemDetailParameters parameters = new ItemDetailParameters(4, 3);
        parameters.setRequestCode(1001);
        return (ItemActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                ItemActivity.class).putExtras(parameters.createBundle()), ItemActivity.class, 0);
    }

    private static int readersOfThanks() {
        CommentRealm thanks = Realm.getDefaultInstance().where(CommentRealm.class).equalTo("id", 32).findFirst();
        return thanks == null ? 0 : thanks.getParticipants().size();
    }

    private static String comment(String id, String body, String day, String author) {
        return "{'type':'comments','id':'" + id + "','attributes':{'body':'" + body + "','comment-type':'comment','created-at':'"
                + day + " 09:00:00'},'relationships':{'item':{'data':{'type':'items','id':'4'}},'author':{'data':{'type':'users','id':'" + author + "'}}}}";
    }

    private static View body(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().filter(v -> v.getId() == R.id.comments_sent_body).findFirst().orElse(null);
    }
}
