package com.calriro.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays Android's part for the services the program starts: delivers what the main thread has
 * pending (broadcasts), then runs each started IntentService on its intent, in order, until
 * nothing more is started.
 */
public final class ServiceHost {

    private ServiceHost() { }

    public static void runStarted() {
        Intent next;
        shadowOf(Looper.getMainLooper()).idle();
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends IntentService> cls = Class.forName(next.getComponent().getClassName()).asSubclass(IntentService.class);
                Robolectric.buildIntentService(cls, next).create().handleIntent().destroy();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
