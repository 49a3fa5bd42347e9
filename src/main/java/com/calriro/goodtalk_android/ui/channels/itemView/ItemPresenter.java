/*
 * Presenter for the item detail screen: it drives an ItemMvpView through getMvpView callbacks and
 * reads and writes the item, its summary and its next steps through three repositories, each call
 * subscribed on the io scheduler and observed on the ui scheduler. The cached mItemRealm is the
 * shared state: handlers read its counts, state and summary, and most success callbacks replace it
 * with the repository's copy. onCreate sets up the views and loads the item zipped with its
 * next-step list. Edits to next steps apply the new counts and state to the cache and the view
 * before the request, and the error callbacks roll them back. Handlers that dereference mItemRealm
 * need that first load to have delivered an item, and every subscription is held in one
 * CompositeDisposable that onDestroy clears.
 */
package com.calriro.goodtalk_android.ui.channels.itemView;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.item.ItemNextStepEntity;
import com.calriro.goodtalk_android.data.entity.item.ItemRepository;
import com.calriro.goodtalk_android.data.entity.nextStep.NextStepRepository;
import com.calriro.goodtalk_android.data.entity.summary.SummaryRepository;
import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.local.realm.NextStepRealm;
import com.calriro.goodtalk_android.data.local.realm.SummaryRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.ItemDetailParameters;
import com.calriro.goodtalk_android.ui.navigation.NextStepParameters;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import retrofit2.HttpException;

public class ItemPresenter extends BasePresenter<ItemMvpView> {

  /**
   * Toolbar modes passed to setToolBarState once details load: HIDE_MENU when isReadOnly() holds,
   * SHOW_MENU otherwise.
   */
  public static final int SHOW_MENU = 0;
  public static final int HIDE_MENU = 1;
  private static final String TAG = "ItemPresenter";
  /**
   * Upper bound for an item title, used both for the characters-remaining label and to reject a
   * title in onUpdateItemTitle.
   */
  private static final int ITEM_TITLE_CHARACTER_LIMIT = 255;

  /**
   * Set from the navigation parameters and compared against ids in repository results and in the
   * FromPusher handlers, so events for other items are ignored; comparing it with an int unboxes
   * it.
   */
  Integer mItemId;
  /**
   * Starts from the navigation parameters but is overwritten with the loaded item's channel id in
   * getItemViewDetails; it goes into NextStepParameters and the title update request.
   */
  Integer mChannelId;

  /**
   * Compared in updateItemHeader with SUMMARIZE_ITEM_REQUEST_CODE so that a screen opened to
   * summarize shows an empty summary input when the item has no summary yet.
   */
  private Integer mRequestCode;
  /**
   * Null until the first load delivers an item; replaced by most success callbacks and mutated in
   * place by the optimistic next-step and repeating updates.
   */
  ItemRealm mItemRealm;
  private Integer mSummaryId;

  /**
   * Obtained as shared instances from the DataManager; onDestroy destroys the item and next-step
   * instances so the next getInstance builds new ones.
   */
  private ItemRepository mRepository;
  private SummaryRepository mSummaryRepository;
  private NextStepRepository mNextStepRepository;

  /**
   * Collects every subscription made here so one clear() in onDestroy disposes them all and no
   * callback reaches the view afterwards.
   */
  private CompositeDisposable disposables;

  private SchedulerProvider schedulerProvider;



