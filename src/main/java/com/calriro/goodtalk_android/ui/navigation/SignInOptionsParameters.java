/*
 * Packs a sign-in provider name and optional request and caller codes into a Bundle for the
 * sign-in options screen. The receiving side rebuilds them from activity parameters using the same
 * three keys.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.os.Bundle;

import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

public class SignInOptionsParameters implements IParameters {
    private final String mProvider;
    private Integer mRequestCode;
    private Integer callerCode;

    public SignInOptionsParameters(String provider) {
        this.mProvider = provider;
    }

    public SignInOptionsParameters(ActivityParameters activityParameters) {
        this.mProvider = activityParameters.getString("provider", null);
        // Codes are boxed Integers, so an absent value can stay null rather than becoming a
        // default number.
        this.mRequestCode = activityParameters.getInt("requestCode", null);
        this.callerCode = activityParameters.getInt("callerCode", null);
    }

    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("provider", mProvider);
        // putSerializable instead of putInt lets a null code travel in the bundle.
        bundle.putSerializable("requestCode", mRequestCode);
        bundle.putSerializable("callerCode", callerCode);

        return bundle;
    }

    public String getProvider() {
        return mProvider;
    }

    public Integer getRequestCode() {
        return mRequestCode;
    }

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    public Integer getCallerCode() { return callerCode; }

    public void setCallerCode(Integer callerCode) { this.callerCode = callerCode; }
}
