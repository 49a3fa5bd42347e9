/*
 * Abstract base screen that inflates the subclass layout, binds views, reads intent extras, takes
 * shared managers from the application object and wires a ConnectivityPresenter to itself as the
 * view. Between onStart and onStop a broadcast receiver reports connectivity changes to the
 * presenter, which shows or dismisses a no-connection snackbar in the parent view the subclass
 * chooses. On each onResume the presenter may ask for the bottom-sheet consent dialog.
 * onAcceptButtonClicked forwards acceptance to the presenter, and a failed update shows an error
 * line that hides itself after a delay.
 */
package com.calriro.goodtalk_android.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.pushNotifications.PushNotificationDeviceManager;
import com.calriro.goodtalk_android.data.pusher.PusherManager;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.ConnectivityHelper;
import com.calriro.goodtalk_android.ui.SnackbarManager;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;
import com.calriro.goodtalk_android.ui.utilities.LayoutUtils;

public abstract class BaseActivity extends AppCompatActivity implements BaseMvpView {

    /**
     * Raw action string of the platform connectivity broadcast, the same value as
     * ConnectivityManager.CONNECTIVITY_ACTION.
     */
    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    private ActivityParameters mActivityParameters;
    private ConnectivityPresenter mConnectivityPresenter;
    /**
     * Pixels per dp, set in onCreate; for example 2.0 on a 320 dpi screen, so 8dp becomes 16 px.
     */
    protected float mDensity;

    /**
     * Built lazily on the first showUserConsentDialog call and reused afterwards; null until then.
     */
    private BottomSheetDialog mUserConsentDialog;
    private SoapBoxTextView mUserConsentDialogErrorView;
    /**
     * Milliseconds the consent error line stays visible before it is hidden again, that is 3.5
     * seconds.
     */
    private static final int ACCEPT_TERMS_ERROR_DISPLAY_DURATION = 3500;

    private ConnectivityHelper connectivityHelper;
    protected DataManager dataManager;
    protected AuthenticatedUserManager authenticatedUserManager;
    protected PushNotificationDeviceManager pushNotificationDeviceManager;
    protected SchedulerProvider schedulerProvider;
    protected PusherManager pusherManager;
    protected ActivityNavigationHelper activityNavigationHelper;
    protected SnackbarManager snackbarManager;

    // --- Abstract methods ---

    protected abstract boolean shouldReceivePusherEvents();

    /**
     * Layout resource inflated in onCreate; it is also compared with R.layout.activity_main to
     * decide whether the consent dialog may appear.
     */
    protected abstract int getLayout();

    /**
     * Every showSnackbar overload looks up this id as the snackbar's parent, so it must exist in
     * the inflated layout.
     */
    protected abstract int getSnackbarParentViewId();

    // --- Lifecyle methods ---

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife binding and the status-bar resizing, since
        // both look up views in it.
        setContentView(getLayout());

        // Bind Butterknife views for this activity
        ButterKnife.bind(BaseActivity.this);

        // Parse intent extras
        mActivityParameters = new ActivityParameters(getIntent());

        // Set mDensity based on device's screen resolution
        mDensity = getResources().getDisplayMetrics().density;

        // Add the status bar height as a top margin to views drawn under it
        resizeViewsUnderStatusBar(LayoutUtils.getStatusBarHeight(this));

        // The cast requires the application class to be GoodTalkApplication; its managers are read
        // once here and shared with subclasses through the protected fields.
        GoodTalkApplication goodTalkApplication = (GoodTalkApplication) getApplication();
        dataManager = goodTalkApplication.getDataManager();
        authenticatedUserManager = goodTalkApplication.getAuthenticatedUserManager();
        schedulerProvider = goodTalkApplication.getSchedulerProviderManager();
        pushNotificationDeviceManager = goodTalkApplication.getPushNotificationDeviceManager();
        pusherManager = goodTalkApplication.getPusherManager();

        activityNavigationHelper = new ActivityNavigationHelper();

