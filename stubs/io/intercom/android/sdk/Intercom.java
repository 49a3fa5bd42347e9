// Stand-in for io.intercom.android.sdk.Intercom (Intercom SDK; the served one drags in a runtime
// that clashes with okhttp 3): support chat is an outside service not reachable here, so the
// client accepts its calls and opens no messenger.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {

    private static final Intercom CLIENT = new Intercom();

    private Intercom() {
    }

    public static void initialize(Application application, String apiKey, String appId) {
    }

    public static Intercom client() {
        return CLIENT;
    }

    public void displayMessenger() {
    }

    public void registerIdentifiedUser(Registration registration) {
    }

    public void registerUnidentifiedUser() {
    }

    public void logout() {
    }
}
