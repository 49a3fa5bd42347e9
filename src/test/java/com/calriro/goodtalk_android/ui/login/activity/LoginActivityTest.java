package com.calriro.goodtalk_android.ui.login.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.login.fragment.findYourTeam.FindYourTeamFragment;
import com.calriro.goodtalk_android.ui.login.fragment.getStarted.GetStartedFragment;
import com.calriro.goodtalk_android.ui.navigation.LoginParameters;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J10: the login host moves between its steps without the team API (its Google sign-up runs in J14's test). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class LoginActivityTest {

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
