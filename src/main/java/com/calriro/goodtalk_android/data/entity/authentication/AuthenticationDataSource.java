package com.calriro.goodtalk_android.data.entity.authentication;

import com.calriro.goodtalk_android.data.local.Configurations;
import com.calriro.goodtalk_android.data.remote.moshi.Device;
import com.calriro.goodtalk_android.data.remote.moshi.GoogleAuthV2;
import com.calriro.goodtalk_android.data.remote.moshi.JwtToken;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.Call;

/**
 * Network operations for sign-in, device registration and logout. Token-returning sign-ins emit a
 * JwtToken, and calls that return nothing are Completables.
 */
public interface AuthenticationDataSource {

    /**
     * Authentication from Slack
     * @param code
     * @param clientId
     * @param redirectUri
     * @return
     */
    Single<JwtToken> authSlack(String code, String clientId, String redirectUri);

    /**
     * Auth from google being called from socialite
     * @param code
     * @param platform
     * @return
     */
    Single<GoogleAuthV2> authGoogle(String code, String platform);

    /**
     * Auth from Google v1
     * @param code
     * @param platform
     * @param redirectUri
     * @return
     */
    Single<JwtToken> authGoogle(String code, String platform, String redirectUri);

    /**
     * Auth from Microsoft
     * @param code
     * @param platform
     * @param redirectUri
     * @return
     */
    Single<JwtToken> authMicrosoft(String code, String platform, String redirectUri);

    /**
     * Takes the same arguments as authMicrosoft but goes to a separate Azure endpoint.
     */
    Single<JwtToken> authAzure(String code, String platform, String redirectUri);

    /**
     * Auth from email
     * @param email
     * @return
     */
    Completable authEmail(String email, int timezone);

    /**
     * Returns a Retrofit Call rather than an Rx type, so the caller decides whether to execute it
     * synchronously or enqueue it.
     */
    Call<JwtToken> authRefresh();

    void signOutOfMicrosoftTeams(String redirectId, Configurations configurations);

    Single<Device> postDevice(String registrationToken);

    Completable deleteDevice(int id);

    /**
     * Same as deleteDevice(int), but authorizes with the given token instead of the default one.
     */
    Completable deleteDevice(int id, String token);

    /**
     * Completes without a token. The platform travels separately from the code and uri.
     */
    Completable authCalendar(String code, String platform, String uri);

    Completable logout(String deviceToken);
}
