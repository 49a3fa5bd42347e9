package com.calriro.goodtalk_android.data.entity.user;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.realm.SocialRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.data.remote.moshi.JwtToken;
import com.calriro.goodtalk_android.data.remote.moshi.Meta;
import com.calriro.goodtalk_android.data.remote.moshi.Social;
import com.calriro.goodtalk_android.data.remote.moshi.User;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.AutoLoginJwtTokenRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.BulkInvitesRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.UserAcceptedTermsRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.UserRequestBody;
import com.squareup.moshi.JsonAdapter;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;

import java.util.HashMap;
import java.util.List;

import moe.banana.jsonapi2.ArrayDocument;

import okhttp3.ResponseBody;

/**
 * Repository for users that combines the local Realm store with the team API. Remote results are
 * saved to Realm before they are emitted. Paging cursors live in static maps, so they are shared
 * across instances and outlive destroyInstance().
 */
public class UserRepository implements UserDataSource {

    /**
     * Key into mNextCursorMap, mPrevCursorMap and mHasNextMap for the unfiltered user list.
     */
    public static final String CURSOR_KEY_ALL = "all";
    /**
     * Key for any search term. Every search shares this one cursor, whatever the term.
     */
    public static final String CURSOR_KEY_SEARCH = "search";

    private static final String TAG = "UserRepository";

    /**
     * Created lazily by getInstance(). The arguments of later getInstance() calls are ignored
     * while this is set.
     */
    private static UserRepository INSTANCE = null;

    @NonNull
    private final UserLocalDataSource mUserLocalDataSource;
    @NonNull
    private final DataManager mDataManager;

    /**
     * Page size sent with every list request.
     */
    private static final int LIMIT = 25;

    /**
     * Static and never cleared here, so a cursor stored by one instance is reused by the next one.
     */
    public static HashMap<String, String> mNextCursorMap = new HashMap<>();
    public static HashMap<String, String> mPrevCursorMap = new HashMap<>();
    public static HashMap<String, Boolean> mHasNextMap = new HashMap<>();

    /**
     * Keyed by channel id. Used when the role is null or is neither "manager" nor "employee".
     */
    public static SparseArray<String> mNextCursorChannelMap = new SparseArray<>();
    public static SparseArray<String> mPrevCursorChannelMap = new SparseArray<>();
    public static SparseBooleanArray mHasNextChannelMap = new SparseBooleanArray();

    /**
     * Separate cursors for manager pages, so paging managers does not move the employee or default
     * cursor of the same channel.
     */
    public static SparseArray<String> mNextManagerCursorChannelMap = new SparseArray<>();
    public static SparseArray<String> mPrevManagerCursorChannelMap = new SparseArray<>();
    public static SparseBooleanArray mHasNextManagerChannelMap = new SparseBooleanArray();

    /**
     * Separate cursors for employee pages in each channel.
     */
    public static SparseArray<String> mNextEmployeeCursorChannelMap = new SparseArray<>();
    public static SparseArray<String> mPrevEmployeeCursorChannelMap = new SparseArray<>();
    public static SparseBooleanArray mHasNextEmployeeChannelMap = new SparseBooleanArray();

    /**
     * Constructor
     *
     * @param userLocalDataSource is the user local data source which will be used to store user data locally.
     * @param dataManager         is the data manager which will be used to make api calls.
     */
    private UserRepository(@NonNull final DataManager dataManager, @NonNull final UserLocalDataSource
            userLocalDataSource) {
        mDataManager = dataManager;
        mUserLocalDataSource = userLocalDataSource;
    }

    private UserRepository(@NonNull final DataManager dataManager) {
        mDataManager = dataManager;
        mUserLocalDataSource = UserLocalDataSource.getInstance();
    }

    /**
     * @param dataManager is the data manager which will be used to make api calls.
     * @return the {@link UserRepository} instance.
     */
    public static UserRepository getInstance(@NonNull final DataManager dataManager) {
        // Only the first caller's dataManager is used. Later calls return the existing instance
        // unchanged.
        if (INSTANCE == null) {
            INSTANCE = new UserRepository(dataManager);
        }
        return INSTANCE;
    }

    /**
     * @param dataManager         is the data manager which will be used to make api calls.
     * @param userLocalDataSource is the user local data source which will be used to store user data locally.
     * @return the {@link UserRepository} instance.
     */
    public static UserRepository getInstance(@NonNull final DataManager dataManager, @NonNull final
    UserLocalDataSource userLocalDataSource) {
        // If an instance already exists, neither argument replaces its collaborators.
        if (INSTANCE == null) {
            INSTANCE = new UserRepository(dataManager, userLocalDataSource);
        }
        return INSTANCE;
    }

