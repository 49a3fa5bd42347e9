package com.calriro.host;

import com.calriro.soapboxhybrid.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Starts the Soapbox launcher (README: "Start"): prints the screen it lands on, saves its picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSoapboxApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSoapbox {
    @Test
    public void start() throws Exception {
        AndroidHost.report(AndroidHost.launch(SplashScreenActivity.class, null, 2000),
                new File("target/start-soapbox.png"));
    }
}
