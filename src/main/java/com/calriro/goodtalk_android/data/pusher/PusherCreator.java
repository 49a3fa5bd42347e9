/*
 * Builds a Pusher client from Configurations: the key, host, websocket port and encryption flag.
 * It also adds an HTTP authorizer that sends private-channel auth requests to the broadcasting
 * auth URL. The Authorization header is filled with the JWT at build time, so a client keeps the
 * token it was built with. A refreshed token therefore needs another build call, which
 * PusherManager.reconnect makes.
 */
package com.calriro.goodtalk_android.data.pusher;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.util.HttpAuthorizer;
import com.calriro.goodtalk_android.data.local.Configurations;
import com.calriro.goodtalk_android.data.local.JwtTokenManager;

import java.util.HashMap;

public class PusherCreator {
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String TOKEN_TYPE = "Bearer";
    private Configurations mConfigurations;
    private JwtTokenManager mJwtTokenManager;

    public PusherCreator(JwtTokenManager jwtTokenManager, Configurations configurations) {
        mJwtTokenManager = jwtTokenManager;
        mConfigurations = configurations;
    }

    public Pusher build() {
        return new Pusher(getPusherKey(), createPusherOptions());
    }

    private PusherOptions createPusherOptions() {
        HttpAuthorizer httpAuthorizer = new HttpAuthorizer(getBroadcastingAuthUrl());
        httpAuthorizer.setHeaders(createHeader());
        return new PusherOptions().setAuthorizer(httpAuthorizer).setHost(mConfigurations.getPusherHost())
                .setWsPort(mConfigurations.getPusherPort()).setEncrypted(mConfigurations.isPusherEncrypted());
    }

    private HashMap<String, String> createHeader() {
        HashMap<String, String> header = new HashMap<>();
        // For a token abc the header value is "Bearer abc".
        header.put(HEADER_AUTHORIZATION, TOKEN_TYPE + " " + getToken());
        return header;
    }

    private String getToken() {
        return mJwtTokenManager.getToken();
    }

    private String getPusherKey() {
        return mConfigurations.getPusherKey();
    }

    private String getBroadcastingAuthUrl() {
        return mConfigurations.getBroadcastingAuthUrl();
    }

}
