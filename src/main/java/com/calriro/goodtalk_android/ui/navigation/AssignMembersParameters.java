/*
 * Adds one assignee id to the view-members parameters. createBundle puts it into the parent's
 * Bundle under "assigneeId", and the ActivityParameters constructor reads it back under that same
 * key.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.os.Bundle;

import com.calriro.goodtalk_android.ui.channels.viewMembers.ViewMembersParameters;
import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;

public class AssignMembersParameters extends ViewMembersParameters {
    private static final String TAG = "AssignMembersParameters";

    private String mAssigneeId;

    public AssignMembersParameters(Integer channelId, String assigneeId) {
        // Only the channel id is forwarded; the parent's other two fields are left null.
        super(channelId, null, null);
        this.mAssigneeId = assigneeId;
    }

    public AssignMembersParameters(ActivityParameters activityParameters) {
        super(activityParameters);
        this.mAssigneeId = activityParameters.getString("assigneeId", null);

    }

    public String getAssigneeId() {
        return mAssigneeId;
    }

    @Override
    public Bundle createBundle() {
        Bundle extras = super.createBundle();

        extras.putSerializable("assigneeId", mAssigneeId);

        return extras;
    }
}
