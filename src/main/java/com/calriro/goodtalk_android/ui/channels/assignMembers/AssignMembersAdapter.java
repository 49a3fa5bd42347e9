/*
 * Turns the invite-members list into a single-choice assignee picker. After the base list is
 * built, and only while no search query is set, it puts an unassigned row first, then the current
 * assignee unless that is the logged-in user, then the logged-in user, removing their usual rows
 * so each appears once. Binding passes the current assignee to member rows, and any row click
 * reaches onAssignedUserClicked.
 */
package com.calriro.goodtalk_android.ui.channels.assignMembers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers.InviteMembersAdapter;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers.InviteMembersBaseListObject;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers.InviteMembersSoapBoxUserListObject;
import com.calriro.goodtalk_android.ui.channels.viewMembers.ViewMembersExistingUserViewHolder;
import com.calriro.goodtalk_android.ui.channels.viewholders.GenericViewHolder;

import java.util.List;

public class AssignMembersAdapter extends InviteMembersAdapter {

    private static final String TAG = "AssignMembersAdapter";

    private Context mContext;
    /**
     * Logged-in user, pinned to the top of the list.
     */
    private UserRealm mAuthUser;
    /**
     * Current assignee; null means nobody is assigned, which checks the unassigned row.
     */
    private UserRealm mAssignedUser;
    private AssignMembersAdapterListener mAssignMembersAdapterListener;

    public AssignMembersAdapter(@NonNull InviteMembersAdapterListener adapterListener, Context context) {
        super(adapterListener, context);
        mContext = context;
        // Throws ClassCastException unless the listener also implements
        // AssignMembersAdapterListener.
        mAssignMembersAdapterListener = (AssignMembersAdapterListener) adapterListener;
    }

    @Override
    protected void generateBaseInviteMembersList(List<UserRealm> userRealms, List<String> invalidEmailsAndPhones) {
        super.generateBaseInviteMembersList(userRealms, invalidEmailsAndPhones);
        // put the unassigned entry, the assignee and the auth user at the top
        if (mQuery == null) {
            // Each insert bumps startIndex so the pinned rows keep their order: with assignee B
            // and logged-in user A, index 0 is unassigned, 1 is B and 2 is A.
            int startIndex = 0;
            UnassignedMembersListObject unassignedMembersListObject = new UnassignedMembersListObject();
            mInviteMembersBaseListObjects.add(startIndex++, unassignedMembersListObject);

            // When the assignee is the logged-in user, that user is only added in the logged-in
            // slot below, so they are not listed twice.
            if (mAssignedUser != null && !mAssignedUser.getId().equals(mAuthUser.getId())) {
                removeUser(mAssignedUser);
                InviteMembersSoapBoxUserListObject assignedUserListObject = new InviteMembersSoapBoxUserListObject();
                assignedUserListObject.setSoapBoxUser(mAssignedUser);
                mInviteMembersBaseListObjects.add(startIndex++, assignedUserListObject);
            }

            if (mAuthUser != null) {
                removeUser(mAuthUser);
                InviteMembersSoapBoxUserListObject authUserListObject = new InviteMembersSoapBoxUserListObject();
                authUserListObject.setSoapBoxUser(mAuthUser);
                mInviteMembersBaseListObjects.add(startIndex++, authUserListObject);
            }
        }
    }

    /**
     * List.remove(Object) matches a new wrapper against existing rows through equals and removes
     * at most the first match.
     */
    private void removeUser(UserRealm user) {
        InviteMembersSoapBoxUserListObject inviteMembersSoapBoxUserListObject = new InviteMembersSoapBoxUserListObject();
        inviteMembersSoapBoxUserListObject.setSoapBoxUser(user);
        mInviteMembersBaseListObjects.remove(inviteMembersSoapBoxUserListObject);
    }

    public void setAuthUser(UserRealm user) {
        mAuthUser = user;
        // Redraws every row so the pinned rows and selection reflect the new user.
        notifyDataSetChanged();
    }

    public void setAssignedUser(UserRealm user) {
        mAssignedUser = user;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;

        // viewType comes from each list object's type; any type not handled here throws.
        switch (viewType) {
            case InviteMembersBaseListObject.TYPE_SOAPBOX_USER:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_view_members_list_item, parent, false);
                viewHolder = new ViewMembersExistingUserViewHolder(view);
                break;
            case InviteMembersBaseListObject.TYPE_UNASSIGNED_USER:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_assign_members_unassigned_list_item, parent, false);
                viewHolder = new AssignMembersUnassignedViewHolder(view);
                break;
            case InviteMembersBaseListObject.TYPE_LOADING:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_loader, parent, false);
                viewHolder = new GenericViewHolder(view);
                break;
            default:
                throw new RuntimeException("Unknown view type");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InviteMembersBaseListObject baseListObject = getBaseListObject(position);
        // Loader rows match neither branch and need no binding.
        if (holder instanceof  AssignMembersUnassignedViewHolder) {
            ((AssignMembersUnassignedViewHolder) holder).bind(mAssignMembersAdapterListener, mAssignedUser == null);
        } else if (holder instanceof ViewMembersExistingUserViewHolder) {
            ((ViewMembersExistingUserViewHolder) holder).bind(mAssignMembersAdapterListener, mAssignedUser, ((InviteMembersSoapBoxUserListObject) baseListObject).getSoapBoxUser());
        }
    }

    /**
     * Adds the assignee-choice callback; a null argument means unassigned.
     */
    public interface AssignMembersAdapterListener extends InviteMembersAdapter.InviteMembersAdapterListener {
        void onAssignedUserClicked(UserRealm user);
    }
}
