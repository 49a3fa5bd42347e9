package com.calriro.goodtalk_android.data.local.realm;

import androidx.annotation.StringDef;

import com.calriro.goodtalk_android.data.entity.soapbox.SoapboxLocalDataSource;
import com.calriro.goodtalk_android.data.entity.user.CalendarProviderId;
import com.calriro.goodtalk_android.data.remote.moshi.Soapbox;
import com.calriro.goodtalk_android.data.remote.moshi.User;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Represents the current User.
 */
@RealmClass
public class UserRealm extends RealmObject {

    public static final String TYPE_MANAGER = "manager";
    public static final String TYPE_EMPLOYEE = "employee";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TYPE_MANAGER, TYPE_EMPLOYEE})
    public @interface UserType {}

    /**** Variables ****/
    @PrimaryKey
    protected String id;
    protected String userType;
    protected String name;
    protected String email;
    protected String avatar;
    protected String createdAt;
    protected String updatedAt;
    protected String lastActiveAt;
    protected boolean isDeactivated;
    protected boolean hasAcceptedTerms;
    protected boolean isSystemUser;

    protected SoapboxRealm soapbox;
    protected RealmList<ChannelUserRealm> channelUserRealm;
    protected RealmList<SocialRealm> socials;

    /**** Constructor ****/
    public UserRealm() {
        // Both lists start empty, so isManager and hasSocialGrant loop zero times on a new
        // instance instead of hitting null.
        channelUserRealm = new RealmList<>();
        socials = new RealmList<>();
    }

    /**
     * Sets all the fields of this class based on the supplied {@link User}.
     * @param user the User object to set the fields of this class from.
     */
    public void set(final User user) {
        // Only profile fields are copied. id, userType, soapbox and both lists are left as they
        // were.
        name = user.getName();
        email = user.getEmail();
        avatar = user.getAvatar();
        createdAt = user.getCreatedAt();
        updatedAt = user.getUpdatedAt();
        lastActiveAt = user.getLastActiveAt();
        isDeactivated = user.isDeactivated();
        hasAcceptedTerms = user.hasAcceptedTerms();
        isSystemUser = user.isSystemUser();
    }

    /**
     * A null soapbox leaves the current link unchanged. Saving comes first so that the lookup by
     * id finds the stored SoapboxRealm, and the field then points to that object rather than to
     * the remote one.
     */
    public void set(final Soapbox soapbox, final SoapboxLocalDataSource soapboxLocalDataSource, final Realm realm) {
        if (soapbox != null) {
            soapboxLocalDataSource.saveNestedSoapbox(soapbox, realm);
            this.soapbox = soapboxLocalDataSource.getSoapboxByIdFromRealm(soapbox.getId(), realm);
        }
    }

    /**** Getters/Setter ****/
    public RealmList<ChannelUserRealm> getChannelUserRealm() {
        return channelUserRealm;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public SoapboxRealm getSoapbox() {
        return soapbox;
    }

    public void setSoapbox(SoapboxRealm soapbox) {
        this.soapbox = soapbox;
    }

    /**** Methods ****/
    /**
     * Convenience method to check for user id equality.
     * @param realmObject The RealmObject to compare equality for by id.
     * @return True if this object's id is equal to the supplied realm object id, false otherwise.
     */
    public boolean idEquals(final UserRealm realmObject) {
        // Throws NullPointerException if this id or the argument is null.
        return getId().equals(realmObject.getId());
    }

    /**
     * Checks if a user is a manager based on their channel user role.
     * @param channelId the id of the channel of interest.
     * @return true if the user's channelUserRole is manager, otherwise return false.
     */
    public boolean isManager(final int channelId) {
        // The manager role is checked per channel, so managing another channel gives false here.
        // Entries with a null role are skipped, and the role match is case-sensitive.
        for (int i = 0; i < channelUserRealm.size(); i++) {
            int currentChannelId = channelUserRealm.get(i).getChannelId();
            if (currentChannelId == channelId && channelUserRealm.get(i).getUserRole() != null && channelUserRealm.get(i).getUserRole().equals(TYPE_MANAGER)) {
                return true;
            }
        }

        return false;
    }

    public String getLastActiveAt() {
        return lastActiveAt;
    }

    public boolean isDeactivated() {
        return isDeactivated;
    }

    public boolean hasAcceptedTerms() {
        return hasAcceptedTerms;
    }

    public boolean isSystemUser() {
        return isSystemUser;
    }

    public RealmList<SocialRealm> getSocials() {
        return socials;
    }

    public boolean hasSocialGrant(final CalendarProviderId providerId) {

        for (final SocialRealm social : socials) {
            // Compared with ==. An empty socials list returns false.
            if (social.getProviderId() == providerId) {
                return true;
            }
        }

        return false;
    }
}
