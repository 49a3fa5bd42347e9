// Stand-in for io.intercom.android.sdk.identity.Registration (Intercom SDK, not used here): the
// identity of a user registered with Intercom.
package io.intercom.android.sdk.identity;

public class Registration {

    private String userId;

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
