/*
 * Declares the get and set accessor pairs for a social record: its id, a numeric providerId and
 * the user id at that provider.
 */
package io.realm;

public interface com_calriro_goodtalk_android_data_local_realm_SocialRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$providerId();
    public void realmSet$providerId(int value);
    public String realmGet$providerUserId();
    public void realmSet$providerUserId(String value);
}
