package com.calriro.goodtalk_android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.calriro.goodtalk_android.ui.login.activity.LoginActivity;
import com.calriro.goodtalk_android.ui.login.fragment.getStarted.GetStartedFragment;
import com.calriro.goodtalk_android.ui.main.MainActivity;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class GoodTalkStartTest {

    @Test
    public void withoutAStoredTokenLandsOnLoginShowingGetStarted() {
        Activity activity = AndroidHost.launch(MainActivity.class, LoginActivity.class, 3000);
        assertTrue(activity instanceof LoginActivity);
        assertTrue(((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.login_activity_fragments_container) instanceof GetStartedFragment);
    }
}
