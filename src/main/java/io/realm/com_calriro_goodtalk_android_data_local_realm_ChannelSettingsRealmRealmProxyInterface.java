/*
 * Defines Realm's accessor pairs for a stored channel setting. Every field, including the
 * setting's value, is held as a String.
 */
package io.realm;

public interface com_calriro_goodtalk_android_data_local_realm_ChannelSettingsRealmRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$identifier();
    public void realmSet$identifier(String value);
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$group();
    public void realmSet$group(String value);
    public String realmGet$settingType();
    public void realmSet$settingType(String value);
    /**
     * The value is a String whatever the settingType is, so any conversion happens elsewhere.
     */
    public String realmGet$value();
    public void realmSet$value(String value);
}
