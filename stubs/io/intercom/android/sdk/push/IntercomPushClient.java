// Stand-in for io.intercom.android.sdk.push.IntercomPushClient (Intercom SDK, not used here):
// tells Intercom's pushes (data marked receiver=intercom_sdk) from others; support chat is an
// outside service not reachable here, so their handling and the token hand-over are accepted
// and go nowhere.
package io.intercom.android.sdk.push;

import android.app.Application;

import java.util.Map;

public class IntercomPushClient {

    public boolean isIntercomPush(Map<String, String> message) {
        return "intercom_sdk".equals(message.get("receiver"));
    }

    public void handlePush(Application application, Map<String, String> message) {
    }

    public void sendTokenToIntercom(Application application, String token) {
    }
}
