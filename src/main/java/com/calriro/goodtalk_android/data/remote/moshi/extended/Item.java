/*
 * Binds the inherited Item model to the JSON:API type "item".
 */
package com.calriro.goodtalk_android.data.remote.moshi.extended;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "item")
public class Item extends com.calriro.goodtalk_android.data.remote.moshi.Item {

}
