/*
 * Carries a login screen's request code, purpose and auto-login token. Values are set through a
 * constructor or setRequestCode, written by createBundle, and read back by the ActivityParameters
 * constructor.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.os.Bundle;

import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

public class LoginParameters implements IParameters{
    /**
     * -1 marks "no request code". The ActivityParameters constructor passes the same -1 as its
     * fallback, so an unset value reads back the same either way.
     */
    private int requestCode = -1;
    private String purpose;
    private String autoLoginToken;

    public LoginParameters(){
    }

    public LoginParameters(ActivityParameters activityParameters){
        this.requestCode = activityParameters.getInt(REQUEST_CODE, -1);
        this.purpose = activityParameters.getString(PURPOSE, null);
        this.autoLoginToken = activityParameters.getString(AUTO_LOGIN_TOKEN, null);
    }

    /**
     * The request code keeps its -1 default here.
     */
    public LoginParameters(String purpose, String autoLoginToken){
        this.purpose = purpose;
        this.autoLoginToken = autoLoginToken;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getAutoLoginToken() {
        return autoLoginToken;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(REQUEST_CODE, requestCode);
        bundle.putString(PURPOSE, purpose);
        bundle.putString(AUTO_LOGIN_TOKEN, autoLoginToken);
        return bundle;
    }
}
