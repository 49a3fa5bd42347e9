/*
 * A RelativeLayout that can be checked. It keeps its own flag and copies that flag onto a child
 * checkbox with id invite_members_add_user when such a child exists.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.calriro.goodtalk_android.R;

public class InviteMembersListRelativeLayout extends RelativeLayout implements Checkable {
    private final static String TAG = "InviteMembersListRelative";

    private boolean isChecked = false;

    public InviteMembersListRelativeLayout(Context context) {
        super(context);
        // With no children yet, findViewById finds nothing here, so this call only sets the flag.
        // The attrs constructor skips this call, and the field already starts as false.
        setChecked(false);
    }

    public InviteMembersListRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        CheckBox checkBox = findViewById(R.id.invite_members_add_user);
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!(isChecked()));
    }
}
