/*
 * Hosts the sign-in flow for one provider and turns its outcome into an activity result. onCreate
 * reads SignInOptionsParameters, builds SignInOptionsAuthPresenter from application-wide services
 * and hands control to it. From then on the presenter calls back through SignInOptionsAuthMvpView
 * to open a browser, run Google sign-in or show dialogs. Outcomes arrive either as a new intent
 * carrying an auth code or through onActivityResult, and are forwarded to the presenter; each
 * success or failure callback sets a result and finishes.
 */
package com.calriro.goodtalk_android.ui.signInOptions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.Configurations;
import com.calriro.goodtalk_android.ui.ConnectivityHelper;
import com.calriro.goodtalk_android.ui.base.BaseActivity;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.SignInOptionsParameters;

public class SignInOptionsAuthActivity extends BaseActivity implements SignInOptionsAuthMvpView {
    @BindView(R.id.activity_slack_sign_in) public CoordinatorLayout rootView;

    private static final String TAG = "SignInOptionsActivity";

    private ActivityNavigationHelper mActivityNavigationHelper;
    private SignInOptionsAuthPresenter mPresenter;
    private GoogleSignInClient googleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parameters are read first because they are passed to the presenter's constructor.
        SignInOptionsParameters parameters = new SignInOptionsParameters(getActivityParameters());

        mActivityNavigationHelper = new ActivityNavigationHelper();
        GoodTalkApplication application = (GoodTalkApplication) getApplication();
        DataManager dataManager = application.getDataManager();
        Configurations configurations = application.getConfigurations();
        AuthenticatedUserManager authenticatedUserManager = application.getAuthenticatedUserManager();

        mPresenter = new SignInOptionsAuthPresenter(this, dataManager, configurations, new ConnectivityHelper(getConnectivityManager()), authenticatedUserManager, schedulerProvider, parameters);
        // The presenter is started only after construction, once all its collaborators are in
        // place.
        mPresenter.onCreate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The browser flow counts as over once any new intent arrives, so the flag is cleared
        // before deciding success or failure.
        mPresenter.setHasLaunchedBrowser(false);
        // An intent without an "authCode" extra, including a null intent, is treated as a failed
        // web flow.
        if (intent != null && intent.getStringExtra("authCode") != null) {
            String authCode = intent.getStringExtra("authCode");
            mPresenter.onAuthCodeReceived(authCode);
        } else {
            mPresenter.onWebViewErrorReceived();
        }
    }

    @Override
    protected View[] getViewsToResizeUnderStatusBar() {
        return new View[] { rootView };
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own destroy logic runs.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sign_in_options;
    }

    @Override
    protected int getSnackbarParentViewId() {
        return R.id.activity_slack_sign_in;
    }

    @Override
    protected boolean shouldReceivePusherEvents() {
        return false;
    }

    @Override
    public void navigateToLoginActivity() {
        mActivityNavigationHelper.navigateToLoginActivity(this);
    }

    @Override
    public void loadWebUrl(String loadUrl) {
        // Opens the URL in the device browser rather than inside this activity; an auth code
        // arriving afterwards is handled in onNewIntent.
        mActivityNavigationHelper.navigateToDeviceBrowser(this, loadUrl);
    }

    @Override
    public void setupGoogleApiClient() {
        // Requests a server auth code for the configured web client id, with the flag that forces
        // a code usable for a refresh token, along with two calendar scopes and the user's email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestServerAuthCode(getString(R.string.web_client_id), true)
                        .requestScopes(new Scope("https://www.googleapis.com/auth/calendar.readonly"),
                                new Scope("https://www.googleapis.com/auth/calendar.events"))
                        .requestEmail()
                        .build();

        // googleSignInClient is only set here, so startGoogleSignInActivity and signOutGoogle need
        // this to have run first.
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    @Override
    public void startGoogleSignInActivity() {
        mActivityNavigationHelper.startGoogleSignInActivityForResult(this, googleSignInClient, ActivityNavigationHelper.GOOGLE_SIGN_IN_REQUEST_CODE);
    }

    @Override
    public void onAuthenticatedUserRefreshed(String provider, int callerCode) {
        // Returns the provider and caller code to the caller as extras with RESULT_OK, then
        // closes.
        Intent intent = new Intent();
        intent.putExtra("provider", provider);
        intent.putExtra("callerCode", callerCode);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void signOutGoogle() {
        googleSignInClient.signOut();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Google sign-in request code is handled; other results get nothing beyond the
        // superclass call.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ActivityNavigationHelper.GOOGLE_SIGN_IN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // getResult throws ApiException when the sign-in task failed, which routes to
                    // the unsuccessful branch.
                    GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                    mPresenter.handleSuccessfulGoogleSignIn(account.getServerAuthCode());
                } catch (ApiException e) {
                    mPresenter.handleUnsuccessfulGoogleSignIn();
                }
            } else {
                // Any result code other than RESULT_OK, such as the user backing out, counts as a
                // cancellation.
                mPresenter.handleGoogleSignInCancelled();
            }
        }
    }

    @Override
    public void onJwtTokenReceived(String jwtToken) {
        Intent intent = new Intent();
        // Each success callback uses its own extra keys: "jwt_token" here, and "oauth_code" plus
        // "provider" below. The caller can therefore tell which kind of result came back from the
        // extras alone.
        intent.putExtra("jwt_token", jwtToken);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onOAuthCodeReceived(String approveCode, String provider) {
        Intent intent = new Intent();
        intent.putExtra("oauth_code", approveCode);
        intent.putExtra("provider", provider);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAuthUnsuccessful() {
        // Failure carries no data, only the RESULT_ERROR code from ActivityNavigationHelper.
        setResult(ActivityNavigationHelper.RESULT_ERROR);
        finish();
    }

    @Override
    public void displayAlertDialog(int stringResId) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.LightDialogTheme);
        alertDialog.setMessage(stringResId);
        // Back presses and outside taps cannot dismiss the dialog, so the OK button is the only
        // way out and its click reaches the presenter.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.OK, (dialog, id) -> mPresenter.alertDialogOnClick());
        alertDialog.create().show();
    }

    @Override
    public void showLoading() {
        // The progress bar is looked up on each call rather than bound as a field; both methods
        // assume the layout contains it.
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.sign_in_options_activity_progress);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.sign_in_options_activity_progress);
        progressBar.setVisibility(View.GONE);
    }
}
