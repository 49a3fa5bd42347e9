package com.calriro.goodtalk_android.data.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calriro.goodtalk_android.data.entity.channel.ChannelLocalDataSource;
import com.calriro.goodtalk_android.data.entity.comment.CommentLocalDataSource;
import com.calriro.goodtalk_android.data.entity.item.ItemLocalDataSource;
import com.calriro.goodtalk_android.data.entity.user.UserLocalDataSource;
import com.calriro.goodtalk_android.data.entity.user.UserSortType;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.local.realm.ChannelUserRealm;
import com.calriro.goodtalk_android.data.local.realm.CommentRealm;
import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.local.realm.RealmManager;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.ui.channels.InboxSortType;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Realm-backed local data sources, on the in-memory Realm stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDataSourcesTest {

    private Realm realm;

    @Before
    public void setUp() {
        RealmManager.initializeRealm(RuntimeEnvironment.getApplication());
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        ChannelRealm channel = realm.createObject(ChannelRealm.class, 7);
        // Items 3 and 4 are in the inbox of channel 7; comments 10..12 are on item 3, 20 on item 4.
        item(3, channel, 2.0, comment(10), comment(12), comment(11));
        item(4, channel, 1.0, comment(20));
        realm.commitTransaction();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    @Test
    public void commentsAndInboxAreReadSortedAsDetachedCopies() {
        List<CommentRealm> comments = CommentLocalDataSource.getInstance().getItemComments(3, false).blockingFirst();
        assertEquals("[12, 11, 10]", ids(comments));

        CommentLocalDataSource.getInstance().updateComment(12, "edited");
        assertEquals("edited", CommentLocalDataSource.getInstance().getCommentById(12).blockingFirst().getBody());
        assertEquals("body 12", comments.get(0).getBody());

        List<ItemRealm> inbox = ItemLocalDataSource.getInstance()
                .getChannelInboxAsList(7, InboxSortType.PRIORITY.getValue(), realm);
        assertEquals(4, inbox.get(0).getId());
        assertEquals(3, inbox.get(1).getId());
        assertEquals(7, inbox.get(1).getChannel().getId());
    }

    @Test
    public void deletesCommentsOfOneItemAndCancelledDeleteKeepsChannels() {
        CommentLocalDataSource.getInstance().deleteAllCommentsInAnItemFromRealm(3, realm);
        assertTrue(CommentLocalDataSource.getInstance().getItemComments(3, false).blockingFirst().isEmpty());
        assertEquals("[20]", ids(CommentLocalDataSource.getInstance().getItemComments(4, false).blockingFirst()));

        realm.beginTransaction();
        ChannelLocalDataSource.getInstance().deleteAllChannels();
        realm.cancelTransaction();
        assertNotNull(ChannelLocalDataSource.getInstance().getChannelAsCopy(7));
        assertEquals(7, ItemLocalDataSource.getInstance().getItemByIdFromRealm(4).getChannel().getId());
    }

    @Test
    public void memberSearchLeavesOutExcludedUsersAndChannelMembers() {
        realm.beginTransaction();
        for (String id : new String[] {"u4", "u2", "u3", "u1"}) {
            UserRealm user = realm.createObject(UserRealm.class, id);
            ChannelUserRealm channelUser = new ChannelUserRealm();
            channelUser.setChannelId(id.equals("u3") ? 9 : 5);
            user.getChannelUserRealm().add(channelUser);
            realm.copyToRealmOrUpdate(user);
        }
        realm.commitTransaction();

        List<UserRealm> users = UserLocalDataSource.getInstance()
                .getUsersWithFilters(null, true, new Integer[] {9}, UserSortType.ID, "U2").blockingFirst();
        List<String> ids = new ArrayList<>();
        for (UserRealm user : users) {
            ids.add(user.getId());
        }
        assertEquals("[u1, u4]", ids.toString());
    }

    @Test
    public void updatingAnUnstoredCommentEmitsNothing() {
        assertTrue(CommentLocalDataSource.getInstance().updateComment(99, "edited").isEmpty().blockingGet());
        assertFalse(realm.isInTransaction());
    }

    @Test
    public void unstoredUserChannelSettingsAreReportedAsNotFound() {
        ChannelLocalDataSource.getInstance().getUserChannelSettings("2-7-upcoming-meeting", realm)
                .test().assertError(NoSuchElementException.class);
    }

    @Test
    public void clearingOneChannelsUsersKeepsTheirOtherChannels() {
        realm.beginTransaction();
        UserRealm user = realm.createObject(UserRealm.class, "u1");
        for (int channelId : new int[] {5, 9}) {
            ChannelUserRealm channelUser = new ChannelUserRealm();
            channelUser.setChannelId(channelId);
            user.getChannelUserRealm().add(channelUser);
        }
        realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();

        UserLocalDataSource.getInstance().clearChannelUser(5);
        List<ChannelUserRealm> channels = realm.where(UserRealm.class).equalTo("id", "u1").findFirst().getChannelUserRealm();
        assertEquals(1, channels.size());
        assertEquals(9, channels.get(0).getChannelId());
    }

    private void item(int id, ChannelRealm channel, double priority, CommentRealm... comments) {
        ItemRealm item = new ItemRealm();
        item.realmSet$id(id);
        item.set(channel);
        item.realmSet$priority(priority);
        item.realmSet$isInInbox(true);
        for (CommentRealm comment : comments) {
            comment.realmSet$item(item);
            realm.copyToRealmOrUpdate(comment);
        }
    }

    private static CommentRealm comment(int id) {
        CommentRealm comment = new CommentRealm();
        comment.setId(id);
        comment.setBody("body " + id);
        return comment;
    }

    private static String ids(List<CommentRealm> comments) {
        List<Integer> ids = new ArrayList<>();
        for (CommentRealm comment : comments) {
            ids.add(comment.getId());
        }
        return ids.toString();
    }
}
