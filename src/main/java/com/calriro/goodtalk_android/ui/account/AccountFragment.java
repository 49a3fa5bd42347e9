/*
 * Shows the account screen as a preference list and acts as the passive view for AccountPresenter.
 * onAttach requires the host to implement AccountFragmentListener. onCreateView builds a presenter
 * from the application's DataManager and AuthenticatedUserManager, and the presenter then calls
 * back into findPreferences, setupAuthenticatedUser and the upgrade and plan methods. Clicks on
 * the logout, help and upgrade preferences all arrive in onPreferenceClick: logout and help go to
 * the presenter, and upgrade goes to the host listener. onDestroyView ends the presenter.
 */
package com.calriro.goodtalk_android.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;

import io.intercom.android.sdk.Intercom;

public class AccountFragment extends PreferenceFragmentCompat implements AccountMvpView, Preference.OnPreferenceClickListener {

    public static final String TAG = "AccountFragment";
    /**
     * These keys are compared with preference.getKey() in onPreferenceClick, so they must equal
     * the keys the preferences carry in pref_account or the click falls through and returns false.
     */
    private static final String UPGRADE_MODAL_KEY = "upgrade_modal_key";
    private static final String LOGOUT_KEY = "logout_key";
    private static final String GET_HELP_KEY = "help_key";

    private Preference authenticatedUserPreference;
    private Preference proPlanPreference;
    private PreferenceCategory proPlanPreferenceCategory;
    private Preference upgradeModalPreference;
    private AccountPresenter presenter;
    /**
     * Set in onAttach and used only for the upgrade click.
     */
    private AccountFragmentListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Fails at attach time when the host does not implement the listener, so a later upgrade
        // click never meets a missing listener.
        if (context instanceof AccountFragmentListener) {
            listener = (AccountFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AccountFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view creation gets a new presenter, which onDestroyView destroys, so a presenter
        // lives no longer than one view.
        GoodTalkApplication goodTalkApplication = (GoodTalkApplication) getContext().getApplicationContext();
        DataManager dataManager = goodTalkApplication.getDataManager();
        AuthenticatedUserManager authenticatedUserManager = goodTalkApplication.getAuthenticatedUserManager();
        presenter = new AccountPresenter(this, authenticatedUserManager, dataManager);
        // Runs before super.onCreateView. The preferences already exist because
        // PreferenceFragmentCompat calls onCreatePreferences during onCreate, and the presenter's
        // first step is findPreferences.
        presenter.onCreateView();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Add padding for the actionbar at the top of activity
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TypedValue tv = new TypedValue();
        // When the theme has no actionBarSize, no top padding is added.
        if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            // Converts the resolved dimension to pixels for the current density; for example, 56dp
            // at density 2 gives 112px.
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            getListView().setPadding(0, actionBarHeight, 0, 0);
        }
    }

    /**
     * Lets the host run the subscription check again without recreating the view.
     */
    public void setupUpgradeModal() {
        presenter.setupUpgradeModal();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.pref_account);
    }

    @Override
    public void findPreferences() {
        // findPreference returns null for a key that is not in pref_account, so every key read
        // here must exist there. The help and logout preferences stay local because only their
        // click listeners are needed.
        upgradeModalPreference = findPreference(getString(R.string.account_preference_upgrade_modal_key));
        authenticatedUserPreference = findPreference(getString(R.string.account_preference_authenticated_user_key));
        proPlanPreferenceCategory = (PreferenceCategory) findPreference(getString(R.string.account_preference_pro_plan_category_key));
        proPlanPreference = findPreference(getString(R.string.account_preference_pro_plan_key));
        Preference getHelpPreference = findPreference(getString(R.string.account_preference_help_key));
        Preference logoutPreference = findPreference(getString(R.string.account_preference_logout_key));

        upgradeModalPreference.setOnPreferenceClickListener(this);
        getHelpPreference.setOnPreferenceClickListener(this);
        logoutPreference.setOnPreferenceClickListener(this);
    }

    @Override
    public void setupAuthenticatedUser(String name, String email, String avatarUrl) {
        authenticatedUserPreference.setTitle(name);
        authenticatedUserPreference.setSummary(email);

        Context preferenceContext = getContext();
        // The icon is set from the callback, not from a return value.
        ChannelSettingsHelper.loadAvatarImage(preferenceContext, avatarUrl, drawable -> authenticatedUserPreference.setIcon(drawable));
    }

    @Override
    public void showUpgradeModal(int subTitleResId) {
        upgradeModalPreference.setSummary(subTitleResId);
        upgradeModalPreference.setVisible(true);
    }

    @Override
    public void showUpgradeModal(int subTitleResId, int daysTillTrialEnds) {
        // The subtitle resource is used as a format string, with the day count as its only
        // argument.
        String summary = String.format(getString(subTitleResId), daysTillTrialEnds);
        upgradeModalPreference.setSummary(summary);
        upgradeModalPreference.setVisible(true);
    }

    @Override
    public void hideUpgradeModal() {
        upgradeModalPreference.setVisible(false);
    }

    @Override
    public void showProPlanCategory(String planType) {
        proPlanPreference.setSummary(String.format(getString(R.string.account_preference_plan_subtitle), planType));
        proPlanPreferenceCategory.setVisible(true);
    }

    @Override
    public void hideProPlanCategory() {
        // Hides the whole category, including the plan preference inside it.
        proPlanPreferenceCategory.setVisible(false);
    }

    @Override
    public void sendLogoutIntent() {
        // The broadcast carries only the action, with no extras, so whatever registers for this
        // action performs the logout.
        Intent intent = new Intent();
        intent.setAction("com.calriro.goodtalk_android.LOGOUT_INTENT");
        getContext().sendBroadcast(intent);
    }

    @Override
    public void launchIntercom() {
        Intercom.client().displayMessenger();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning true marks the click as handled; any unmatched key returns false.
        switch (preference.getKey()) {
            case LOGOUT_KEY:
                presenter.onLogoutClicked();
                return true;
            case GET_HELP_KEY:
                presenter.onHelpClicked();
                return true;
            case UPGRADE_MODAL_KEY:
                listener.onUpgradeToProClicked();
                return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // The presenter is ended before the view is torn down.
        presenter.onDestroy();
        super.onDestroyView();
    }

    /**
     * Implemented by the host, as onAttach enforces.
     */
    public interface AccountFragmentListener {
        void onUpgradeToProClicked();
    }
}
