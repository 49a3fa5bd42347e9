/*
 * Value object holding a channel's identifier, type, name and next meeting text that can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor move the
 * four strings in the same fixed order.
 */
package com.calriro.goodtalk_android.data.local;

import android.os.Parcel;
import android.os.Parcelable;

public class BulkChannel implements Parcelable {

    private String identifier;
    private String channelType;

    private String name;

    private String nextMeeting;

    public BulkChannel(String identifier, String channelType, String name, String nextMeeting) {
        this.identifier = identifier;
        this.channelType = channelType;
        this.name = name;
        this.nextMeeting = nextMeeting;
    }

    /**
     * Reads must follow the order used in writeToParcel exactly; reordering either side would swap
     * field values on the receiving end.
     */
    protected BulkChannel(Parcel in) {
        this.identifier = in.readString();
        this.channelType = in.readString();
        this.name = in.readString();
        this.nextMeeting = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identifier);
        dest.writeString(this.channelType);
        dest.writeString(this.name);
        dest.writeString(this.nextMeeting);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<BulkChannel> CREATOR = new Creator<BulkChannel>() {
        @Override
        public BulkChannel createFromParcel(Parcel in) {
            return new BulkChannel(in);
        }

        @Override
        public BulkChannel[] newArray(int size) {
            return new BulkChannel[size];
        }
    };

    public String getIdentifier() {
        return identifier;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getName() {
        return name;
    }

    public String getNextMeeting() {
        return nextMeeting;
    }
}
