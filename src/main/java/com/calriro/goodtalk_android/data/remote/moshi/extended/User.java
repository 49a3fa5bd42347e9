/*
 * Binds the inherited User model to the JSON:API type "user".
 */
package com.calriro.goodtalk_android.data.remote.moshi.extended;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "user")
public class User extends com.calriro.goodtalk_android.data.remote.moshi.User {

}
