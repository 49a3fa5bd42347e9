/*
 * Declares the get and set accessor pairs for a prompting question; the channel is held only as a
 * numeric channelId, not as a link object.
 */
package io.realm;

public interface com_calriro_goodtalk_android_data_local_realm_PromptingQuestionsRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$question();
    public void realmSet$question(String value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    public int realmGet$channelId();
    public void realmSet$channelId(int value);
}
