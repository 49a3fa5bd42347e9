/*
 * Realm object that pairs a channel id with a user role string, written only through its setters.
 * It has no primary key, so Realm does not merge two records with the same channel id.
 */
package com.calriro.goodtalk_android.data.local.realm;

import io.realm.RealmObject;

public class ChannelUserRealm extends RealmObject {

    private int channelId;
    private String userRole;

    @SuppressWarnings("unused")
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getUserRole() {
        return userRole;
    }
}
