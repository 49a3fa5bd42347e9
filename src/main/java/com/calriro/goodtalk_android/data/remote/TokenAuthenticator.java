package com.calriro.goodtalk_android.data.remote;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.data.entity.authentication.AuthenticationRepository;
import com.calriro.goodtalk_android.data.local.JwtTokenManager;
import com.calriro.goodtalk_android.data.pusher.PusherManager;
import com.calriro.goodtalk_android.data.remote.moshi.JwtToken;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * OkHttp calls this on the calling thread after a 401. Returning a request retries the call with
 * it; returning null hands the 401 response to the caller.
 */
public class TokenAuthenticator implements Authenticator {

    private static final String TAG = "TokenAuthenticator";

    private AuthenticationRepository mAuthenticationRepository;
    private GoodTalkApplication mApplication;
    private JwtTokenManager mJwtTokenManager;

    /**
     * Initializes the TokenAuthenticator
     *
     * @param context - the context used to obtain the application
     */
    public TokenAuthenticator(Context context) {
        mApplication = (GoodTalkApplication) context.getApplicationContext();
        mJwtTokenManager = mApplication.getJwtTokenManager();
        mAuthenticationRepository = AuthenticationRepository.getInstance(mApplication.getDataManager());
    }

    /**
     * Authenticates the API call, checking if the existing JWT token is expired and attempts to refresh the token
     *
     * @param route    - the route
     * @param response - the response from the server
     * @return - the request with the new Jwt Token, or null if no retry should be made
     * @throws IOException - thrown if the refresh call fails
     */
    @Override
    public Request authenticate(Route route, Response response) throws IOException {

        // Only a 401 triggers a refresh. Any other code returns null, with no retry.
        if (response.code() == 401) {
            Log.d(TAG, "Code 401 received when making API call");

            // Attempt to refresh the token
            final retrofit2.Response<JwtToken> jwtTokenResponse = mAuthenticationRepository.authRefresh().execute();

            // Only an exact 200 with a body counts as success, and any other result, 204 included,
            // logs the user out. If execute() throws, the IOException propagates and no logout
            // broadcast is sent.
            if (jwtTokenResponse != null && jwtTokenResponse.code() == 200 && jwtTokenResponse.body() != null) {

                JwtToken newToken = jwtTokenResponse.body();

                // The new token must be stored first, because overrideAuthorizationHeader reads it
                // back from the manager.
                mJwtTokenManager.onRefreshTokenSuccessful(newToken.getToken());

                PusherManager pusherManager = mApplication.getPusherManager();
                pusherManager.reconnect(true);
                // If the retry gets another 401, this method runs again and refreshes again, until
                // OkHttp's follow-up limit ends the call.
                return overrideAuthorizationHeader(response.request());

            } else {
                Log.d(TAG, "Token refresh failed");
                sendLogoutIntent();
            }
        }

        return null;
    }

    /**
     * Overrides the "Authorization" header originally sent in the first request to be equal to the
     * refreshed JWT token
     *
     * @param request - the request
     * @return - the request with the refreshed auth token
     */
    private Request overrideAuthorizationHeader(Request request) {
        return request.newBuilder()
                .header("Authorization", "Bearer " + mJwtTokenManager.getToken())
                .build();
    }


    /**
     * Sends the logout broadcast intent to log the user out
     */
    public void sendLogoutIntent() {
        final Intent intent = new Intent();
        // Receivers must register for this exact action string.
        intent.setAction("com.calriro.goodtalk_android.LOGOUT_INTENT");
        mApplication.sendBroadcast(intent);
    }
}
