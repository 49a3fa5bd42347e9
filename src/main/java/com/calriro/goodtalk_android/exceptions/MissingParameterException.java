/*
 * Unchecked exception whose message names the parameter an activity was required to receive but
 * did not, using a fixed format string.
 */
package com.calriro.goodtalk_android.exceptions;

public class MissingParameterException extends RuntimeException {

    protected static final String MESSAGE_DEFAULT = "Activity is missing the required parameter: %s.";

    public MissingParameterException(String missingParam) {
        super(String.format(MESSAGE_DEFAULT, missingParam));
    }
}
