/*
 * Stores and queries users in Realm as the local UserDataSource, handed out as a lazily created
 * singleton that holds the SoapboxLocalDataSource used when a user's soapbox is written. Reads
 * find managed UserRealm rows, then return them through copyFromRealm as detached copies wrapped
 * in Rx types, so the overloads without a Realm can close the default Realm they open before
 * returning. Writes go through saveUserInRealm, which finds or creates the row by id and copies
 * the User into it inside a transaction that the public save methods begin and commit. Channel
 * membership is kept as a list of ChannelUserRealm entries on each user, edited by channel id.
 */
package com.calriro.goodtalk_android.data.entity.user;

import android.util.Log;

import com.calriro.goodtalk_android.data.entity.soapbox.SoapboxLocalDataSource;
import com.calriro.goodtalk_android.data.local.realm.ChannelUserRealm;
import com.calriro.goodtalk_android.data.local.realm.SocialRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.data.remote.moshi.JwtToken;
import com.calriro.goodtalk_android.data.remote.moshi.Social;
import com.calriro.goodtalk_android.data.remote.moshi.User;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.UserRequestBody;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * <code>UserLocalDataSource</code> is an implementation of <code>UserDataSource</code> that focuses on
 * fetching the data from the local device.
 *
 * <p>Particularly, this implementation is particularly based on Realm
 */
public class UserLocalDataSource implements UserDataSource {

  /**
   * Created on the first getInstance call and reset to null by destroyInstance, after which the
   * next call builds a fresh instance with a freshly fetched soapbox source.
   */
  private static UserLocalDataSource INSTANCE;
  private final static String TAG = "UserLocalDataSource";

  /**
   * Passed to UserRealm.set in saveUserInRealm so the user's soapbox is written through the
   * soapbox data source.
   */
  private final SoapboxLocalDataSource mSoapboxLocalDataSource;

  private UserLocalDataSource() {
    mSoapboxLocalDataSource = SoapboxLocalDataSource.getInstance();
  }

