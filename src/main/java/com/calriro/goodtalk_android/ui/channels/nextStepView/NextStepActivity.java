package com.calriro.goodtalk_android.ui.channels.nextStepView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.pushNotifications.utilities.PayloadParser;
import com.calriro.goodtalk_android.ui.ConnectivityHelper;
import com.calriro.goodtalk_android.ui.SoapBoxEditText;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.base.BaseActivity;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;
import com.calriro.goodtalk_android.ui.channels.upgradeView.UpgradeFragment;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.AssignMembersParameters;
import com.calriro.goodtalk_android.ui.navigation.CalendarParameters;
import com.calriro.goodtalk_android.ui.navigation.NextStepParameters;
import com.calriro.goodtalk_android.ui.utilities.BottomSheetDialogUtils;
import com.calriro.goodtalk_android.ui.utilities.KeyboardUtils;
import com.calriro.goodtalk_android.utilities.prettyTime.PrettyTimeHelper;

/**
 * One next step: title, done state, due date and assignee. Due date and assignee are pro
 * features; on a free plan the upgrade prompt is shown instead of the calendar or member list.
 */
public class NextStepActivity extends BaseActivity implements NextStepMvpView,
        UpgradeFragment.UpgradeFragmentListener {

    private static final String TAG = "NextStepActivity";

    @BindView(R.id.next_step_activity_toolbar)
    Toolbar toolbar;
    @BindView(R.id.next_step_activity_team_avatar)
    SoapBoxTextView teamAvatar;
    @BindView(R.id.next_step_activity_one_on_one_avatar)
    ImageView oneOnOneAvatar;
    @BindView(R.id.next_step_activity_channel_title)
    SoapBoxTextView channelTitle;
    @BindView(R.id.next_step_activity_author_name)
    SoapBoxTextView authorName;
    @BindView(R.id.next_step_activity_timestamp)
    SoapBoxTextView timeStamp;
    @BindView(R.id.next_step_activity_title)
    SoapBoxTextView nextStepTitle;
    @BindView(R.id.next_step_activity_state_check_box)
    AppCompatCheckBox nextStepCheckBox;
    @BindView(R.id.next_step_activity_state_label)
    SoapBoxTextView nextStepStateLabel;
    @BindView(R.id.next_step_activity_due_date_container)
    View dueDateContainer;
    @BindView(R.id.next_step_activity_due_date_view_container)
    View dueDateViewContainer;
    @BindView(R.id.next_step_activity_empty_due_date_view_container)
    View dueDateEmptyViewContainer;
    @BindView(R.id.next_step_activity_due_date)
    SoapBoxTextView nextStepDueDate;
    @BindView(R.id.next_step_activity_assignee_view_container)
    View assigneeDetailViewContainer;
    @BindView(R.id.next_step_activity_assignee_avatar)
    ImageView assigneeAvatar;
    @BindView(R.id.next_step_activity_assignee_name)
    SoapBoxTextView assigneeName;
    @BindView(R.id.next_step_activity_state_container)
    View nextStepStateContainer;
    @BindView(R.id.next_step_activity)
    ViewGroup nextStepActivity;
    @BindView(R.id.next_step_activity_title_input)
    SoapBoxEditText nextStepTitleInput;
    @BindView(R.id.next_step_activity_view_switcher)
    ViewSwitcher nextStepTitleViewSwitcher;
    @BindView(R.id.next_step_activity_detail_container)
    View nextStepDetailContainer;
    @BindView(R.id.next_step_activity_character_count)
    SoapBoxTextView characterCountLabel;
    @BindView(R.id.next_step_activity_empty_assignee_view_container)
    View assigneeEmptyViewContainer;
    @BindView(R.id.next_step_activity_assignee_container)
    View assigneeView;

    private NextStepPresenter mPresenter;
    private BottomSheetDialog mOptionsDialog;
    private AlertDialog mProgressDialog;

    /**
     * Starts hidden until the presenter sets the state for the request code.
     */
    private int mToolBarState = NextStepPresenter.HIDE_MENU;

    /**
     * Realtime changes to the next step on screen.
     */
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getExtras() == null) {
                return;
            }
            Bundle notificationData = intent.getExtras();
            String type = PayloadParser.getType(notificationData);
            if (type.contains("pusher")) {
                switch (type) {
                    case "next-steps-updated-pusher":
                        mPresenter.updateNextStepFromPusher(PayloadParser.getNextStepId(notificationData));
                        break;
                    case "next-steps-deleted-pusher":
                        mPresenter.deleteNextStepFromPusher(PayloadParser.getNextStepId(notificationData));
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NextStepParameters parameters = new NextStepParameters(getActivityParameters());
        mPresenter = new NextStepPresenter(this, dataManager, schedulerProvider,
                authenticatedUserManager, new ConnectivityHelper(getConnectivityManager()), parameters);

        dueDateContainer.setOnClickListener(view -> mPresenter.onDueDateClicked());

        // Loads the step; a read-only request code disables every control.
        mPresenter.onCreate();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_next_step;
    }

    @Override
    protected int getSnackbarParentViewId() {
        return R.id.next_step_activity;
    }

    @Override
    protected boolean shouldReceivePusherEvents() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
        final IntentFilter intentFilter = new IntentFilter("com.calriro.goodtalk_android.PUSH_RECEIVER_ACTION");
        intentFilter.setPriority(1);
        ContextCompat.registerReceiver(this, notificationReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(notificationReceiver);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mToolBarState != NextStepPresenter.HIDE_MENU) {
            // Saving replaces the options while the title is being edited.
            getMenuInflater().inflate(isEditingTitle() ? R.menu.add_item_menu : R.menu.options_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        mPresenter.onOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back while editing the title drops the edit; otherwise the screen finishes.
        mPresenter.onNavigateBack(isEditingTitle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case ActivityNavigationHelper.ASSIGN_NEXT_STEP_DUE_DATE_REQUEST_CODE:
                // A null date with RESULT_OK clears the due date.
                if (resultCode == RESULT_OK) {
                    mPresenter.onUpdateNextStepDueDate((Long) data.getSerializableExtra("calendarSelectedDate"));
                }
                break;
            case ActivityNavigationHelper.VIEW_ASSIGN_NEXT_STEP_REQUEST_CODE:
                // A null id unassigns the step.
                if (resultCode == RESULT_OK) {
                    mPresenter.onUpdateAssignee((Integer) data.getSerializableExtra("assigneeId"));
                }
                break;
            case ActivityNavigationHelper.UPGRADE_TO_PRO_REQUEST_CODE:
                mPresenter.onUpgradeFinished();
                break;
            default:
                break;
        }
    }

    private boolean isEditingTitle() {
        // The switcher holds the title label first and its input second.
        return nextStepTitleViewSwitcher.getDisplayedChild() == 1;
    }

    //region Clicks

    @OnClick(R.id.next_step_activity_title)
    public void onClickNextStepTitle() {
        mPresenter.showNextStepInputView();
    }

    @OnClick(R.id.next_step_activity_state_check_box)
    public void onNextStepStateCheckBoxClicked(View view) {
        mPresenter.onNextStepStateCheckBoxClicked();
    }

    @OnClick(R.id.next_step_activity_assignee_container)
    public void onClickAssigneeContainer(View view) {
        mPresenter.onAssigneeClicked();
    }

    //endregion Clicks

    //region NextStepMvpView

    @Override
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void showTeamAvatar(String mascot, int[] avatarColors) {
        teamAvatar.setVisibility(View.VISIBLE);
        teamAvatar.setText(mascot);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, avatarColors);
        drawable.setCornerRadius(32);
        teamAvatar.setBackground(drawable);
    }

    @Override
    public void hideTeamAvatar() {
        teamAvatar.setVisibility(View.GONE);
    }

    @Override
    public void showOneOnOneAvatar(String imageUrl) {
        oneOnOneAvatar.setVisibility(View.VISIBLE);
        ChannelSettingsHelper.loadAvatarImage(this, imageUrl, oneOnOneAvatar);
    }

    @Override
    public void hideOneOnOneAvatar() {
        oneOnOneAvatar.setVisibility(View.GONE);
    }

    @Override
    public void setChannelTitle(String title) {
        channelTitle.setText(title);
    }

    @Override
    public void setAuthorName(String name) {
        authorName.setText(name);
    }

    @Override
    public void setNextStepTimestamp(String timestamp) {
        timeStamp.setText(PrettyTimeHelper.generateTimeElapsedText(this, timestamp));
    }

    @Override
    public void setNextStepTitle(String title) {
        nextStepTitle.setText(title);
    }

    @Override
    public void setNextStepState(boolean isClosed) {
        nextStepCheckBox.setChecked(isClosed);
        nextStepStateLabel.setText(isClosed ? R.string.next_step_state_done : R.string.next_step_state_open);
    }

    @Override
    public void disableNextStepTitle() {
        nextStepTitle.setEnabled(false);
    }

    @Override
    public void disableNextStepCheckBox() {
        nextStepCheckBox.setEnabled(false);
    }

    @Override
    public void disableDueDateContainer() {
        dueDateContainer.setEnabled(false);
    }

    @Override
    public void enableDueDateContainer() {
        dueDateContainer.setEnabled(true);
    }

    @Override
    public void disableAssigneeContainer() {
        assigneeView.setEnabled(false);
    }

    @Override
    public void enableAssigneeContainer() {
        assigneeView.setEnabled(true);
    }

    @Override
    public void showLoading() {
        mProgressDialog = new AlertDialog.Builder(this).create();
        mProgressDialog.setView(LayoutInflater.from(this).inflate(R.layout.dialog_please_wait, null));
        mProgressDialog.show();
    }

    @Override
    public void hideLoading() {
        mProgressDialog.dismiss();
    }

    @Override
    public void finishActivity(int nextStepId) {
        // The caller fetches this step again from its id.
        Intent intent = new Intent();
        intent.putExtra("nextStepId", nextStepId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showDueDateViewContainer() {
        dueDateViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDueDateViewContainer() {
        dueDateViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyDueDateViewContainer() {
        dueDateEmptyViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyDueDateViewContainer() {
        dueDateEmptyViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void showAssigneeDetailViewContainer() {
        assigneeDetailViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAssigneeDetailViewContainer() {
        assigneeDetailViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyAssigneeContainer() {
        assigneeEmptyViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyAssigneeContainer() {
        assigneeEmptyViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void setDueDate(String dueDate) {
        nextStepDueDate.setText(dueDate);
    }

    @Override
    public void setAssigneeName(String name) {
        assigneeName.setText(name);
    }

    @Override
    public void setAssigneeAvatar(String avatarUrl) {
        ChannelSettingsHelper.loadAvatarImage(this, avatarUrl, assigneeAvatar);
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onEditNextStep() {
        mPresenter.onUpdateNextStepTitle(nextStepTitleInput.getText().toString().trim());
    }

    @Override
    public void setupNextStepInputTitle() {
        nextStepTitleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPresenter.onTextChanged(editable.toString().trim());
            }
        });
    }

    @Override
    public void showNextStepInputView() {
        nextStepTitleViewSwitcher.setDisplayedChild(1);
        nextStepTitleInput.requestFocus();
        nextStepTitleInput.setSelection(nextStepTitleInput.length());
        KeyboardUtils.showKeyboard(this, nextStepTitleInput);
    }

    @Override
    public void showNextStepLabelTitle() {
        nextStepTitleViewSwitcher.setDisplayedChild(0);
    }

    @Override
    public void setNextStepInputTitle(String title) {
        nextStepTitleInput.setText(title);
        nextStepTitleInput.setSelection(nextStepTitleInput.length());
    }

    @Override
    public void setCharacterRemainingLabel(int remainingCharacterCount) {
        characterCountLabel.setText(String.valueOf(remainingCharacterCount));

        // Over the limit the count turns negative and red.
        int color = remainingCharacterCount < 0 ? getResources().getColor(R.color.softRed) :
                getResources().getColor(R.color.textGray);
        characterCountLabel.setTextColor(color);
    }

    @Override
    public void setNextStepOptionsMenu(int layoutId) {
        View dialogView = LayoutInflater.from(this).inflate(layoutId, null);
        mOptionsDialog = BottomSheetDialogUtils.showDialog(mOptionsDialog, dialogView, this);

        switch (layoutId) {
            case R.layout.dialog_next_steps_options_menu:
                dialogView.findViewById(R.id.next_step_options_edit).setOnClickListener(view -> {
                    hideNextStepOptionsMenu();
                    mPresenter.showNextStepInputView();
                });
                dialogView.findViewById(R.id.next_step_options_delete).setOnClickListener(view ->
                        mPresenter.onDeleteNextStep());
                break;
            case R.layout.dialog_options_delete_confirm:
                dialogView.findViewById(R.id.options_delete_confirm).setOnClickListener(view ->
                        mPresenter.onConfirmDeleteNextStep());
                dialogView.findViewById(R.id.options_delete_cancel).setOnClickListener(view ->
                        hideNextStepOptionsMenu());
                break;
            case R.layout.layout_bottom_loader:
                // The delete is running; the sheet stays until it ends.
                BottomSheetDialogUtils.setCancelableState(mOptionsDialog, false);
                break;
        }
    }

    @Override
    public void hideNextStepOptionsMenu() {
        if (mOptionsDialog != null && mOptionsDialog.isShowing()) {
            mOptionsDialog.dismiss();
        }
    }

    @Override
    public void setOptionsDialogAsCancelable() {
        BottomSheetDialogUtils.setCancelableState(mOptionsDialog, true);
    }

    @Override
    public void setToolBarState(int state) {
        mToolBarState = state;
        invalidateOptionsMenu();
    }

    @Override
    public void onGetNextStepError() {
        showSnackbar(R.string.something_went_wrong, Snackbar.LENGTH_LONG);
    }

    @Override
    public void onUpdateNextStepStateError() {
        showSnackbar(R.string.next_steps_on_update_state_error, Snackbar.LENGTH_LONG);
    }

    @Override
    public void onCharacterLimitExceededError() {
        showSnackbar(R.string.next_step_title_count_error, Snackbar.LENGTH_LONG);
    }

    @Override
    public void onDeleteNextStepError() {
        showSnackbar(R.string.next_step_delete_error, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showError(int errorMessage) {
        showSnackbar(errorMessage, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showUpgradeFragment(int upgradeAction) {
        UpgradeFragment.getInstance(upgradeAction).show(getSupportFragmentManager(), UpgradeFragment.TAG);
    }

    @Override
    public void onUpgradeButtonClicked(String url) {
        // The plan is checked again when the user comes back from the payment page.
        activityNavigationHelper.navigateToCustomChromeTab(this, url, ActivityNavigationHelper.UPGRADE_TO_PRO_REQUEST_CODE);
    }

    @Override
    public void navigateToCalendarActivity(CalendarParameters calendarParameters, int requestCode) {
        activityNavigationHelper.navigateToCalendarActivityForResult(this, requestCode, calendarParameters);
    }

    @Override
    public void navigateToAssigneeActivity(AssignMembersParameters assignMembersParameters) {
        activityNavigationHelper.navigateToAssigneeActivity(this, ActivityNavigationHelper.VIEW_ASSIGN_NEXT_STEP_REQUEST_CODE, assignMembersParameters);
    }

    //endregion NextStepMvpView
}
