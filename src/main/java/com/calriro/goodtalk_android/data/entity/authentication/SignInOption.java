/*
 * Maps each supported sign-in provider to its lowercase string value, each with an enabled flag
 * that is true for all five.
 */
package com.calriro.goodtalk_android.data.entity.authentication;

public enum SignInOption {

    SLACK("slack", true),
    GOOGLE("google", true),
    MICROSOFT("microsoft", true),
    EMAIL("email", true),
    AZURE("azure", true);

    private final String value;
    private final boolean isEnabled;

    SignInOption(String value, boolean isEnabled) {
        this.value = value;
        this.isEnabled = isEnabled;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public static SignInOption fromString(String value) {
        // Only the input is lowercased before matching, so Google becomes google and resolves to
        // GOOGLE; unknown values throw IllegalArgumentException.
        String lowerCaseValue = value.toLowerCase();
        for(SignInOption type : SignInOption.values()) {
            if(type.getValue().equals(lowerCaseValue)) {
                return type;
            }
        }

        throw new IllegalArgumentException("Unsupported sign in option type : " + value);
    }
}