  public static UserLocalDataSource getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new UserLocalDataSource();
    }
    return INSTANCE;
  }

  public static void destroyInstance() {
    INSTANCE = null;
  }

  @Override
  public Observable<UserRealm> getUserById(String userId) {
    // The user is copied out of Realm before the finally block closes this instance, so the
    // emitted object stays usable after close.
    Realm realm = Realm.getDefaultInstance();
    try {
      return getUserById(userId, realm);
    } finally {
      realm.close();
    }
  }

  @Override
  public Observable<UserRealm> getUserById(String userId, Realm realm) {
    UserRealm user = realm.where(UserRealm.class)
        .equalTo("id", userId)
        .findFirst();

    // When no row has the id, an empty Observable is returned, so subscribers see completion with
    // no item rather than an error.
    return user == null ? Observable.empty() : Observable.just(realm.copyFromRealm(user));
  }

  @Override
  public Flowable<List<UserRealm>> getUsersWithFilters(String query, Boolean onlyActiveUsers,
                                                       Integer[] excludedChannelIds,
                                                       UserSortType sortType,
                                                       String excludedUserId) {
    // Same open, copy, close pattern as getUserById: the list is copied out before realm.close()
    // runs.
    Realm realm = Realm.getDefaultInstance();
    try {
      return getUsersWithFilters(query, onlyActiveUsers,
                                 excludedChannelIds, sortType, excludedUserId, realm);
    } finally {
      realm.close();
    }
  }

  @Override
  public Flowable<List<UserRealm>> getUsersWithFilters(String query, Boolean onlyActiveUsers,
                                                       Integer[] excludedChannelIds,
                                                       UserSortType sortType,
                                                       String excludedUserId, Realm realm) {
    // A null base query makes the helper start from all users; the results are copied whole into
    // an unmanaged list, so the Flowable emits exactly one list and does not follow later database
    // changes.
    return Flowable.just(realm.copyFromRealm(getUsersWithFiltersFromRealm(null,
        query, excludedChannelIds, onlyActiveUsers,
        sortType, excludedUserId, realm)));
  }

  @Override
  public Flowable<List<UserRealm>> getUsersInChannelWithFilters(int channelId, String query,
                                                                String role,
                                                                Boolean onlyActiveUsers,
                                                                UserSortType sortType, Realm realm) {
    // Same single-emission detached copy as getUsersWithFilters, with channel membership applied
    // before the shared filters.
    return Flowable.just(realm.copyFromRealm(getUsersInChannelWithFiltersFromRealm(channelId, query,
        role, onlyActiveUsers, sortType, realm)));
  }

  @Override
  public Flowable<List<UserRealm>> getUsersInChannelWithFilters(int channelId, String query,
                                                                String role,
                                                                Boolean onlyActiveUsers,
                                                                UserSortType sortType) {
    Realm realm = Realm.getDefaultInstance();
    try {
      return getUsersInChannelWithFilters(channelId, query, role,
                                          onlyActiveUsers, sortType, realm);
    } finally {
      realm.close();
    }
  }

  private RealmResults<UserRealm> getUsersInChannelWithFiltersFromRealm(int channelId, String query,
                                                                        String role,
                                                                        Boolean onlyActiveUsers,
                                                                        UserSortType sortType,
                                                                        Realm realm) {
    // Seeds the shared helper with a query on the channelUserRealm link, so only users with an
    // entry for channelId pass; channel and user exclusions are passed as null and so are skipped.
    return getUsersWithFiltersFromRealm(realm.where(UserRealm.class)
        .equalTo("channelUserRealm.channelId", channelId), query, null,
        onlyActiveUsers, sortType, null, realm);
  }

  /**
   * Every clause below is combined with AND on one RealmQuery, each optional one wrapped in its
   * own group so the OR inside the text search cannot spread to other conditions. A null argument
   * skips its clause. Example: query "ann", onlyActiveUsers true and a sortType other than
   * LAST_ACTIVE_AT give non-system users that are not deactivated and whose name or email contains
   * "ann" in any letter case, sorted ascending on the field named by sortType.getValue().
   */
  private RealmResults<UserRealm> getUsersWithFiltersFromRealm(RealmQuery<UserRealm> realmQuery,
                                                               String query,
                                                               Integer[] excludedChannelIds,
                                                               Boolean onlyActiveUsers,
                                                               UserSortType sortType,
                                                               String excludedUserId,
                                                               Realm realm) {
    RealmQuery<UserRealm> userRealmQuery = realmQuery;
    if (userRealmQuery == null) {
      userRealmQuery = realm.where(UserRealm.class);
    }

    // System users are excluded on every path, with no argument to turn this off.
    userRealmQuery.notEqualTo("isSystemUser", true);

    if (excludedUserId != null) {
      // Because of Case.INSENSITIVE, an id differing from excludedUserId only in letter case is
      // excluded too.
      userRealmQuery.beginGroup().not().in("id", new String[]{excludedUserId}, Case.INSENSITIVE)
          .endGroup();
    }

    // An empty array is treated like null; otherwise a user is dropped when any of its channel
    // entries has one of these ids.
    if (excludedChannelIds != null && excludedChannelIds.length > 0) {
      userRealmQuery.beginGroup().not().in("channelUserRealm.channelId", excludedChannelIds)
          .endGroup();
    }

    if (onlyActiveUsers != null) {
      userRealmQuery.beginGroup();
      // true keeps users whose isDeactivated is false, false keeps only deactivated users, and
      // null applies no activity filter at all.
      userRealmQuery.equalTo("isDeactivated", !onlyActiveUsers);
      userRealmQuery.endGroup();
    }

    if (query != null) {
      userRealmQuery.beginGroup();
      // Substring match on name or email, ignoring letter case.
      userRealmQuery.contains("name", query, Case.INSENSITIVE)
          .or()
          .contains("email", query, Case.INSENSITIVE);
      userRealmQuery.endGroup();
    }

    // sortType must not be null, since getValue() is called on it; LAST_ACTIVE_AT is mapped to the
    // lastActiveAt field, while any other type's value is used directly as the field name. Both
    // branches sort ascending, Realm's default for sort(field).
    if (sortType.getValue().equals(UserSortType.LAST_ACTIVE_AT.getValue())) {
      return userRealmQuery.sort("lastActiveAt").findAll();
    }

    return userRealmQuery.sort(sortType.getValue()).findAll();
  }

  @Override
  public UserRealm saveAuthenticatedUser(User user, Realm realm) {
    Log.d(TAG, "Saving authenticated user with user Id : " + user.getId() + " into realm db.");

    // Must be called with no transaction already open on realm, since Realm rejects a nested
    // beginTransaction and this method begins and commits its own.
    realm.beginTransaction();

    UserRealm userRealm = saveUserInRealm(user, realm);

    // Clearing first and re-adding makes the stored socials mirror the incoming user exactly,
    // dropping socials no longer present; a null socials list leaves the stored list empty.
    userRealm.getSocials().clear();
    if (user.getSocials() != null) {
      for (Social userSocial : user.getSocials()) {
        SocialRealm userSocialRealm = saveNestedSocials(userSocial, realm);
        userRealm.getSocials().add(userSocialRealm);
      }
    }

    realm.copyToRealmOrUpdate(userRealm);
    realm.commitTransaction();
    // The copy is taken after commit, so the caller can keep using it once this Realm is closed.
    return realm.copyFromRealm(userRealm);
  }

  @Override
  public UserRealm saveUser(User user, Realm realm) {
    Log.d(TAG, "Saving user with user Id : " + user.getId() + " into realm db.");
    // Same transaction pattern as saveAuthenticatedUser, but the user's stored socials list is
    // left as it is.
    realm.beginTransaction();

    UserRealm userRealm = saveUserInRealm(user, realm);

    realm.copyToRealmOrUpdate(userRealm);
    realm.commitTransaction();

    return realm.copyFromRealm(userRealm);
  }

  /**
   * Requires an open write transaction on realm, because createObject is only allowed inside one.
   * The row is found by id or created with the id as primary key, then overwritten from user and
   * then from its soapbox through mSoapboxLocalDataSource. Returns the managed object, not a copy.
   */
  private UserRealm saveUserInRealm(User user, Realm realm) {
    UserRealm userRealm = fetchUserByIdFromRealm(user.getId(), realm);
    if (userRealm == null) {
      userRealm = realm.createObject(UserRealm.class, user.getId());
    }

    userRealm.set(user);
    userRealm.set(user.getSoapbox(), mSoapboxLocalDataSource, realm);

    return userRealm;
  }

  @Override
  public SocialRealm saveNestedSocials(Social userSocial, Realm realm) {
    Log.d(TAG, "Save social settings with id " + userSocial.getId());
    // Does not begin a transaction itself; it relies on the caller's open one, as
    // saveAuthenticatedUser provides while looping over the user's socials.
    SocialRealm socialSettings = getSocialFromRealmById(userSocial.getId(), realm);

    if (socialSettings == null) {
      socialSettings = realm.createObject(SocialRealm.class, userSocial.getId());
    }

    socialSettings.set(userSocial);
    realm.copyToRealmOrUpdate(socialSettings);
    return realm.copyFromRealm(socialSettings);
  }

  private SocialRealm getSocialFromRealmById(String userSocialId, Realm realm) {
    // The social id arrives as a String but is looked up as an int, so a non-numeric id throws
    // NumberFormatException here.
    int userSocialIdInteger = Integer.valueOf(userSocialId);

    return realm.where(SocialRealm.class)
        .equalTo("id", userSocialIdInteger)
        .findFirst();
  }

  @Override
  public UserRealm saveUser(User user, int channelId, String userRole, Realm realm) {
    Log.d(TAG, "Saving user with user Id : " + user.getId() + " into realm db.");

    realm.beginTransaction();
    UserRealm userRealm = saveUserInRealm(user, realm);
    // This new entry is only stored when the channel is absent from the user or its stored role
    // differs from userRole.
    ChannelUserRealm channelUserRealm = new ChannelUserRealm();
    channelUserRealm.setChannelId(channelId);
    channelUserRealm.setUserRole(userRole);

    int index = -1;
    for (int i = 0; i < userRealm.getChannelUserRealm().size(); i++) {
      if (userRealm.getChannelUserRealm().get(i).getChannelId() == channelId) {
        index = i;
        break;
      }
    }

    // Example: entries for channels 3 and 7, both with role member, and a call for channel 7 with
    // manager: index becomes 1 and the entry is replaced. The same call with role member, or with
    // a stored role of null, leaves the existing entry untouched; a call for channel 9 would
    // append a new entry.
    if (index > -1) {
      if (userRealm.getChannelUserRealm().get(index).getUserRole() != null &&
          !userRealm.getChannelUserRealm().get(index).getUserRole().equals(
              channelUserRealm.getUserRole())) {
        userRealm.getChannelUserRealm().set(index, channelUserRealm);
      }
    } else {
      userRealm.getChannelUserRealm().add(channelUserRealm);
    }

    realm.copyToRealmOrUpdate(userRealm);
    realm.commitTransaction();

    return realm.copyFromRealm(userRealm);
  }

  @Override
  public void clearChannelUser(int channelId) {

    // Opens and closes its own default Realm, unlike removeChannelUser and updateChannelUser,
    // which use the caller's Realm; the query picks every user holding any entry for channelId.
    Realm realm = Realm.getDefaultInstance();
    try {
      realm.beginTransaction();
      RealmResults<UserRealm> userRealmResults = realm.where(UserRealm.class)
          .equalTo("channelUserRealm.channelId", channelId)
          .findAll();

      // Walking each list from its end means a removal only shifts entries already checked, so
      // consecutive matching entries are not skipped.
      for (UserRealm userRealm : userRealmResults) {
        // Only the entries for channelId are removed; the user's other channel entries stay.
        for (int i = userRealm.getChannelUserRealm().size() - 1; i >= 0; i--) {
          if (userRealm.getChannelUserRealm().get(i).getChannelId() == channelId) {
            userRealm.getChannelUserRealm().remove(i);
          }
        }
      }

      realm.commitTransaction();
    } finally {
      realm.close();
    }
  }

  /**
   * Only the first entry for channelId is removed. The transaction is still committed when no user
   * has userId or the user has no such entry, leaving the data unchanged.
   */
  public void removeChannelUser(int channelId, String userId, Realm realm) {
    realm.beginTransaction();
    UserRealm userRealm = fetchUserByIdFromRealm(userId, realm);
    if (userRealm != null) {

      int index = -1;
      for (int i = 0; i < userRealm.getChannelUserRealm().size(); i++) {
        if (userRealm.getChannelUserRealm().get(i).getChannelId() == channelId) {
          index = i;
          break;
        }
      }

      if (index != -1) {
        userRealm.getChannelUserRealm().remove(index);
      }

    }
    realm.commitTransaction();
  }

  /**
   * Changes the role on the first entry for channelId; writing it back with set at the same index
   * keeps the list order. A missing user or channel leaves the data unchanged, and the transaction
   * is committed either way.
   */
  public void updateChannelUser(int channelId, String userId, String role, Realm realm) {
    realm.beginTransaction();
    UserRealm userRealm = fetchUserByIdFromRealm(userId, realm);
    if (userRealm != null) {

      int index = -1;
      for (int i = 0; i < userRealm.getChannelUserRealm().size(); i++) {
        if (userRealm.getChannelUserRealm().get(i).getChannelId() == channelId) {
          index = i;
          break;
        }
      }

      if (index != -1) {
        ChannelUserRealm channelUserRealm = userRealm.getChannelUserRealm().get(index);
        channelUserRealm.setUserRole(role);
        userRealm.getChannelUserRealm().set(index, channelUserRealm);
      }

    }
    realm.commitTransaction();
  }

  /**
   * Returns the managed row, or null when absent; it is only valid while realm is open, which is
   * why the public reads copy results out with copyFromRealm.
   */
  protected UserRealm fetchUserByIdFromRealm(String userId, Realm realm) {
    return realm.where(UserRealm.class)
        .equalTo("id", userId)
        .findFirst();
  }


  @Override
  public Single<UserRealm> getAuthenticatedUser() {
    return null;
  }

  @Override
  public Single<JwtToken> getJwtToken(String googleToken) {
    return null;
  }

  @Override
  public Single<JwtToken> getAutoLoginAuthToken() {
    return null;
  }

  @Override
  public Single<UserRealm> inviteUser(String userEmail) {
    return null;
  }

  @Override
  public Observable<ResponseBody> createBulkInvites(List<UserRequestBody> userRequestBodies,
      int soapboxId) {
    return null;
  }

  @Override
  public Completable removeUserFromChannel(int userId, int channelId) {
    return null;
  }

  @Override
  public Completable removeUserAsManagerInChannel(int userId, int channelId) {
    return null;
  }

  @Override
  public Single<UserRealm> makeUserManagerInChannel(int userId, int channelId) {
    return null;
  }

  @Override
  public Single<UserRealm> updateCurrentUserAcceptedTerms() {
    return null;
  }
}
