/*
 * Base for JSON:API models that adds type checks, comparing getType() case-sensitively with the
 * exact names "items" and "meetings".
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import java.io.Serializable;

public abstract class Resource extends moe.banana.jsonapi2.Resource implements Serializable {

    public boolean isTypeItem() {
        return getType().equals("items");
    }

    public boolean isTypeMeeting() {
        return getType().equals("meetings");
    }
}
