/*
 * Binds the inherited Comment model to the JSON:API type "comment".
 */
package com.calriro.goodtalk_android.data.remote.moshi.extended;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "comment")
public class Comment extends com.calriro.goodtalk_android.data.remote.moshi.Comment {

}
