/*
 * Bundles the inputs for creating a soapbox: a token, a domain, whether limiting to that domain is
 * allowed, and the soapboxes that already exist. The four-argument constructor fills these for a
 * launch, and the ActivityParameters constructor restores them. createBundle writes each value
 * under the key that constructor reads.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.os.Bundle;

import com.calriro.goodtalk_android.data.local.ExistingSoapbox;
import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

import java.util.ArrayList;

public class CreateSoapBoxParameters implements IParameters {

    private String token;
    private String domain;
    private boolean domainLimitAllowed;
    /**
     * ExistingSoapbox must be Parcelable for putParcelableArrayList to accept this list.
     */
    private ArrayList<ExistingSoapbox> existingSoapboxes;

    public CreateSoapBoxParameters(String token, String domain, boolean domainLimitAllowed, ArrayList<ExistingSoapbox> existingSoapboxes){
        this.token = token;
        this.domain = domain;
        this.domainLimitAllowed = domainLimitAllowed;
        this.existingSoapboxes = existingSoapboxes;
    }

    /**
     * Passes null, null, false and a new empty list as fallbacks, so an absent soapbox list reads
     * as empty rather than null.
     */
    public CreateSoapBoxParameters(ActivityParameters parameters){
        this.token  = parameters.getString(GOOGLE_TOKEN, null);
        this.domain = parameters.getString(DOMAIN, null);
        this.domainLimitAllowed = parameters.getBoolean(DOMAIN_LIMITING_ALLOWED, false);
        this.existingSoapboxes = (ArrayList<ExistingSoapbox>) parameters.getParcelableArrayList(EXISTING_SOAPBOXES, new ArrayList<>());
    }

    public String getToken() {
        return token;
    }

    public String getDomain() {return domain;}

    public boolean isDomainLimitAllowed() {return domainLimitAllowed;}

    public ArrayList<ExistingSoapbox> getExistingSoapboxes() {
        return existingSoapboxes;
    }

    @Override
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(GOOGLE_TOKEN, token);
        bundle.putString(DOMAIN, domain);
        bundle.putBoolean(DOMAIN_LIMITING_ALLOWED, domainLimitAllowed);
        bundle.putParcelableArrayList(EXISTING_SOAPBOXES, existingSoapboxes);
        return bundle;
    }
}
