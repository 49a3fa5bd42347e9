/*
 * Turns sign-in, device-registration, calendar-authorization and logout requests into request
 * bodies and hands them to the team API service that DataManager creates on first use. The
 * service's Single, Completable or Retrofit Call is returned unchanged. One process-wide instance
 * is kept, and the DataManager passed to the first getInstance call is used until destroyInstance
 * clears it. Apart from the two-argument Google variant, which reshapes its response, each method
 * only logs, builds a body and delegates.
 */
package com.calriro.goodtalk_android.data.entity.authentication;

import android.util.Log;

import androidx.annotation.NonNull;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.Configurations;
import com.calriro.goodtalk_android.data.remote.moshi.Device;
import com.calriro.goodtalk_android.data.remote.moshi.GoogleAuthV2;
import com.calriro.goodtalk_android.data.remote.moshi.GoogleAuthV2Meta;
import com.calriro.goodtalk_android.data.remote.moshi.JwtToken;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.AuthEmailRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.AuthRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.DeviceRequestBody;
import com.squareup.moshi.JsonAdapter;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.Call;

/**
 * Serves as a concrete data source for Authentication access
 */
public class AuthenticationRepository implements AuthenticationDataSource {

    /**
     * Log tag.
     */
    private static final String TAG = "AuthenticationRepo";

    /**
     * Holds the single shared repository; null until the first getInstance call and again after
     * destroyInstance.
     */
    private static AuthenticationRepository INSTANCE = null;

    @NonNull
    private DataManager mDataManager;

    private AuthenticationRepository(@NonNull DataManager datamanager) {
        mDataManager = datamanager;
    }

    /**
     * Arguments to later calls are ignored while an instance exists, so a different DataManager
     * takes effect only after destroyInstance.
     */
    public static AuthenticationRepository getInstance(@NonNull DataManager datamanager) {
        if(INSTANCE == null) {
            INSTANCE = new AuthenticationRepository(datamanager);
        }

        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public Call<JwtToken> authRefresh() {
        Log.d(TAG, "<GET> Refreshing our current token and retrieving a new one.");

        // The Call is returned unexecuted; the caller decides whether to run it synchronously or
        // enqueue it.
        return mDataManager.getTeamApiService().authRefresh();
    }

    @Override
    public Single<JwtToken> authSlack(String code, String clientId, String redirectUri) {
        Log.d(TAG, "<POST> Authenticating Slack user with code provided by Slack OAuth");

        // The same three-argument body type is used by the Slack, Google, Microsoft and Azure
        // methods; here the second slot carries the Slack client id rather than a platform.
        AuthRequestBody authRequestBody = new AuthRequestBody(code, clientId, redirectUri);

        return mDataManager.getTeamApiService().authSlack(authRequestBody);
    }

    @Override
    public Single<JwtToken> authGoogle(String code, String platform, String redirectUri) {
        Log.d(TAG, "<POST> Authenticating Google user with code provided by Google OAuth");

        AuthRequestBody authRequestBody = new AuthRequestBody(code, platform, redirectUri);

        return mDataManager.getTeamApiService().authGoogle(authRequestBody);
    }

    @Override
    public Single<GoogleAuthV2> authGoogle(String code, String platform) {
        AuthRequestBody authRequestBody = new AuthRequestBody(code, platform);
        // The log line runs inside map, so it is written only when a response arrives, whereas the
        // other methods log as soon as the request object is built.
        return mDataManager.getTeamApiService().authGoogleForSignUp(authRequestBody).map(it -> {
            Log.d(TAG, "<POST> Creating Google Socialite User");
            GoogleAuthV2 googleAuth = new GoogleAuthV2();
            JsonAdapter<GoogleAuthV2Meta> googleAuthV2MetaJsonAdapter =
                    GoodTalkApplication.getMoshi().adapter(GoogleAuthV2Meta.class);

            // Decodes the response's meta section through an adapter taken from the
            // application-wide Moshi instance.
            googleAuth.setGoogleAuthMeta(it.getMeta().get(googleAuthV2MetaJsonAdapter));

            // The whole response, not just one field of it, is stored as the soapboxes value.
            googleAuth.setSoapboxes(it);
            return googleAuth;
        });
    }

    @Override
    public Single<JwtToken> authMicrosoft(String code, String platform, String redirectUri) {
        Log.d(TAG, "<POST> Authenticating Microsoft user with code provided by Microsoft OAuth");

        AuthRequestBody authRequestBody = new AuthRequestBody(code, platform, redirectUri);

        return mDataManager.getTeamApiService().authMicrosoft(authRequestBody);
    }

    @Override
    public Single<JwtToken> authAzure(String code, String platform, String redirectUri) {
        Log.d(TAG, "<POST> Authenticating Azure user with code provided by Azure OAuth");

        AuthRequestBody authRequestBody = new AuthRequestBody(code, platform, redirectUri);

        return mDataManager.getTeamApiService().authAzure(authRequestBody);
    }

    @Override
    public Completable authEmail(String email, int timeZone) {
        Log.d(TAG, "<POST> Authenticating user with email provided.");

        AuthEmailRequestBody authEmailRequestBody = new AuthEmailRequestBody(email,timeZone);

        return mDataManager.getTeamApiService().authEmail(authEmailRequestBody);
    }

    @Override
    public void signOutOfMicrosoftTeams(String domainHint, Configurations configurations) {
        Log.d(TAG, "<GET> Signing out user from Microsoft teams ID: " + domainHint);

        // Configurations builds the logout address from the domain hint; nothing is returned to
        // the caller.
        mDataManager.getTeamApiService().signOutOfMicrosoftTeams(configurations.getMicrosoftLogoutUrl(domainHint));
    }

    @Override
    public Single<Device> postDevice(String registrationToken) {
        Log.d(TAG, "<POST> Registering Device token");

        DeviceRequestBody requestBody = new DeviceRequestBody(registrationToken);

        return mDataManager.getTeamApiService().postDevice(requestBody);
    }

    @Override
    public Completable deleteDevice(int id) {
        Log.d(TAG, "<DELETE> Deleting device with ID " + id);

        return mDataManager.getTeamApiService().deleteDevice(id);
    }

    @Override
    public Completable deleteDevice(int id, String authToken) {
        Log.d(TAG, "<DELETE> Deleting device with ID " + id);

        // Builds an Authorization header value from the given token, for example abc123 becomes
        // Bearer abc123.
        String authorization = "Bearer " + authToken;

        return mDataManager.getTeamApiService().deleteDevice(id, authorization);
    }

    @Override
    public Completable authCalendar(String code, String platform, String uri) {
        Log.d(TAG, "<POST> Authenticating calendar");
        // Only the code and uri go into the body; the platform is passed to the service as a
        // separate argument.
        AuthRequestBody requestBody = new AuthRequestBody(code, uri);
        return mDataManager.getTeamApiService().postCalendarAuth(platform, requestBody);
    }

    @Override
    public Completable logout(String token) {
        Log.d(TAG, "<GET> Logout user");
        // The device token is passed through as given, without the Bearer prefix that the
        // two-argument deleteDevice adds.
        return mDataManager.getTeamApiService().logout(token);
    }
}
