/*
 * Maps a meeting-items JSON:API resource that links one item to one meeting and carries a state
 * and an open flag, both links resolved from the same document.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "meeting-items")
public class MeetingItem extends moe.banana.jsonapi2.Resource {
    @Json(name = "item")
    protected HasOne<Item> item;

    @Json(name = "meeting")
    protected HasOne<Meeting> meeting;

    @Json(name = "state")
    protected String state = "none";

    @Json(name = "is-open")
    protected boolean isOpen;


    public Item getItem() {
        return item != null ? item.get(getDocument()) : null;
    }

    public Meeting getMeeting() {
        return meeting != null ? meeting.get(getDocument()) : null;
    }

    public void setMeeting(HasOne<Meeting> meeting) {
        this.meeting = meeting;
    }

    public String getState() {
        return state;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
