/*
 * Keeps the signed-in user's session details as key/value pairs in a SharedPreferencesManager and
 * combines the stored user id with a Realm lookup to produce the current user. setSoapbox writes
 * all soapbox fields at once, while single setters overwrite the slug, launch flag, user id or
 * sign-in provider. Reads fall back to the wrapper's defaults when a key is absent: -1 for ints,
 * false for booleans, "" for strings, and the Slack value for the provider.
 */
package com.calriro.goodtalk_android.data.local;

import com.calriro.goodtalk_android.data.entity.authentication.SignInOption;
import com.calriro.goodtalk_android.data.local.realm.SoapboxRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;

import io.realm.Realm;

/**
 * Stores the authenticated user's soapbox values, user id and sign in provider
 * in SharedPreferences, and reads the current user from Realm.
 */
public class AuthenticatedUserManager {

    /**
     * Preference keys; changing any of these strings leaves values already written under the old
     * key unreachable, and the public ones are open to other classes that read or clear single
     * entries.
     */
    protected final static String SOAPBOX_ID = "soapboxId";
    public final static String SOAPBOX_SLUG = "soapboxSlug";
    public final static String SOAPBOX_NAME = "soapboxName";
    public final static String SOAPBOX_HAS_LAUNCHED = "hasLaunched";
    protected final static String AUTHENTICATED_USER_ID = "authenticatedUserId";
    protected final static String PROVIDER = "provider";
    public final static String SOAPBOX_PLAN = "soapboxPlan";
    protected final static String SLACK_TEAM_ID = "slackTeamId";
    protected final static String MICROSOFT_TEAM_ID = "microsoftTeamId";

    private SharedPreferencesManager mSharedPreferencesManager;

    public AuthenticatedUserManager(SharedPreferencesManager sharedPreferencesManager) {
        mSharedPreferencesManager = sharedPreferencesManager;
    }

    /**
     * Returns -1 until setSoapbox has stored an id.
     */
    public int getSoapboxId() {
        return mSharedPreferencesManager.getInt(SOAPBOX_ID);
    }

    public String getSoapboxSlug() {
        return mSharedPreferencesManager.get(SOAPBOX_SLUG);
    }

    public void setSoapboxSlug(String soapboxSlug) {
        mSharedPreferencesManager.set(SOAPBOX_SLUG, soapboxSlug);
    }

    public String getSoapboxName() {
        return mSharedPreferencesManager.get(SOAPBOX_NAME);
    }

    public boolean hasSoapboxLaunched() {
        return mSharedPreferencesManager.getBoolean(SOAPBOX_HAS_LAUNCHED);
    }

    public String getSlackTeamId() {
        return mSharedPreferencesManager.get(SLACK_TEAM_ID);
    }

    public String getMicrosoftTeamId() {
        return mSharedPreferencesManager.get(MICROSOFT_TEAM_ID);
    }

    public String getUserId() {
        return mSharedPreferencesManager.get(AUTHENTICATED_USER_ID);
    }

    /**
     * Looks up the UserRealm whose id equals the stored user id and returns null when no row
     * matches.
     */
    public UserRealm getCurrentUser() {
        Realm realm = Realm.getDefaultInstance();
        try {
            UserRealm persistedUserRealm = realm
                    .where(UserRealm.class)
                    .equalTo("id", getUserId())
                    .findFirst();

            // The match is detached with copyFromRealm because the Realm instance is closed in the
            // finally block, and a managed object could not be read after that.
            return persistedUserRealm != null ? realm.copyFromRealm(persistedUserRealm) : null;
        } finally {
            realm.close();
        }
    }

    /**
     * Logged in needs both a stored user id and a matching Realm row; a stored id whose user row
     * is absent counts as logged out.
     */
    public boolean isUserLoggedIn() {
        final UserRealm user = getCurrentUser();
        return user != null;
    }

    /**
     * An unset provider reads as Slack's value, so a fresh install reports Slack.
     */
    public String getProvider() {
        return mSharedPreferencesManager.get(PROVIDER, SignInOption.SLACK.getValue());
    }

    public String getSoapboxPlan() {
        return mSharedPreferencesManager.get(SOAPBOX_PLAN);
    }

    /**
     * Compares against "free" exactly; an unset plan reads as "" and yields false.
     */
    public boolean isSoapBoxPlanFree() {
        return getSoapboxPlan() != null && getSoapboxPlan().equals("free");
    }

    public void setAuthenticatedUserId(String authenticatedUserId) {
        mSharedPreferencesManager.set(AUTHENTICATED_USER_ID, authenticatedUserId);
    }

    /**
     * A null soapbox writes nothing, leaving any earlier soapbox values in place. Each set call
     * applies its own edit, so the seven values are written one by one rather than as a single
     * edit.
     */
    public void setSoapbox(SoapboxRealm soapbox) {
        if (soapbox != null) {
            mSharedPreferencesManager.set(SOAPBOX_ID, soapbox.getId());
            mSharedPreferencesManager.set(SOAPBOX_SLUG, soapbox.getSlug());
            mSharedPreferencesManager.set(SOAPBOX_NAME, soapbox.getName());
            mSharedPreferencesManager.set(SOAPBOX_HAS_LAUNCHED, soapbox.hasLaunched());
            mSharedPreferencesManager.set(SOAPBOX_PLAN, soapbox.getPlan());
            mSharedPreferencesManager.set(SLACK_TEAM_ID, soapbox.getSlackTeamId());
            mSharedPreferencesManager.set(MICROSOFT_TEAM_ID, soapbox.getMicrosoftTeamId());
        }
    }

    public void setProviderSlack() {
        mSharedPreferencesManager.set(PROVIDER, SignInOption.SLACK.getValue());
    }

    public void setProviderGoogle() {
        mSharedPreferencesManager.set(PROVIDER, SignInOption.GOOGLE.getValue());
    }

    public void setProviderMicrosoft() {
        mSharedPreferencesManager.set(PROVIDER, SignInOption.MICROSOFT.getValue());
    }

    public void setProviderEmail() {
        mSharedPreferencesManager.set(PROVIDER, SignInOption.EMAIL.getValue());
    }

    public void setProviderAzure() {
        mSharedPreferencesManager.set(PROVIDER, SignInOption.AZURE.getValue());
    }

    public void setSoapboxHasLaunched(boolean hasLaunched) {
        mSharedPreferencesManager.set(SOAPBOX_HAS_LAUNCHED, hasLaunched);
    }
}
