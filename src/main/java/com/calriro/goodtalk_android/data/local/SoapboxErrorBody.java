/*
 * Error payload that can be thrown as an Exception, carrying a message, a list of SoapboxError
 * entries and a status code; Moshi fills statusCode from the "status_code" JSON field.
 */
package com.calriro.goodtalk_android.data.local;

import com.squareup.moshi.Json;

import java.util.List;

public class SoapboxErrorBody extends Exception {

    protected String message;
    protected List<SoapboxError> errors;

    @Json(name = "status_code")
    protected int statusCode;

    public SoapboxErrorBody(String message, List<SoapboxError> errors, int statusCode) {
        this.message = message;
        this.errors = errors;
        this.statusCode = statusCode;
    }

    /**
     * Returns the body's own message field rather than Throwable's detail message, which this
     * constructor never sets.
     */
    public String getMessage() {
        return message;
    }

    public List<SoapboxError> getErrors() {
        return errors;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
