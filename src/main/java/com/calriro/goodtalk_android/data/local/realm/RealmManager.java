/*
 * Wraps one Realm instance opened from the default configuration and offers lookup-or-create
 * helpers for several stored types. Each createOrUpdate method queries by primary key, creates the
 * row with that key when none exists, and then copies the network object's fields onto it.
 * Repeated calls with the same id therefore update one row instead of adding duplicates. Callers
 * create and close instances around short tasks, and the create paths call createObject, which
 * Realm allows only inside an open write transaction.
 */
package com.calriro.goodtalk_android.data.local.realm;

import android.content.Context;

import com.calriro.goodtalk_android.data.remote.moshi.Channel;
import com.calriro.goodtalk_android.data.remote.moshi.Item;
import com.calriro.goodtalk_android.data.remote.moshi.MeetingItem;
import com.calriro.goodtalk_android.data.remote.moshi.Participant;
import com.calriro.goodtalk_android.data.remote.moshi.Soapbox;
import com.calriro.goodtalk_android.data.remote.moshi.Summary;
import com.calriro.goodtalk_android.data.remote.moshi.User;
import com.calriro.goodtalk_android.data.remote.moshi.UserChannelSettings;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmManager {

  private Realm mRealm;

  public RealmManager() {
    // initializeRealm must have run first, because Realm.init and a default configuration have to
    // exist before getDefaultInstance.
    mRealm = Realm.getDefaultInstance();
  }

  public static void initializeRealm(Context context) {
    Realm.init(context);
    // Any schema change deletes the local database instead of migrating it, so stored rows are
    // lost on such an upgrade.
    RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
    Realm.setDefaultConfiguration(config);
  }

  /**
   * Each manager must be closed once it is done, or the Realm instance it holds stays open.
   */
  public void close() {
    mRealm.close();
  }

  public SoapboxRealm createOrUpdateSoapbox(Soapbox soapbox) {
    // Ids arrive as strings and are parsed here; a non-numeric id throws NumberFormatException
    // before any query runs.
    int id = Integer.valueOf(soapbox.getId());
    SoapboxRealm soapboxRealm = getSoapbox(id);
    if (soapboxRealm == null) {
      soapboxRealm = mRealm.createObject(SoapboxRealm.class, id);
    }
    soapboxRealm.set(soapbox);
    return soapboxRealm;
  }

  public SoapboxRealm getSoapbox(int id) {
    // findFirst returns null when no row has the id, and the createOrUpdate methods use that null
    // to decide whether to create a row.
    return mRealm.where(SoapboxRealm.class).equalTo("id", id).findFirst();
  }

  public UserChannelSettingsRealm createOrUpdateUserChannelSettings(UserChannelSettings userChannelSettings) {
    UserChannelSettingsRealm userChannelSettingsRealm = getUserChannelSettingsRealm(userChannelSettings.getId());
    if (userChannelSettingsRealm == null) {
      userChannelSettingsRealm = mRealm.createObject(UserChannelSettingsRealm.class, userChannelSettings.getId());
    }
    userChannelSettingsRealm.set(userChannelSettings);
    return userChannelSettingsRealm;
  }

  public UserChannelSettingsRealm getUserChannelSettingsRealm(String id) {
    return mRealm.where(UserChannelSettingsRealm.class).equalTo("id", id).findFirst();
  }

  public SummaryRealm createOrUpdateSummary(Summary summary) {
    SummaryRealm summaryRealm = getSummary(Integer.valueOf(summary.getId()));
    if (summaryRealm == null) {
      summaryRealm = mRealm.createObject(SummaryRealm.class, Integer.valueOf(summary.getId()));
    }
    summaryRealm.set(summary);
    // The author is copied through a second set overload after the summary's own fields.
    summaryRealm.set(summary.getAuthor());
    return summaryRealm;
  }

  public SummaryRealm getSummary(int id) {
    return mRealm.where(SummaryRealm.class).equalTo("id", id).findFirst();
  }

  public UserRealm createOrUpdateUser(User user) {
    UserRealm userRealm = getUser(user.getId());
    if (userRealm == null) {
      // User ids are strings and serve as the key without parsing.
      userRealm = mRealm.createObject(UserRealm.class, user.getId());
    }
    userRealm.set(user);
    return userRealm;
  }

  public UserRealm getUser(String id) {
    return mRealm.where(UserRealm.class).equalTo("id", id).findFirst();
  }

  public ChannelRealm createOrUpdateChannel(Channel channel) {
    int id = Integer.valueOf(channel.getId());
    ChannelRealm channelRealm = getChannel(id);
    if (channelRealm == null) {
      channelRealm = mRealm.createObject(ChannelRealm.class, id);
    }
    channelRealm.set(channel);
    return channelRealm;
  }

  public ChannelRealm getChannel(int id) {
    return mRealm.where(ChannelRealm.class).equalTo("id", id).findFirst();
  }

  public ItemRealm createOrUpdateItem(Item item) {
    int id = Integer.valueOf(item.getId());
    ItemRealm itemRealm = getItem(id);
    // A new item gets its fields and summary through set, while an existing one is refreshed with
    // update instead.
    if (itemRealm == null) {
      itemRealm = mRealm.createObject(ItemRealm.class, id);
      itemRealm.set(item);
      itemRealm.set(item.getSummary());
    } else {
      itemRealm.update(item);
    }
    return itemRealm;
  }

  public ItemRealm getItem(int id) {
    return mRealm.where(ItemRealm.class).equalTo("id", id).findFirst();
  }

  public MeetingItemRealm createOrUpdateMeetingItem(MeetingItem meetingItem) {
    // The lookup parses the id to int, while createObject receives getId() as returned.
    MeetingItemRealm meetingItemRealm = getMeetingItem(Integer.valueOf(meetingItem.getId()));
    if (meetingItemRealm == null) {
      meetingItemRealm = mRealm.createObject(MeetingItemRealm.class, meetingItem.getId());
    }
    meetingItemRealm.set(meetingItem);
    return meetingItemRealm;
  }

  public MeetingItemRealm getMeetingItem(int id) {
    return mRealm.where(MeetingItemRealm.class).equalTo("id", id).findFirst();
  }

  public ParticipantRealm createOrUpdateParticipant(Participant participant) {
    // Participant ids are strings and serve as the key directly.
    String id = participant.getId();
    ParticipantRealm participantRealm = getParticipant(id);
    if (participantRealm == null) {
      participantRealm = mRealm.createObject(ParticipantRealm.class, id);
    }
    participantRealm.set(participant);
    return participantRealm;
  }

  public ParticipantRealm getParticipant(String id) {
    return mRealm.where(ParticipantRealm.class).equalTo("id", id).findFirst();
  }
}
