/*
 * Shows the next steps the repository returns for today for the user whose id comes from the
 * authenticated-user manager, in a list with pull-to-refresh. It is the view half of a presenter
 * pair. onCreateView binds the views, builds the presenter from services held by the application
 * object and calls presenter.onCreate, which calls back into setupSwipeRefreshListener and
 * setupAdapter. onResume and pull-to-refresh trigger loads whose results arrive through
 * updateNextStepsList. Taps on an item are forwarded to the presenter, errors go up to the host
 * activity through the listener captured in onAttach, and onDestroyView shuts down the presenter
 * before releasing the bindings.
 */
package com.calriro.goodtalk_android.ui.todayNextStep;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.realm.NextStepRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProviderManager;
import com.calriro.goodtalk_android.ui.EmptyStateRecyclerView;
import com.calriro.goodtalk_android.ui.channels.itemView.NextStepsAdapter;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.NextStepParameters;

import java.util.List;

public class TodayNextStepFragment extends Fragment implements TodayNextStepMvpView, NextStepsAdapter.OnNextStepClickListener {
    public final static String TAG = TodayNextStepFragment.class.getSimpleName();

    @BindView(R.id.today_next_step_fragment_swipe_refresh_layout)
    SwipeRefreshLayout todayNextStepSwipeRefreshLayout;
    @BindView(R.id.today_next_step_fragment_recycler_view)
    EmptyStateRecyclerView todayNextStepRecyclerView;
    @BindView(R.id.today_next_step_fragment_empty_view)
    View emptyView;

    private Unbinder unbinder;
    private NextStepsAdapter adapter;
    private TodayNextStepPresenter presenter;
    private ActivityNavigationHelper activityNavigationHelper;
    private TodayNextStepFragment.TodayNextStepFragmentListener listener;

    public interface TodayNextStepFragmentListener {
        void showError(@StringRes int message);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_today_next_step, container, false);
        // Binding must happen before the presenter is built, because presenter.onCreate
        // immediately calls setupAdapter and setupSwipeRefreshListener, which use the bound views;
        // the unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        // DI
        GoodTalkApplication application = ((GoodTalkApplication)getActivity().getApplication());
        DataManager dataManager = application.getDataManager();
        SchedulerProviderManager schedulerProviderManager = application.getSchedulerProviderManager();
        AuthenticatedUserManager userManager = application.getAuthenticatedUserManager();
        activityNavigationHelper = new ActivityNavigationHelper();
        // Presenter
        presenter = new TodayNextStepPresenter(this, dataManager, schedulerProviderManager, Integer.valueOf(userManager.getUserId()));
        presenter.onCreate();

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context){
        super.onAttach(context);
        // The host activity must implement the listener; otherwise attaching fails at once with a
        // RuntimeException, so showErrorSnackbar never runs with a null listener.
        if (context instanceof TodayNextStepFragmentListener){
            listener = (TodayNextStepFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement TodayNextStepFragmentListener");
        }
    }

    @Override
    public void setupAdapter() {
        // The adapter only exists after this runs, so updateNextStepsList and updateNextStep rely
        // on presenter.onCreate having called setupAdapter before onResume starts the first load.
        adapter = new NextStepsAdapter(getContext(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        todayNextStepRecyclerView.setLayoutManager(layoutManager);
        todayNextStepRecyclerView.setAdapter(adapter);
        todayNextStepRecyclerView.setEmptyView(emptyView);
        adapter.setIsReadOnly(true);
    }

    @Override
    public void updateNextStepsList(List<NextStepRealm> steps) {
        adapter.setNextStepsList(steps);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is destroyed before unbinding so its pending subscriptions are cleared and
        // cannot deliver results into views that unbind is about to set to null.
        presenter.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onNextStepSubmitted(String text) {
    }

    @Override
    public void onNextStepCleared() {
    }

    @Override
    public void onNextStepStateClicked(NextStepRealm item) {
        // The presenter flips the item's closed flag and redraws it at once, then flips it back if
        // the server update fails.
        presenter.updateNextStepState(item);
    }

    @Override
    public void onNextStepClicked(NextStepRealm nextStepRealm) {
        presenter.navigateToNextStepActivity(nextStepRealm);
    }

    @Override
    public void onNextStepLongClicked(NextStepRealm nextStepRealm, int top) {

    }

    @Override
    public void showLoading() {
        todayNextStepSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        todayNextStepSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setupSwipeRefreshListener() {
        // Pull-to-refresh reuses the same load as onResume; the spinner started by showLoading is
        // stopped only when that stream completes or fails.
        todayNextStepSwipeRefreshLayout.setOnRefreshListener(() -> presenter.getTodayNextSteps());
    }

    @Override
    public void onResume(){
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void showErrorSnackbar(int messageResource) {
        // Errors arrive as string resource ids and are shown by the host activity, not by this
        // fragment.
        listener.showError(messageResource);
    }

    @Override
    public void updateNextStep(NextStepRealm nextStep) {
        adapter.updateNextStep(nextStep);
    }

    @Override
    public void navigateToNextStepActivity(NextStepParameters parameters) {
        // Started for a result under VIEW_NEXT_STEP_REQUEST_CODE, with this fragment as the
        // caller, so the result can be routed back to it.
        activityNavigationHelper.navigateToNextStepActivityForResult(this, getActivity(), ActivityNavigationHelper.VIEW_NEXT_STEP_REQUEST_CODE, parameters);
    }

}
