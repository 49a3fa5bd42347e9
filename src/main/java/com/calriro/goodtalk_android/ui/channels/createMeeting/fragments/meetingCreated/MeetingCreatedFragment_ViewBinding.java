/*
 * Connects MeetingCreatedFragment's annotated fields to its layout. The constructor looks up each
 * view by id, casts it to the field's type, loads the two member-count strings from resources and
 * attaches a click listener to the go-to-meeting button. unbind reverses this once, clearing the
 * view fields and the listener so the fragment no longer holds the destroyed views.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.meetingCreated;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class MeetingCreatedFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind sees null and throws.
     */
    private MeetingCreatedFragment target;

    /**
     * The button view, kept so unbind can remove its click listener.
     */
    private View view2131362368;

    @UiThread
    public MeetingCreatedFragment_ViewBinding(final MeetingCreatedFragment target, View source) {
        this.target = target;

        // Required lookups throw if the id is missing or the view has another type, so the layout
        // and the fields must agree.
        target.teamAvatarTextView = Utils.findRequiredViewAsType(source, R.id.team_avatar, "field 'teamAvatarTextView'", SoapBoxTextView.class);
        target.teamNameTextView = Utils.findRequiredViewAsType(source, R.id.team_name, "field 'teamNameTextView'", SoapBoxTextView.class);
        target.inviteMembersCountTextView = Utils.findRequiredViewAsType(source, R.id.invite_members_count, "field 'inviteMembersCountTextView'", SoapBoxTextView.class);
        View view = Utils.findRequiredView(source, R.id.invite_members_go_to_meeting, "field 'goToMeetingButton' and method 'onClickGoToMeeting'");
        target.goToMeetingButton = Utils.castView(view, R.id.invite_members_go_to_meeting, "field 'goToMeetingButton'", CircularProgressButton.class);
        view2131362368 = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // rapid double tap calls onClickGoToMeeting once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGoToMeeting(v);
            }
        });
        target.oneOnOneAvatar = Utils.findRequiredViewAsType(source, R.id.create_channel_one_on_one_avatar, "field 'oneOnOneAvatar'", SoapBoxTextView.class);
        target.teamCreatedTitle = Utils.findRequiredViewAsType(source, R.id.team_created_title, "field 'teamCreatedTitle'", SoapBoxTextView.class);
        target.inviteMembersCountView = Utils.findRequiredView(source, R.id.invite_members_count_container, "field 'inviteMembersCountView'");
        target.meetingSparkles = Utils.findRequiredView(source, R.id.meeting_sparkles, "field 'meetingSparkles'");
        // The strings are read from the view's context resources, so they follow its
        // configuration.
        Resources res = source.getContext().getResources();
        target.memberCount = res.getString(R.string.members_count_member);
        target.membersCount = res.getString(R.string.members_count_members);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeetingCreatedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.teamAvatarTextView = null;
        target.teamNameTextView = null;
        target.inviteMembersCountTextView = null;
        target.goToMeetingButton = null;
        target.oneOnOneAvatar = null;
        target.teamCreatedTitle = null;
        target.inviteMembersCountView = null;
        target.meetingSparkles = null;

        view2131362368.setOnClickListener(null);
        view2131362368 = null;
    }
}
