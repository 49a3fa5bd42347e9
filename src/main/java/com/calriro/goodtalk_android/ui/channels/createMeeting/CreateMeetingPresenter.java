/*
 * Runs a multi-page meeting-creation flow for two channel types, "group" (team) and "one-on-one",
 * turning page changes into view calls and network requests. The channel type from the parameters
 * picks the page layout, and the selected page index picks what each page does. Selecting page 2
 * in either flow starts channel creation. For a team, the presenter creates a group channel, then
 * sends its mascot setting, its colour setting and bulk invites together. For one-on-one, it
 * creates the channel directly for an existing user, or first invites an email address and then
 * creates the channel for the returned user. Selected users, team name, avatar, chosen colour and
 * the created channel id are shared between the page callbacks and the request callbacks; every
 * pending request is held in one CompositeDisposable until onDestroy.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.channel.ChannelRepository;
import com.calriro.goodtalk_android.data.entity.user.UserRepository;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.local.realm.ChannelSettingsRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.UserRequestBody;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers.InviteMembersBaseListObject;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers.InviteMembersInvitedUserListObject;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers.InviteMembersSoapBoxUserListObject;
import com.calriro.goodtalk_android.ui.navigation.CreateMeetingParameters;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class CreateMeetingPresenter extends BasePresenter<CreateMeetingMvpView> {

    /**
     * The two flows order their first two pages differently: one-on-one starts by picking the
     * member, while a team starts with its settings. Both put the created-meeting page at index 2.
     */
    private static final int ONE_ON_ONE_MEETING_INVITE_MEMBERS_PAGE   = 0;
    private static final int ONE_ON_ONE_MEETING_CHANNEL_SETTINGS_PAGE = 1;

    private static final int TEAM_MEETING_CHANNEL_SETTING_PAGE = 0;
    private static final int TEAM_MEETING_INVITE_USERS_PAGE    = 1;

    private static final int MEETING_CREATED_PAGE = 2;

    private static final String TAG = "CreateMeetingPresenter";

    private ChannelRepository mChannelRepository;
    private UserRepository    mUserRepository;
    private CreateMeetingParameters mParameters;

    private SchedulerProvider  schedulerProvider;
    private CompositeDisposable disposables;

    /**
     * Owned by the presenter and replaced in place by setSelectedUsers. One-on-one pages 1 and 2
     * read element 0, so by then the list must hold at least one entry.
     */
    private List<InviteMembersBaseListObject> mSelectedUsers;

    private String mTeamName;
    private String mTeamAvatar;
    /**
     * Holds the selector resource id passed to onClickSelectMeetingColor, not the mapped gradient
     * id. It stays 0 until a colour is picked, and that value is what
     * ChannelSettingsHelper.getGradientColor then receives.
     */
    private int    drawableResId;
    /**
     * Written only by a successful channel-create callback. goToMeeting hands it back to the
     * caller, so it is still 0 if no create has succeeded yet.
     */
    private int mChannelId;

    public CreateMeetingPresenter(CreateMeetingMvpView createMeetingView, DataManager dataManager,
                                  SchedulerProvider schedulerProvider, CreateMeetingParameters parameters) {

        // The view is attached first so that every getMvpView call made later, including those in
        // onCreate, reaches it.
        attachView(createMeetingView);

        mSelectedUsers = new ArrayList<>();
        mParameters = parameters;

        // Both repositories come from getInstance and are released again in onDestroy.
        mChannelRepository = ChannelRepository.getInstance(dataManager);
        mUserRepository = UserRepository.getInstance(dataManager);

        this.schedulerProvider = schedulerProvider;
        disposables = new CompositeDisposable();
    }

    public void onCreate() {

        // Sets the team-flow defaults: next button disabled, team toolbar title, search hidden and
        // go-to-meeting disabled. The one-on-one branch below then overrides some of them.
        getMvpView(CreateMeetingMvpView::disableShowNextPageButton);
        getMvpView(createMeetingMvpView -> createMeetingMvpView.setupToolbar(R.string.create_team_meeting_title));

        getMvpView(CreateMeetingMvpView::setupViewPager);
        getMvpView(CreateMeetingMvpView::addOnPageChangeListener);
        getMvpView(CreateMeetingMvpView::initMembersCount);

        getMvpView(CreateMeetingMvpView::setupSearchView);
        getMvpView(CreateMeetingMvpView::hideSearchView);

        getMvpView(CreateMeetingMvpView::disableGoToMeetingButton);

        // Clears the static cursor and has-next maps held on UserRepository, so user-list paging
        // state left by an earlier screen is not carried into this one.
        UserRepository.mNextCursorMap.clear();
        UserRepository.mHasNextMap.clear();

        // Only the exact string "one-on-one" takes this branch. Its first page is member
        // selection, so search is shown at once and the next button is hidden;
        // goToNextPageIfOneOnOne advances the pager instead.
        if (mParameters.getChannelType().equals("one-on-one")) {

            getMvpView(CreateMeetingMvpView::showSearchView);

            getMvpView(CreateMeetingMvpView::hideShowNextPageButton);

            getMvpView(createMeetingMvpView -> createMeetingMvpView
                    .setupToolbar(R.string.invite_member_one_on_one_action_bar_title));
        }
    }

    /**
     * Copies the contents rather than keeping the caller's list. Passing the list returned by
     * getSelectedUsers leaves it empty, because it is cleared before the copy.
     */
    public void setSelectedUsers(List<InviteMembersBaseListObject> selectedUsers) {

        mSelectedUsers.clear();
        mSelectedUsers.addAll(selectedUsers);
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<InviteMembersBaseListObject> getSelectedUsers() {

        return mSelectedUsers;
    }

    public void goToMeeting() {

        // Hands the stored channel id to the view as the result. It is 0 if no channel has been
        // created.
        getMvpView(createMeetingMvpView -> createMeetingMvpView.finishActivityWithResultOk(mChannelId));
    }

    public String getTeamName() {

        return mTeamName;
    }

    public String getTeamAvatar() {

        return mTeamAvatar;
    }

    public void setTeamAvatar(String mTeamAvatar) {

        this.mTeamAvatar = mTeamAvatar;
    }

    /**
     * The view animates the mapped gradient while the field keeps the selector id. For example,
     * teal_breeze_selector animates teal_breeze_gradient but stores teal_breeze_selector.
     */
    public void onClickSelectMeetingColor(int drawableResourceId, int centerX, int centerY) {

        getMvpView(createMeetingMvpView -> createMeetingMvpView
                .animateMeetingColor(getDrawableResId(drawableResourceId), centerX, centerY));

        setDrawableResId(drawableResourceId);
    }

    public void setDrawableResId(int drawableResId) {

        this.drawableResId = drawableResId;
    }

    public void setTeamName(String mTeamName) {

        this.mTeamName = mTeamName;
    }

    /**
     * The toolbar title is updated for every page. The exact string "group" selects the team
     * handler; any other type, not just "one-on-one", is handled as one-on-one.
     */
    public void onPageSelected(int position) {

        getMvpView(createMeetingMvpView -> createMeetingMvpView.setToolbarTitle(position));

        if (mParameters.getChannelType().equals("group")) {

            onPageSelectedTeam(position);

        } else {

            onPageSelectedOneOnOne(position);
        }
    }

    /**
     * Uses the same "group" test as onPageSelected, so the fragments added here match the page
     * indices that handler expects.
     */
    public void setupViewPager() {

        if (mParameters.getChannelType().equals("group")) {

            getMvpView(createMeetingMvpView -> createMeetingMvpView
                    .addFragmentsForTeam(mParameters.getChannelType()));

        } else {

            getMvpView(createMeetingMvpView -> createMeetingMvpView
                    .addFragmentsForOneOnOne(mParameters.getChannelType()));
        }
    }

    public void goToNextPageIfOneOnOne() {

        if (mParameters.getChannelType().equals("one-on-one")) {

            getMvpView(CreateMeetingMvpView::incrementViewPager);
        }
    }

    /**
     * Position 0 is team settings and 1 is inviting users; both keep the next button visible.
     * Every selection of position 2 starts a new group-channel create request through
     * postChannel().
     */
    private void onPageSelectedTeam(int position) {

        switch (position) {

            case TEAM_MEETING_CHANNEL_SETTING_PAGE:

                getMvpView(CreateMeetingMvpView::hideInviteMembersToolbarView);
                getMvpView(CreateMeetingMvpView::showShowNextPageButton);

                getMvpView(CreateMeetingMvpView::hideSearchView);

                break;

            case TEAM_MEETING_INVITE_USERS_PAGE:

                getMvpView(CreateMeetingMvpView::showInviteMembersToolbarView);
                getMvpView(CreateMeetingMvpView::showShowNextPageButton);

                getMvpView(CreateMeetingMvpView::showSearchView);

                break;

            case MEETING_CREATED_PAGE:

                getMvpView(CreateMeetingMvpView::animateMeetingCreatedSparkles);
                getMvpView(CreateMeetingMvpView::hideActionBarCloseButton);

                getMvpView(CreateMeetingMvpView::hideInviteMembersToolbarView);
                getMvpView(CreateMeetingMvpView::hideSearchView);

                getMvpView(CreateMeetingMvpView::hideShowNextPageButton);

                getMvpView(CreateMeetingMvpView::setupMeetingCreatedPageForTeam);

                postChannel();

                break;

            // Any other position only hides the invite toolbar and search, leaving the next-button
            // state as it was.
            default:

                getMvpView(CreateMeetingMvpView::hideInviteMembersToolbarView);
                getMvpView(CreateMeetingMvpView::hideSearchView);

        }
    }

    /**
     * Position 0 also clears the invite list shown by the view. Positions 1 and 2 depend on
     * mSelectedUsers holding at least one element.
     */
    private void onPageSelectedOneOnOne(int position) {

        switch (position) {

            case ONE_ON_ONE_MEETING_INVITE_MEMBERS_PAGE:

                getMvpView(CreateMeetingMvpView::hideInviteMembersToolbarView);
                getMvpView(CreateMeetingMvpView::hideShowNextPageButton);

                getMvpView(CreateMeetingMvpView::showSearchView);

                getMvpView(CreateMeetingMvpView::clearInviteMembersList);

                break;

            case ONE_ON_ONE_MEETING_CHANNEL_SETTINGS_PAGE:

                // The view is asked for its selection first, because the lines below read
                // mSelectedUsers.get(0).
                getMvpView(CreateMeetingMvpView::setSelectedUsers);

                // An existing user is shown by name. Anything else is cast to an invited-user
                // object and shown by its invited-user string, so any other subtype would throw
                // ClassCastException here.
                if (mSelectedUsers.get(0) instanceof InviteMembersSoapBoxUserListObject) {

                    getMvpView(createMeetingMvpView -> createMeetingMvpView
                            .setupChannelSettingsForOneOnOne(((InviteMembersSoapBoxUserListObject) mSelectedUsers.get(0)).getSoapBoxUser().getName()));

                } else {

                    getMvpView(createMeetingMvpView -> createMeetingMvpView
                            .setupChannelSettingsForOneOnOne(((InviteMembersInvitedUserListObject) mSelectedUsers.get(0)).getInvitedUser()));
                }

                getMvpView(CreateMeetingMvpView::hideSearchView);

                getMvpView(CreateMeetingMvpView::enableShowNextPageButton);
                getMvpView(CreateMeetingMvpView::showShowNextPageButton);

                break;

            case MEETING_CREATED_PAGE:

                getMvpView(CreateMeetingMvpView::animateMeetingCreatedSparkles);

                getMvpView(CreateMeetingMvpView::hideInviteMembersToolbarView);
                getMvpView(CreateMeetingMvpView::hideActionBarCloseButton);
                getMvpView(CreateMeetingMvpView::hideShowNextPageButton);

                // An existing user already has an id, so the channel is created straight away with
                // alreadyAnimating false, which lets postChannel start the button animation
                // itself. An invited email goes through postInviteUser first, which starts the
                // animation and then calls postChannel with true. Any other subtype leaves this
                // page without starting a request.
                if (mSelectedUsers.get(0) instanceof InviteMembersSoapBoxUserListObject) {

                    getMvpView(createMeetingMvpView -> createMeetingMvpView
                            .setupMeetingCreatedPageForOneOnOne(((InviteMembersSoapBoxUserListObject) mSelectedUsers.get(0)).getSoapBoxUser().getName()));

                    UserRealm user = ((InviteMembersSoapBoxUserListObject) mSelectedUsers.get(0)).getSoapBoxUser();

                    postChannel(
                            user.getName(),
                            Integer.valueOf(user.getId()),
                            false);

                } else if (mSelectedUsers.get(0) instanceof InviteMembersInvitedUserListObject) {

                    getMvpView(createMeetingMvpView -> createMeetingMvpView
                            .setupMeetingCreatedPageForOneOnOne(((InviteMembersInvitedUserListObject) mSelectedUsers.get(0)).getInvitedUser()));

                    postInviteUser(((InviteMembersInvitedUserListObject) mSelectedUsers.get(0)).getInvitedUser());
                }

                break;
            default:
                break;
        }
    }

    /**
     * Every selected entry gets the "employee" role. Existing users send their email and name;
     * invited entries send only their invited-user string. Entries of any other type are skipped,
     * and an empty selection yields an empty list.
     */
    private List<UserRequestBody> getUserRequestBodyList() {

        List<UserRequestBody> userRequestBodies = new ArrayList<>();

        for (InviteMembersBaseListObject object : mSelectedUsers) {

            if (object instanceof InviteMembersSoapBoxUserListObject) {

                UserRealm user = ((InviteMembersSoapBoxUserListObject) object).getSoapBoxUser();

                userRequestBodies.add(new UserRequestBody(
                        user.getEmail(),
                        user.getName(),
                        "employee"));

            } else if (object instanceof InviteMembersInvitedUserListObject) {

                String user = ((InviteMembersInvitedUserListObject) object).getInvitedUser();

                userRequestBodies.add(new UserRequestBody(user, "employee"));
            }
        }

        return userRequestBodies;
    }

    /**
     * Two steps are chained here: invite the email address, then create the one-on-one channel
     * using the name and id of the user the server returns. On failure the channel is never
     * created, and the button is re-enabled with its animation reverted.
     */
    private void postInviteUser(String email) {

        getMvpView(CreateMeetingMvpView::disableGoToMeetingButton);
        getMvpView(CreateMeetingMvpView::setGoToMeetingViewStartAnimation);

        disposables.add(mUserRepository.inviteUser(email)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<UserRealm>() {
                    @Override
                    public void onSuccess(UserRealm user) {

                        Log.d(TAG, "User with id " + user.getId() + " successfully invited to SoapBox");
                        postChannel(user.getName(), Integer.valueOf(user.getId()), true);
                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e(TAG, "onError: ", e);

                        getMvpView(CreateMeetingMvpView::enableGoToMeetingButton);
                        getMvpView(CreateMeetingMvpView::setGoToMeetingViewRevertAnimation);
                    }
                }));
    }

    /**
     * Creates the team channel named by getTeamName. The button stays disabled after a successful
     * create, because it is only re-enabled once onPutChannelSettings reports a result.
     */
    private void postChannel() {

        getMvpView(CreateMeetingMvpView::disableGoToMeetingButton);
        getMvpView(CreateMeetingMvpView::setGoToMeetingViewStartAnimation);

        disposables.add(mChannelRepository.createChannel(getTeamName(), "group")
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<ChannelRealm>() {
                    @Override
                    public void onSuccess(ChannelRealm channel) {

                        Log.d(TAG, "Channel successfully created with id " + channel.getId());

                        mChannelId = channel.getId();

                        // The team avatar string is passed as the mascot setting value. The colour
                        // is derived from the stored selector id, and the invite list is built
                        // from the current selection at this moment.
                        onPutChannelSettings(
                                channel,
                                getTeamAvatar(),
                                ChannelSettingsHelper.getGradientColor(drawableResId),
                                getUserRequestBodyList());
                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e(TAG, "onError: ", e);

                        getMvpView(CreateMeetingMvpView::enableGoToMeetingButton);
                        getMvpView(CreateMeetingMvpView::setGoToMeetingViewRevertAnimation);
                    }
                }));
    }

    // alreadyAnimating is true when the caller has already disabled the button and started the animation
    private void postChannel(String channelName, int employeeId, boolean alreadyAnimating) {

        // When called after postInviteUser, the button is already disabled and animating, so
        // starting the animation again is skipped.
        if (!alreadyAnimating) {

            getMvpView(CreateMeetingMvpView::disableGoToMeetingButton);
            getMvpView(CreateMeetingMvpView::setGoToMeetingViewStartAnimation);
        }

        disposables.add(mChannelRepository.createChannel(channelName,
                "one-on-one",
                employeeId,
                "employee")
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<ChannelRealm>() {
                    @Override
                    public void onSuccess(ChannelRealm channel) {

                        Log.e(TAG, "Channel successfully created with id " + channel.getId());

                        mChannelId = channel.getId();

                        // Setting names are prefixed with the new channel id; for id 42 this gives
                        // "42-background-color-gradient". No bulk invites are sent in this flow,
                        // because the other member is passed to createChannel as employeeId.
                        String colorSettingName = channel.getId() +
                                "-background-color-gradient";

                        onPutChannelBackgroundGradient(colorSettingName,
                                ChannelSettingsHelper.getGradientColor(drawableResId));
                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e(TAG, "onError: ", e);

                        getMvpView(CreateMeetingMvpView::enableGoToMeetingButton);
                        getMvpView(CreateMeetingMvpView::setGoToMeetingViewRevertAnimation);
                    }
                }));
    }

    /**
     * The parameter named flagKey receives the team avatar and is stored under the channel-mascot
     * setting. A single onNext re-enables the button, and an error does the same.
     */
    private void onPutChannelSettings(ChannelRealm channel, String flagKey,
                                      String colorSettingValue,
                                      List<UserRequestBody> userRequestBodies) {

        disposables.add(settingsAndBulkInvitesObservable(
                channel,
                flagKey,
                colorSettingValue,
                userRequestBodies)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean updated) {

                        Log.d(TAG, "Channel Settings successfully updated ");

                        getMvpView(CreateMeetingMvpView::enableGoToMeetingButton);
                        getMvpView(CreateMeetingMvpView::setGoToMeetingViewRevertAnimation);
                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e(TAG, "onError: ", e);

                        getMvpView(CreateMeetingMvpView::enableGoToMeetingButton);
                        getMvpView(CreateMeetingMvpView::setGoToMeetingViewRevertAnimation);
                    }

                    @Override
                    public void onComplete() {}
                }));
    }

    /**
     * The setting keys are built from the channel id; for id 42 they are "42-channel-mascot" and
     * "42-background-color-gradient". Observable.zip pairs the first item from each of the three
     * sources and emits Boolean.TRUE only after all three have emitted. An error from any source
     * ends the whole stream with that error. If a source completes without emitting, zip completes
     * without calling onNext, so the go-to-meeting button stays disabled.
     */
    private Observable<Boolean> settingsAndBulkInvitesObservable(ChannelRealm channel,
                                                                 String flagKey,
                                                                 String colorSettingValue,
                                                                 List<UserRequestBody> userRequestBodies) {

        String colorSettingKey = channel.getId() +
                "-background-color-gradient";

        String flagSettingKey = channel.getId() +
                "-channel-mascot";

        return Observable.zip(mChannelRepository.updateChannelSetting(flagSettingKey, flagKey),
                mChannelRepository.updateChannelSetting(colorSettingKey, colorSettingValue),
                mUserRepository.createBulkInvites(userRequestBodies, channel.getId()),

                (newFlagKey, newColorKey, newChannelUser) -> Boolean.TRUE);
    }

    /**
     * Stores only the colour setting for a one-on-one channel. The button is re-enabled on success
     * or error, and onComplete does nothing.
     */
    private void onPutChannelBackgroundGradient(String colorSettingName, String colorSettingValue) {

        disposables.add(mChannelRepository.updateChannelSetting(colorSettingName, colorSettingValue)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableObserver<ChannelSettingsRealm>() {
                    @Override
                    public void onNext(ChannelSettingsRealm channelSettings) {

                        Log.e(TAG, "Channel Setting with id " + channelSettings.getId()
                                + " successfully updated");

                        getMvpView(CreateMeetingMvpView::enableGoToMeetingButton);
                        getMvpView(CreateMeetingMvpView::setGoToMeetingViewRevertAnimation);
                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e(TAG, "onError: ", e);

                        getMvpView(CreateMeetingMvpView::enableGoToMeetingButton);
                        getMvpView(CreateMeetingMvpView::setGoToMeetingViewRevertAnimation);
                    }

                    @Override
                    public void onComplete() {}
                }));
    }

    @Override
    public void onDestroy() {

        // Pending requests are cleared first, so no callback touches the view or the repositories
        // after teardown. The repository instances are then destroyed and the base presenter
        // finishes.
        disposables.clear();

        ChannelRepository.destroyInstance();
        UserRepository.destroyInstance();

        super.onDestroy();
    }

    /**
     * Maps each colour selector to its gradient drawable, which is used only for the view
     * animation. Any unknown id, including 0, falls back to blue_ice_gradient; for example,
     * purple_calm_selector gives purple_calm_gradient.
     */
    private int getDrawableResId(int selectorResourceId) {

        int drawableResId;

        switch (selectorResourceId) {

            case R.drawable.teal_breeze_selector:

                drawableResId = R.drawable.teal_breeze_gradient;

                break;

            case R.drawable.pink_passion_selector:

                drawableResId = R.drawable.pink_passion_gradient;

                break;

            case R.drawable.purple_calm_selector:

                drawableResId = R.drawable.purple_calm_gradient;

                break;

            case R.drawable.orange_fire_selector:

                drawableResId = R.drawable.orange_fire_gradient;

                break;

            case R.drawable.green_fresh_selector:

                drawableResId = R.drawable.green_fresh_gradient;

                break;

            case R.drawable.blue_ice_selector:

                drawableResId = R.drawable.blue_ice_gradient;

                break;

            case R.drawable.yellow_sunny_selector:

                drawableResId = R.drawable.yellow_sunny_gradient;

                break;

            case R.drawable.turquoise_ocean_selector:

                drawableResId = R.drawable.turquoise_ocean_gradient;

                break;

            default:

                drawableResId = R.drawable.blue_ice_gradient;

                break;
        }

        return drawableResId;
    }
}
