/*
 * Stores and reads chat channels, their channel settings and per-user channel settings in a Realm
 * database, and hands callers detached copies made with copyFromRealm so that results stay usable
 * after the Realm closes. Most operations come in pairs: the overload without a Realm opens the
 * default Realm, delegates to the overload that takes one, and closes it in a finally block. Write
 * methods either begin and commit their own transaction, or, in the Nested variants, expect the
 * caller to have one open already; saveChannel relies on this to write child settings inside its
 * single transaction. One shared instance is kept in a static field and holds a Realm used by
 * deleteAllChannels, closeRealm and getChannel(Channel).
 */
package com.calriro.goodtalk_android.data.entity.channel;

import android.util.Log;

import androidx.annotation.NonNull;

import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.local.realm.ChannelSettingsRealm;
import com.calriro.goodtalk_android.data.local.realm.UserChannelSettingsRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Channel;
import com.calriro.goodtalk_android.data.remote.moshi.ChannelSettings;
import com.calriro.goodtalk_android.data.remote.moshi.UserChannelSettings;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;
import java.util.NoSuchElementException;

public class ChannelLocalDataSource implements ChannelDataSource {

    private static final String TAG = "ChannelLocalDataSource";

    /**
     * Shared instance, created lazily by either getInstance overload; whichever runs first decides
     * which Realm mRealm holds, and later calls ignore their argument until destroyInstance clears
     * it.
     */
    private static ChannelLocalDataSource INSTANCE;
    /**
     * Long-lived Realm kept for the instance's lifetime; most methods instead open a fresh default
     * Realm or use the one passed in, so only a few members touch this one.
     */
    private Realm mRealm;

    /**
     * Only drops the reference so the next getInstance builds a new instance; it does not close
     * mRealm, so closeRealm is the separate call that releases it.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    /**
     * Realm's delete requires an open write transaction on mRealm, so the caller must have begun
     * one.
     */
    public void deleteAllChannels() {
        mRealm.delete(ChannelRealm.class);
    }

    public void closeRealm() {
        mRealm.close();
    }

    /**
     * The argument only matters on the first call: getInstance(a) followed by getInstance(b)
     * returns the instance bound to a both times.
     */
    public static ChannelLocalDataSource getInstance(Realm realm) {
        if (INSTANCE == null) {
            INSTANCE = new ChannelLocalDataSource(realm);
        }
        return INSTANCE;
    }

