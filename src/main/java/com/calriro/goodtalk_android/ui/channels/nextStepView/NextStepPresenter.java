/*
 * Drives the screen that shows and edits one next step, using the model-view-presenter pattern
 * with RxJava. Data flows from NextStepRepository into the cached mNextStepRealm and then, through
 * updateNextStepInformation, into the view. Edits to the title, state, due date and assignee
 * update the view first, then call the repository, and roll back on error. Due date and assignee
 * count as pro features: onProFeatureClicked either launches them directly or first refreshes the
 * authenticated user to check the soapbox plan. Every subscription goes into one
 * CompositeDisposable, which onDestroy disposes before it tears down the repository singletons.
 */
package com.calriro.goodtalk_android.ui.channels.nextStepView;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.nextStep.NextStepRepository;
import com.calriro.goodtalk_android.data.entity.soapbox.SoapboxRepository;
import com.calriro.goodtalk_android.data.entity.user.UserRepository;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.local.realm.NextStepRealm;
import com.calriro.goodtalk_android.data.local.realm.StripeSubscriptionRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.ConnectivityHelper;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;
import com.calriro.goodtalk_android.ui.channels.upgradeView.UpgradeFragment;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.AssignMembersParameters;
import com.calriro.goodtalk_android.ui.navigation.CalendarParameters;
import com.calriro.goodtalk_android.ui.navigation.NextStepParameters;
import com.calriro.goodtalk_android.utilities.DateFormatHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import retrofit2.HttpException;

public class NextStepPresenter extends BasePresenter<NextStepMvpView> {
  private static final String TAG = "NextStepPresenter";
  /**
   * Toolbar states passed to setToolBarState: onCreate picks HIDE_MENU when isReadOnly() holds and
   * SHOW_MENU otherwise.
   */
  public static final int SHOW_MENU = 0;
  public static final int HIDE_MENU = 1;
  /**
   * Upper bound checked by onUpdateNextStepTitle and used by onTextChanged to compute the
   * remaining count shown to the user.
   */
  private static final int NEXT_STEPS_CHARACTER_LIMIT = 250;

  private NextStepRepository mRepository;
  private UserRepository mUserRepository;
  private SoapboxRepository mSoapboxRepository;
  private final CompositeDisposable disposables;
  private final SchedulerProvider schedulerProvider;

  /**
   * Cached copy of the step being shown, null until the first matching emission of getNextStepById
   * or a call to setNextStepRealm. Most handlers dereference it without a check; only
   * onNextStepStateCheckBoxClicked tests for null.
   */
  NextStepRealm mNextStepRealm;
  ConnectivityHelper mConnectivityHelper;
  private AuthenticatedUserManager mAuthenticatedUserManager;

  /**
   * Id of the step this screen owns; emissions for other ids are ignored and every update call
   * targets this id.
   */
  int mNextStepId;
  /**
   * Decides read-only mode through isReadOnly(); updateNextStepInformation may rewrite it once
   * from the edit code to the view code.
   */
  private int mRequestCode;
  private int mChannelId;

  /**
   * Attaches the view at once and takes the repositories from their shared getInstance singletons;
   * the matching destroyInstance calls are in onDestroy.
   */
  public NextStepPresenter(NextStepMvpView view, DataManager dataManager, SchedulerProvider schedulerProvider, AuthenticatedUserManager authUserManager, ConnectivityHelper mConnectivityHelper, NextStepParameters parameters) {
    super();
    attachView(view);
    this.mRepository = NextStepRepository.getInstance(dataManager);
    this.mUserRepository = UserRepository.getInstance(dataManager);
    this.mSoapboxRepository = SoapboxRepository.getInstance(dataManager);
    this.mAuthenticatedUserManager = authUserManager;
    this.mConnectivityHelper = mConnectivityHelper;
    this.disposables = new CompositeDisposable();
    this.schedulerProvider = schedulerProvider;
    this.mNextStepId = parameters.getNextStepId();
    this.mRequestCode = parameters.getRequestCode();
    this.mChannelId = parameters.getChannelId();
  }

