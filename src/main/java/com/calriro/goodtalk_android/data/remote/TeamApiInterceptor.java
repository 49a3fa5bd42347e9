package com.calriro.goodtalk_android.data.remote;

import android.content.Context;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.data.local.JwtTokenManager;
import com.calriro.goodtalk_android.data.pusher.PusherManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TeamApiInterceptor implements Interceptor {

    private static final String CONTENT_TYPE = "application/json";
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String HEADER_SOCKET = "X-Socket-ID";
    private static final String HEADER_SOAPBOX = "SoapBox-Client";
    private static final String HEADER_VND = "vnd";
    private static final String OS_TYPE = "Android";
    private static final String TOKEN_TYPE = "Bearer";
    private static final String VND = "v1";
    GoodTalkApplication mApplication;


    /**
     * Initializes the TeamApiInterceptor
     *
     * @param context - the context used to obtain the application
     */
    public TeamApiInterceptor(Context context) {
        // The application context must be a GoodTalkApplication, or this cast throws
        // ClassCastException when the HTTP client is built.
        mApplication = (GoodTalkApplication) context.getApplicationContext();
    }


    /**
     * Adds the default headers, the client header and, if a token exists, the JWT token
     * authorization and socket headers to every API call
     *
     * @param chain - the interceptor chain
     * @return the response with the necessary headers
     * @throws IOException - Throws an IOException
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Each step uses header(), which replaces any value with the same name already on the
        // request, so these headers win over ones set per method. The auth step runs after
        // Retrofit has built the request, so an Authorization value passed by a caller survives
        // only when no token is stored.
        return chain.proceed(addSoapBoxHeaders(addSocketHeader(
                addAuthorizationHeader(
                        addDefaultHeaders(
                                chain.request().newBuilder()))))
                .build());
    }


    /**
     * Adds the default headers
     *
     * @param builder - the request builder
     * @return the request builder with headers added
     */
    private Request.Builder addDefaultHeaders(Request.Builder builder) {
        return builder.header(HEADER_VND, VND)
                .header(HEADER_CONTENT_TYPE, CONTENT_TYPE);
    }

    private Request.Builder addSoapBoxHeaders(Request.Builder builder) {
        builder.header(HEADER_SOAPBOX, OS_TYPE);

        return builder;
    }

    private Request.Builder addAuthorizationHeader(Request.Builder builder) {
        JwtTokenManager jwtTokenManager = mApplication.getJwtTokenManager();

        // Without a token the request goes out with no Authorization header, and a 401 then
        // reaches TokenAuthenticator.
        if (jwtTokenManager.tokenExists()) {
            builder.header(HEADER_AUTHORIZATION, TOKEN_TYPE + " " + jwtTokenManager.getToken());
        }

        return builder;
    }

    private Request.Builder addSocketHeader(Request.Builder builder) {

        // The socket ID is only sent on requests that also carry a token.
        if (!mApplication.getJwtTokenManager().tokenExists()) {
            return builder;
        }

        PusherManager pusherManager = mApplication.getPusherManager();

        // No socket ID means no X-Socket-ID header at all, not an empty one.
        if (pusherManager.hasSocketId()) {
            builder.header(HEADER_SOCKET, pusherManager.getSocketId());
        }

        return builder;
    }
}
