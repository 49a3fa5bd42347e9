/*
 * Declares the channel operations the app relies on: API-backed calls that deliver ChannelRealm
 * and settings records as RxJava Single, Maybe or Observable results; synchronous reads from
 * Realm; and save methods that turn Moshi models into Realm records. Overloads that take a Realm
 * let a caller run several operations on one instance it opens and closes itself. The overloads
 * without one leave Realm handling to the implementation.
 */
package com.calriro.goodtalk_android.data.entity.channel;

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

import java.util.List;

public interface ChannelDataSource {

    Observable<ChannelSettingsRealm> updateChannelSetting(String name, String value);

    Single<ChannelRealm> createChannel(String name, String visibility);

    Single<ChannelRealm> createChannel(String invitationToken, String name, int imageId, String colour);

    Single<ChannelRealm> archiveChannel(int channelId);

    Single<ChannelRealm> unarchiveChannel(int channelId);

    Single<UserChannelSettingsRealm> updateUserChannelSettings(String channelId, boolean muteOption);

    Single<ChannelRealm> updateChannel(int channelId, String field, String value);

    /**
     * Sets a channel's two ordering positions at once: its place among favourites and its place in
     * the unseen-priority order.
     */
    Observable<ChannelRealm> updateChannel(int channelId, int favouriteOrder, int unseenPriorityOrder);

    /**
     * A Maybe lets the result be absent, completing without a channel instead of emitting one.
     */
    Maybe<ChannelRealm> getOneOnOneWithUser(int userId);

    Observable<List<ChannelRealm>> getChannels(Realm realm);

    Observable<List<ChannelRealm>> getChannels();

    Observable<ChannelRealm> getChannelById(int channelId);

    /**
     * The FromRealm methods return stored records directly rather than as streams, so they involve
     * no API request and no subscription.
     */
    ChannelRealm getChannelByIdFromRealm(int channelId);

    List<ChannelRealm> getChannelsFromRealm();

    Observable<List<ChannelRealm>> getAllChannels();

    Observable<List<ChannelRealm>> getArchivedChannels();

    Observable<List<ChannelRealm>> getArchivedChannels(Realm realm);

    List<ChannelRealm> getArchivedChannelsFromRealm();

    Observable<ChannelSettingsRealm> getChannelSettingById(String settingName);

    Observable<ChannelSettingsRealm> getChannelSettingById(String settingName, Realm realm);

    Observable<ChannelRealm> getChannelById(int channelId, Realm realm);

    void deleteChannel(int channelId);

    void deleteChannel(int channelId, Realm realm);

    ChannelRealm saveNestedChannel(@NonNull Channel channelGson, Realm realm);

    ChannelRealm saveChannel(@NonNull Channel channelGson, Realm realm);

    ChannelRealm saveChannel(@NonNull Channel channelGson);

    ChannelSettingsRealm saveNestedChannelSettings(ChannelSettings channelSettingsGson, Realm realm);

    ChannelSettingsRealm saveChannelSettings(ChannelSettings channelSettingsGson, Realm realm);

    UserChannelSettingsRealm saveNestedUserChannelSettings(UserChannelSettings userChannelSettingsGson, Realm realm);

    UserChannelSettingsRealm saveUserChannelSettings(UserChannelSettings userChannelSettingsGson, Realm realm);

    Single<UserChannelSettingsRealm> getUserChannelSettings(String channelId, Realm realm);
}
