package com.calriro.host;

import com.calriro.soapboxhybrid.SoapboxApplication;

/** SoapboxApplication as Android runs it: the manifest's permissions are granted and its providers (Firebase's) start first. */
public class HostedSoapboxApplication extends SoapboxApplication {
    @Override
    public void onCreate() {
        AndroidHost.install(this);
        super.onCreate();
    }
}
