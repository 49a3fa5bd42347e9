/*
 * Declares the get and set accessor pairs for one soapbox setting, stored as a key with either a
 * String or a boolean value and a settingType.
 */
package io.realm;

public interface com_calriro_goodtalk_android_data_local_realm_SoapboxSettingsRealmRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$stringValue();
    public void realmSet$stringValue(String value);
    /**
     * The primitive boolean cannot hold null, unlike the boxed Boolean in the user channel
     * settings.
     */
    public boolean realmGet$booleanValue();
    public void realmSet$booleanValue(boolean value);
    public String realmGet$settingType();
    public void realmSet$settingType(String value);
    public String realmGet$identifier();
    public void realmSet$identifier(String value);
}
