/*
 * Lazily builds and caches the data-layer helpers for one Context: the remote team API service,
 * the shared-preferences wrapper, and the JWT and authenticated-user managers. The last two are
 * both built on the same cached preferences wrapper. Each getter creates its object on first call
 * and returns that same instance afterwards, so every caller holding this DataManager shares the
 * same objects.
 */
package com.calriro.goodtalk_android.data;

import android.content.Context;

import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.JwtTokenManager;
import com.calriro.goodtalk_android.data.local.SharedPreferencesManager;
import com.calriro.goodtalk_android.data.pushNotifications.PushNotificationDeviceManager;
import com.calriro.goodtalk_android.data.remote.TeamApiService;

public class DataManager {

    /**
     * Kept so that objects created later, on first access, can be built with it; it is never
     * replaced after construction.
     */
    private Context mContext;

    private TeamApiService mTeamApiService;
    private SharedPreferencesManager mSharedPreferencesManager;
    protected PushNotificationDeviceManager mPushNotificationDeviceManager;

    private JwtTokenManager mJwtTokenManager;
    private AuthenticatedUserManager mAuthenticatedUserManager;

    public DataManager(Context context) {
        mContext = context;
    }

    public TeamApiService getTeamApiService() {
        if(mTeamApiService == null) {
            mTeamApiService = TeamApiService.Creator.createTeamService(mContext);
        }
        return mTeamApiService;
    }

    public SharedPreferencesManager getSharedPreferencesManager() {
        if(mSharedPreferencesManager == null) {
            mSharedPreferencesManager = SharedPreferencesManager.getInstance(mContext);
        }

        return mSharedPreferencesManager;
    }

    public JwtTokenManager getJwtTokenManager() {
        if(mJwtTokenManager == null) {
            // Goes through the getter rather than the field so the preferences wrapper exists even
            // if nothing requested it before.
            mJwtTokenManager = new JwtTokenManager(getSharedPreferencesManager());
        }

        return mJwtTokenManager;
    }

    public AuthenticatedUserManager getAuthenticatedUserManager() {
        if(mAuthenticatedUserManager == null) {
            mAuthenticatedUserManager = new AuthenticatedUserManager(getSharedPreferencesManager());
        }

        return mAuthenticatedUserManager;
    }
}
