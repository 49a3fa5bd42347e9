package com.calriro.goodtalk_android.data.local;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Name and slug of a soapbox the user already belongs to, handed to CreateSoapboxActivity in a
 * parcelable list.
 */
public class ExistingSoapbox implements Parcelable {

    private String name;
    private String slug;

    public ExistingSoapbox(String name, String slug) {
        this.name = name;
        this.slug = slug;
    }

    protected ExistingSoapbox(Parcel in) {
        this.name = in.readString();
        this.slug = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.slug);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExistingSoapbox> CREATOR = new Creator<ExistingSoapbox>() {
        @Override
        public ExistingSoapbox createFromParcel(Parcel in) {
            return new ExistingSoapbox(in);
        }

        @Override
        public ExistingSoapbox[] newArray(int size) {
            return new ExistingSoapbox[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }
}
