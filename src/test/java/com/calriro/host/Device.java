package com.calriro.host;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.calriro.goodtalk_android.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A device with a person at it, for runs that leave the app and come back: plays Android's back
 * stack (an activity started goes on top and the one under it stops; a singleTop activity on top
 * of its task takes the intent in onNewIntent; FLAG_ACTIVITY_CLEAR_TASK empties the stack; a
 * finished activity leaves, and its result goes to the one that started it for one), the browser
 * (an intent that no activity of the app takes: the person signs in as the given e-mail on the
 * page's form, and the page's redirect goes to the app as a VIEW intent) and the sign-in of
 * Google Play services (the intent for play-services-auth's SignInHubActivity, which hands over to
 * them, is answered with the account the person signs in as on the sign-in stand-in's page, the
 * code it gives as the server auth code).
 */
public final class Device {

    private static final String GOOGLE_SIGN_IN = "com.google.android.gms.auth.api.signin.internal.SignInHubActivity";
    private final String email;
    /** The back stack, top last; null stands for the browser. */
    private final List<ActivityController<?>> stack = new ArrayList<>();
    /** Each activity started for a result, to its request code and the activity that started it. */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final Map<Activity, Activity> callers = new HashMap<>();

    /** A device whose person signs in as email; activities started before it are left alone. */
    public Device(String email) {
        this.email = email;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    public Activity launch(Class<? extends Activity> launcher, Class<?> until) {
        return open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), launcher).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), until);
    }

    /** Hands the intent to the device, as a tapped link or launcher icon does, and goes on until an activity of class until is on top. */
    public Activity open(Intent intent, Class<?> until) {
        start(intent, -1);
        return until(until);
    }

    /**
     * Runs the started services and activities and returns results until an activity of class
     * until is on top, or nothing happens for five seconds (background work gets that long);
     * returns the activity on top.
     */
    public Activity until(Class<?> until) {
        long end = System.currentTimeMillis() + 5000;
        while (top() == null || top().get().getClass() != until || top().get().isFinishing()) {
            ServiceHost.runStarted();
            ShadowActivity.IntentForResult next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                start(next.intent, next.requestCode);
            } else if (top() != null && top().get().isFinishing()) {
                finished();
            } else if (System.currentTimeMillis() < end) {
                AndroidHost.sleep(20);
                continue;
            } else {
                break;
            }
            end = System.currentTimeMillis() + 5000;
        }
        return top() == null ? null : top().get();
    }

    private ActivityController<?> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void start(Intent intent, int requestCode) {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        ResolveInfo resolved = intent.getComponent() == null ? packages.resolveActivity(intent, 0) : null;
        if (resolved != null) {
            intent = new Intent(intent).setComponent(new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name));
        }
        ActivityController<?> under = top();
        if (intent.getComponent() == null) {
            cover(under);
            stack.add(null);
            start(new Intent(Intent.ACTION_VIEW, signIn(intent.getData())).addCategory(Intent.CATEGORY_BROWSABLE), -1);
            return;
        }
        if (intent.getComponent().getClassName().equals(GOOGLE_SIGN_IN)) {
            googleSignIn(under, requestCode);
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<?> same = null;
            for (ActivityController<?> c : stack) same = c == null || c.get().isFinishing() ? same : c;
            if (same != null && same.get().getClass() == cls && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) == 0
                    && packages.getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                if (same == under) same.pause();
                else same.restart();
                while (top() != same) stack.remove(stack.size() - 1);
                same.newIntent(intent).resume();
                return;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) stack.clear();
            else cover(under);
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent);
            if (requestCode >= 0 && under != null) {
                requestCodes.put(started.get(), requestCode);
                callers.put(started.get(), under.get());
            }
            stack.add(started);
            started.setup();
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the activity that another covers; one that has finished leaves the stack. */
    private void cover(ActivityController<?> under) {
        if (under == null) return;
        if (under.get().isFinishing()) stack.remove(under);
        else under.pause().stop();
    }

    private void finished() {
        Activity done = stack.remove(stack.size() - 1).get();
        stack.removeIf(c -> c != null && c.get().isFinishing());
        ActivityController<?> under = top();
        if (under != null) under.restart();
        Activity caller = callers.remove(done);
        if (caller != null) {
            shadowOf(caller).callOnActivityResult(requestCodes.remove(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        if (under != null) under.resume();
    }

    private void googleSignIn(ActivityController<?> caller, int requestCode) {
        // Google's sign-in page is the sign-in stand-in's, beside the team API.
        String api = RuntimeEnvironment.getApplication().getString(R.string.team_api_url);
        String code = signIn(Uri.parse(api + "oauth/google/authorize?redirect_uri=" + api)).getQueryParameter("code");
        caller.pause();
        try { // zab reads an account from the JSON the library keeps it in
            GoogleSignInAccount account = GoogleSignInAccount.zab("{\"email\":\"" + email + "\",\"serverAuthCode\":\"" + code
                    + "\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"" + email + "\"}");
            shadowOf(caller.get()).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        caller.resume();
    }

    /** Loads the sign-in page, signs in as the person on its form, and gives where the page redirects. */
    private Uri signIn(Uri page) {
        try {
            URL url = new URL(page.toString());
            Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\">.*?<input type=\"email\" name=\"(\\w+)\"", Pattern.DOTALL)
                    .matcher(new String(url.openStream().readAllBytes(), UTF_8));
            if (!form.find()) throw new IllegalStateException("No sign-in form at " + page);
            HttpURLConnection post = (HttpURLConnection) new URL(url, form.group(1)).openConnection();
            post.setInstanceFollowRedirects(false);
            post.setDoOutput(true);
            post.getOutputStream().write((form.group(2) + "=" + URLEncoder.encode(email, UTF_8)).getBytes(UTF_8));
            return Uri.parse(post.getHeaderField("Location"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("The browser could not load " + page, e);
        }
    }
}
