/*
 * Declares the user data contract: fetching tokens and the signed-in user, looking up one user or
 * filtered user lists, persisting User and Social models into Realm, and managing channel
 * membership and invites. Reads come back as Rx types, while the save methods take a Realm and
 * return the stored UserRealm or SocialRealm directly. Several reads come in pairs, one of which
 * takes an extra Realm so the caller decides which Realm instance is queried.
 */
package com.calriro.goodtalk_android.data.entity.user;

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
import io.realm.Realm;

import java.util.List;

import okhttp3.ResponseBody;

public interface UserDataSource {

  Single<UserRealm> getAuthenticatedUser();

  Single<JwtToken> getJwtToken(String googleToken);

  Single<JwtToken> getAutoLoginAuthToken();

  Observable<UserRealm> getUserById(String userId);

  Observable<UserRealm> getUserById(String userId, Realm userRealm);

  /**
   * In UserLocalDataSource each null filter argument skips its clause, but sortType is
   * dereferenced there and so must always be given.
   */
  Flowable<List<UserRealm>> getUsersWithFilters(String query, Boolean onlyActiveUsers,
                                                Integer[] excludedChannelIds,
                                                UserSortType sortType, String excludedUserId);

  Flowable<List<UserRealm>> getUsersWithFilters(String query, Boolean onlyActiveUsers,
                                                Integer[] excludedChannelIds,
                                                UserSortType sortType, String excludedUserId,
                                                Realm userRealm);

  Flowable<List<UserRealm>> getUsersInChannelWithFilters(int channelId, String query, String role,
                                                         Boolean onlyActiveUsers,
                                                         UserSortType sortType);

  Flowable<List<UserRealm>> getUsersInChannelWithFilters(int channelId, String query, String role,
                                                         Boolean onlyActiveUsers,
                                                         UserSortType sortType, Realm userRealm);

  UserRealm saveAuthenticatedUser(User user, Realm realm);

  UserRealm saveUser(User user, Realm realm);

  SocialRealm saveNestedSocials(Social social, Realm realm);

  /**
   * The extra channelId and userRole record or update that user's membership entry for the
   * channel, alongside the normal user fields.
   */
  UserRealm saveUser(User user, int channelId, String userRole, Realm realm);

  Single<UserRealm> inviteUser(String userEmail);

  Observable<ResponseBody> createBulkInvites(List<UserRequestBody> userRequestBodies,
      int channelId);

  Completable removeUserFromChannel(int channelId, int userId);

  Completable removeUserAsManagerInChannel(int channelId, int userId);

  Single<UserRealm> makeUserManagerInChannel(int channelId, int userId);

  void clearChannelUser(int channelId);

  Single<UserRealm> updateCurrentUserAcceptedTerms();
}
