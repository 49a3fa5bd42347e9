package com.calriro.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Android's part for the two programs under Robolectric: before the Application's onCreate
 * it grants the permissions the manifest asks for and starts the manifest's content providers (as
 * Android does at install and start) and holds the sticky connectivity broadcast that Android keeps
 * for receivers registered later, starts an activity as the launcher does, follows the
 * activities it starts, and reports the screen the program lands on.
 */
public final class AndroidHost {

    private AndroidHost() { }

    public static void install(Application app) {
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
            ProviderInfo[] providers = info.providers;
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                ((ContentProvider) Class.forName(provider.name).getDeclaredConstructor().newInstance()).attachInfo(app, provider);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity with the launcher's intent and follows the activities it starts. */
    public static Activity launch(Class<? extends Activity> launcher, Class<?> until, long timeoutMillis) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), launcher)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return follow(intent, until, timeoutMillis);
    }

    /**
     * Starts the intent's activity, then each activity started after it, until the current one is
     * of class {@code until} or nothing new is started for {@code timeoutMillis} (background work,
     * such as network calls, gets that long to finish).
     */
    public static Activity follow(Intent intent, Class<?> until, long timeoutMillis) {
        Activity current = start(intent);
        Intent next;
        while (!current.getClass().equals(until) && (next = nextStarted(timeoutMillis)) != null) {
            current = start(next);
        }
        return current;
    }

    /** The next activity started, waiting up to timeoutMillis for it; null if none is. */
    public static Intent nextStarted(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts the screen shows, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Prints the screen (activity and texts) and saves a picture of it. */
    public static void report(Activity activity, File picture) throws Exception {
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts(activity)) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + picture);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