  public void onCreate() {
    getMvpView(NextStepMvpView::setupToolbar);
    // The subscription stays open, so later repository emissions for this id refresh the view
    // again.
    getNextStepById(mNextStepId);
    // Read-only screens hide the toolbar menu and lock every editable area; all other screens only
    // prepare the title input.
    getMvpView(view -> view.setToolBarState(isReadOnly() ? HIDE_MENU : SHOW_MENU));

    if (isReadOnly()) {
      getMvpView(NextStepMvpView::disableNextStepCheckBox);
      getMvpView(NextStepMvpView::disableDueDateContainer);
      getMvpView(NextStepMvpView::disableAssigneeContainer);
      getMvpView(NextStepMvpView::disableNextStepTitle);
    } else {
      getMvpView(NextStepMvpView::setupNextStepInputTitle);
    }
  }

  /**
   * Maps toolbar item ids to view actions; ids not listed are ignored.
   */
  public void onOptionsItemSelected(int itemId) {
    switch (itemId) {
      case android.R.id.home:
        getMvpView(NextStepMvpView::onBackPressed);
        break;
      case R.id.confirmation:
        getMvpView(NextStepMvpView::onEditNextStep);
        break;
      case R.id.options:
        getMvpView(view -> view.setNextStepOptionsMenu(R.layout.dialog_next_steps_options_menu));
        break;
    }
  }

  public void onAssigneeClicked() {
    onProFeatureClicked(UpgradeFragment.UPGRADE_ACTION_SET_ASSIGNEE);
  }

  private void launchAssigneeActivity() {
    // Passes the current assignee's id so the picker can preselect it, or null when nobody is
    // assigned.
    AssignMembersParameters parameters = new AssignMembersParameters(mChannelId, mNextStepRealm.getAssignee() != null ? mNextStepRealm.getAssignee().getId() : null);
    getMvpView(view -> view.navigateToAssigneeActivity(parameters));
  }

  /**
   * With no connection the click is dropped without feedback. A free plan, or a subscription whose
   * period has ended, sends the request through getAuthenticatedUser so the plan is rechecked
   * against fresh user data before upgrade or launch is chosen; a paid, current plan launches the
   * feature directly.
   */
  public void onProFeatureClicked(int requestCode) {
    if (!mConnectivityHelper.hasConnection()) return;

    if (mAuthenticatedUserManager.isSoapBoxPlanFree() || hasCurrentSubscriptionPeriodEnded()) {
      getAuthenticatedUser(requestCode);
    } else {
      launchRequestedProFeature(requestCode);
    }
  }

  /**
   * Looks up the user's soapbox in local storage; a missing Stripe subscription counts as ended,
   * which forces the server recheck in onProFeatureClicked.
   */
  private boolean hasCurrentSubscriptionPeriodEnded() {
    StripeSubscriptionRealm stripeSubscription = mSoapboxRepository.getSoapboxByIdFromRealm(String.valueOf(mAuthenticatedUserManager.getSoapboxId())).getStripeSubscription();
    return stripeSubscription != null ? stripeSubscription.hasCurrentSubscriptionPeriodEnded() : true;
  }

  /**
   * Removes the step only from local storage; any open observable on it is expected to react to
   * the change.
   */
  public void deleteNextStepFromPusher(int nextStepId) {
    mRepository.deleteNextStepFromRealm(nextStepId);
  }

  /**
   * Opens another subscription for the given id; onNext applies it only when the id equals
   * mNextStepId.
   */
  public void updateNextStepFromPusher(int nextStepId) {
    getNextStepById(nextStepId);
  }

  /**
   * A save press with a connection does not leave the screen: it drops the unsaved edit by writing
   * the stored body back into both title views and returning to the label. Any other case finishes
   * the activity with this step's id.
   */
  public void onNavigateBack(boolean isSaveClicked) {
    if (isSaveClicked && mConnectivityHelper.hasConnection()) {
      getMvpView(NextStepMvpView::hideKeyboard);
      getMvpView(view -> view.setNextStepInputTitle(mNextStepRealm.getBody()));
      getMvpView(view -> view.setNextStepTitle(mNextStepRealm.getBody()));
      getMvpView(NextStepMvpView::showNextStepLabelTitle);
    } else {
      getMvpView(view -> view.finishActivity(mNextStepId));
    }
  }

