/*
 * Declares the operations a channels screen must offer to the code that drives it. These cover
 * setting up the spinner and toolbar and filling in the title, next-meeting text, description and
 * avatars. They also cover moving to other screens with parameter objects and request codes,
 * showing or dismissing snackbars and prompts, switching the options menu between meeting and item
 * forms, and updating or deleting inbox items. The interface extends MvpView and holds no state of
 * its own, so each implementation decides how every call changes the screen.
 */
package com.calriro.goodtalk_android.ui.channels.activity;

import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.ui.base.MvpView;
import com.calriro.goodtalk_android.ui.channels.channelSettings.SettingsParameters;
import com.calriro.goodtalk_android.ui.channels.viewMembers.ViewMembersParameters;
import com.calriro.goodtalk_android.ui.navigation.AddItemParameters;
import com.calriro.goodtalk_android.ui.navigation.CalendarEventsParameters;
import com.calriro.goodtalk_android.ui.navigation.PastMeetingParameters;
import com.calriro.goodtalk_android.ui.navigation.SignInOptionsParameters;

public interface ChannelsMvpView extends MvpView {

  void setupSpinner();

  void setupToolbar();

  void hideAddItemFab();

  void showAddItemFab();

  void setChannelTitle(String title);

  void setNextMeetingTime(String nextMeeting);

  void setTeamAvatar(String channelId);

  void showTeamAvatar();

  void hideTeamAvatar();

  void setOneOnOneAvatar(String user);

  void showOneOnOneAvatar();

  void hideOneOneOneAvatar();

  void setChannelDescription(String description);

  void showCalendarProviderFragment(int containerId, int syncRequestCode);

  void navigateToViewMembersActivity(ViewMembersParameters parameters);

  void navigateToPastMeetingsListView(PastMeetingParameters parameters);

  /**
   * requestCode goes out with the launch so that a returned result can be matched to it.
   */
  void navigateToCalendarEventsActivity(CalendarEventsParameters parameters, int requestCode);

  void navigateToChannelSettingsView(SettingsParameters parameters);

  void navigateToSignInAuthOptionsActivity(SignInOptionsParameters parameters);

  void launchAddItemActivity(AddItemParameters parameters, int REQUEST_CODE);

  void handleAlphaOnTitle(float verticalOffset);

  void handleToolbarTitleVisibility(float percentage);

  void showFinishMeetingPrompt(ChannelRealm channel, UserRealm realmUser);

  void showArchivedMeetingSnackbar();

  void dismissArchivedMeetingSnackbar();

  void getInboxFromRealm();

  /**
   * Receives both counts rather than a ratio, for example 3 closed out of 12 items.
   */
  void setItemsClosedProgressBar(int totalClosedItems, int totalItems);

  void refreshInbox(boolean isEdit);

  void attachInboxFragment(int containerId);

  void onBackPressed();

  void showErrorSnackbar(int messageResId);

  void showNewItemAddedSnackbar(int bookKeepingItemCreated, int bookKeepingItemType);

  /**
   * The meeting form of the menu takes the meeting id, subCount and an admin flag, while the item
   * form below takes the item and its list position.
   */
  void setMeetingOptionsMenu(String meetingId, int subCount, boolean isAdmin);

  void hideOptionsMenu();

  void setItemOptionsMenu(ItemRealm item, int position);

  void onEditItemOptionClicked(ItemRealm item);

  void setChannelBackground(int[] teamAvatarColor);

  /**
   * Takes the item's list position as well as the item, unlike deleteItemFromInbox, which takes
   * only the item.
   */
  void deleteItem(ItemRealm item, int position);

  void deleteItemFromInbox(ItemRealm item);

  void dismissItemDeletedSnackbar();
}
