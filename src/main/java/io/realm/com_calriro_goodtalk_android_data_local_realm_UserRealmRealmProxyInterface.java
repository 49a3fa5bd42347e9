/*
 * Declares the get and set accessor pair for each stored field of a user: profile strings, status
 * flags, a soapbox link, timestamps and two to-many lists.
 */
package io.realm;

import com.calriro.goodtalk_android.data.local.realm.ChannelUserRealm;
import com.calriro.goodtalk_android.data.local.realm.SoapboxRealm;
import com.calriro.goodtalk_android.data.local.realm.SocialRealm;

public interface com_calriro_goodtalk_android_data_local_realm_UserRealmRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$userType();
    public void realmSet$userType(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public boolean realmGet$isDeactivated();
    public void realmSet$isDeactivated(boolean value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public boolean realmGet$hasAcceptedTerms();
    public void realmSet$hasAcceptedTerms(boolean value);
    /**
     * Returns one linked soapbox object, not a list.
     */
    public SoapboxRealm realmGet$soapbox();
    public void realmSet$soapbox(SoapboxRealm value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    /**
     * socials is a to-many RealmList, and the setter takes the whole list at once.
     */
    public RealmList<SocialRealm> realmGet$socials();
    public void realmSet$socials(RealmList<SocialRealm> value);
    /**
     * The channel memberships are a second, separate RealmList whose accessors are named
     * channelUserRealm.
     */
    public RealmList<ChannelUserRealm> realmGet$channelUserRealm();
    public void realmSet$channelUserRealm(RealmList<ChannelUserRealm> value);
    public String realmGet$lastActiveAt();
    public void realmSet$lastActiveAt(String value);
    /**
     * isSystemUser is a primitive boolean, so it reads false unless set.
     */
    public boolean realmGet$isSystemUser();
    public void realmSet$isSystemUser(boolean value);
}
