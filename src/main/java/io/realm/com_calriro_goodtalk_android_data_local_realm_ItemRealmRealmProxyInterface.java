package io.realm;

import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.local.realm.MeetingItemRealm;
import com.calriro.goodtalk_android.data.local.realm.SummaryRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;

/**
 * Accessor contract for ItemRealm. id is the int primary key; channel, author and summary are
 * single links that may be null, and meetingItems is a RealmList whose setter replaces the whole
 * list.
 */
public interface com_calriro_goodtalk_android_data_local_realm_ItemRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public ChannelRealm realmGet$channel();
    public void realmSet$channel(ChannelRealm value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public UserRealm realmGet$author();
    public void realmSet$author(UserRealm value);
    public SummaryRealm realmGet$summary();
    public void realmSet$summary(SummaryRealm value);
    public boolean realmGet$isInInbox();
    public void realmSet$isInInbox(boolean value);
    public boolean realmGet$isRead();
    public void realmSet$isRead(boolean value);
    public boolean realmGet$isOutstanding();
    public void realmSet$isOutstanding(boolean value);
    public String realmGet$currentState();
    public void realmSet$currentState(String value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    public double realmGet$priority();
    public void realmSet$priority(double value);
    public boolean realmGet$isRepeating();
    public void realmSet$isRepeating(boolean value);
    public RealmList<MeetingItemRealm> realmGet$meetingItems();
    public void realmSet$meetingItems(RealmList<MeetingItemRealm> value);
    public int realmGet$openNextStepCount();
    public void realmSet$openNextStepCount(int value);
    public int realmGet$nextStepCount();
    public void realmSet$nextStepCount(int value);
    public int realmGet$commentCount();
    public void realmSet$commentCount(int value);
}
