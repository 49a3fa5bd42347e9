/*
 * Defines Realm's accessor pairs for a stored calendar's id, name, description and provider.
 */
package io.realm;

public interface com_calriro_goodtalk_android_data_local_realm_CalendarRealmRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$provider();
    public void realmSet$provider(String value);
    /**
     * isPrimary is a primitive boolean, so it always holds a value.
     */
    public boolean realmGet$isPrimary();
    public void realmSet$isPrimary(boolean value);
}