        // Passing this attaches the activity as the presenter's view, held only through a weak
        // reference.
        mConnectivityPresenter = new ConnectivityPresenter(this, goodTalkApplication.getDataManager(),
                shouldReceivePusherEvents(),
                goodTalkApplication.getAuthenticatedUserManager(),
                schedulerProvider,
                goodTalkApplication.getPusherManager());
        // Must exist before onStart registers the receiver, because the receiver queries it on
        // every broadcast.
        connectivityHelper = new ConnectivityHelper(getConnectivityManager());
        snackbarManager = new SnackbarManager();
    }

    /**
     * Subclasses override this to list views drawn under the status bar; each gets a top margin
     * equal to the status bar height. By default no views are resized.
     */
    protected View[] getViewsToResizeUnderStatusBar() {
        return new View[0];
    }

    protected ActivityParameters getActivityParameters() {
        return mActivityParameters;
    }

    private void resizeViewsUnderStatusBar(int statusBarHeight) {
        LayoutUtils.addMargin(getViewsToResizeUnderStatusBar(), 0, statusBarHeight, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the presenter recheck the logged-in user's terms acceptance each time the screen
        // returns to the foreground.
        mConnectivityPresenter.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
        // Registered in onStart and removed in onStop, so updates reach only a started activity;
        // the pair must stay balanced or unregisterReceiver throws.
        registerReceiver(connectivityReceiver, connectivityFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Never shown on the screen whose layout is activity_main. Elsewhere the dialog is built once
     * and shown only when not already showing, so repeated resumes do not stack it.
     */
    public void showUserConsentDialog() {
        if (getLayout() != R.layout.activity_main) {
            if (mUserConsentDialog == null) {
                setupUserConsentDialog();
            }
            if (!mUserConsentDialog.isShowing()) {
                mUserConsentDialog.show();
            }
        }
    }

    private void setupUserConsentDialog() {
        // Instantiate dialog and set view
        mUserConsentDialog = new BottomSheetDialog(BaseActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_user_consent, null);
        mUserConsentDialog.setContentView(dialogView);

        // Prevent closing of the dialog
        mUserConsentDialog.setCancelable(false);
        // With both flags off, back presses and outside taps cannot close the dialog; only
        // dismissUserConsentDialog or onDestroy does.
        mUserConsentDialog.setCanceledOnTouchOutside(false);

        // Make links in the terms text clickable
        TextView privacyPolicyTextView = (TextView) dialogView.findViewById(R.id.dialog_user_consent_terms_text);
        privacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Set member variables
        mUserConsentDialogErrorView = (SoapBoxTextView) dialogView.findViewById(R.id.dialog_user_consent_error_view);
    }

    /**
     * Requires showUserConsentDialog to have built the dialog first; before that the field is
     * null.
     */
    public void dismissUserConsentDialog() {
        mUserConsentDialog.dismiss();
    }

    public void showSnackbar(int messageStringResId, int duration) {
        showSnackbar(getString(messageStringResId), duration);
    }

    public void showSnackbar(String message, int duration) {
        // The parent view is looked up on every call, so the id from getSnackbarParentViewId must
        // resolve in the current layout.
        snackbarManager.show(findViewById(getSnackbarParentViewId()), message, duration);
    }

    public void showSnackbar(int messageStringResId, int actionStringResId, View.OnClickListener actionClickListener, int duration) {
        showSnackbar(getString(messageStringResId), getString(actionStringResId), actionClickListener, duration);
    }

    public void showSnackbar(String message, String actionString, View.OnClickListener actionClickListener, int duration) {
        snackbarManager.show(findViewById(getSnackbarParentViewId()), message, actionString, duration, actionClickListener);
    }

    /**
     * Ignores the intent's contents and asks ConnectivityHelper for the current state, so every
     * broadcast maps to exactly one of the two presenter calls.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (connectivityHelper.hasConnection()) {
                mConnectivityPresenter.deviceHasConnection();
            } else {
                mConnectivityPresenter.deviceHasNoConnection();
            }
        }
    };

    protected ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void dismissSnackbar() {
        snackbarManager.dismiss();
    }

    public void sendLogoutIntent() {
        Intent logoutIntent = new Intent();
        // Only receivers registered for this action string react; nothing in this class handles
        // it.
        logoutIntent.setAction("com.calriro.goodtalk_android.LOGOUT_INTENT");
        sendBroadcast(logoutIntent);
    }

    public void onAcceptButtonClicked(View buttonView) {
        // Hides any earlier error before retrying, so a stale message is not shown while the
        // update runs.
        mUserConsentDialogErrorView.setVisibility(View.GONE);
        mConnectivityPresenter.onAcceptButtonClicked();
    }

    public void showUserConsentDialogError() {
        mUserConsentDialogErrorView.setVisibility(View.VISIBLE);
        // Handler() binds to the calling thread's looper, the UI thread here. Each error posts its
        // own hide after 3500 ms, so the earliest pending one hides the line.
        new Handler().postDelayed(() -> mUserConsentDialogErrorView.setVisibility(View.GONE), ACCEPT_TERMS_ERROR_DISPLAY_DURATION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter teardown clears its subscriptions and drops its view reference; the dialog is
        // then dismissed if open so it does not outlive the window.
        mConnectivityPresenter.onDestroy();
        if (mUserConsentDialog != null && mUserConsentDialog.isShowing()) {
            mUserConsentDialog.dismiss();
        }
    }
}
