/*
 * Serves channel data, channel settings and user channel settings by combining a remote team API
 * with a Realm-backed local store. Read methods merge the cached local stream with a network call
 * whose result is first written to Realm and then read back, so subscribers may get both a cached
 * value and a refreshed one. Write methods send a request to the API, save the returned object
 * through the local data source, and emit the stored copy. Every network callback that touches
 * Realm opens its own default Realm and closes it in a finally block. One shared repository is
 * handed out by getInstance and cleared by destroyInstance.
 */
package com.calriro.goodtalk_android.data.entity.channel;

import android.util.Log;

import androidx.annotation.NonNull;

import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.local.realm.ChannelSettingsRealm;
import com.calriro.goodtalk_android.data.local.realm.UserChannelSettingsRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Channel;
import com.calriro.goodtalk_android.data.remote.moshi.ChannelSettings;
import com.calriro.goodtalk_android.data.remote.moshi.UserChannelSettings;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.BooleanUserChannelSettingRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.ChannelRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.ChannelSettingsRequestBody;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class ChannelRepository implements ChannelDataSource {

    private static final String TAG = "ChannelRepository";

    /**
     * The shared instance, null until the first getInstance call and again after destroyInstance.
     */
    private static ChannelRepository INSTANCE = null;

    @NonNull
    private ChannelLocalDataSource mChannelLocalDataSource;

    @NonNull
    private DataManager mDataManager;

    /**
     * Takes the local data source from ChannelLocalDataSource's own shared instance.
     */
    private ChannelRepository(@NonNull DataManager dataManager) {
        mChannelLocalDataSource = ChannelLocalDataSource.getInstance();
        mDataManager = dataManager;
    }

    /**
     * Lets the caller supply the local data source instead of the shared one.
     */
    private ChannelRepository(@NonNull DataManager dataManager,
                              @NonNull ChannelLocalDataSource channelLocalDataSource) {
        mChannelLocalDataSource = channelLocalDataSource;
        mDataManager = dataManager;
    }

    /**
     * Creates the repository lazily. Once it exists, later calls return it unchanged and ignore
     * the DataManager passed in, so a different DataManager only takes effect after
     * destroyInstance.
     */
    public static ChannelRepository getInstance(
            @NonNull DataManager dataManager){
        if ( INSTANCE == null) {
            INSTANCE = new ChannelRepository(dataManager);
        }

        return INSTANCE;
    }

    /**
     * If an instance already exists, even one built by the other overload, both arguments are
     * ignored and the existing repository keeps its original local data source.
     */
    public static ChannelRepository getInstance(@NonNull DataManager dataManager,
                                                @NonNull ChannelLocalDataSource channelLocalDataSource){
        if (INSTANCE == null) {
            INSTANCE = new ChannelRepository(dataManager, channelLocalDataSource);
        }

        return INSTANCE;
    }

    /**
     * Only drops the reference so the next getInstance builds a fresh repository. It closes no
     * Realm; closeRealm does that.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    /**
     * Delegates to the local data source, which owns the Realm it closes here.
     */
    public void closeRealm() {
        mChannelLocalDataSource.closeRealm();
    }

    @Override
    public Observable<List<ChannelRealm>> getChannels(){
        Observable<List<ChannelRealm>> remoteChannels = getAndSaveRemoteChannels();
        // merge subscribes to both streams and forwards items as they arrive. Subscribers get the
        // local list whenever it emits and the list read back after the API sync, with no fixed
        // order between them.
        return Observable.merge(
                mChannelLocalDataSource.getChannels(), remoteChannels);
    }

    @Override
    public Observable<List<ChannelRealm>> getChannels(Realm realm){
        return null;
    }

    @Override
    public Observable<List<ChannelRealm>> getArchivedChannels() {
        Observable<List<ChannelRealm>> archivedRemoteChannels = getAndSaveRemoteArchivedChannels();
        // Same pattern as getChannels, using the archived local stream and the archived API sync.
        return Observable.merge(
                mChannelLocalDataSource.getArchivedChannels(),
                archivedRemoteChannels);
    }

    @Override
    public Observable<List<ChannelRealm>> getArchivedChannels(Realm realm) {
        return null;
    }

    @Override
    public Observable<List<ChannelRealm>> getAllChannels() {
        // Each of these is itself a merge of a local stream and a remote stream, so each can emit
        // more than once.
        Observable<List<ChannelRealm>> getArchived = getArchivedChannels();
        Observable<List<ChannelRealm>> getActive = getChannels();
        // zip pairs the n-th emission of one stream with the n-th of the other and waits until
        // both have emitted at that position. For example, if archived emits twice and active
        // emits three times, only two combined lists are produced.
        Observable<List<ChannelRealm>> getAll = Observable.zip(getArchived, getActive, (archivedChannels, channels) -> {
            // Active channels go first, then archived ones. Active [A, B] and archived [C] give
            // [A, B, C].
            List<ChannelRealm> list = new RealmList<>();
            list.addAll(channels);
            list.addAll(archivedChannels);
            return list;
        });
        return getAll;
    }

    /**
     * Syncs archived channels: deletes local archived channels that are missing from the API
     * response, saves every returned channel, then returns the local archived stream read through
     * the same Realm.
     */
    private Observable<List<ChannelRealm>> getAndSaveRemoteArchivedChannels(){
        return mDataManager.getTeamApiService()
                .getArchivedChannels()
                .flatMap(channels -> {
                    Log.d(TAG, "<GET> Archived Channels from API");

                    // A Realm instance is confined to the thread that opened it, so this callback
                    // opens its own instead of using one from the caller.
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        // Delete any locally saved channels that are not in the fetched one
                        List<Integer> ids = getChannelIdsToDeleteFromRealm(channels,
                                mChannelLocalDataSource.getArchivedChannelsAsList(realm));
                        for(int id: ids) {
                            // Deletion runs before saving, so an id present in both lists is never
                            // removed and then re-saved.
                            mChannelLocalDataSource.deleteChannel(id, realm);
                        }

                        // Then save the remote ones
                        for (Channel channel : channels) {
                            mChannelLocalDataSource.saveChannel(channel, realm);
                        }
                        // Reading back from Realm, rather than returning the API array, gives
                        // subscribers stored ChannelRealm objects.
                        return mChannelLocalDataSource.getArchivedChannels(realm);
                    }
                    finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Single<ChannelRealm> archiveChannel(int channelId) {
        // Sends the archive PUT, saves the channel the server returns, then reads it back from
        // Realm by the requested channelId.
        return mDataManager.getTeamApiService()
                .putArchiveChannel(channelId)
                .flatMap(channel -> {
                    Log.d(TAG, "<PUT> Archive channel");

                    Realm realm = Realm.getDefaultInstance();
                    try {
                        mChannelLocalDataSource.saveChannel(channel, realm);

                        // singleOrError turns the local stream into a Single. It fails if that
                        // stream completes with no item or emits more than one.
                        return mChannelLocalDataSource.getChannelById(channelId, realm).singleOrError();
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Single<ChannelRealm> unarchiveChannel(int channelId) {
        // Mirrors archiveChannel with the unarchive endpoint, using the same save-then-read steps
        // and failure rules.
        return mDataManager.getTeamApiService()
                .putUnArchiveChannel(channelId)
                .flatMap(channel -> {
                    Log.d(TAG, "<PUT> Unarchive Channel");
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        mChannelLocalDataSource.saveChannel(channel, realm);

                        return mChannelLocalDataSource.getChannelById(channelId, realm).singleOrError();
                    } finally {
                        realm.close();
                    }
                });
    }

    /**
     * Active-channel counterpart of getAndSaveRemoteArchivedChannels: the same delete-missing,
     * save-all, read-back steps against the active lists.
     */
    private Observable<List<ChannelRealm>> getAndSaveRemoteChannels(){
        return mDataManager.getTeamApiService()
                .getChannels()
                .flatMap(channels -> {
                    Log.d(TAG, "<GET> Channels from API");

                    Realm realm = Realm.getDefaultInstance();
                    try {
                        // Delete any locally saved channels that are not in the fetched one
                        List<Integer> ids = getChannelIdsToDeleteFromRealm(channels,
                                mChannelLocalDataSource.getChannelsAsList(realm));
                        for(int id: ids) {
                            mChannelLocalDataSource.deleteChannel(id, realm);
                        }

                        // Then save the remote ones
                        for (Channel channel : channels) {
                            mChannelLocalDataSource.saveChannel(channel, realm);
                        }
                        return mChannelLocalDataSource.getChannels(realm);
                    }
                    finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Observable<ChannelRealm> getChannelById(int channelId){

        // Try to find it in Realm
        // Then refresh it
        Observable<ChannelRealm> cached =
                mChannelLocalDataSource.getChannelById(channelId);
        // Unlike the list syncs, this uses map rather than flatMap and emits the object returned
        // by saveChannel instead of querying Realm again.
        Observable<ChannelRealm> remote = mDataManager.getTeamApiService()
                .getChannel(channelId)
                .map(channel -> {
                    Log.d(TAG, "<GET> Channel from API and save it to REALM");

                    Realm realm =Realm.getDefaultInstance();
                    try {
                        ChannelRealm channelRealm = mChannelLocalDataSource.saveChannel(channel, realm);
                        return channelRealm;
                    } finally {
                        realm.close();
                    }
                });
        // The cached lookup and the API refresh run together, so a subscriber can receive the same
        // channel twice: once from Realm and once after saving.
        return Observable.merge(cached, remote);

    }

    @Override
    public Observable<ChannelRealm> getChannelById(int channelId, Realm realm){
        return null;
    }

    @Override
    public List<ChannelRealm> getChannelsFromRealm(){
        Realm realm = Realm.getDefaultInstance();
        try {
            List<ChannelRealm> channelRealms = mChannelLocalDataSource.getChannelsAsList(realm);
            return channelRealms;
        } finally {
            realm.close();
        }
    }

    @Override
    public List<ChannelRealm> getArchivedChannelsFromRealm(){
        Realm realm = Realm.getDefaultInstance();
        try {
            List<ChannelRealm> channelRealms = mChannelLocalDataSource.getArchivedChannelsAsList(realm);
            return channelRealms;
        } finally {
            realm.close();
        }
    }

    @Override
    public ChannelRealm getChannelByIdFromRealm(int channelId) {
        // Passes straight through; any Realm handling is left to the local data source.
        return mChannelLocalDataSource.getChannelByIdFromRealm(channelId);
    }

    @Override
    public Single<ChannelRealm> createChannel(String name, String topic) {
        // The request carries only name and topic.
        ChannelRequestBody channelRequestBody = new ChannelRequestBody(name, topic);
        return postChannel(channelRequestBody);
    }

    @Override
    public Single<ChannelRealm> createChannel(String name, String topic, int type, String userId) {
        // Variant that also sends type and userId in the request body.
        ChannelRequestBody channelRequestBody = new ChannelRequestBody(name, topic, type, userId);
        return postChannel(channelRequestBody);
    }

    /**
     * Shared by both createChannel overloads: POSTs the body, saves the returned channel, then
     * reads it back from Realm.
     */
    private Single<ChannelRealm> postChannel(ChannelRequestBody channelRequestBody) {
        return mDataManager.getTeamApiService()
                .postChannel(channelRequestBody)
                .flatMap(channel -> {

                    Log.d(TAG, "<POST> Channel with id " + channel.getId() + " created");

                    Realm realm = Realm.getDefaultInstance();
                    try {
                        mChannelLocalDataSource.saveChannel(channel, realm);

                        // The id comes from the API response because the request body carries
                        // none. Integer.valueOf turns it into the int key that the local lookup
                        // takes.
                        return mChannelLocalDataSource.getChannelById(Integer.valueOf(channel.getId()), realm).singleOrError();
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public void deleteChannel(int channelId){
    }

    @Override
    public void deleteChannel(int channelId, Realm realm){
    }

    @Override
    public Observable<ChannelRealm> updateChannel(int channelId, int readStatus, int isMuted) {
        // Local-only change with no API call. readStatus and isMuted are passed through as ints.
        return mChannelLocalDataSource.updateChannel(channelId, readStatus, isMuted);
    }

    @Override
    public Observable<ChannelSettingsRealm> updateChannelSetting(String id, String value) {
        // Only the value goes in the body; the setting id is passed to the API call separately.
        ChannelSettingsRequestBody requestBody = new ChannelSettingsRequestBody(value);
        // Both streams run together, and the local update does not wait for the server. A
        // subscriber can see the locally updated setting and later the server's copy once it is
        // saved. If the API call fails, the merged stream errors even though the local change may
        // already have been applied.
        return Observable.merge(
                // Update the db
                mChannelLocalDataSource.updateChannelSetting(id, value),
                // Then update the api
                mDataManager.getTeamApiService()
                        .putChannelSettings(id, requestBody)
                        .flatMap(channelSettings -> {
                            Log.d(TAG, "<PUT> Channel setting with id " + id + " updated");
                            Realm realm = Realm.getDefaultInstance();
                            try {
                                mChannelLocalDataSource.saveChannelSettings(channelSettings, realm);
                                return mChannelLocalDataSource.getChannelSettingById(id, realm);
                            } finally {
                                realm.close();
                            }
                        })
        );
    }

    @Override
    public Observable<ChannelSettingsRealm> getChannelSettingById(String id){
        return null;
    }

    @Override
    public Observable<ChannelSettingsRealm> getChannelSettingById(String id, Realm realm){
        return null;
    }

    @Override
    public Single<ChannelRealm> updateChannel(int id, String name, String topic) {
        Log.d(TAG, "<PATCH> Update Channel with id " + id);
        // The constructor takes the topic; the name is set separately before the PATCH is sent.
        ChannelRequestBody channelRequestBody = new ChannelRequestBody(topic);
        channelRequestBody.setName(name);
        return mDataManager.getTeamApiService()
                .patchChannel(id, channelRequestBody)
                .flatMap(channel -> {
                    Log.d(TAG, "<PATCH> Channel with id " + id + " updated in the API");
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        mChannelLocalDataSource.saveChannel(channel, realm);
                        // Reads the channel back using the id from the response, not the id
                        // parameter.
                        return mChannelLocalDataSource.getChannelById(Integer.valueOf(channel.getId()), realm).singleOrError();
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Single<UserChannelSettingsRealm> updateUserChannelSettings(String id, boolean value) {
        Log.d(TAG, "<PUT> Updating user channel setting with id " + id);
        BooleanUserChannelSettingRequestBody requestBody =
                new BooleanUserChannelSettingRequestBody(value);
        return mDataManager.getTeamApiService()
                .putUserChannelSetting(id, requestBody)
                .flatMap(userChannelSettings -> {
                    Log.d(TAG, "<PUT> User channel setting with id " + id + " updated");
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        mChannelLocalDataSource.saveUserChannelSettings(userChannelSettings, realm);
                        return mChannelLocalDataSource.getUserChannelSettings(id, realm);
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Maybe<ChannelRealm> getOneOnOneWithUser(int userId) {
        // Asks the API for one-on-one channels filtered by userId.
        return mDataManager.getTeamApiService()
                .getOneOnOnesWithFilter(userId)
                .flatMap(channels -> {
                    Log.d(TAG, "<GET> Get one on one with user with id " + userId);
                    // Only the first match is used. If two channels come back, only channels[0] is
                    // saved and emitted. An empty array completes empty without opening a Realm.
                    if (channels.length > 0){
                        Realm realm = Realm.getDefaultInstance();
                        try {
                            mChannelLocalDataSource.saveChannel(channels[0], realm);
                            // firstElement takes the first emission of the local stream as a
                            // Maybe, which completes empty if the stream ends without one.
                            return mChannelLocalDataSource.getChannelById(Integer.valueOf(channels[0].getId()), realm).firstElement();
                        } finally {
                            realm.close();
                        }
                    }
                    return Maybe.empty();
                });
    }

    /**
     * Returns local ids minus API ids. Local [1, 2, 3] and API [2, 3, 4] give [1]; 4 is not
     * included because it is saved afterwards. An empty API array marks every local id for
     * deletion.
     */
    private List<Integer> getChannelIdsToDeleteFromRealm(
            Channel[] apiChannels,
            List<ChannelRealm> channelRealms) {


        List<Integer> realmChannelIds = new ArrayList<>();
        List<Integer> apiChannelIds = new ArrayList<>();

        for(ChannelRealm channelRealm : channelRealms) {
            // Boxing both sides to Integer lets removeAll match ids with equals.
            realmChannelIds.add(Integer.valueOf(channelRealm.getId()));
        }

        for(Channel channel : apiChannels) {
            apiChannelIds.add(Integer.valueOf(channel.getId()));
        }

        List<Integer> channelIdsToDelete = new ArrayList<>(realmChannelIds);
        // removeAll drops every occurrence of each matching id, so a duplicated local id that the
        // API still has is fully kept out of the result.
        channelIdsToDelete.removeAll(apiChannelIds);

        return channelIdsToDelete;
    }

    @Override
    public Single<UserChannelSettingsRealm> getUserChannelSettings(String id, Realm realm) {
        return null;
    }

    @Override
    public ChannelRealm saveChannel(@NonNull final Channel channel){
        return null;
    }

    @Override
    public ChannelRealm saveChannel(@NonNull final Channel channel, Realm realm){
        return null;
    }

    @Override
    public ChannelSettingsRealm saveChannelSettings(ChannelSettings channelSettings, Realm realm) {
        return null;
    }

    @Override
    public ChannelRealm saveNestedChannel(@NonNull final Channel channel, Realm realm) {
        return null;
    }

    @Override
    public ChannelSettingsRealm saveNestedChannelSettings(ChannelSettings channelSettings, Realm realm) {
        return null;
    }

    @Override
    public UserChannelSettingsRealm saveNestedUserChannelSettings(UserChannelSettings userChannelSettings, Realm realm) {
        return null;
    }

    @Override
    public UserChannelSettingsRealm saveUserChannelSettings(UserChannelSettings userChannelSettings, Realm realm) {
        return null;
    }

}
