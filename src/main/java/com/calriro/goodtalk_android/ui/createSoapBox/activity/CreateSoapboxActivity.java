/*
 * Hosts the soapbox setup flow: its presenter chooses the first fragment in onCreate, and the
 * activity swaps fragments into one container, pushing each onto the back stack. Back and Up
 * presses reach the presenter with the back-stack count, and it either requests a pop or sends the
 * user to login. A pop runs 100 ms after the keyboard is hidden, and it is deferred to
 * onResumeFragments if fragment state was saved in the meantime. Choosing to continue setup
 * finishes the activity with the token as its result.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SnackbarManager;
import com.calriro.goodtalk_android.ui.base.BaseActivity;
import com.calriro.goodtalk_android.ui.createSoapBox.fragment.existingSoapboxes.ExistingSoapBoxesFragment;
import com.calriro.goodtalk_android.ui.createSoapBox.fragment.soapboxExists.SoapboxExistsFragment;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.CreateSoapBoxParameters;
import com.calriro.goodtalk_android.ui.utilities.KeyboardUtils;

import io.intercom.android.sdk.Intercom;

public class CreateSoapboxActivity extends BaseActivity implements CreateSoapboxMvpView, ExistingSoapBoxesFragment.ExistingSoapBoxesFragmentListener {

    private static final String TAG = "CreateSoapboxActivity";

    private ActivityNavigationHelper mActivityNavigationHelper;
    private SnackbarManager mSnackbarManager;
    private CreateSoapboxPresenter presenter;
    /**
     * True only after recreation from saved state. replaceFragment reads and clears it on its
     * first call, and keeps a fragment the FragmentManager already restored under that tag instead
     * of adding a second one.
     */
    private boolean mRestoredFragments;
    /**
     * Counts pops requested while fragment state was saved. onResumeFragments posts one pop for
     * each and counts back to zero.
     */
    private int mPendingPops;
    private final Handler mPopHandler = new Handler();
    /**
     * Popping after state is saved would throw IllegalStateException, so in that case the pop is
     * only counted for later. Otherwise the progress bar is hidden and the top entry is popped.
     */
    private final Runnable mPopRunnable = () -> {
        if (getSupportFragmentManager().isStateSaved()) {
            mPendingPops++;
            return;
        }
        hideLoading();
        getSupportFragmentManager().popBackStack();
    };


    @BindView(R.id.create_soapbox_activity_toolbar)
    public Toolbar toolbar;
    @BindView(R.id.create_soapbox_activity)
    public ViewGroup createSoapboxActivityView;
    @BindView(R.id.create_soapbox_activity_scroll_view)
    NestedScrollView scrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityNavigationHelper = new ActivityNavigationHelper();
        mSnackbarManager = new SnackbarManager();
        mRestoredFragments = savedInstanceState != null;

        CreateSoapBoxParameters parameters = new CreateSoapBoxParameters(getActivityParameters());

        // The presenter attaches this activity as its view. Its onCreate then sets up the toolbar
        // and may attach the first fragment.
        presenter = new CreateSoapboxPresenter(this, authenticatedUserManager, parameters);
        presenter.onCreate();
    }


    @Override
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.login_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help opens the Intercom messenger. Up (home) is routed back to onBackPressed, so it
        // follows the same back-stack rule as the back button.
        presenter.onOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_create_soapbox;
    }

    @Override
    protected int getSnackbarParentViewId() {
        return R.id.create_soapbox_activity_fragments_container;
    }

    @Override
    protected boolean shouldReceivePusherEvents() {
        return false;
    }


    @Override
    public void showLoading() {
        ProgressBar progressBar = findViewById(R.id.create_soapbox_activity_progress);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        ProgressBar progressBar = findViewById(R.id.create_soapbox_activity_progress);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showError(int errorMessageId) {
        mSnackbarManager.show(createSoapboxActivityView, errorMessageId, 0);
    }

    @Override
    public void navigateToLoginActivity() {
        mActivityNavigationHelper.navigateToLoginActivity(this);
    }

    @Override
    public void launchIntercomMessenger() {
        Intercom.client().displayMessenger();
    }


    @Override
    public void attachSoapBoxExistsFragment() {
        replaceFragment("SoapboxExistsFragment", null);
    }

    @Override
    public void attachExistingSoapboxesFragment(CreateSoapBoxParameters parameters) {
        replaceFragment(ExistingSoapBoxesFragment.TAG, parameters.createBundle());
    }

    /**
     * Any fragment already holding the tag is removed first, unless it was restored with the
     * activity, so at most one instance per tag is live. Every new fragment is added to the back
     * stack, including the first one.
     */
    private void replaceFragment(String fragmentTag, @Nullable Bundle parameters) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment replaceFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (mRestoredFragments) {
            mRestoredFragments = false;
            // If nothing was restored under this tag, the flag is still cleared and the normal add
            // below runs.
            if (replaceFragment != null) return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setReorderingAllowed(true);

        if (replaceFragment != null) {
            fragmentTransaction.remove(replaceFragment);
        }

        Fragment fragment = null;
        // Any other tag creates no fragment, so the commit carries at most the removal.
        switch (fragmentTag) {
            case "SoapboxExistsFragment":
                fragment = SoapboxExistsFragment.getInstance();
                break;
            case ExistingSoapBoxesFragment.TAG:
                fragment = ExistingSoapBoxesFragment.getInstance(parameters);
                break;
            default:
                break;
        }
        // The back-stack entry is named by the tag. Because even the first fragment is pushed, one
        // visible fragment already gives a count of 1, and a second fragment pushed on top makes
        // it 2.
        if (fragment != null)
            fragmentTransaction.replace(R.id.create_soapbox_activity_fragments_container, fragment, fragmentTag).addToBackStack(fragmentTag);

        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // super is not called. The presenter pops when more than one entry is stacked and
        // otherwise goes to login; for example, a count of 2 pops, and a count of 1 or 0 leaves
        // the flow.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        presenter.onBackPressed(backStackEntryCount);
    }

    @Override
    public void finishActivityWithResultOk(String token) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("token", token);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void signIntoExistingSoapBox(String soapBoxSlug) {
        presenter.signIntoExistingSoapBox(soapBoxSlug);
    }

    @Override
    public void onContinueToSetupLabelClicked() {
        presenter.onContinueToSetupLabelClicked();
    }

    @Override
    public void popCurrentFragmentFromBackStack() {
        // The pop runs 100 ms later on the main thread. The state check in the runnable covers the
        // activity being stopped during that delay.
        KeyboardUtils.hideKeyboard(this);
        mPopHandler.postDelayed(mPopRunnable, 100);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Each deferred pop is posted separately, now that fragment transactions are allowed
        // again.
        for (; mPendingPops > 0; mPendingPops--) {
            mPopHandler.post(mPopRunnable);
        }
    }


    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        // A pop still waiting in its delay is dropped, so it does not run after the activity is
        // destroyed.
        mPopHandler.removeCallbacks(mPopRunnable);
        super.onDestroy();
    }
}
