/*
 * Entry screen with no routing logic of its own: on create it takes the shared managers from the
 * application object and builds a MainPresenter, then forwards resume and destroy to it. The
 * presenter decides where to go and calls back through the navigation methods here. Going to login
 * or soapbox creation finishes this activity, while going to the navigation activity does not call
 * finish here and leaves that to the helper's back-stack clearing.
 */
package com.calriro.goodtalk_android.ui.main;

import android.content.Intent;
import android.os.Bundle;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.JwtTokenManager;
import com.calriro.goodtalk_android.data.pushNotifications.PushReceiverIntentService;
import com.calriro.goodtalk_android.ui.base.BaseActivity;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;

public class MainActivity extends BaseActivity implements MainMvpView {

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    private static final String TAG = "MainActivity";
    private MainPresenter mPresenter;

    private ActivityNavigationHelper mActivityNavigationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivityNavigationHelper = new ActivityNavigationHelper();

        GoodTalkApplication app = (GoodTalkApplication) getApplication();

        DataManager dataManager = app.getDataManager();
        AuthenticatedUserManager authenticatedUserManager = app.getAuthenticatedUserManager();
        JwtTokenManager jwtTokenManager = app.getJwtTokenManager();

        // schedulerProvider is inherited from BaseActivity.
        mPresenter = new MainPresenter(this, dataManager, authenticatedUserManager, jwtTokenManager, schedulerProvider);

    }

    /**
     * Copies every extra of the given intent onto an explicit intent for PushReceiverIntentService
     * and starts that service.
     */
    private void handlePushNotification(Intent newIntent) {
        Intent pushNotificationIntent = new Intent(this, PushReceiverIntentService.class);
        pushNotificationIntent.putExtras(newIntent.getExtras());
        startService(pushNotificationIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter re-runs its token check on every resume, so returning to this activity
        // routes the user again.
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        // The presenter clears its pending fetch first, so no callback reaches this activity after
        // it is destroyed.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected int getSnackbarParentViewId() {
        return R.id.activity_main;
    }

    @Override
    public void navigateToLoginActivity() {
        mActivityNavigationHelper.navigateToLoginActivity(this);
        // Finishing removes this activity, so back does not return to it.
        finish();
    }

    @Override
    public void navigateToNavigationActivity() {
        mActivityNavigationHelper.navigateToNavigationActivityAndClearBackStack(this);
    }

    @Override
    public void navigateToCreateSoapboxActivity() {
        mActivityNavigationHelper.navigateToCreateSoapboxActivity(this);
        finish();
    }

    @Override
    public void sendLogoutIntent() {
        Intent intent = new Intent();
        // An implicit broadcast: any receiver registered for this action string handles the
        // logout.
        intent.setAction("com.calriro.goodtalk_android.LOGOUT_INTENT");
        sendBroadcast(intent);
    }

    @Override
    protected boolean shouldReceivePusherEvents() {
        return false;
    }
}
