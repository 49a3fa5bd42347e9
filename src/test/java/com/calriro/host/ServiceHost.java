package com.calriro.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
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

    /** Android's part of a bind to the action within the app: the manifest's service, created, hands its binder. */
    public static void bindable(String action) throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        ServiceInfo info = app.getPackageManager().resolveService(intent, 0).serviceInfo;
        Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(info.packageName, info.name), service.onBind(intent));
    }
}
