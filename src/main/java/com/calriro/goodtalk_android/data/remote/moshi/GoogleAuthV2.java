/*
 * Mutable holder pairing a list of Soapbox resources with a GoogleAuthV2Meta; it has no JSON
 * annotations, so callers fill it through the setters.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import java.util.List;

public class GoogleAuthV2 {

    List<Soapbox> soapboxes;
    GoogleAuthV2Meta googleAuthMeta;

    public void setSoapboxes(List<Soapbox> soapboxes) {
        this.soapboxes = soapboxes;
    }

    public List<Soapbox> getSoapboxes() {
        return soapboxes;
    }

    public GoogleAuthV2Meta getGoogleAuthMeta() {
        return googleAuthMeta;
    }

    public void setGoogleAuthMeta(GoogleAuthV2Meta googleAuthMeta) {
        this.googleAuthMeta = googleAuthMeta;
    }
}