  /**
   * Fills every view field from the given step; may be called many times as the repository emits
   * updates.
   */
  public void updateNextStepInformation(NextStepRealm nextStepRealm) {
    ItemRealm item = nextStepRealm.getItem();
    // The item can be null, in which case the channel avatar and title are left untouched.
    ChannelRealm channel = nextStepRealm.getItem() != null ? item.getChannel() : null;

    if (channel != null) {
      // Group channels show the team mascot and background; every other channel type shows the
      // one-on-one avatar. The matching opposite avatar is hidden each time, so switching type
      // leaves only one visible.
      if (channel.getChannelType().equals("group")) {
        getMvpView(NextStepMvpView::hideOneOnOneAvatar);
        getMvpView(view -> view.showTeamAvatar(ChannelSettingsHelper.getChannelMascot(item.getChannel()), ChannelSettingsHelper.getChannelBackground(item.getChannel())));
      } else {
        getMvpView(NextStepMvpView::hideTeamAvatar);
        getMvpView(view -> view.showOneOnOneAvatar(item.getChannel().getAvatar()));
      }

      getMvpView(view -> view.setChannelTitle(channel.getName()));
    }

    getMvpView(view -> view.setNextStepTitle(nextStepRealm.getBody()));
    getMvpView(view -> view.setNextStepInputTitle(nextStepRealm.getBody()));
    getMvpView(view -> view.setNextStepTimestamp(nextStepRealm.getCreatedAt()));
    getMvpView(view -> view.setAuthorName(nextStepRealm.getAuthor().getName()));
    getMvpView(view -> view.setNextStepState(nextStepRealm.isClosed()));
    updateAssigneeView(nextStepRealm.getAssignee());
    updateDueDateView(nextStepRealm.getDueAt());

    // An edit request opens the input view only on the first emission; switching the code to the
    // view code stops later emissions from reopening it.
    if (mRequestCode == ActivityNavigationHelper.EDIT_NEXT_STEP_REQUEST_CODE) {
      mRequestCode = ActivityNavigationHelper.VIEW_NEXT_STEP_REQUEST_CODE;
      getMvpView(NextStepMvpView::showNextStepInputView);
    }
  }

  /**
   * A null or empty date shows the empty placeholder; otherwise the formatted date is shown in
   * place of the placeholder.
   */
  private void updateDueDateView(String dueDate) {
    if (dueDate != null && !dueDate.isEmpty()) {
      getMvpView(NextStepMvpView::showDueDateViewContainer);
      getMvpView(NextStepMvpView::hideEmptyDueDateViewContainer);
      getMvpView(view -> view.setDueDate(getFormattedDueDate(dueDate)));
    } else {
      getMvpView(NextStepMvpView::showEmptyDueDateViewContainer);
      getMvpView(NextStepMvpView::hideDueDateViewContainer);
    }
  }

  private void updateAssigneeView(UserRealm assignee) {
    if (assignee != null) {
      getMvpView(NextStepMvpView::showAssigneeDetailViewContainer);
      getMvpView(NextStepMvpView::hideEmptyAssigneeContainer);
      getMvpView(view -> view.setAssigneeAvatar(assignee.getAvatar()));
      getMvpView(view -> view.setAssigneeName(assignee.getName()));
    } else {
      getMvpView(NextStepMvpView::showEmptyAssigneeContainer);
      getMvpView(NextStepMvpView::hideAssigneeDetailViewContainer);
    }
  }

  /**
   * Parses the stored yyyy-MM-dd string and reformats it as the full month name, day and year
   * pattern for display.
   */
  private String getFormattedDueDate(String dueDate) {
    return DateFormatHelper.getStringWithoutTimeZone("MMMM dd, yyyy", DateFormatHelper.getDate("yyyy-MM-dd", dueDate));
  }

  public void onResume() {
    // The options dialog is made cancelable only when the screen can be edited.
    if (!isReadOnly()) {
      getMvpView(NextStepMvpView::setOptionsDialogAsCancelable);
    }
  }

  @Override
  public void onDestroy() {
    // Disposing first stops pending callbacks from reaching a view or repository that is being
    // destroyed.
    disposables.dispose();
    NextStepRepository.destroyInstance();
    UserRepository.destroyInstance();
    SoapboxRepository.destroyInstance();
    super.onDestroy();
  }