  /**
   * Attaches the view first so every later getMvpView call has a target; no data is requested
   * here, loading starts in onCreate.
   */
  public ItemPresenter(ItemMvpView mvpView, SchedulerProvider schedulerProvider,
      DataManager dataManager, ItemDetailParameters params) {
    attachView(mvpView);

    this.mRepository = ItemRepository.getInstance(dataManager);
    this.mSummaryRepository = SummaryRepository.getInstance(dataManager);
    this.mNextStepRepository = NextStepRepository.getInstance(dataManager);

    this.disposables = new CompositeDisposable();

    this.mItemId = params.getItemId();
    this.mChannelId = params.getChannelId();
    this.mRequestCode = params.getRequestCode();

    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Order matters: the view widgets are set up and the save and send buttons disabled before the
   * skeleton is shown and the load starts, so nothing can be submitted before an item exists.
   */
  public void onCreate() {
    getMvpView(ItemMvpView::setupToolbar);
    getMvpView(ItemMvpView::setupSummaryInput);
    getMvpView(ItemMvpView::disableSaveEditSummaryButton);
    getMvpView(ItemMvpView::disableSendCommentsButton);
    getMvpView(ItemMvpView::setupFeedbackLoop);
    getMvpView(ItemMvpView::setupNextStepsListView);
    getMvpView(ItemMvpView::setupCommentsInputTextWatcher);

    // The skeleton stays up until getItemViewDetails receives a non-null item, which calls
    // hideSkeletonView.
    this.showSkeletonView();
    this.getItemViewDetails();
    getMvpView(mvpView -> mvpView.setupCommentsFragment(mItemId));
  }

  public void onResume() {
    getMvpView(ItemMvpView::setOptionsDialogAsCancelable);
  }

  /**
   * clear() disposes the pending requests while keeping the composite reusable; super.onDestroy
   * runs last, after the subscriptions are gone.
   */
  @Override public void onDestroy() {
    disposables.clear();
    disposables.clear();
    ItemRepository.destroyInstance();
    NextStepRepository.destroyInstance();
    super.onDestroy();
  }

  /**
   * Skeleton and header are shown as opposites; hideSkeletonView below does the reverse pair.
   */
  public void showSkeletonView() {
    getMvpView(ItemMvpView::showSkeletonView);
    getMvpView(ItemMvpView::hideItemHeaderInformationView);
  }

  public void hideSkeletonView() {
    getMvpView(ItemMvpView::hideSkeletonView);
    getMvpView(ItemMvpView::showItemHeaderInformationView);
  }

  /**
   * Any non-empty text enables saving; empty text only keeps save enabled when it equals the
   * stored summary body, and otherwise save is disabled, e.g. clearing the input of an item with
   * no summary disables it.
   */
  public void onSummaryTextChanged(String summary) {
    if (!summary.isEmpty()) {
      getMvpView(ItemMvpView::enableSaveEditSummaryButton);
    } else if (mItemRealm != null && mItemRealm.getSummary() != null && summary.equals(
        mItemRealm.getSummary().getBody())) {
      getMvpView(ItemMvpView::enableSaveEditSummaryButton);
    } else {
      getMvpView(ItemMvpView::disableSaveEditSummaryButton);
    }
  }

  /**
   * Re-invalidating the options menu lets the toolbar switch to the edit-mode actions for the
   * title input.
   */
  public void showItemInputView() {
    getMvpView(ItemMvpView::showItemInputView);
    getMvpView(ItemMvpView::invalidateOptionsMenu);
  }

  /**
   * Swaps the open options dialog to the delete confirmation layout; the repeating flag of the
   * cached item is passed along unchanged.
   */
  public void onDeleteItemOptionClicked() {
    getMvpView(mvpView -> mvpView.setItemOptionsMenu(R.layout.dialog_options_delete_confirm,
        mItemRealm.isRepeating()));
  }

  /**
   * The dialog shows a loader while the delete runs; deleteItem's callbacks hide it again on both
   * success and error.
   */
  public void onConfirmDeleteItemOptionClicked() {
    getMvpView(mvpView -> mvpView.setItemOptionsMenu(R.layout.layout_bottom_loader,
        mItemRealm.isRepeating()));
    deleteItem();
  }

  public void setItemId(int itemId) {
    this.mItemId = itemId;
  }

  public void setChannelId(int channelId) {
    this.mChannelId = channelId;
  }

  /**
   * Renders the header from the given item and summary: it first resets the summary area to the
   * hidden container plus add button, then lets the summary and read-only checks override that, so
   * the read-only branch runs last and can hide buttons shown earlier.
   */
  public void updateItemHeader(ItemRealm itemRealm, SummaryRealm summaryRealm) {
    getMvpView(mvpView -> mvpView.setItemTitle(itemRealm.getTitle()));
    getMvpView(mvpView -> mvpView.setFeedbackLoopLabel(itemRealm.getCurrentState(),
        itemRealm.getOpenNextStepCount(), itemRealm.getNextStepCount()));
    getMvpView(mvpView -> mvpView.setFeedbackLoopState(itemRealm.getCurrentState(),
        itemRealm.getOpenNextStepCount(), itemRealm.getNextStepCount()));
    getMvpView(mvpView -> mvpView.setAuthorName(itemRealm.getAuthor().getName()));
    getMvpView(mvpView -> mvpView.setItemTimestamp(itemRealm.getCreatedAt()));
    getMvpView(ItemMvpView::hideSummaryContainer);
    getMvpView(ItemMvpView::showAddSummaryButton);

    // With no channel attached the channel title and both avatars are left as they were.
    if (itemRealm.getChannel() != null) {
      getMvpView(mvpView -> mvpView.setChannelTitle(itemRealm.getChannel().getName()));

      // Channel type "group" shows the team avatar built from the channel mascot and background;
      // every other type shows the one-on-one avatar.
      if (itemRealm.getChannel().getChannelType().equals("group")) {
        getMvpView(ItemMvpView::hideOneOnOneAvatar);
        getMvpView(mvpView -> mvpView.showTeamAvatar(
            ChannelSettingsHelper.getChannelMascot(itemRealm.getChannel()),
            ChannelSettingsHelper.getChannelBackground(itemRealm.getChannel())));
      } else {
        getMvpView(ItemMvpView::hideTeamAvatar);
        getMvpView(mvpView -> mvpView.showOneOnOneAvatar(itemRealm.getChannel().getAvatar()));
      }
    }

    // Three outcomes: an existing summary is shown, a screen opened to summarize shows an empty
    // input, and otherwise the add-summary button from the reset above stays visible.
    if (summaryRealm != null) {
      getMvpView(ItemMvpView::hideAddSummaryButton);
      getMvpView(mvpView -> mvpView.showSummaryContainer(summaryRealm.getBody()));
    } else if (mRequestCode == ActivityNavigationHelper.SUMMARIZE_ITEM_REQUEST_CODE) {
      getMvpView(ItemMvpView::hideAddSummaryButton);
      getMvpView(mvpView -> mvpView.showSummaryContainer(""));
      getMvpView(ItemMvpView::showSummaryInputView);
    }
    // Editable items also get the title input filled with the current title so entering edit mode
    // starts from it.
    if (isReadOnly()) {
      makeItemDetailScreenReadOnly();
    } else {
      getMvpView(ItemMvpView::setupItemInputTitle);
      getMvpView(mvpView -> mvpView.setItemInputTitle(itemRealm.getTitle()));
    }
  }

  /**
   * Disables or hides every control that could change the item, its summary or its next steps.
   */
  private void makeItemDetailScreenReadOnly() {
    getMvpView(ItemMvpView::disableSummaryInput);
    getMvpView(ItemMvpView::disableNextStepsRecyclerView);
    getMvpView(ItemMvpView::hideAddSummaryButton);
    getMvpView(ItemMvpView::disableFeedbackLoop);
    getMvpView(ItemMvpView::hideAddNextStepsButton);
    getMvpView(ItemMvpView::disableItemTitle);
  }

  /**
   * Maps toolbar menu ids: options opens the item options dialog, confirmation submits the edited
   * title, and home behaves like back; other ids are ignored.
   */
  public void onOptionsItemSelected(int id) {
    switch (id) {
      case R.id.options:
        getMvpView(mvpView -> mvpView.setItemOptionsMenu(R.layout.dialog_item_options_menu,
            mItemRealm.isRepeating()));
        break;
      case R.id.confirmation:
        getMvpView(ItemMvpView::onEditItemTitle);
        break;
      case android.R.id.home:
        getMvpView(ItemMvpView::onBackPressed);
        break;
      default:
        break;
    }
  }

  /**
   * Sends a new summary for mItemId; the save and cancel buttons disabled in onClickSaveSummary
   * are re-enabled on both success and failure.
   */
  private void createSummary(String summary) {
    disposables.add(mSummaryRepository.createSummary(mItemId, summary)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableSingleObserver<SummaryRealm>() {
          @Override public void onSuccess(SummaryRealm summary) {
            Log.d(TAG, "Summary successfully created");

            getMvpView(ItemMvpView::enableSaveEditSummaryButton);
            getMvpView(ItemMvpView::enableCancelEditSummaryButton);
            getMvpView(ItemMvpView::showSummaryLabelView);

            // When the returned summary carries its item, the progress bar is filled if the server
            // reports summarized_and_closed, then the header is redrawn and the cache replaced
            // with that item.
            if (summary.getItemRealm() != null) {
              if (summary.getItemRealm()
                      .getCurrentState()
                      .equals("summarized_and_closed")) {
                getMvpView(mvpView -> mvpView.animateProgressBar(0f, 1f));
              }
              updateItemHeader(summary.getItemRealm(), summary);
              mItemRealm = summary.getItemRealm();
            }
          }

          @Override public void onError(Throwable error) {
            Log.e(TAG, "onError: ", error);

            // On failure the header is redrawn from the cached item and its old summary, which
            // puts back whatever the screen showed before saving.
            getMvpView(mvpView -> mvpView.showErrorSnackbar(R.string.failed_add_summary_try_again));
            getMvpView(ItemMvpView::enableSaveEditSummaryButton);
            getMvpView(ItemMvpView::enableCancelEditSummaryButton);
            updateItemHeader(mItemRealm, mItemRealm.getSummary());
          }
        }));
  }

