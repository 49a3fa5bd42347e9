package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

import java.util.List;

public class BulkInvitesRequestBody {

    @Json(name = "users")
    protected List<UserRequestBody> users;

    public BulkInvitesRequestBody(List<UserRequestBody> users) {
        this.users = users;
    }
}
