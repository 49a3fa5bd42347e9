/*
 * Stores one item with its channel, author, summary and meeting items as a Realm object, and
 * derives display facts from them. A parsed Item enters through set, which runs update and then
 * links the author. update copies the scalar fields and rebuilds the meeting item list, pointing
 * each meeting item back at this item. Channel and summary are linked by separate calls:
 * setChannel through a ChannelLocalDataSource and an open Realm, set(Summary) through a
 * RealmManager. Grouping, latest meeting and navigation checks all read the meeting item list in
 * its stored order, and MeetingItemRealm's state arrays reuse the state constants defined here.
 */
package com.calriro.goodtalk_android.data.local.realm;

import com.calriro.goodtalk_android.data.entity.channel.ChannelLocalDataSource;
import com.calriro.goodtalk_android.data.remote.moshi.Item;
import com.calriro.goodtalk_android.data.remote.moshi.MeetingItem;
import com.calriro.goodtalk_android.data.remote.moshi.Summary;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.com_calriro_goodtalk_android_data_local_realm_ItemRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

@RealmClass
public class ItemRealm extends RealmObject
        implements com_calriro_goodtalk_android_data_local_realm_ItemRealmRealmProxyInterface {

    /**
     * Neither set nor update assigns this; only realmSet$id writes it.
     */
    @PrimaryKey
    protected int id;
    protected ChannelRealm channel;
    protected String title;
    protected UserRealm author;
    protected SummaryRealm summary;
    protected boolean isInInbox;
    protected boolean isRead;
    /**
     * Copied as given by update; it is independent of the new/outstanding grouping that isNew
     * derives from the meeting items.
     */
    protected boolean isOutstanding;
    protected String currentState;
    protected String createdAt;
    protected String updatedAt;
    protected double priority;
    protected boolean isRepeating;
    /**
     * Replaced whole on each update that carries meeting items; its last element is treated as the
     * latest meeting item.
     */
    protected RealmList<MeetingItemRealm> meetingItems;
    protected int openNextStepCount;
    protected int nextStepCount;
    protected int commentCount;

    /**
     * Values of currentState. MeetingItemRealm groups several of these into OPEN_STATES,
     * CLOSED_STATES and ARCHIVED_STATES; STATE_NONE, STATE_OPEN_WITH_NEXT_STEPS and
     * STATE_CLOSED_WITH_NEXT_STEPS appear in none of those arrays.
     */
    public static final String STATE_NONE = "none";
    public static final String STATE_OPEN = "open";
    public static final String STATE_OPEN_WITH_NEXT_STEPS = "open_with_next_steps";
    public static final String STATE_CLOSED = "closed";
    public static final String STATE_CLOSED_WITH_NEXT_STEPS = "closed_with_next_steps";
    public static final String STATE_ARCHIVED = "archived";
    public static final String STATE_SUMMARIZED = "summarized";
    public static final String STATE_SUMMARIZED_AND_OPEN = "summarized_and_open";
    public static final String STATE_SUMMARIZED_AND_CLOSED = "summarized_and_closed";
    public static final String STATE_CREATED = "created";
    public static final String STATE_DISCUSSED = "discussed";
    public static final String STATE_VERIFIED = "verified";
    /**
     * Internal group labels returned by getItemGroup; only isNew reads them.
     */
    private static final String GROUP_NEW = "new";
    private static final String GROUP_OUTSTANDING = "outstanding";

    /**
     * Source-only marker with no members; it is discarded at compile time and adds no check of its
     * own.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemState {
    }

    public ItemRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Full fill for a new item: everything update copies plus the author. Channel and summary are
     * not touched here and need their own calls.
     */
    public void set(Item item) {
        update(item);
        setAuthor(item);
    }

    /**
     * Refresh path that leaves id, author, channel and summary as they are. Scalar fields are
     * overwritten even when the parsed value is null or zero; only the meeting item list is kept
     * when the parsed list is null.
     */
    public void update(Item item) {
        setTitle(item.getTitle());
        realmSet$isInInbox(item.isInInbox());
        realmSet$isRead(item.isRead());
        setCurrentState(item.getCurrentState());
        realmSet$createdAt(item.getCreatedAt());
        realmSet$updatedAt(item.getUpdatedAt());
        realmSet$priority(item.getPriority());
        realmSet$commentCount(item.getCommentCount());
        setRepeating(item.isRepeating());
        realmSet$isOutstanding(item.isOutstanding());
        setOpenNextStepCount(item.getOpenNextStepCount());
        setNextStepCount(item.getNextStepCount());
        setMeetingItems(item);
    }

    public void set(ChannelRealm channel) {
        realmSet$channel(channel);
    }

    public void set(UserRealm author) {
        realmSet$author(author);
    }

    /**
     * The save runs before the lookup by the same id, so the link points at the channel as just
     * written from this payload. A null parsed channel leaves the current link in place.
     */
    public void setChannel(Item item, ChannelLocalDataSource dataSource, Realm realm) {
        if (item.getChannel() != null) {
            dataSource.saveNestedChannel(item.getChannel(), realm);
            realmSet$channel(dataSource.getChannel(Integer.valueOf(item.getChannel().getId())));
        }
    }

    /**
     * A null summary is ignored and keeps the current link; otherwise a short-lived RealmManager
     * resolves it to a SummaryRealm.
     */
    public void set(Summary summary) {
        if (summary != null) {
            RealmManager repository = new RealmManager();
            realmSet$summary(repository.createOrUpdateSummary(summary));
            repository.close();
        }
    }

    public void setSummary(SummaryRealm summary) {
        realmSet$summary(summary);
    }

    private void setAuthor(Item item) {
        if (item.getAuthor() != null) {
            RealmManager repository = new RealmManager();
            realmSet$author(repository.createOrUpdateUser(item.getAuthor()));
            repository.close();
        }
    }

    /**
     * Each resolved meeting item gets its item link set to this object before being added, so the
     * back-reference is in place when the list is stored. Meeting items missing from the payload
     * drop out, and an empty parsed list leaves the list empty.
     */
    private void setMeetingItems(Item item) {
        if (item.getMeetingItems() != null) {
            RealmManager repository = new RealmManager();

            RealmList<MeetingItemRealm> nestedMeetingItemList = new RealmList<>();

            for (MeetingItem meetingItem : item.getMeetingItems()) {
                MeetingItemRealm nestedMeetingItem = repository.createOrUpdateMeetingItem(meetingItem);
                nestedMeetingItem.realmSet$item(this);
                nestedMeetingItemList.add(nestedMeetingItem);
            }

            realmSet$meetingItems(nestedMeetingItemList);
            repository.close();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public boolean isInInbox() {
        return realmGet$isInInbox();
    }

    public boolean isRead() {
        return realmGet$isRead();
    }

    public UserRealm getAuthor() {
        return realmGet$author();
    }

    public SummaryRealm getSummary() {
        return realmGet$summary();
    }

    public double getPriority() {
        return realmGet$priority();
    }

    public RealmList<MeetingItemRealm> getMeetingItems() {
        return realmGet$meetingItems();
    }

    public ChannelRealm getChannel() {
        return realmGet$channel();
    }

    /**
     * True exactly when the meeting item list is empty: zero meeting items gives GROUP_NEW, one or
     * more gives GROUP_OUTSTANDING. The list size is read directly, so the list must be non-null.
     */
    public boolean isNew() {
        return getItemGroup().equals(GROUP_NEW);
    }

    public boolean isOutstanding() {
        return realmGet$isOutstanding();
    }

    private String getItemGroup() {
        return hasMeetingItems() ? GROUP_OUTSTANDING : GROUP_NEW;
    }

    private boolean hasMeetingItems() {
        return realmGet$meetingItems().size() > 0;
    }

    public String getCurrentState() {
        return realmGet$currentState();
    }

    public void setCurrentState(String state) {
        realmSet$currentState(state);
    }

    public String getCreatedAt() {
        return realmGet$createdAt();
    }

    public String getUpdatedAt() {
        return realmGet$updatedAt();
    }

    /**
     * Returns the first meeting item whose meeting id matches, or null. The argument must be
     * non-null; a meeting item without a meeting matches none.
     */
    public MeetingItemRealm getMeetingItem(MeetingRealm meeting) {
        for (MeetingItemRealm meetingItem : realmGet$meetingItems()) {
            if (meetingItem.has(meeting)) {
                return meetingItem;
            }
        }
        return null;
    }

    /**
     * Needs both a channel and a meeting on the last meeting item; an empty list, or a last
     * meeting item with no meeting, gives false.
     */
    public boolean canNavigateToLatestMeeting() {
        return getChannel() != null && getLatestMeeting() != null;
    }

    /**
     * Latest means last in list order, not by date; that order is the order update added the
     * parsed meeting items in.
     */
    public MeetingItemRealm getLatestMeetingItem() {
        return getMeetingItems().isEmpty() ? null : getMeetingItems().last();
    }

    public MeetingRealm getLatestMeeting() {
        MeetingItemRealm meetingItem = getLatestMeetingItem();
        return meetingItem != null ? meetingItem.getMeeting() : null;
    }

    /**
     * Membership uses equals on each entry, and the order of the array does not matter. Example: a
     * current state of "open" gives true against OPEN_STATES and false against CLOSED_STATES.
     */
    public boolean isIn(String states[]) {
        return Arrays.asList(states).contains(getCurrentState());
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public int getCommentCount() {
        return realmGet$commentCount();
    }

    public boolean isRepeating() {
        return realmGet$isRepeating();
    }

    public void setRepeating(boolean repeating) {
        realmSet$isRepeating(repeating);
    }

    public int getOpenNextStepCount() {
        return realmGet$openNextStepCount();
    }

    public int getNextStepCount() {
        return realmGet$nextStepCount();
    }

    public void setOpenNextStepCount(int count) {
        realmSet$openNextStepCount(count);
    }

    public void setNextStepCount(int count) {
        realmSet$nextStepCount(count);
    }

    // Field accessors required by the Realm proxy interface

    @Override
    public UserRealm realmGet$author() {
        return author;
    }

    @Override
    public ChannelRealm realmGet$channel() {
        return channel;
    }

    @Override
    public int realmGet$commentCount() {
        return commentCount;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public String realmGet$currentState() {
        return currentState;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isInInbox() {
        return isInInbox;
    }

    @Override
    public boolean realmGet$isOutstanding() {
        return isOutstanding;
    }

    @Override
    public boolean realmGet$isRead() {
        return isRead;
    }

    @Override
    public boolean realmGet$isRepeating() {
        return isRepeating;
    }

    @Override
    public RealmList<MeetingItemRealm> realmGet$meetingItems() {
        return meetingItems;
    }

    @Override
    public int realmGet$nextStepCount() {
        return nextStepCount;
    }

    @Override
    public int realmGet$openNextStepCount() {
        return openNextStepCount;
    }

    @Override
    public double realmGet$priority() {
        return priority;
    }

    @Override
    public SummaryRealm realmGet$summary() {
        return summary;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$author(UserRealm author) {
        this.author = author;
    }

    @Override
    public void realmSet$channel(ChannelRealm channel) {
        this.channel = channel;
    }

    @Override
    public void realmSet$commentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$currentState(String currentState) {
        this.currentState = currentState;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isInInbox(boolean isInInbox) {
        this.isInInbox = isInInbox;
    }

    @Override
    public void realmSet$isOutstanding(boolean isOutstanding) {
        this.isOutstanding = isOutstanding;
    }

    @Override
    public void realmSet$isRead(boolean isRead) {
        this.isRead = isRead;
    }

    @Override
    public void realmSet$isRepeating(boolean isRepeating) {
        this.isRepeating = isRepeating;
    }

    @Override
    public void realmSet$meetingItems(RealmList<MeetingItemRealm> meetingItems) {
        this.meetingItems = meetingItems;
    }

    @Override
    public void realmSet$nextStepCount(int nextStepCount) {
        this.nextStepCount = nextStepCount;
    }

    @Override
    public void realmSet$openNextStepCount(int openNextStepCount) {
        this.openNextStepCount = openNextStepCount;
    }

    @Override
    public void realmSet$priority(double priority) {
        this.priority = priority;
    }

    @Override
    public void realmSet$summary(SummaryRealm summary) {
        this.summary = summary;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$updatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