  private void getNextStepById(int nextStepId) {
    disposables.add(mRepository.getNextStepById(nextStepId)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableObserver<NextStepRealm>() {

          @Override
          public void onNext(NextStepRealm nextStepRealm) {
            Log.d(TAG, "Successfully received next step with id " + nextStepRealm.getId());
            // Filters emissions so a lookup started from a pusher update for another id cannot
            // overwrite this screen.
            if (nextStepRealm.getId() == mNextStepId) {
              mNextStepRealm = nextStepRealm;
              updateNextStepInformation(nextStepRealm);
            }
          }

          @Override
          public void onError(Throwable e) {
            Log.e(TAG, "onError: ", e);
            getMvpView(NextStepMvpView::onGetNextStepError);
          }

          @Override
          public void onComplete() { }
        }));
  }

  /**
   * Disables the pro areas while loading so they cannot be tapped twice, and re-enables them on
   * both success and error. On success it stores the fresh soapbox and then either shows the
   * upgrade screen or launches the feature. A negative requestCode only refreshes the user.
   */
  private void getAuthenticatedUser(int requestCode) {
    getMvpView(NextStepMvpView::showLoading);
    disableProFeatures();
    disposables.add(mUserRepository.getAuthenticatedUser()
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableSingleObserver<UserRealm>() {

          @Override
          public void onSuccess(UserRealm userRealm) {
            Log.d(TAG, "Authenticated user received with ID: " + userRealm.getId());
            getMvpView(NextStepMvpView::hideLoading);
            enableProFeatures();
            mAuthenticatedUserManager.setSoapbox(userRealm.getSoapbox());

            if (requestCode > -1) {
              // The plan is checked again here against the fresh soapbox, not the value seen by
              // onProFeatureClicked.
              if (mAuthenticatedUserManager.isSoapBoxPlanFree()) {
                getMvpView(view -> view.showUpgradeFragment(requestCode));
              } else {
                launchRequestedProFeature(requestCode);
              }
            }
          }

          @Override
          public void onError(Throwable e) {
            Log.e(TAG, "Failed to get Authenticated user: ", e);
            getMvpView(NextStepMvpView::hideLoading);
            enableProFeatures();
          }
        }));
  }

  private void enableProFeatures() {
    getMvpView(NextStepMvpView::enableDueDateContainer);
    getMvpView(NextStepMvpView::enableAssigneeContainer);
  }

  private void disableProFeatures() {
    getMvpView(NextStepMvpView::disableDueDateContainer);
    getMvpView(NextStepMvpView::disableAssigneeContainer);
  }

  /**
   * Unknown request codes, including -1, launch nothing.
   */
  private void launchRequestedProFeature(int requestCode) {
    switch (requestCode) {
      case UpgradeFragment.UPGRADE_ACTION_SET_DUE_DATE:
        launchCalendarActivity();
        break;
      case UpgradeFragment.UPGRADE_ACTION_SET_ASSIGNEE:
        launchAssigneeActivity();
        break;
    }
  }

  public void showNextStepInputView() {
    getMvpView(NextStepMvpView::showNextStepInputView);
    getMvpView(NextStepMvpView::invalidateOptionsMenu);
  }

  /**
   * The keyboard is hidden even when there is no connection, and the edit is then dropped without
   * feedback. Titles over 250 characters are rejected and the input is left open. An empty title
   * shows the stored body again and is not sent to the server, because updateNextStepBody ignores
   * empty or unchanged text.
   */
  public void onUpdateNextStepTitle(String title) {
    getMvpView(NextStepMvpView::hideKeyboard);
    if (!mConnectivityHelper.hasConnection())
      return;
    if (title.length() > NEXT_STEPS_CHARACTER_LIMIT) {
      getMvpView(NextStepMvpView::onCharacterLimitExceededError);
      return;
    }
    getMvpView(view -> view.setNextStepInputTitle(title.isEmpty() ? mNextStepRealm.getBody() : title));
    getMvpView(view -> view.setNextStepTitle(title.isEmpty() ? mNextStepRealm.getBody() : title));
    getMvpView(NextStepMvpView::showNextStepLabelTitle);
    getMvpView(NextStepMvpView::invalidateOptionsMenu);
    updateNextStepBody(title);
  }

  private void updateNextStepBody(String body) {
    if (body.equals(mNextStepRealm.getBody()) || body.isEmpty())
      return;

    // The view already shows the new title; the server result replaces the cache on success, and
    // on error both title views are set back to the cached body.
    disposables.add(mRepository.updateNextStepTitle(mNextStepId, body)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableSingleObserver<NextStepRealm>() {

          @Override
          public void onSuccess(NextStepRealm nextStepRealm) {
            Log.d(TAG, "Next Step Body Updated with Id " + mNextStepRealm.getId());
            mNextStepRealm = nextStepRealm;
          }

          @Override
          public void onError(Throwable e) {
            Log.e(TAG, "onError: ", e);
            getMvpView(NextStepMvpView::onUpdateNextStepStateError);
            getMvpView(view -> view.setNextStepInputTitle(mNextStepRealm.getBody()));
            getMvpView(view -> view.setNextStepTitle(mNextStepRealm.getBody()));
          }
        }));
  }

  public void onDeleteNextStep() {
    getMvpView(view -> view.setNextStepOptionsMenu(R.layout.dialog_options_delete_confirm));
  }

  public void onConfirmDeleteNextStep() {
    // Replaces the options menu with a loader while the delete runs; on success or error the menu
    // is hidden.
    getMvpView(view -> view.setNextStepOptionsMenu(R.layout.layout_bottom_loader));
    deleteNextStep();
  }

  private void deleteNextStep() {
    disposables.add(mRepository.deleteNextStep(mNextStepId)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableCompletableObserver() {

          @Override
          public void onComplete() {
            Log.d(TAG, "Next Step successfully deleted with id " + mNextStepId);
            getMvpView(NextStepMvpView::hideNextStepOptionsMenu);
            // The activity returns the deleted id so the caller can update its own list.
            getMvpView(view -> view.finishActivity(mNextStepId));
          }

          @Override
          public void onError(Throwable e) {
            Log.e(TAG, "onError: ", e);
            getMvpView(NextStepMvpView::hideNextStepOptionsMenu);
            getMvpView(NextStepMvpView::onDeleteNextStepError);
          }
        }));
  }

  /**
   * Locks the due date area while the request runs and unlocks it on either outcome. On failure
   * the view is redrawn from the cached due date, which the caller has not changed, so the
   * optimistic date display is undone.
   */
  private void updateNextStepDueAt(String dueDate) {
    getMvpView(NextStepMvpView::disableDueDateContainer);
    disposables.add(mRepository.updateNextStepDueAtDate(mNextStepId, dueDate)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableSingleObserver<NextStepRealm>() {

          @Override
          public void onSuccess(NextStepRealm nextStepRealm) {
            Log.d(TAG, "Next Step DueAt date updated with Id " + mNextStepRealm.getId());
            mNextStepRealm = nextStepRealm;
            getMvpView(NextStepMvpView::enableDueDateContainer);
          }

          @Override
          public void onError(Throwable e) {
            Log.e(TAG, "onError: ", e);
            getMvpView(NextStepMvpView::enableDueDateContainer);
            updateDueDateView(mNextStepRealm.getDueAt());
            // Passes the literal request code 1 to handleProFeatureError, which uses it as the pro
            // feature to retry.
            handleProFeatureError(e, 1, R.string.next_step_due_date_error);
          }
        }));
  }

  /**
   * A 403 response leads to a fresh plan check through getAuthenticatedUser, which may show the
   * upgrade screen; any other error shows the given string resource.
   */
  private void handleProFeatureError(Throwable e, int requestCode, int resource) {
    if (e instanceof HttpException && ((HttpException) e).code() == 403) {
      getAuthenticatedUser(requestCode);
    } else {
      getMvpView(view -> view.showError(resource));
    }
  }

  /**
   * Remaining count is the limit minus the text length and goes negative past the limit, for
   * example 240 characters give 10 and 260 give -10.
   */
  public void onTextChanged(String characters) {
    int charactersAllowed = characters.length();
    getMvpView(NextStepMvpView::invalidateOptionsMenu);
    getMvpView(view -> view.setCharacterRemainingLabel(NEXT_STEPS_CHARACTER_LIMIT - charactersAllowed));
  }

  public void onNextStepStateCheckBoxClicked() {
    if (mNextStepRealm != null)
      updateNextStepState(mNextStepRealm);
  }

  /**
   * Lets the caller set the cache directly, which also satisfies the null check in
   * onNextStepStateCheckBoxClicked.
   */
  public void setNextStepRealm(NextStepRealm nextStepRealm) {
    mNextStepRealm = nextStepRealm;
  }

  /**
   * Optimistically flips the checkbox, then asks the server for the opposite of the cached state.
   * On error the checkbox is reset from the captured argument's isClosed(), which is the state
   * before the flip.
   */
  private void updateNextStepState(NextStepRealm nextStepRealm) {
    getMvpView(view -> view.setNextStepState(!nextStepRealm.isClosed()));
    disposables.add(mRepository.updateNextStepState(nextStepRealm.getId(), !nextStepRealm.isClosed())
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableSingleObserver<NextStepRealm>() {

          @Override
          public void onSuccess(NextStepRealm nextStepRealm) {
            Log.d(TAG, "State changed for next step with id " + nextStepRealm.getId());
            mNextStepRealm = nextStepRealm;
          }

          @Override
          public void onError(Throwable e) {
            Log.e(TAG, "onError: ", e);
            getMvpView(NextStepMvpView::onUpdateNextStepStateError);
            getMvpView(view -> view.setNextStepState(nextStepRealm.isClosed()));
          }
        }));
  }

  public void onDueDateClicked() {
    onProFeatureClicked(UpgradeFragment.UPGRADE_ACTION_SET_DUE_DATE);
  }

  /**
   * Preselects the stored due date as epoch milliseconds, or passes null when none is set so the
   * calendar opens with no selection.
   */
  private void launchCalendarActivity() {
    Long selectedDate = mNextStepRealm.getDueAt() != null && !mNextStepRealm.getDueAt().isEmpty() ?
        DateFormatHelper.getTimeMs("yyyy-MM-dd", mNextStepRealm.getDueAt()) : null;
    CalendarParameters parameters = new CalendarParameters(selectedDate, R.string.next_steps_due_date, R.string.calendar_pick_due_date_hint);
    getMvpView(view -> view.navigateToCalendarActivity(parameters, ActivityNavigationHelper.ASSIGN_NEXT_STEP_DUE_DATE_REQUEST_CODE));
  }

  /**
   * A null selection clears the due date: the empty placeholder is shown and null is sent to the
   * server. A non-null selection is formatted as yyyy-MM-dd so it matches the stored format for
   * the equality check and the request.
   */
  public void onUpdateNextStepDueDate(Long selectedDate) {
    String formattedDate = null;

    if (selectedDate != null) {
      formattedDate = DateFormatHelper.getString("yyyy-MM-dd", selectedDate);
      // If due date is the same as existing date do nothing
      if (formattedDate.equals(mNextStepRealm.getDueAt())) return;
    }
    updateDueDateView(formattedDate);
    updateNextStepDueAt(formattedDate);
  }

  /**
   * Returns early when the new id matches the current assignee, with both null or the same id
   * string, so no request is made. Otherwise the new user is read from local storage and written
   * into the cache and the view before the request runs.
   */
  public void onUpdateAssignee(Integer assigneeId) {
    String assigneeIdString = String.valueOf(assigneeId);
    if ((mNextStepRealm.getAssignee() == null && assigneeId == null) || (mNextStepRealm.getAssignee() != null && assigneeIdString.equals(mNextStepRealm.getAssignee().getId()))) {
      return;
    }
    UserRealm oldAssignee = mNextStepRealm.getAssignee();
    UserRealm newAssignee = mUserRepository.getUserFromRealm(assigneeIdString);
    mNextStepRealm.setAssignee(newAssignee);
    updateAssigneeView(newAssignee);
    updateAssignee(assigneeId, oldAssignee, newAssignee);
  }

  /**
   * On success the new assignee is stored through the repository; on error the old assignee is put
   * back into the cache and the view, and the literal request code 2 goes to
   * handleProFeatureError.
   */
  private void updateAssignee(Integer assigneeId, UserRealm oldAssignee, UserRealm newAssignee) {
    getMvpView(NextStepMvpView::disableAssigneeContainer);
    disposables.add(mRepository.updateAssignee(mNextStepId, assigneeId)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableCompletableObserver() {

          @Override
          public void onComplete() {
            Log.d(TAG, "Assignee successfully updated");
            mRepository.updateAssigneeInRealm(newAssignee, mNextStepId);
            getMvpView(NextStepMvpView::enableAssigneeContainer);
          }

          @Override
          public void onError(Throwable e) {
            Log.e(TAG, "onError: ", e);
            getMvpView(NextStepMvpView::enableAssigneeContainer);
            mNextStepRealm.setAssignee(oldAssignee);
            updateAssigneeView(oldAssignee);
            handleProFeatureError(e, 2, R.string.next_step_assignee_error);
          }
        }));
  }

  /**
   * Uses -1 so the user and plan are refreshed without launching any feature.
   */
  public void onUpgradeFinished() {
    getAuthenticatedUser(-1);
  }

  /**
   * True only for the read-only view request code; that mode disables editing in onCreate and
   * onResume.
   */
  public boolean isReadOnly() {
    return mRequestCode == ActivityNavigationHelper.VIEW_NEXT_STEP_READ_ONLY_REQUEST_CODE;
  }
}
