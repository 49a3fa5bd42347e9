/*
 * Describes a user to invite or reference, by email, name, user type, or numeric user id.
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

public class UserRequestBody {

    @Json(name = "user-type")
    protected String userType;

    @Json(name = "name")
    protected String name;

    @Json(name = "email")
    protected String email;

    @Json(name = "user-id")
    protected Integer userId;

    public UserRequestBody(String email, String name, String userType) {
        this.email = email;
        this.name = name;
        this.userType = userType;
    }

    public UserRequestBody(String email, String userType) {
        this.email = email;
        this.name = email;
        this.userType = userType;
    }

    /**
     * Also copies the email into the name and leaves the user type null.
     */
    public UserRequestBody(String email) {
        this.email = email;
        this.name = email;
    }

    /**
     * Refers to an existing user by id only, with the email, name and type left null.
     */
    public UserRequestBody(Integer userId) {
        this.userId = userId;
    }
}