    /**
     * Sets the {@link #INSTANCE} to null, so {@link #getInstance(DataManager)} and {@link #getInstance(DataManager,
     * UserLocalDataSource)} will
     * return a new instance.
     */
    public static void destroyInstance() {
        // The static cursor maps keep their entries, so a new instance continues paging from the
        // stored cursors.
        INSTANCE = null;
    }

    /**
     * @return the authenticated user, fetched from the api and saved locally.
     */
    @Override
    public Single<UserRealm> getAuthenticatedUser() {
        return getAndSaveRemoteAuthenticatedUser();
    }

    /**
     * @return information about the authenticated user.
     */
    private Single<UserRealm> getAndSaveRemoteAuthenticatedUser() {
        Log.d(TAG, "<GET> Get and save remote authenticated User");

        return mDataManager.getTeamApiService()
                .getAuthenticatedUser()
                .flatMap(user -> {
                    Log.d(TAG, "<GET> Authenticated User info received.");
                    // Each emission opens its own default Realm and closes it in finally, even
                    // when saving throws.
                    final Realm realm = Realm.getDefaultInstance();
                    try {
                        final UserRealm userRealm = mUserLocalDataSource.saveAuthenticatedUser(user, realm);
                        return Single.just(userRealm);
                    } finally {
                        realm.close();
                    }
                });
    }

    /**
     * @param userId is the user id of a user to fetch.
     * @return information of the user with a user id of userId.
     */
    @Override
    public Observable<UserRealm> getUserById(String userId) {
        // Both sources emit in whatever order they arrive, and nothing removes duplicates.
        // Subscribers may therefore receive the same user more than once.
        return Observable.merge(getAndSaveRemoteUser(userId), mUserLocalDataSource.getUserById(userId));
    }

    /**
     * @param userId is the user id of a user to fetch.
     * @return information of the user with a user id of userId.
     */
    private Observable<UserRealm> getAndSaveRemoteUser(String userId) {
        Log.d(TAG, "<GET> Get and save remote User");

        return mDataManager.getTeamApiService()
                .getUserById(userId)
                .flatMap(userDTO -> {
                    Log.d(TAG, "<GET> User info received.");
                    final Realm realm = Realm.getDefaultInstance();
                    try {
                        final UserRealm userRealm = mUserLocalDataSource.saveUser(userDTO, realm);
                        return Observable.just(userRealm);
                    } finally {
                        realm.close();
                    }
                });
    }

    /**
     * @param search     is a keyword to filter users by.
     * @param onFirstJob is a boolean flag to filter users by.
     * @param activities is a list of activities to filter users by.
     * @param sort       is the property which will be used to sort users.
     * @param role       is the property to filter users by if they are either an employee or a manager.
     * @return users filtered based on the specified criteria.
     */
    @Override
    public Flowable<List<UserRealm>> getUsersWithFilters(final String search, final Boolean
            onFirstJob, final Integer[] activities, final UserSortType sort, final String role) {
        // The local query and the remote fetch run together. Local rows may arrive before or after
        // the freshly saved page.
        return Flowable.merge(mUserLocalDataSource.getUsersWithFilters(search, onFirstJob, activities, sort,
                role),
                getAndSaveRemoteUsersWithFilters(search, onFirstJob, activities, sort, role));
    }

    /**
     * @param channelId  is the channel id of the channel to fetch users from.
     * @param search     is a keyword to filter users by.
     * @param role       is a string used to filter channel members by a specified role.
     * @param onFirstJob is a boolean flag to filter users by.
     * @param sort       is the property which will be used to sort users.
     * @return the local users merged with the users fetched from the api.
     */
    @Override
    public Flowable<List<UserRealm>> getUsersInChannelWithFilters(final int channelId, final
    String search, final String role, final Boolean onFirstJob, final UserSortType sort) {
        final Flowable<List<UserRealm>> localUsers = mUserLocalDataSource.getUsersInChannelWithFilters(channelId,
                search, role, onFirstJob, sort);
        // A null role uses the same default cursor maps as an unrecognised role.
        if (role != null) {
            // Managers and employees each page with their own cursors.
            switch (role) {
                // The switch matches exact, case-sensitive strings. Any other spelling falls
                // through to the default maps.
                case "manager": {
                    return Flowable.merge(localUsers,
                            getAndSaveRemoteUsersInChannelWithFilter(channelId, search,
                                    role, onFirstJob, sort, mNextManagerCursorChannelMap, mPrevManagerCursorChannelMap
                                    , mHasNextManagerChannelMap));
                }
                case "employee": {
                    return Flowable.merge(localUsers,
                            getAndSaveRemoteUsersInChannelWithFilter(channelId, search,
                                    role, onFirstJob, sort, mNextEmployeeCursorChannelMap, mPrevEmployeeCursorChannelMap
                                    , mHasNextEmployeeChannelMap));
                }
                default: {
                    return Flowable.merge(localUsers,
                            getAndSaveRemoteUsersInChannelWithFilter(channelId, search,
                                    role, onFirstJob, sort, mNextCursorChannelMap, mPrevCursorChannelMap
                                    , mHasNextChannelMap));
                }
            }
        } else {
            return Flowable.merge(localUsers,
                    getAndSaveRemoteUsersInChannelWithFilter(channelId, search,
                            null, onFirstJob, sort, mNextCursorChannelMap, mPrevCursorChannelMap
                            , mHasNextChannelMap));
        }
    }

