package com.calriro.goodtalk_android.data.local;

/**
 * One entry of an API error body's "errors" list.
 */
public class SoapboxError {

    private String code;

    public SoapboxError(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
