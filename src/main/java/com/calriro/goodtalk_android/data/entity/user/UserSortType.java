/*
 * Sort orders for user queries; getValue() gives the string UserRepository passes as the API's
 * sort parameter.
 */
package com.calriro.goodtalk_android.data.entity.user;

public enum UserSortType {
    NAME("name"), ID("id"), LAST_ACTIVE_AT("last-active-at");

    private String value;

    UserSortType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
