/*
 * Exposes app settings for the team API, Slack and Microsoft sign-in, Pusher, broadcasting auth,
 * Intercom, Segment and upgrade redirects by reading string resources from the given Context. Each
 * call reads the resource again with nothing cached, and the methods that take arguments fill them
 * into a resource format string.
 */
package com.calriro.goodtalk_android.data.local;

import android.content.Context;

import com.calriro.goodtalk_android.R;

public class Configurations {

    private Context mContext;

    public Configurations(Context context) {
        mContext = context;
    }

    public String getTeamApiUrl() {
        return mContext.getString(R.string.team_api_url);
    }

    public String getSlackClientId() {
        return mContext.getString(R.string.slack_client_id);
    }

    public String getSlackOAuthAuthorizeUrl() {
        return mContext.getString(R.string.slack_oauth_authorize_url);
    }

    public String getSlackScopes() {
        return mContext.getString(R.string.slack_scopes);
    }

    public String getMicrosoftClientId() {
        return mContext.getString(R.string.microsoft_client_id);
    }

    /**
     * azureId is substituted into the placeholder of the authorize URL resource; the logout URL
     * below is built the same way.
     */
    public String getMicrosoftOAuthAuthorizeUrl(String azureId) {
        return mContext.getString(R.string.microsoft_oauth_authorize_url, azureId);
    }

    public String getMicrosoftScopes() {
        return mContext.getString(R.string.microsoft_scopes);
    }

    public String getMicrosoftLogoutUrl(String azureId) {
        return mContext.getString(R.string.microsoft_logout_url, azureId);
    }

    public String getAzureApiKey() {
        return mContext.getString(R.string.azure_api_key);
    }

    public String getAuthRedirectUri() {
        return mContext.getString(R.string.auth_redirect_uri);
    }

    public String getPusherKey() {
        return mContext.getString(R.string.pusher_key);
    }

    public String getPusherHost() {
        return mContext.getString(R.string.pusher_host);
    }

    /**
     * Throws NumberFormatException if the resource is not a plain integer.
     */
    public int getPusherPort() {
        return Integer.parseInt(mContext.getString(R.string.pusher_port));
    }

    /**
     * Any value other than "true", ignoring case, reads as false.
     */
    public boolean isPusherEncrypted() {
        return Boolean.parseBoolean(mContext.getString(R.string.pusher_encrypted));
    }

    public String getBroadcastingAuthUrl() {
        return mContext.getString(R.string.broadcasting_auth_url);
    }

    public String getIntercomAppId() {
        return mContext.getString(R.string.intercom_app_id);
    }

    public String getIntercomApiKey() {
        return mContext.getString(R.string.intercom_api_key);
    }

    public String getSegmentWriteKey() {
        return mContext.getString(R.string.segment_write_key);
    }

    /**
     * The arguments fill the resource's placeholders in order, slug first and then plan type.
     */
    public String getUpgradeRedirectUrl(String soapboxSlug, String planType) {
        return mContext.getString(R.string.upgrade_redirect_url, soapboxSlug, planType);
    }
}
