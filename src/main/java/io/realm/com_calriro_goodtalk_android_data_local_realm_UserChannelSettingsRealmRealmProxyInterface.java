/*
 * Declares the get and set accessor pairs for one user channel setting; its value is a boxed
 * Boolean, so it can also be null.
 */
package io.realm;

public interface com_calriro_goodtalk_android_data_local_realm_UserChannelSettingsRealmRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$key();
    public void realmSet$key(String value);
    public Boolean realmGet$booleanValue();
    public void realmSet$booleanValue(Boolean value);
    public String realmGet$settingType();
    public void realmSet$settingType(String value);
}
