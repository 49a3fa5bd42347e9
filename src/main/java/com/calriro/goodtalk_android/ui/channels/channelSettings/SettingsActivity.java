/*
 * Hosts the channel settings screen. It reads the channel id and type from its launch parameters,
 * hands them to SettingsPresenter, and lets the presenter drive the view. During onCreate the
 * presenter calls back setupToolbar and then attachPreferenceFragment, and it calls finish when
 * the toolbar's up button is pressed. The activity is also where the preference dialogs report
 * errors: they require their host to implement SettingsPreferenceDialogListener, and showError
 * turns each report into a long snackbar.
 */
package com.calriro.goodtalk_android.ui.channels.channelSettings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SnackbarManager;
import com.calriro.goodtalk_android.ui.base.BaseActivity;
import com.calriro.goodtalk_android.ui.channels.channelSettings.fragments.channelSettingsPreferenceDialogFragment.SettingsPreferenceDialogFragment;
import com.calriro.goodtalk_android.ui.channels.channelSettings.fragments.settingsPreferenceFragment.SettingsPreferenceFragment;

public class SettingsActivity extends BaseActivity implements SettingsMvpView,
        SettingsPreferenceDialogFragment.SettingsPreferenceDialogListener,
        SettingsPreferenceFragment.SettingsPreferenceFragmentListener {

    private static final String TAG = "SettingsActivity";

    @BindView(R.id.settings_activity_toolbar)
    Toolbar toolbar;

    @BindView(R.id.settings_activity)
    View settingsActivityRootView;

    private SettingsPresenter mPresenter;
    private SnackbarManager mSnackbarManager;

    @Override
    protected int getLayout() {
        return R.layout.activity_settings;
    }

    @Override
    protected int getSnackbarParentViewId() {
        return R.id.settings_activity;
    }

    @Override
    protected boolean shouldReceivePusherEvents() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parameters are parsed before the presenter exists because the presenter copies the
        // channel id and type in its constructor.
        SettingsParameters parameters = new SettingsParameters(getActivityParameters());
        mPresenter = new SettingsPresenter(this, parameters);
        // The snackbar manager exists before mPresenter.onCreate, so showError works as soon as
        // the presenter starts driving the view.
        mSnackbarManager = new SnackbarManager();
        mPresenter.onCreate();
    }

    @Override
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        setTitle(R.string.settings_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every item id goes to the presenter, which acts only on android.R.id.home; the
        // superclass result is still returned for the menu system.
        mPresenter.onOptionsItemSelected(id);

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void attachPreferenceFragment(int channelId, String channelType) {
        SettingsPreferenceFragment fragment = SettingsPreferenceFragment.getInstance(channelId, channelType);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace, not add, keeps a single preference fragment in the container even if this runs
        // again on a recreated activity.
        fragmentTransaction.replace(R.id.settings_activity_fragment_container, fragment, "SettingsPreferenceFragment");
        fragmentTransaction.commit();
    }

    @Override
    public void showError(int errorMessageRes) {
        mSnackbarManager.show(settingsActivityRootView, errorMessageRes, Snackbar.LENGTH_LONG);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
