package com.calriro.goodtalk_android.ui.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.login.fragment.findYourTeam.FindYourTeamFragment;
import com.calriro.goodtalk_android.ui.login.fragment.getStarted.GetStartedFragment;
import com.calriro.goodtalk_android.ui.main.MainActivity;
import com.calriro.goodtalk_android.ui.navigation.LoginParameters;
import com.calriro.goodtalk_android.ui.signInOptions.SignInOptionsAuthActivity;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** J10: the login host. Neither path reaches the team API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class LoginActivityTest {

    @Test
    public void signingUpWithGoogleOpensTheSignInScreenToCreateATeam() {
        LoginActivity activity = (LoginActivity) AndroidHost.launch(MainActivity.class, LoginActivity.class, 3000);

        activity.findViewById(R.id.get_started_fragment_google_sign_up_button).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInOptionsAuthActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1011, started.requestCode);
        assertEquals("google", started.intent.getStringExtra("provider"));
    }

    @Test
    public void findPurposeShowsFindYourTeamAndUpReturnsToGetStarted() {
        LoginActivity activity = (LoginActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtras(new LoginParameters("find", null).createBundle()), LoginActivity.class, 0);
        assertTrue(shown(activity) instanceof FindYourTeamFragment);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(activity) instanceof GetStartedFragment);
    }

    private static Fragment shown(LoginActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_activity_fragments_container);
    }
}
