/*
 * Reads the link URI from the launching intent, hands it to a presenter that runs it through a
 * chain of link processors, and then acts on the presenter's callback. launchLoginActivity starts
 * login for a result. launchIntent turns the parsed fields into extras, starts
 * PushReceiverIntentService with them, and closes this screen. When login returns,
 * onActivityResult calls handle() again on the stored URL. That call reads the login state afresh,
 * so the same link can now take a logged-in route.
 */
package com.calriro.goodtalk_android.deepLinking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.SharedPreferencesManager;
import com.calriro.goodtalk_android.data.pushNotifications.PushReceiverIntentService;
import com.calriro.goodtalk_android.data.pushNotifications.utilities.PayloadParser;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;

import java.util.Map;

public class DeepLinkingActivity extends AppCompatActivity implements DeepLinkingMvpView {

    private static final String TAG = "DeepLinkingActivity";

    private DeepLinkingPresenter presenter;
    private ActivityNavigationHelper activityNavigationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferencesManager sharedPreferencesManager = ((GoodTalkApplication) getApplication()).getSharedPreferencesManager();
        AuthenticatedUserManager authenticatedUserManager = ((GoodTalkApplication) getApplication()).getAuthenticatedUserManager();

        presenter = new DeepLinkingPresenter(this, sharedPreferencesManager, authenticatedUserManager);
        activityNavigationHelper = new ActivityNavigationHelper();

        // getData() is null when the activity was started without a link, and then there is
        // nothing to process.
        Uri uri = getIntent().getData();
        if (uri != null) {
            presenter.setUrl(uri.toString());
            presenter.handle();
        } else {
            finish();
        }
    }

    @Override
    public void launchLoginActivity() {
        activityNavigationHelper.navigateToLoginActivityForResult(this, ActivityNavigationHelper.LOGIN_UNAUTH_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ActivityNavigationHelper.LOGIN_UNAUTH_REQUEST_CODE) {
            // Any result code re-runs the chain, including a cancelled login; the presenter
            // re-checks the login state itself.
            presenter.handle();
        }
    }

    @Override
    public void launchIntent(Map<String, String> bundle) {
        Bundle data = PayloadParser.convertToBundle(bundle);

        Intent intent = new Intent(this, PushReceiverIntentService.class);
        intent.putExtras(data);
        startService(intent);

        // The service carries on the work, so this screen closes right after starting it.
        finish();
    }
}
