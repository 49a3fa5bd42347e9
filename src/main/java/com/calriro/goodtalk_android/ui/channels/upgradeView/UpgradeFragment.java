/*
 * Shows a full-screen dialog that invites the user to upgrade for a feature chosen by an action
 * code, and passes the resulting upgrade link to the hosting activity. getInstance stores the code
 * in the arguments. onCreateView binds the views, builds an UpgradePresenter from application-wide
 * dependencies and the user's slug, and lets it fill in the image and texts. Clicks go to the
 * presenter, which calls back into the view methods here, and onDestroyView unbinds the views and
 * destroys the presenter.
 */
package com.calriro.goodtalk_android.ui.channels.upgradeView;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class UpgradeFragment extends DialogFragment implements UpgradeMvpView {

    public static final String TAG = "UpgradeFragment";
    /**
     * Action codes read by UpgradePresenter.onCreateView to pick the feature shown; any other
     * value makes the dialog dismiss itself.
     */
    public static final int UPGRADE_ACTION_SET_DUE_DATE = 1;
    public static final int UPGRADE_ACTION_SET_ASSIGNEE = 2;

    @BindView(R.id.upgrade_fragment_feature_image)
    public ImageView featureImage;
    @BindView(R.id.upgrade_fragment_feature_title)
    public SoapBoxTextView featureTitle;
    @BindView(R.id.upgrade_fragment_feature_sub_title)
    public SoapBoxTextView featureSubTitle;
    @BindView(R.id.upgrade_fragment_upgrade_button)
    public AppCompatButton upgradeButton;
    @BindView(R.id.upgrade_fragment_progress)
    public ProgressBar loader;

    private UpgradePresenter mPresenter;
    private Unbinder mUnbinder;
    private UpgradeFragmentListener mListener;

    /**
     * The code travels in the arguments bundle under upgradeActionPerformed and is read back from
     * there in onCreateView, including after the fragment is recreated.
     */
    public static UpgradeFragment getInstance(int upgradeActionPerformed) {
        UpgradeFragment upgradeFragment = new UpgradeFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("upgradeActionPerformed", upgradeActionPerformed);
        upgradeFragment.setArguments(arguments);
        return upgradeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement UpgradeFragmentListener; any other context fails at once with a
        // RuntimeException when the fragment attaches.
        if (context instanceof UpgradeFragmentListener) {
            mListener = (UpgradeFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement UpgradeFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener keeps the fragment from holding on to the activity after it
        // detaches.
        mListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        GoodTalkApplication application = ((GoodTalkApplication) getActivity().getApplication());
        // The slug comes from the signed-in user's data and is passed on to build the upgrade URL.
        String mSlug = ((GoodTalkApplication) getActivity().getApplication()).getAuthenticatedUserManager().getSoapboxSlug();

        mPresenter = new UpgradePresenter(this,
                application.getDataManager(),
                application.getSchedulerProviderManager(),
                application.getConfigurations(),
                getArguments().getInt("upgradeActionPerformed"),
                mSlug);
        // Called after binding, because the presenter immediately sets the image and texts on the
        // bound views, or dismisses the dialog for an unknown code.
        mPresenter.onCreateView();

        return view;
    }

    @Override
    public void setFeatureImage(int resId) {
        featureImage.setImageResource(resId);
    }

    @Override
    public void setFeatureTitle(int resId) {
        featureTitle.setText(resId);
    }

    @Override
    public void setFeatureSubTitle(int resId) {
        featureSubTitle.setText(resId);
    }

    @Override
    public void enableUpgradeButton() {
        upgradeButton.setEnabled(true);
    }

    @Override
    public void disableUpgradeButton() {
        upgradeButton.setEnabled(false);
    }

    @OnClick(R.id.upgrade_fragment_upgrade_button)
    public void onUpgradeButtonClicked() {
        mPresenter.onUpgradeButtonClicked();
    }

    @OnClick({R.id.upgrade_fragment_not_now_button, R.id.upgrade_fragment_close_icon})
    public void onDismissDialogFragment() {
        this.dismiss();
    }

    @Override
    public void navigateToUpgradePage(String url) {
        // The host opens the URL, and the dialog closes right after handing it over.
        mListener.onUpgradeButtonClicked(url);
        this.dismiss();
    }

    @Override
    public void onDestroyView() {
        // After unbind the bound fields are null, so the presenter is torn down right after to
        // clear its pending request.
        mUnbinder.unbind();
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void showLoading() {
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // INVISIBLE keeps the loader's space in the layout, so the dialog does not shift when the
        // loader hides.
        loader.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getTheme() {
        // DialogFragment uses this style for its dialog, which gives the full-screen look.
        return R.style.FullScreenDialogTheme;
    }

    public interface UpgradeFragmentListener {
        void onUpgradeButtonClicked(String url);
    }
}
