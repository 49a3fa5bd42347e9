/*
 * Defines the get and set accessors Realm uses for an attendee's id, name and email.
 */
package io.realm;

public interface com_calriro_goodtalk_android_data_local_realm_AttendeeRealmRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
}