  /**
   * The repository stream may emit more than once; each non-null summary whose item matches
   * mItemId replaces the cache and redraws the header, and summaries of other items are ignored.
   */
  public void getSummaryById(int summaryId) {
    disposables.add(mSummaryRepository.getSummaryById(summaryId)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableObserver<SummaryRealm>() {
          @Override public void onNext(SummaryRealm summary) {
            if (summary != null && summary.getItemRealm().getId() == mItemId) {
              mItemRealm = summary.getItemRealm();
              updateItemHeader(summary.getItemRealm(), summary);
            }
          }

          @Override public void onError(Throwable error) {
            Log.e(TAG, "onError: ", error);
          }

          @Override public void onComplete() {

          }
        }));
  }

  /**
   * Needs an existing summary on the cached item, which onClickSaveSummary checks before choosing
   * this path over createSummary.
   */
  private void updateSummary(String summary) {
    disposables.add(mSummaryRepository.updateSummary(mItemRealm.getSummary().getId(), summary)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableObserver<SummaryRealm>() {
          @Override public void onNext(SummaryRealm realm) {
            Log.d(TAG, "Summary successfully updated");

            getMvpView(ItemMvpView::enableSaveEditSummaryButton);
            getMvpView(ItemMvpView::enableCancelEditSummaryButton);
            getMvpView(ItemMvpView::showSummaryLabelView);
            // The header and cache are only refreshed when the updated summary carries its item.
            if (realm.getItemRealm() != null) {
              updateItemHeader(realm.getItemRealm(), realm);
              mItemRealm = realm.getItemRealm();
            }
          }

          @Override public void onError(Throwable error) {
            Log.e(TAG, "onError: ", error);

            getMvpView(mvpView -> mvpView.showErrorSnackbar(R.string.failed_to_update_summary_try_again));
            getMvpView(ItemMvpView::enableSaveEditSummaryButton);
            getMvpView(ItemMvpView::enableCancelEditSummaryButton);
            updateItemHeader(mItemRealm, mItemRealm.getSummary());
          }

          @Override public void onComplete() {

          }
        }));
  }

  /**
   * Restores the stored summary text if there is one, otherwise returns to the empty state with
   * the add button.
   */
  public void onCancelSummaryEditClicked() {
    getMvpView(ItemMvpView::hideKeyboard);
    if (mItemRealm.getSummary() != null) {
      getMvpView(mvpView  -> mvpView.showSummaryContainer(mItemRealm.getSummary().getBody()));
      getMvpView(ItemMvpView::showSummaryLabelView);
    } else {
      getMvpView(ItemMvpView::hideSummaryContainer);
      getMvpView(ItemMvpView::showSummaryLabelView);
      getMvpView(ItemMvpView::showAddSummaryButton);
    }
  }

  /**
   * Closes the options dialog before navigating with the step id and current channel id under the
   * edit request code.
   */
  public void onEditNextStep(int id) {
    getMvpView(ItemMvpView::hideOptionsMenu);
    NextStepParameters params = new NextStepParameters(id, mChannelId);
    getMvpView(mvpView -> mvpView.navigateToNextStepActivity(params, ActivityNavigationHelper.EDIT_NEXT_STEP_REQUEST_CODE));
  }

  /**
   * The local holds the typed length, so the label shows the limit minus it: 250 characters show
   * 5, and 260 show -5.
   */
  public void onInputTextChanged(String text) {
    int numberOfCharactersRemaining = text.length();
    getMvpView(ItemMvpView::invalidateOptionsMenu);
    getMvpView(mvpView -> mvpView.setCharactersRemainingLabel(
        ITEM_TITLE_CHARACTER_LIMIT - numberOfCharactersRemaining));
  }

  /**
   * Only switches the next-step dialog to the confirmation layout; the delete happens in
   * onConfirmDeleteNextStep.
   */
  public void onDeleteNextStep(NextStepRealm nextStepRealm, int position) {
    getMvpView(mvpView -> mvpView.setNextStepOptionsMenu(R.layout.dialog_options_delete_confirm,
        nextStepRealm, position));
  }

  /**
   * The view row and the cached counts were already changed before this call; on error the view
   * restores the row at its position and the counts passed in from before the change are applied
   * again.
   */
  private void deleteNextStep(NextStepRealm nextStepRealm, int position,
      int prePusherNumberOfOpenNextSteps, int prePusherTotalNumberOfNextSteps) {
    disposables.add(
        mNextStepRepository.deleteNextStep(nextStepRealm.getId())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(new DisposableCompletableObserver() {
              @Override public void onComplete() {
                Log.d(TAG, "Next step with id " + nextStepRealm.getId() + " successfully deleted");
              }

              @Override public void onError(Throwable error) {
                Log.e(TAG, "onError: ", error);

                getMvpView(mvpView -> mvpView.onDeleteNextStepError(nextStepRealm, position));
                updateItemState(prePusherNumberOfOpenNextSteps, prePusherTotalNumberOfNextSteps);
                updateFeedbackLoopView();
              }
            }));
  }

  /**
   * Applies the delete to the cache and view before the request: with 3 open of 5, deleting an
   * open step gives 2 of 4, while deleting a closed step gives 3 of 4; the prior counts are kept
   * for rollback.
   */
  public void onConfirmDeleteNextStep(NextStepRealm nextStepRealm, int position) {
    final int prePusherNumberOfOpenNextSteps = mItemRealm.getOpenNextStepCount();
    final int prePusherTotalNumberOfNextSteps = mItemRealm.getNextStepCount();
    int updatedNumberOfOpenNextSteps =
        nextStepRealm.isClosed() ? mItemRealm.getOpenNextStepCount() : mItemRealm.getOpenNextStepCount() - 1;
    int updatedTotalNextSteps = mItemRealm.getNextStepCount() - 1;
    updateItemState(updatedNumberOfOpenNextSteps, updatedTotalNextSteps);
    updateFeedbackLoopView();
    getMvpView(mvpView -> mvpView.deleteNextStep(nextStepRealm.getId()));
    deleteNextStep(nextStepRealm, position, prePusherNumberOfOpenNextSteps,
        prePusherTotalNumberOfNextSteps);
  }

  /**
   * Opens an empty summary editor in place of the add button.
   */
  public void onClickAddSummary() {
    getMvpView(ItemMvpView::hideAddSummaryButton);
    getMvpView(mvpView -> mvpView.showSummaryContainer(""));
    getMvpView(ItemMvpView::showSummaryInputView);
  }

  /**
   * Read-only items keep the summary as a plain label.
   */
  public void onClickSummaryLabel() {
    if (!isReadOnly()) {
      getMvpView(ItemMvpView::showSummaryInputView);
    }
  }

  /**
   * The text is trimmed before sending, and the save and cancel buttons stay disabled until the
   * request callback re-enables them.
   */
  public void onClickSaveSummary(String summary) {
    summary = summary.trim();

    getMvpView(ItemMvpView::disableSaveEditSummaryButton);
    getMvpView(ItemMvpView::disableCancelEditSummaryButton);
    getMvpView(ItemMvpView::hideKeyboard);

    // An existing summary on the cached item is updated; otherwise a new one is created.
    if (mItemRealm.getSummary() != null) {
      updateSummary(summary);
    } else {
      createSummary(summary);
    }
  }

  public void onClickAddNextStepsButton() {
    this.showNextStepsList();
  }

  /**
   * Reloads the item only when the event is for the item on screen.
   */
  public void updateItemFromPusher(int itemId) {
    if (itemId == mItemId) getItemById();
  }

  public void updateCommentFromPusher(int commentId) {
    getMvpView(mvpView -> mvpView.updateCommentFromPusher(commentId));
  }

  public void deleteCommentFromPusher(int commentId) {
    getMvpView(mvpView -> mvpView.deleteCommentFromPusher(commentId));
  }

  public void addCommentFromPusher(int commentId) {
    getMvpView(mvpView -> mvpView.addCommentFromPusher(commentId));
  }

  /**
   * Removes the item from local storage only; the screen is not changed here.
   */
  public void deleteItemFromPusher(int itemId) {
    mRepository.deleteItemFromRealm(itemId);
  }

  /**
   * Reloads just the item, replacing the cache and redrawing the header; the next-step list is not
   * touched.
   */
  private void getItemById() {
    disposables.add(mRepository.getItem(mItemId)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableObserver<ItemRealm>() {
          @Override public void onError(Throwable error) {
            Log.e(TAG, "onError: ", error);
          }

          @Override public void onNext(ItemRealm realm) {
            Log.d(TAG, "Successfully received item realm with id " + realm.getId());
            mItemRealm = realm;

            updateItemHeader(realm, realm.getSummary());
          }

          @Override public void onComplete() {

          }
        }));
  }

  /**
   * Builds the item stream and the next-step stream, each subscribed on a new thread, and zips
   * them so a result appears only once both have produced a value, pairing them by position into
   * one ItemNextStepEntity.
   */
  private Observable<ItemNextStepEntity> getItemNextStepsObservable() {
    Observable<List<NextStepRealm>> nextStepObservable =
        mNextStepRepository.getItemNextSteps(mItemId).subscribeOn(schedulerProvider.newThread());
    Observable<ItemRealm> itemObservable =
        mRepository.getItem(mItemId).subscribeOn(schedulerProvider.newThread());
    return itemObservable.zipWith(nextStepObservable, (itemRealm, nextStepRealms) -> {
      ItemNextStepEntity itemNextStepEntity = new ItemNextStepEntity();
      itemNextStepEntity.setItemRealm(itemRealm);
      itemNextStepEntity.setNextStepRealms(nextStepRealms);
      return itemNextStepEntity;
    });
  }

  /**
   * Initial load: each paired result either fills the whole screen or, when the item is null,
   * keeps the skeleton visible; errors only show a snackbar.
   */
  private void getItemViewDetails() {
    disposables.add(getItemNextStepsObservable().subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableObserver<ItemNextStepEntity>() {
          @Override public void onNext(ItemNextStepEntity itemNextStepEntity) {
            Log.d(TAG, "Got item details and next steps for item with id " + itemNextStepEntity.getItemRealm().getId());
            mItemRealm = itemNextStepEntity.getItemRealm();
            if (mItemRealm != null) {
              // The loaded channel id replaces the one from the navigation parameters for later
              // next-step navigation and title updates.
              mChannelId = mItemRealm.getChannel().getId();
              hideSkeletonView();
              getMvpView(mvpView -> mvpView.setToolBarState(
                  isReadOnly() ? HIDE_MENU : SHOW_MENU));
              getMvpView(mvpView -> mvpView.setNextStepsListState(isReadOnly()));
              getMvpView(
                  mvpView -> mvpView.setNextStepsList(itemNextStepEntity.getNextStepRealms()));
              // A non-empty list is shown at once; onComplete decides again from the item's
              // next-step count.
              if (!itemNextStepEntity.getNextStepRealms().isEmpty()) showNextStepsList();
              updateItemHeader(itemNextStepEntity.getItemRealm(),
                  itemNextStepEntity.getItemRealm().getSummary());
            } else {
              showSkeletonView();
            }
          }

          @Override public void onError(Throwable e) {
            Log.d(TAG, "onError: Error while fetching Item details and next steps", e);
            getMvpView(mvpView -> mvpView.showErrorSnackbar(R.string.failed_to_retrieve_item_try_again));
          }

          @Override public void onComplete() {
            // When the stream ends, a positive next-step count shows the list and zero hides it,
            // which brings back the add button for editable items.
            if (mItemRealm.getNextStepCount() > 0) {
              showNextStepsList();
            } else {
              hideNextStepsList();
            }
          }
        }));
  }

  /**
   * Read-only items never get the add button back.
   */
  public void hideNextStepsList() {
    getMvpView(ItemMvpView::hideNextStepsView);

    if (!isReadOnly()) {
      getMvpView(ItemMvpView::showAddNextStepsButton);
    }
  }

  public void showNextStepsList() {
    getMvpView(ItemMvpView::showNextStepsView);
    getMvpView(ItemMvpView::hideAddNextStepsButton);
  }

  /**
   * In edit mode the typed title is discarded by resetting both title views to the cached title;
   * otherwise the screen closes, returning the item id.
   */
  public void onBackPressed(boolean inEditMode) {
    if (inEditMode) {
      getMvpView(ItemMvpView::hideKeyboard);
      getMvpView(mvpView -> mvpView.setItemInputTitle(mItemRealm.getTitle()));
      getMvpView(mvpView -> mvpView.setItemTitle(mItemRealm.getTitle()));
      getMvpView(ItemMvpView::showItemLabelTitle);
    } else {
      getMvpView(mvpView -> mvpView.finishActivity(mItemId));
    }
  }

  public ItemRealm getItemRealm() {
    return mItemRealm;
  }

  public void setItemRealm(ItemRealm itemRealm) {
    this.mItemRealm = itemRealm;
  }

  /**
   * Disables the loop so repeated taps cannot send overlapping updates; "closed" is reopened,
   * "open" is animated and closed, and any other state just re-enables it, since no request is
   * made.
   */
  public void onFeedbackLoopClicked() {
    if (mItemRealm != null) {
      getMvpView(ItemMvpView::disableFeedbackLoop);
      switch (mItemRealm.getCurrentState()) {
        case "closed":
          updateItem(mItemRealm, "open");
          break;

        case "open":
          getMvpView(ItemMvpView::playFeedbackAnimation);
          updateItem(mItemRealm, "closed");
          break;

        default:
          getMvpView(ItemMvpView::enableFeedbackLoop);
          break;
      }
    }
  }

  /**
   * On failure the header is redrawn from the item that was passed in, and the loop is re-enabled
   * on both outcomes.
   */
  private void updateItem(ItemRealm itemRealm, String currentState) {
    disposables.add(mRepository.updateItem(itemRealm, currentState)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableSingleObserver<ItemRealm>() {
          @Override public void onSuccess(ItemRealm realm) {
            Log.d(TAG, "Updated the state of item with itemId: " + itemRealm.getId());
            mItemRealm = realm;
            updateItemHeader(realm, realm.getSummary());
            getMvpView(ItemMvpView::enableFeedbackLoop);
          }

          @Override public void onError(Throwable error) {
            Log.e(TAG, "onError: ", error);
            getMvpView(ItemMvpView::enableFeedbackLoop);
            updateItemHeader(itemRealm, itemRealm.getSummary());
          }
        }));
  }

  /**
   * Titles over 255 characters show an error and return before the label is restored, so the
   * editor stays open; an empty title displays the cached title instead.
   */
  public void onUpdateItemTitle(String itemTitle) {
    getMvpView(ItemMvpView::hideKeyboard);

    if (itemTitle.length() > ITEM_TITLE_CHARACTER_LIMIT) {
      getMvpView(mvpView -> mvpView.showErrorSnackbar(R.string.channels_view_item_title_count_error));
      return;
    }
    getMvpView(mvpView -> mvpView.setItemInputTitle(
        itemTitle.isEmpty() ? mItemRealm.getTitle() : itemTitle));
    getMvpView(
        mvpView -> mvpView.setItemTitle(itemTitle.isEmpty() ? mItemRealm.getTitle() : itemTitle));
    getMvpView(ItemMvpView::showItemLabelTitle);
    getMvpView(ItemMvpView::invalidateOptionsMenu);

    updateItemTitle(itemTitle);
  }

  /**
   * No request is made when the title is empty or unchanged; on success only the cache is
   * replaced, since the view already shows the new title, and on failure both title views go back
   * to the cached title.
   */
  private void updateItemTitle(String itemTitle) {
    if (itemTitle.equals(mItemRealm.getTitle()) || itemTitle.isEmpty()) return;

    disposables.add(mRepository.updateItem(mItemId, mChannelId, itemTitle)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableSingleObserver<ItemRealm>() {
          @Override public void onSuccess(ItemRealm itemRealm) {
            Log.d(TAG, "Updated the title of item with itemId: " + itemRealm.getId());
            mItemRealm = itemRealm;
          }

          @Override public void onError(Throwable error) {
            Log.e(TAG, "onError: ", error);
            getMvpView(mvpView -> mvpView.showErrorSnackbar(
                R.string.failed_to_update_item_try_again));
            getMvpView(mvpView -> mvpView.setItemInputTitle(mItemRealm.getTitle()));
            getMvpView(mvpView -> mvpView.setItemTitle(mItemRealm.getTitle()));
          }
        }));
  }

  /**
   * Flips the step's closed flag and moves the cached open count by one to match; an open count
   * reaching zero turns open_with_next_steps into closed_with_next_steps, any positive count gives
   * open_with_next_steps, and other states stay. Calling it twice restores the flag and count,
   * which the rollback in updateNextStepState relies on.
   */
  private NextStepRealm updateNextStep(NextStepRealm nextStepRealm) {
    nextStepRealm.setClosed(!nextStepRealm.isClosed());
    if (nextStepRealm.isClosed()) {
      mItemRealm.setOpenNextStepCount(mItemRealm.getOpenNextStepCount() - 1);
    } else {
      mItemRealm.setOpenNextStepCount(mItemRealm.getOpenNextStepCount() + 1);
    }

    if (mItemRealm.getOpenNextStepCount() == 0
        && mItemRealm.getCurrentState().equals("open_with_next_steps")) {
      mItemRealm.setCurrentState("closed_with_next_steps");
    } else if (mItemRealm.getOpenNextStepCount() > 0) {
      mItemRealm.setCurrentState("open_with_next_steps");
    }

    return nextStepRealm;
  }

  private void updateNextStepViews(NextStepRealm nextStepRealm) {
    getMvpView(mvpView -> mvpView.updateNextStep(nextStepRealm));
    updateFeedbackLoopView();
  }

  /**
   * A summarized_and_closed item fills the progress bar from 0 to 1; otherwise the bar animates
   * from -1 to the number of closed steps, e.g. 5 steps with 2 open gives 3.
   */
  private void updateFeedbackLoopView() {
    if (mItemRealm.getCurrentState().equals("summarized_and_closed")) {
      getMvpView(mvpView -> mvpView.animateProgressBar(0f, 1f));
    } else {
      getMvpView(mvpView -> mvpView.animateProgressBar(-1f,
          mItemRealm.getNextStepCount() - mItemRealm.getOpenNextStepCount()));
    }
    getMvpView(mvpView -> mvpView.setFeedbackLoopLabel(
        mItemRealm.getCurrentState(), mItemRealm.getOpenNextStepCount(),
        mItemRealm.getNextStepCount()));
    getMvpView(mvpView -> mvpView.setFeedbackLoopState(mItemRealm.getCurrentState(),
        mItemRealm.getOpenNextStepCount(), mItemRealm.getNextStepCount()));
  }

  /**
   * Toggles the step locally, redraws it and the feedback loop, then sends the new state.
   */
  public void onNextStepStateClicked(NextStepRealm nextStepRealm) {
    nextStepRealm = updateNextStep(nextStepRealm);
    updateNextStepViews(nextStepRealm);
    updateNextStepState(nextStepRealm);
  }

  public void onNextStepClicked(NextStepRealm nextStepRealm) {
    NextStepParameters params = new NextStepParameters(nextStepRealm.getId(), mChannelId);
    getMvpView(mvpView -> mvpView.navigateToNextStepActivity(params,
        isReadOnly() ? ActivityNavigationHelper.VIEW_NEXT_STEP_READ_ONLY_REQUEST_CODE : ActivityNavigationHelper.VIEW_NEXT_STEP_REQUEST_CODE));
  }

  /**
   * Builds a local step without a server id; its creation timestamp in milliseconds is the key
   * later used to match the placeholder row on success or failure.
   */
  public void onNextStepSubmitted(String nextStepBody) {
    NextStepRealm nextStepRealm = new NextStepRealm();
    nextStepRealm.setBody(nextStepBody);
    nextStepRealm.setClosed(false);

    String localCreatedAtTime = String.valueOf(System.currentTimeMillis());
    nextStepRealm.setCreatedAt(localCreatedAtTime);
    // Both counts grow by one before the request, e.g. 1 open of 2 becomes 2 of 3 and the state
    // becomes open_with_next_steps.
    int updatedNumberOfOpenNextSteps = mItemRealm.getOpenNextStepCount() + 1; // add one more to the number of open next steps
    int updatedTotalNextSteps = mItemRealm.getNextStepCount() + 1; // add one more to the total number of next steps
    updateItemState(updatedNumberOfOpenNextSteps, updatedTotalNextSteps);
    updateFeedbackLoopView();
    getMvpView(mvpView -> mvpView.addNextStep(nextStepRealm));

    createNextStep(nextStepRealm.getBody(), nextStepRealm.getCreatedAt());
  }

  /**
   * Picks the state in priority order: a summarized item with no steps is summarized_and_closed,
   * steps all closed give closed_with_next_steps, any open step gives open_with_next_steps, and 0
   * of 0 without a summary gives open; counts and state are written to the cache together.
   */
  private void updateItemState(int updatedNumberOfOpenNextSteps, int updatedTotalNextSteps) {
    String updatedState;
    if (mItemRealm.getSummary() != null && updatedTotalNextSteps == 0) {
      updatedState = "summarized_and_closed";
    } else if (updatedNumberOfOpenNextSteps == 0 && updatedTotalNextSteps > 0) {
      updatedState = "closed_with_next_steps";
    } else if (updatedNumberOfOpenNextSteps > 0) {
      updatedState = "open_with_next_steps";
    } else {
      updatedState = "open";
    }
    mItemRealm.setOpenNextStepCount(updatedNumberOfOpenNextSteps);
    mItemRealm.setNextStepCount(updatedTotalNextSteps);
    mItemRealm.setCurrentState(updatedState);
  }

  /**
   * Sends the step's current closed flag; the view already shows it, so only failure needs
   * handling.
   */
  private void updateNextStepState(NextStepRealm nextStepRealm) {
    disposables.add(
        mNextStepRepository.updateNextStepState(nextStepRealm.getId(), nextStepRealm.isClosed())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(new DisposableSingleObserver<NextStepRealm>() {
              @Override public void onSuccess(NextStepRealm realm) {
                Log.d(TAG, "State changed for next step with id " + realm.getId());
              }

              @Override public void onError(Throwable error) {
                Log.e(TAG, "onError: ", error);
                getMvpView(
                    mvpView -> mvpView.showErrorSnackbar(R.string.next_steps_on_update_state_error));

                // Since the update failed, we need to get the next step back to its previous state.
                NextStepRealm revertedNextStepRealm = updateNextStep(nextStepRealm);
                updateNextStepViews(revertedNextStepRealm);
              }
            }));
  }

  /**
   * Both push handlers share getNextStepById; the flag separates redrawing an existing row from
   * adding a new one.
   */
  public void updateNextStepFromPusher(int nextStepId) {
    getNextStepById(nextStepId, false);
  }

  public void addNextStepFromPusher(int nextStepId) {
    getNextStepById(nextStepId, true);
  }

  /**
   * The row is removed from the view first, then from local storage.
   */
  public void deleteNextStepFromPusher(int nextStepId) {
    getMvpView(mvpView -> mvpView.deleteNextStep(nextStepId));
    mNextStepRepository.deleteNextStepFromRealm(nextStepId);
  }

  /**
   * Negative ids are ignored. For updates the list is disabled while loading and re-enabled on
   * error or completion unless read-only; only steps of this item are applied, and the cache
   * becomes the step's item.
   */
  public void getNextStepById(int nextStepId, boolean isNewNextStep) {
    if (nextStepId > -1) {
      if (!isNewNextStep) {
        getMvpView(ItemMvpView::disableNextStepsRecyclerView);
      }
      disposables.add(mNextStepRepository.getNextStepById(nextStepId)
          .subscribeOn(schedulerProvider.io())
          .observeOn(schedulerProvider.ui())
          .subscribeWith(new DisposableObserver<NextStepRealm>() {
            @Override public void onNext(NextStepRealm nextStepRealm) {
              Log.d(TAG, "Next step with id " + nextStepId + " received");
              if (nextStepRealm != null && nextStepRealm.getItem().getId() == mItemId) {
                mItemRealm = nextStepRealm.getItem();
                if (!isNewNextStep) {
                  updateNextStepViews(nextStepRealm);
                } else {
                  getMvpView(mvpView -> mvpView.addNextStep(nextStepRealm));
                  showNextStepsList();
                }
              }
            }

            @Override public void onError(Throwable error) {
              Log.e(TAG, "onError: ", error);
              if (!isReadOnly() && !isNewNextStep) {
                getMvpView(ItemMvpView::enableNextStepsRecyclerView);
              }

              // A 404 is handled as a deletion: the step is removed locally and the item reloaded
              // so its counts refresh.
              if (error instanceof HttpException) {
                HttpException exception = (HttpException) error;
                if (exception.code() == 404) {
                  deleteNextStepFromPusher(nextStepId);
                  getItemById();
                }
              }
            }

            @Override public void onComplete() {
              if (!isReadOnly() && !isNewNextStep) {
                getMvpView(ItemMvpView::enableNextStepsRecyclerView);
              }
            }
          }));
    }
  }

  /**
   * The first argument carries the step body from onNextStepSubmitted; on success the cache takes
   * the server's item and the placeholder matched by the local timestamp is replaced.
   */
  private void createNextStep(String positionString, String localCreatedAtTime) {
    disposables.add(
        mNextStepRepository.createNextStep(mItemId, positionString).subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(new DisposableSingleObserver<NextStepRealm>() {
              @Override public void onSuccess(NextStepRealm nextStepRealm) {
                Log.d(TAG, "Successfully created a new Next Step with id " + nextStepRealm.getId());
                mItemRealm = nextStepRealm.getItem();
                getMvpView(mvpView -> mvpView.updateNextStep(nextStepRealm, localCreatedAtTime));
              }

              @Override public void onError(Throwable error) {
                Log.e(TAG, "onError: ", error);
                // Undoes the optimistic one-open, one-total increase, redraws the loop, reloads
                // the item and tells the view to drop the placeholder row.
                updateItemState(mItemRealm.getOpenNextStepCount() - 1,
                    mItemRealm.getNextStepCount() - 1);
                updateFeedbackLoopView();
                getItemById();
                getMvpView(mvpView -> mvpView.onAddNextStepError(localCreatedAtTime));
              }
            }));
  }

  /**
   * An item is read-only when it is not in the inbox or its channel is archived; it dereferences
   * the cache, so it needs a loaded item.
   */
  final boolean isReadOnly() {
    return !mItemRealm.isInInbox() || mItemRealm.getChannel().isArchived();
  }

  /**
   * Long press offers step options only on editable items.
   */
  public void onNextStepLongClicked(NextStepRealm nextStepRealm, int position) {
    if (!isReadOnly()) {
      getMvpView(
          mvpView -> mvpView.setNextStepOptionsMenu(R.layout.dialog_next_steps_options_menu,
              nextStepRealm, position));
    }
  }

  /**
   * Whitespace-only comments keep the send button disabled.
   */
  public void onCommentInputTextChanged(String text) {
    if (text.trim().isEmpty()) {
      getMvpView(ItemMvpView::disableSendCommentsButton);
    } else {
      getMvpView(ItemMvpView::enableSendCommentsButton);
    }
  }

  /**
   * Success closes the dialog and the screen with the item id; failure closes the dialog and shows
   * an error, leaving the screen open.
   */
  public void deleteItem() {
    disposables.add(mRepository.deleteItem(mItemId)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableCompletableObserver() {
          @Override public void onComplete() {
            Log.d(TAG, "onNext: Item with id " + mItemId + ", successfully deleted");
            getMvpView(ItemMvpView::hideOptionsMenu);
            getMvpView(mvpView -> mvpView.finishActivity(mItemId));
          }

          @Override public void onError(Throwable error) {
            Log.e(TAG, "onError: ", error);
            getMvpView(ItemMvpView::hideOptionsMenu);
            getMvpView(
                mvpView -> mvpView.showErrorSnackbar(R.string.channels_view_delete_item_error));
          }
        }));
  }

  /**
   * Flips the repeating flag on the cached item before the request so the dialog reflects it at
   * once.
   */
  public void onRepeatingOptionClicked() {
    getMvpView(ItemMvpView::hideOptionsMenu);
    mItemRealm.setRepeating(!mItemRealm.isRepeating());
    updateItemRepeatingState(mItemRealm);
  }

  private void updateItemRepeatingState(ItemRealm itemRealm) {
    disposables.add(mRepository.updateItem(itemRealm.getId(), itemRealm.isRepeating())
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableSingleObserver<ItemRealm>() {
          @Override public void onSuccess(ItemRealm newItemRealm) {
            Log.d(TAG,
                "onNext: Repeating state updated to " + newItemRealm.isRepeating() + "for item Id: "
                    + newItemRealm.getId());
            // The server's item replaces the cache.
            mItemRealm = newItemRealm;
          }

          @Override public void onError(Throwable error) {
            Log.e(TAG, "onError: ", error);
            // since the update failed, we change the state back.
            itemRealm.setRepeating(!itemRealm.isRepeating());
            // The message is picked from the restored flag: a failed switch to non-repeating
            // restores true and shows the non-repeating error.
            getMvpView(mvpView -> mvpView.showErrorSnackbar(itemRealm.isRepeating()
                ? R.string.channels_view_non_repeating_item_error
                : R.string.channels_view_repeating_item_error));
          }
        }));
  }
}