    /**
     * @param channelId  is the channel id of the channel to fetch users from.
     * @param search     is a keyword to filter users by.
     * @param role       is a string used to filter channel members by a specified role.
     * @param onFirstJob is a boolean flag to filter users by.
     * @param sort       is the property which will be used to sort users.
     * @return the saved users of the channel matching the specified criteria.
     */
    private Flowable<List<UserRealm>> getAndSaveRemoteUsersInChannelWithFilter(final int channelId, final
    String search, final String role, final Boolean onFirstJob, final UserSortType sort,
                                                                               SparseArray<String> pageNexCursorMap,
                                                                               SparseArray<String> pagePrevCursorMap,
                                                                               SparseBooleanArray pageHasNextMap) {
        Log.d(TAG, "<GET> Get and save remove users in the specified channel with Id " + channelId);

        // sort must not be null, because sort.getValue() is called here. The cursor is null when
        // this channel has no stored cursor in the given map.
        return mDataManager.getTeamApiService()
                .getUsersInChannelWithFilters(channelId, role, onFirstJob, search, sort.getValue(), LIMIT,
                        pageNexCursorMap.get(channelId))
                .flatMap(usersDTO -> {
                    Log.d(TAG, "<GET> Users received from channel with id " + channelId);

                    final JsonAdapter<Meta> metaAdapter = GoodTalkApplication.getMoshi().adapter(Meta.class);
                    final Meta metaDTO = usersDTO.getMeta().get(metaAdapter);
                    // Recorded for every response, including the last page.
                    pageHasNextMap.put(channelId, metaDTO.getCursor().hasNext());
                    if (role != null) {
                        // Cached channel users are cleared only on a manager load with no stored
                        // cursor, that is, before the first manager page is saved. Employee and
                        // default loads never clear.
                        if (role.equals("manager") && pageNexCursorMap.get(channelId) == null) {
                            mUserLocalDataSource.clearChannelUser(channelId);
                        }
                    }
                    final Realm realm = Realm.getDefaultInstance();
                    try {
                        // When the server reports no further page, the stored cursors are left as
                        // they were. A later call then repeats the request with the last stored
                        // cursor.
                        if (metaDTO.getCursor().hasNext()) {
                            pageNexCursorMap.put(channelId, metaDTO.getCursor().getNext());
                            pagePrevCursorMap.put(channelId, metaDTO.getCursor().getPrev());
                        }
                        for (User userDTO : usersDTO) {
                            // Saved with the channel and role so that the local channel query
                            // below can filter on them.
                            mUserLocalDataSource.saveUser(userDTO, channelId, role, realm);
                        }
                        // The emitted list comes from the local query, not straight from the
                        // response. It therefore also contains previously cached users of the
                        // channel that match.
                        return mUserLocalDataSource.getUsersInChannelWithFilters(channelId, search, role,
                                onFirstJob, sort, realm);
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public void clearChannelUser(int channelId) {
        mUserLocalDataSource.clearChannelUser(channelId);
    }

    /**
     * @param search     is a keyword to filter users by.
     * @param onFirstJob is a boolean flag to filter users by.
     * @param activities is a list of activities to filter users by.
     * @param sort       is the property which will be used to sort users.
     * @param dataSource is passed on to the local filter query.
     * @return users filtered based on the specified criteria.
     */
    private Flowable<List<UserRealm>> getAndSaveRemoteUsersWithFilters(final String
                                                                               search, final Boolean onFirstJob,
                                                                       final Integer[] activities, final UserSortType
                                                                               sort, final String dataSource) {
        final Flowable<ArrayDocument<User>> usersDTO;
        // A null search pages with the "all" cursor, and any search term pages with the shared
        // "search" cursor. onFirstJob is not sent to the API and is applied only in the local
        // query.
        if (search == null) {
            usersDTO = mDataManager.getTeamApiService()
                    .getUsersWithFilters(null, null,
                            activities, sort.getValue(),
                            LIMIT, mNextCursorMap.get(CURSOR_KEY_ALL));
        } else {
            usersDTO = mDataManager.getTeamApiService()
                    .getUsersWithFilters(null, search,
                            activities, sort.getValue(),
                            LIMIT, mNextCursorMap.get(CURSOR_KEY_SEARCH));
        }

        return usersDTO.flatMap(user -> {
            JsonAdapter<Meta> metaAdapter = GoodTalkApplication.getMoshi().adapter(Meta.class);
            Meta metaDTO = user.getMeta().get(metaAdapter);
            // Same key choice as the request above, so the flag belongs to the cursor that was
            // used.
            mHasNextMap.put(search == null ? CURSOR_KEY_ALL : CURSOR_KEY_SEARCH, metaDTO.getCursor().hasNext());
            final Realm realm = Realm.getDefaultInstance();
            try {
                // Cursors advance only while more pages exist.
                if (metaDTO.getCursor().hasNext()) {
                    mNextCursorMap.put(search == null ? CURSOR_KEY_ALL : CURSOR_KEY_SEARCH, metaDTO.getCursor().getNext());
                    mPrevCursorMap.put(search == null ? CURSOR_KEY_ALL : CURSOR_KEY_SEARCH, metaDTO.getCursor().getPrev());
                }
                for (User userDTO : user) {
                    // Saved without a channel, unlike the channel listing.
                    mUserLocalDataSource.saveUser(userDTO, realm);
                }
                return mUserLocalDataSource.getUsersWithFilters(search, onFirstJob,
                        activities, sort, dataSource, realm);
            } finally {
                realm.close();
            }
        });
    }

    /**
     * @param invites list of users to be invited.
     * @return json data from the response of the specified channelId when creating bulk invites.
     */
    @Override
    public Observable<ResponseBody> createBulkInvites(final List<UserRequestBody> invites, final int channelId) {
        // Wraps the invite list in the request body expected by the bulk invite endpoint. The
        // response body is returned unparsed and nothing is saved locally.
        final BulkInvitesRequestBody body = new BulkInvitesRequestBody(invites);

        return mDataManager.getTeamApiService()
                .postBulkInvites(channelId, body);
    }

    /**
     * @param channelId is the channel id of the channel to send a DELETE request to.
     * @param userId    is the user id of the user to delete.
     * @return completes when the user has been removed from the channel.
     */
    @Override
    public Completable removeUserFromChannel(final int channelId, final int userId) {
        Log.d(TAG, "<DELETE> Delete user with id " + userId + " from channel " + channelId);

        final UserRequestBody body = new UserRequestBody(userId);

        return mDataManager.getTeamApiService()
                .removeUserFromChannel(channelId, body)
                .doOnComplete(() -> {
                    final Realm realm = Realm.getDefaultInstance();
                    try {
                        mUserLocalDataSource.removeChannelUser(channelId, String.valueOf(userId), realm);
                    } finally {
                        realm.close();
                    }
                });
    }

    /**
     * @param channelId of the channel.
     * @param userId    of the user to be removed.
     * @return completes when the user is no longer a manager in the channel.
     */
    @Override
    public Completable removeUserAsManagerInChannel(final int channelId, final int userId) {
        Log.d(TAG, "<DELETE> Remove user  with id " + userId + " as a manager from channel " + channelId);

        final UserRequestBody body = new UserRequestBody(userId);

        return mDataManager.getTeamApiService()
                .removeUserAsManagerInChannel(channelId, body)
                .doOnComplete(() -> {
                    final Realm realm = Realm.getDefaultInstance();
                    try {
                        // The user id is converted to a String because local lookups key users by
                        // string id.
                        mUserLocalDataSource.updateChannelUser(channelId, String.valueOf(userId), "employee", realm);
                    } finally {
                        realm.close();
                    }
                });
    }

    /**
     * @param channelId is the channel id of the channel to send a POST request to.
     * @param userId    is the user id of the user to make a manager in the channel.
     * @return the saved user who has been made a manager in the channel.
     */
    @Override
    public Single<UserRealm> makeUserManagerInChannel(final int channelId, final int userId) {
        Log.d(TAG, "<POST> Make user with id " + userId + " a manager in channel " + channelId);

        final UserRequestBody body = new UserRequestBody(userId);

        return mDataManager.getTeamApiService()
                .makeUserManagerInChannel(channelId, body)
                .flatMap(userDTO -> {
                    Log.d(TAG, "<POST> User with id " + userId + " has been made a manager in channel " + channelId);
                    final Realm realm = Realm.getDefaultInstance();
                    try {
                        // Saved with the "manager" role for this channel before the user is read
                        // back from Realm.
                        mUserLocalDataSource.saveUser(userDTO, channelId,
                                "manager", realm);
                        // singleOrError() fails if the local lookup emits no user, or more than
                        // one.
                        return mUserLocalDataSource.getUserById(userDTO.getId(), realm).singleOrError();
                    } finally {
                        realm.close();
                    }
                });
    }

    /**
     * @param userId is the user id of the user to retrieve.
     * @return the user from realm if it can be found, otherwise null.
     */
    public UserRealm getUserFromRealm(final String userId) {
        final Realm realm = Realm.getDefaultInstance();
        try {
            final UserRealm userRealm = mUserLocalDataSource.fetchUserByIdFromRealm(userId, realm);
            // copyFromRealm returns an unmanaged copy. The result is therefore still readable
            // after the Realm is closed below.
            return (userRealm != null) ? realm.copyFromRealm(userRealm) : null;
        } finally {
            realm.close();
        }
    }

    /**
     * @param email of the user to be invited.
     * @return information of the invited user.
     */
    @Override
    public Single<UserRealm> inviteUser(final String email) {
        // Invites a single user by email. The returned user is cached, then read back locally.
        final UserRequestBody params = new UserRequestBody(email);

        return mDataManager.getTeamApiService()
                .postInviteUser(params)
                .flatMap(user -> {
                    final Realm realm = Realm.getDefaultInstance();
                    try {
                        mUserLocalDataSource.saveUser(user, realm);
                        // Fails through singleOrError() if the saved user cannot be found again by
                        // id.
                        return mUserLocalDataSource.getUserById(user.getId(), realm).singleOrError();
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Single<UserRealm> updateCurrentUserAcceptedTerms() {
        // The request body carries no caller-supplied values.
        final UserAcceptedTermsRequestBody params = new UserAcceptedTermsRequestBody();

        return mDataManager.getTeamApiService()
                .updateCurrentUserAcceptedTerms(params)
                .flatMap(user -> {
                    Log.d(TAG, "<POST> Updated User info received.");
                    final Realm realm = Realm.getDefaultInstance();
                    try {
                        // The updated user replaces the cached copy.
                        final UserRealm userRealm = mUserLocalDataSource.saveUser(user, realm);
                        return Single.just(userRealm);
                    } finally {
                        realm.close();
                    }
                });
    }

    @Override
    public Single<JwtToken> getAutoLoginAuthToken() {
        Log.d(TAG, "<GET> Getting Auto-login token for authenticated user");

        // The token is returned as is and is not stored by this repository.
        return mDataManager.getTeamApiService()
                .getAutoLoginAuthToken();
    }

    @Override
    public Single<JwtToken> getJwtToken(String autoLoginToken) {
        Log.d(TAG, "<GET> Getting JWT token from Auto-login token for a user");

        // Exchanges the auto-login token for a JWT. The result is not stored here.
        final AutoLoginJwtTokenRequestBody body = new AutoLoginJwtTokenRequestBody(autoLoginToken);
        return mDataManager.getTeamApiService()
                .getJwtToken(body);
    }

    @Override
    public UserRealm saveAuthenticatedUser(User user, Realm mRealm) {
        return null;
    }

    @Override
    public SocialRealm saveNestedSocials(Social user, Realm mRealm) {
        return null;
    }

    @Override
    public UserRealm saveUser(User user, Realm mRealm) {
        return null;
    }

    @Override
    public UserRealm saveUser(User user, int channelId, String role, Realm mRealm) {
        return null;
    }

    @Override
    public Observable<UserRealm> getUserById(String userId, Realm mRealm) {
        return null;
    }

    @Override
    public Flowable<List<UserRealm>> getUsersWithFilters(String search, Boolean onFirstJob, Integer[] activities, UserSortType sort, String role, Realm mRealm) {
        return null;
    }

    @Override
    public Flowable<List<UserRealm>> getUsersInChannelWithFilters(int channelId, String search, String role, Boolean onFirstJob, UserSortType sort, Realm mRealm) {
        return null;
    }
}