    public static ChannelLocalDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ChannelLocalDataSource();
        }
        return INSTANCE;
    }

    private ChannelLocalDataSource(Realm realm){
        mRealm = realm;
    }

    private ChannelLocalDataSource() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public Observable<List<ChannelRealm>> getChannels() {
        Log.d(TAG, "ChannelRepository<GET> Channels from Realm");

        // getChannelsAsList copies the results out of Realm and Observable.just captures them
        // eagerly, so closing the Realm in finally does not invalidate what is emitted.
        Realm realm = Realm.getDefaultInstance();
        try {
            return Observable.just(getChannelsAsList(realm));
        } finally {
            realm.close();
        }
    }

    @Override
    public Observable<List<ChannelRealm>> getChannels(Realm realm) {
        Log.d(TAG, "ChannelRepository<GET> Channels from Realm");
        // Uses the caller's Realm and leaves it open; the caller owns its lifetime.
        return Observable.just(getChannelsAsList(realm));
    }

    @Override
    public Observable<List<ChannelRealm>> getArchivedChannels() {
        Log.d(TAG, "<GET> Archived Channels from Realm");

        // Same open, copy, close pattern as getChannels, so the archived list outlives the Realm.
        Realm realm = Realm.getDefaultInstance();
        try {
            return Observable.just(getArchivedChannelsAsList(realm));
        } finally {
            realm.close();
        }
    }

    @Override
    public Observable<List<ChannelRealm>> getArchivedChannels(Realm realm) {
        Log.d(TAG, "<GET> Archived Channels from Realm");
        return Observable.just(getArchivedChannelsAsList(realm));
    }

    @Override
    public Observable<ChannelRealm> getChannelById(int channelId) {
        Log.d(TAG, "ChannelRepository<GET> Channel by ID from Realm");

        Realm realm = Realm.getDefaultInstance();

        try {
            // The delegate copies any match before returning, so the emitted channel survives the
            // close below; no match yields an empty Observable.
            return getChannelById(channelId, realm);
        } finally {
            realm.close();
        }
    }

    @Override
    public Observable<ChannelRealm> getChannelById(int channelId, Realm realm) {

        ChannelRealm channel = getChannelByIdFromRealm(channelId, realm);

        if (channel != null) {
            // Return a copy of the channel so that if Realm changes it won't change here too
            return Observable.just(realm.copyFromRealm(channel));
        } else {
            // A missing id completes without emitting rather than signalling an error, unlike
            // getUserChannelSettings, which errors.
            return Observable.empty();
        }
    }

    @Override
    public Single<ChannelRealm> unarchiveChannel(int channelId) {
        return null;
    }

    @Override
    public ChannelRealm getChannelByIdFromRealm(int channelId) {
        Realm realm = Realm.getDefaultInstance();

        try {
            // Returns null when no channel has this id; otherwise a detached copy that stays valid
            // after the close.
            ChannelRealm channel = getChannelByIdFromRealm(channelId, realm);
            if (channel != null) {
                channel = realm.copyFromRealm(channel);
            }
            return channel;
        } finally {
            realm.close();
        }
    }

    /**
     * Executes synchronously on the given realm
     */
    private ChannelRealm getChannelByIdFromRealm(int id, Realm realm) {
        // findFirst gives null on no match; the object it returns is live and only valid while
        // this Realm stays open.
        return realm.where(ChannelRealm.class).equalTo("id", id).findFirst();
    }

    @Override
    public Single<ChannelRealm> archiveChannel(int channelId) {
        return null;
    }

    @Override
    public Observable<ChannelRealm> updateChannel(int id, int closedItems, int openItems) {
        Realm realm = Realm.getDefaultInstance();

        try {
            // The lookup happens outside a transaction, and the write transaction only starts once
            // the channel is known to exist, so a missing id needs no cancel.
            ChannelRealm channel = realm.where(ChannelRealm.class).equalTo("id", id).findFirst();

            if (channel != null) {
                realm.beginTransaction();

                channel.setClosedItems(closedItems);
                channel.setOpenItems(openItems);

                // Store the updated channel
                realm.copyToRealmOrUpdate(channel);

                realm.commitTransaction();
                // Return a copy of the channel so that if Realm changes it won't change here too
                channel = realm.copyFromRealm(channel);
                return Observable.just(channel);
            } else {
                return Observable.empty();
            }
        } finally {
            realm.close();
        }
    }

    @Override
    public Single<ChannelRealm> updateChannel(int id, String name, String description) {
        return null;
    }

    /**
     * Queries the shared mRealm, so the returned object is tied to that Realm's thread and
     * lifetime rather than to a per-call Realm.
     */
    private ChannelRealm getChannel(Channel channel) {
        return mRealm.where(ChannelRealm.class).equalTo("id", channel.getId()).findFirst();
    }

    @Override
    public ChannelRealm saveChannel(@NonNull Channel channel) {
        Realm realm = Realm.getDefaultInstance();

        try {
            // The delegate returns a detached copy, so closing the default Realm here leaves the
            // result usable.
            return saveChannel(channel, realm);
        } finally {
            realm.close();
        }
    }

    @Override
    public ChannelRealm saveChannel(@NonNull Channel channel, Realm realm) {
        Log.d(TAG, "<POST>/<PUT> Channel and return it from REALM");

        // One transaction covers the channel and all its nested settings, so they are committed
        // together at the end.
        realm.beginTransaction();

        ChannelRealm channelRealm = realm.where(ChannelRealm.class).equalTo("id", channel.getId()).findFirst();

        if (channelRealm == null) {
            // A new row is created with the remote channel id as its primary key value, which
            // makes later saves of the same id update this row.
            channelRealm = realm.createObject(ChannelRealm.class, channel.getId());
        }

        // Set the channel data
        channelRealm.set(channel);

        // A null or empty incoming list leaves the stored links untouched; a non-empty list
        // replaces them. For example, stored links [A, B] and incoming [B, C] become [B, C], while
        // A's settings object is unlinked but not deleted.
        if (channel.getChannelSettings() != null && !channel.getChannelSettings().isEmpty()) {
            channelRealm.getChannelSettings().clear();
            // Save channel settings separately

            for (ChannelSettings childChannelSettings : channel.getChannelSettings()) {
                // A transaction is already open here, so the variant that does not begin its own
                // is used.
                ChannelSettingsRealm channelSettingsRealm = saveNestedChannelSettings(childChannelSettings, realm);
                channelRealm.getChannelSettings().add(channelSettingsRealm);
            }
        }

        // Same replace-only-when-non-empty rule as the channel settings above, applied to the user
        // channel settings list.
        if (channel.getUserChannelSettings() != null && !channel.getUserChannelSettings().isEmpty()) {
            channelRealm.getUserChannelSettings().clear();
            // Save user channel settings separately

            for (UserChannelSettings childUserChannelSettings : channel.getUserChannelSettings()) {
                UserChannelSettingsRealm channelSettingsRealm = saveNestedUserChannelSettings(childUserChannelSettings, realm);
                channelRealm.getUserChannelSettings().add(channelSettingsRealm);
            }
        }

        realm.copyToRealmOrUpdate(channelRealm);
        realm.commitTransaction();

        // Return a copy of the channel so that if Realm changes it won't change here too
        return realm.copyFromRealm(channelRealm);
    }

    @Override
    public ChannelSettingsRealm saveChannelSettings(ChannelSettings channelSettings, Realm realm) {
        // Unlike the nested variant, this begins and commits its own transaction, so it cannot be
        // called while one is already open on the same Realm.
        Log.d(TAG, "Save channel settings for channel " + channelSettings.getIdentifier() + " to Realm");

        realm.beginTransaction();

        // Looked up by id; the logged identifier is a different field, which is the one
        // getChannelSettingsFromRealm filters on.
        ChannelSettingsRealm channelSettingsRealm = getChannelSettingByIdFromRealm(channelSettings.getId(), realm);

        if (channelSettingsRealm == null) {
            channelSettingsRealm = realm.createObject(ChannelSettingsRealm.class, channelSettings.getId());
        }

        channelSettingsRealm.set(channelSettings);
        realm.copyToRealmOrUpdate(channelSettingsRealm);
        realm.commitTransaction();

        return realm.copyFromRealm(channelSettingsRealm);
    }

    @Override
    public ChannelSettingsRealm saveNestedChannelSettings(ChannelSettings channelSettings, Realm realm) {
        // The caller must already hold a write transaction on realm, because createObject and the
        // setters need one; saveChannel calls this inside its own.
        Log.d(TAG, "Save channel settings for channel " + channelSettings.getIdentifier() + " to Realm");

        ChannelSettingsRealm channelSettingsRealm = getChannelSettingByIdFromRealm(channelSettings.getId(), realm);

        if (channelSettingsRealm == null) {
            channelSettingsRealm = realm.createObject(ChannelSettingsRealm.class, channelSettings.getId());
        }

        channelSettingsRealm.set(channelSettings);
        realm.copyToRealmOrUpdate(channelSettingsRealm);

        return realm.copyFromRealm(channelSettingsRealm);
    }

    @Override
    public ChannelRealm saveNestedChannel(@NonNull Channel channel, Realm realm) {
        // Same upsert by id as saveChannel, but with no transaction of its own and without
        // touching the nested settings lists.
        Log.d(TAG, "<POST>/<PUT> Channel and return it from REALM");

        ChannelRealm channelRealm = realm.where(ChannelRealm.class).equalTo("id", channel.getId()).findFirst();

        if (channelRealm == null) {
            channelRealm = realm.createObject(ChannelRealm.class, channel.getId());
        }

        // Set the channel data
        channelRealm.set(channel);

        // Return a copy of the channel so that if Realm changes it won't change here too
        realm.copyToRealmOrUpdate(channelRealm);
        return realm.copyFromRealm(channelRealm);
    }

    private RealmResults<ChannelSettingsRealm> getChannelSettingsFromRealm(String channelId, Realm realm) {
        // Matches on identifier rather than id, so it can return several settings for one channel,
        // unlike the single-row id lookups.
        return realm.where(ChannelSettingsRealm.class).equalTo("identifier", channelId).findAll();
    }


    public List<ChannelRealm> getChannelsAsList(Realm realm) {
        // Non-archived channels come in two groups, those with a next meeting first and then those
        // without, and each group is sorted by channelType descending, then nextMeeting ascending.
        // For example, type 2 meeting Monday, type 2 meeting Friday and type 1 meeting Tuesday
        // come first, then the no-meeting channels by type alone, since their nextMeeting values
        // are all empty.
        RealmResults<ChannelRealm> localChannelsWithNextMeeting = realm.where(ChannelRealm.class)
                .isEmpty("archivedAt")
                .isNotEmpty("nextMeeting")
                .sort(new String[] { "channelType", "nextMeeting" }, new Sort[] { Sort.DESCENDING, Sort.ASCENDING })
                .findAll();

        RealmResults<ChannelRealm> localChannelsWithoutNextMeeting = realm.where(ChannelRealm.class)
                .isEmpty("archivedAt")
                .isEmpty("nextMeeting")
                .sort(new String[] { "channelType", "nextMeeting" }, new Sort[] { Sort.DESCENDING, Sort.ASCENDING })
                .findAll();

        // A RealmList built without a Realm is unmanaged, so here it acts as a plain list of the
        // detached copies.
        List<ChannelRealm> localChannels = new RealmList<>();
        localChannels.addAll(realm.copyFromRealm(localChannelsWithNextMeeting));
        localChannels.addAll(realm.copyFromRealm(localChannelsWithoutNextMeeting));

        return localChannels;
    }

    public List<ChannelRealm> getArchivedChannelsAsList(Realm realm) {
        // Archived means archivedAt is non-empty; these are sorted by channelType descending, then
        // name ascending, and returned as detached copies.
        RealmResults<ChannelRealm> localArchivedChannels = realm.where(ChannelRealm.class)
                .isNotEmpty("archivedAt")
                .sort(new String[] { "channelType", "name" }, new Sort[] { Sort.DESCENDING, Sort.ASCENDING })
                .findAll();

        return realm.copyFromRealm(localArchivedChannels);
    }

    @Override
    public void deleteChannel(int id) {
        Realm realm = Realm.getDefaultInstance();

        try {
            // The transaction begins before the lookup and is committed even when no channel
            // matches, so a missing id is a no-op.
            realm.beginTransaction();

            ChannelRealm channelRealm = getChannel(id, realm);

            if (channelRealm != null) {
                channelRealm.deleteFromRealm();
            }

            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    @Override
    public void deleteChannel(int id, Realm realm) {
        // Begins its own transaction on the caller's Realm, so the caller must not already have
        // one open there, and it leaves the Realm open afterwards.
        realm.beginTransaction();

        ChannelRealm channelRealm = getChannel(id, realm);

        if (channelRealm != null) {
            channelRealm.deleteFromRealm();
        }

        realm.commitTransaction();
    }

    @Override
    public Single<UserChannelSettingsRealm> updateUserChannelSettings(String id, boolean emailEnabled) {
        return null;
    }

    @Override
    public Single<UserChannelSettingsRealm> getUserChannelSettings(String channelId, Realm realm) {
        Log.d(TAG, "<GET> Get user channel settings with id " + channelId + " from Realm");

        UserChannelSettingsRealm userChannelSettingsRealm = getUserChannelSettingsForRealm(channelId, realm);
        if (userChannelSettingsRealm == null) {
            // A missing row surfaces as a NoSuchElementException error, so subscribers need an
            // error handler rather than a check for emptiness.
            return Single.error(new NoSuchElementException("No user channel settings with id " + channelId));
        }
        return Single.just(realm.copyFromRealm(userChannelSettingsRealm));
    }

    @Override
    public UserChannelSettingsRealm saveUserChannelSettings(UserChannelSettings userChannelSettings, Realm realm) {
        Log.d(TAG, "Save user channel settings with id " + userChannelSettings.getId() + " to Realm");

        // Own transaction, for standalone saves; saveNestedUserChannelSettings is the variant used
        // inside saveChannel's transaction.
        realm.beginTransaction();

        UserChannelSettingsRealm userChannelSettingsRealm = getUserChannelSettingsForRealm(userChannelSettings.getId(), realm);

        if (userChannelSettingsRealm == null) {
            userChannelSettingsRealm = realm.createObject(UserChannelSettingsRealm.class, userChannelSettings.getId());
        }

        // Set user channel settings
        userChannelSettingsRealm.set(userChannelSettings);

        // Return a copy of the user channel settings so that if Realm changes it won't change here too
        realm.copyToRealmOrUpdate(userChannelSettingsRealm);
        realm.commitTransaction();

        return realm.copyFromRealm(userChannelSettingsRealm);
    }

    @Override
    public UserChannelSettingsRealm saveNestedUserChannelSettings(UserChannelSettings userChannelSettings, Realm realm) {
        Log.d(TAG, "Save user channel settings with id " + userChannelSettings.getId() + " to Realm");

        // Same upsert by id as saveUserChannelSettings, relying on the caller's open transaction.
        UserChannelSettingsRealm userChannelSettingsRealm = getUserChannelSettingsForRealm(userChannelSettings.getId(), realm);

        if (userChannelSettingsRealm == null) {
            userChannelSettingsRealm = realm.createObject(UserChannelSettingsRealm.class, userChannelSettings.getId());
        }

        // Set user channel settings
        userChannelSettingsRealm.set(userChannelSettings);

        // Return a copy of the user channel settings so that if Realm changes it won't change here too
        realm.copyToRealmOrUpdate(userChannelSettingsRealm);
        return realm.copyFromRealm(userChannelSettingsRealm);
    }

    private UserChannelSettingsRealm getUserChannelSettingsForRealm(String userChannelSettingsId, Realm realm) {
        // These settings are keyed by a String id, whereas channels use int ids.
        return realm.where(UserChannelSettingsRealm.class).equalTo("id", userChannelSettingsId).findFirst();
    }

    @Override
    public List<ChannelRealm> getChannelsFromRealm() {
        return null;
    }

    @Override
    public List<ChannelRealm> getArchivedChannelsFromRealm() {
        return null;
    }

    /**
     * Gives the same result as getChannel(int): a detached copy, or null when the id is absent.
     */
    public ChannelRealm getChannelAsCopy(int id) {
        Realm realm = Realm.getDefaultInstance();

        try {
            ChannelRealm channelRealm = getChannel(id, realm);

            if (channelRealm != null) {
                channelRealm = realm.copyFromRealm(channelRealm);
            }

            return channelRealm;
        } finally {
            realm.close();
        }
    }

    public ChannelRealm getChannel(int id) {
        Realm realm = Realm.getDefaultInstance();

        try {
            ChannelRealm channelRealm = getChannel(id, realm);
            // Copy before the finally closes the Realm; a live object would become invalid once it
            // is closed.
            return channelRealm != null ? realm.copyFromRealm(channelRealm) : null;
        } finally {
            realm.close();
        }
    }

    /**
     * Executes synchronously on the given realm
     */
    private ChannelRealm getChannel(int id, Realm realm) {
        // Same query as getChannelByIdFromRealm; findFirst gives null when no channel has this id.
        return realm.where(ChannelRealm.class).equalTo("id", id).findFirst();
    }

    @Override
    public Observable<List<ChannelRealm>> getAllChannels() {
        return null;
    }

    @Override
    public Maybe<ChannelRealm> getOneOnOneWithUser(int userId) {
        return null;
    }

    @Override
    public Single<ChannelRealm> createChannel(String fullName, String firstMessage) {
        return null;
    }

    @Override
    public Single<ChannelRealm> createChannel(String email, String firstName, int userId, String eventId) {
        return null;
    }

    private ChannelSettingsRealm getChannelSettingByIdFromRealm(String id, Realm realm) {
        return realm.where(ChannelSettingsRealm.class).equalTo("id", id).findFirst();
    }

    @Override
    public Observable<ChannelSettingsRealm> updateChannelSetting(String id, String valueToUpdate) {
        Realm realm = Realm.getDefaultInstance();

        try {
            // The transaction begins before the lookup, so a missing id must cancel it before
            // returning rather than leave the Realm closing mid-transaction.
            realm.beginTransaction();

            ChannelSettingsRealm channelSettingRealm = getChannelSettingByIdFromRealm(id, realm);
            if (channelSettingRealm == null) {
                realm.cancelTransaction();
                return Observable.empty();
            }
            channelSettingRealm.setValue(valueToUpdate);
            realm.copyToRealmOrUpdate(channelSettingRealm);

            realm.commitTransaction();

            // The copy is taken after commit, so the emitted setting carries the new value and
            // outlives the close in finally.
            return Observable.just(realm.copyFromRealm(channelSettingRealm));
        } finally {
            realm.close();
        }
    }

    @Override
    public Observable<ChannelSettingsRealm> getChannelSettingById(String id) {
        Realm realm = Realm.getDefaultInstance();

        try {
            return getChannelSettingById(id, realm);
        } finally {
            realm.close();
        }
    }

    @Override
    public Observable<ChannelSettingsRealm> getChannelSettingById(String id, Realm realm) {
        // A missing id gives an empty Observable, matching how getChannelById reports absence.
        ChannelSettingsRealm channelSetting = getChannelSettingByIdFromRealm(id, realm);
        if (channelSetting == null) {
            return Observable.empty();
        }
        return Observable.just(realm.copyFromRealm(channelSetting));
    }
}
