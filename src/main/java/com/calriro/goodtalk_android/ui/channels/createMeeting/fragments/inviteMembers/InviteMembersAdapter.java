/*
 * Backs a RecyclerView that lists invitee strings and existing users, each wrapped in a row
 * object. Every change to the data (existing users, managers, employees, toggled invitees)
 * rebuilds mInviteMembersBaseListObjects through generateBaseInviteMembersList, which puts
 * invitees first, then users, then an optional loader row; the caller then calls
 * notifyDataSetChanged. Selection state lives in mSelectedUsers and mInvitedUsers and is handed to
 * the view holders at bind time, so any rebind shows it. The manager and employee helpers copy a
 * list, edit the copy and apply it again, so a removal can be undone at the same index.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.inviteMembers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.ui.channels.viewMembers.ViewMembersActivity;
import com.calriro.goodtalk_android.ui.channels.viewMembers.ViewMembersExistingUserViewHolder;
import com.calriro.goodtalk_android.ui.channels.viewholders.GenericViewHolder;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class InviteMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "InviteMembersAdapter";

    /**
     * Set by addBottomLoader and cleared by removeBottomLoader; while it is true, every rebuild
     * appends a loader row at the end.
     */
    private boolean isLoadingAdded = false;
    /**
     * Source of the existing-user rows; after setManagers or setEmployees it holds managers
     * followed by employees.
     */
    private List<UserRealm> mSoapboxUsers;
    protected List<InviteMembersBaseListObject> mInviteMembersBaseListObjects;
    /**
     * Invitee strings in the order they were toggled on; each one becomes an invited row ahead of
     * the user rows.
     */
    private List<String> mInvitedUsers;
    /**
     * Holds both invited-user and existing-user row objects; holders test membership with contains
     * to decide each checkbox state.
     */
    private List<InviteMembersBaseListObject> mSelectedUsers;
    /**
     * Rebuilt by setManagers and passed to the view-members holder at bind time.
     */
    private List<InviteMembersBaseListObject> mManagersBaseListObject;
    private List<InviteMembersBaseListObject> mEmployeesBaseListObject;
    /**
     * These refer to the lists last passed to setManagers and setEmployees, not to copies of them.
     */
    private List<UserRealm> mManagers, mEmployees;
    private Context mContext;
    private boolean mIsClickable = true;
    private boolean isInEditMode = false;
    private boolean mIsManager = false;
    protected String mQuery;

    private InviteMembersAdapterListener mInviteMembersAdapterListener;

    /**
     * Receives row taps from the view holders; the adapter passes it into every bind call.
     */
    public interface InviteMembersAdapterListener {
        void onExistingUserClicked(UserRealm user);
        void onInvitedUserClicked(String mInviteUser);
        void onEditManagerClicked(UserRealm user);
        void onEditEmployeeClicked(UserRealm user);
    }

    public InviteMembersAdapter(@NonNull InviteMembersAdapterListener inviteMembersAdapterListener,
                                Context context) {
        mContext = context;
        mInviteMembersAdapterListener = inviteMembersAdapterListener;
        // Unmanaged RealmLists created with the no-argument constructor behave as plain in-memory
        // lists.
        mSoapboxUsers = new RealmList<>();
        mManagers = new RealmList<>();
        mEmployees = new RealmList<>();
        mInviteMembersBaseListObjects = new ArrayList<>();
        mInvitedUsers = new ArrayList<>();
        mSelectedUsers = new ArrayList<>();
        mManagersBaseListObject = new ArrayList<>();
        mEmployeesBaseListObject = new ArrayList<>();
    }
    
    /**
     * Replaces all user rows with the given list, while invitees already in mInvitedUsers stay at
     * the top.
     */
    public void onAddExistingUsers(List<UserRealm> mExistingUsers) {
        mSoapboxUsers.clear();
        mInviteMembersBaseListObjects.clear();
        mSoapboxUsers.addAll(mExistingUsers);
        generateBaseInviteMembersList(mExistingUsers, mInvitedUsers);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the manager rows and the combined user list (managers, then employees) and keeps
     * the current invitees. The list currently held is cleared before the new reference is taken,
     * which is why the helpers below always pass a fresh copy.
     */
    public void setManagers(List<UserRealm> managers) {
        mManagersBaseListObject.clear();
        mManagers.clear();
        mManagers = managers;
        for (UserRealm mManager : mManagers) {
            InviteMembersSoapBoxUserListObject mManagerListObject = new InviteMembersSoapBoxUserListObject();
            mManagerListObject.setSoapBoxUser(mManager);
            mManagersBaseListObject.add(mManagerListObject);
        }
        mSoapboxUsers.clear();
        mSoapboxUsers.addAll(mManagers);
        mSoapboxUsers.addAll(mEmployees);
        generateBaseInviteMembersList(mSoapboxUsers, mInvitedUsers);
        notifyDataSetChanged();
    }

    /**
     * Mirrors setManagers for employees; the combined order is still managers first, so employee
     * rows follow the manager rows.
     */
    public void setEmployees(List<UserRealm> employees) {
        mEmployeesBaseListObject.clear();
        mEmployees.clear();
        mEmployees = employees;
        for (UserRealm mEmployee : mEmployees) {
            InviteMembersSoapBoxUserListObject mEmployeeListObject = new InviteMembersSoapBoxUserListObject();
            mEmployeeListObject.setSoapBoxUser(mEmployee);
            mEmployeesBaseListObject.add(mEmployeeListObject);
        }
        mSoapboxUsers.clear();
        mSoapboxUsers.addAll(mManagers);
        mSoapboxUsers.addAll(mEmployees);
        generateBaseInviteMembersList(mSoapboxUsers, mInvitedUsers);
        notifyDataSetChanged();
    }

    /**
     * Empties the user, manager, employee, row and selection lists, including the lists last
     * passed to setManagers and setEmployees. It does not notify the view and leaves mInvitedUsers
     * alone, so the caller must trigger a redraw, and getItemCount reports zero until the next
     * rebuild.
     */
    public void refreshMembersLists() {
        mSoapboxUsers.clear();
        mEmployees.clear();
        mManagers.clear();
        mInviteMembersBaseListObjects.clear();
        mSelectedUsers.clear();
        mManagersBaseListObject.clear();
        mEmployeesBaseListObject.clear();
    }

    public void setClickable(boolean isClickable) {
        mIsClickable = isClickable;
        notifyDataSetChanged();
    }

    /**
     * Toggles an invitee: the first call adds the string to both selection lists, and a second
     * call with an equal string removes it from both. contains and remove compare a freshly built
     * row object, so they match only through that class's equals.
     */
    public void onAddSelectedUser(String mInviteUser) {
        InviteMembersInvitedUserListObject mInvitedListObject = new InviteMembersInvitedUserListObject();
        mInvitedListObject.setInvitedUser(mInviteUser);

        // Check if contains the user and remove obj from list
        if (mSelectedUsers.contains(mInvitedListObject)) {
            mSelectedUsers.remove(mInvitedListObject);
            mInvitedUsers.remove(mInviteUser);
        } else {
            mSelectedUsers.add(mInvitedListObject);
            mInvitedUsers.add(mInviteUser);
        }

        mInviteMembersBaseListObjects.clear();
        // The rebuild makes the invitee row appear at the top of the list or disappear from it.
        generateBaseInviteMembersList(mSoapboxUsers, mInvitedUsers);
        notifyDataSetChanged();
    }

    /**
     * Toggles only the selection of an existing user, with no rebuild or notify; the existing-user
     * holder flips its own checkbox on click, so the row already shows the new state.
     */
    public void onAddSelectedUser(UserRealm mUser) {
        InviteMembersSoapBoxUserListObject mSoapboxUserListObject = new InviteMembersSoapBoxUserListObject();
        mSoapboxUserListObject.setSoapBoxUser(mUser);

        // Check if contains the user and remove obj from list
        if (mSelectedUsers.contains(mSoapboxUserListObject)) {
            mSelectedUsers.remove(mSoapboxUserListObject);
        } else {
            mSelectedUsers.add(mSoapboxUserListObject);
        }
    }

    /**
     * Replaces every row with a single invited row for the query. The parameter shadows the mQuery
     * field, which stays unchanged. mInvitedUsers is not touched either, so the next rebuild drops
     * this row unless the string was toggled in.
     */
    public void onAddInvitedUsers(String mQuery) {
        mInviteMembersBaseListObjects.clear();

        InviteMembersInvitedUserListObject mInvitedListObject = new InviteMembersInvitedUserListObject();
        mInvitedListObject.setInvitedUser(mQuery);

        mInviteMembersBaseListObjects.add(mInvitedListObject);

        notifyDataSetChanged();
    }

    /**
     * Builds a new row list and swaps it in without notifying. Example: invitees ["a"], users [u1,
     * u2] and the loader on give four rows: invited a, u1, u2, loader.
     */
    protected void generateBaseInviteMembersList(List<UserRealm> soapboxUsers, List<String> invitedUsers) {
        List<InviteMembersBaseListObject> inviteMembersBaseListObjects = new ArrayList<>();

        // Create the list object from the invited user list
        for (String mUser : invitedUsers) {
            InviteMembersInvitedUserListObject mInvitedListObject = new InviteMembersInvitedUserListObject();
            mInvitedListObject.setInvitedUser(mUser);

            inviteMembersBaseListObjects.add(mInvitedListObject);
        }

        // Create the list object from the users list
        for(UserRealm mUser : soapboxUsers) {
            InviteMembersSoapBoxUserListObject mSoapboxUserListObject = new InviteMembersSoapBoxUserListObject();
            mSoapboxUserListObject.setSoapBoxUser(mUser);

            inviteMembersBaseListObjects.add(mSoapboxUserListObject);
        }

        if (isLoadingAdded) {
            inviteMembersBaseListObjects.add(new InviteMembersLoadingListObject());
        }

        mInviteMembersBaseListObjects = inviteMembersBaseListObjects;
    }

    /**
     * List.get throws IndexOutOfBoundsException for a position outside the current rows.
     */
    protected InviteMembersBaseListObject getBaseListObject(int position) {
        return mInviteMembersBaseListObjects.get(position);
    }

    /**
     * The flag keeps the loader on the end through later rebuilds.
     */
    public void addBottomLoader() {
        isLoadingAdded = true;
        // The loader is appended to the current rows directly instead of through a rebuild.
        // Calling this twice adds two loader rows, and removeBottomLoader takes off only one of
        // them.
        mInviteMembersBaseListObjects.add(new InviteMembersLoadingListObject());
        notifyItemInserted(mInviteMembersBaseListObjects.size() - 1);
    }

    /**
     * Drops the last row only if it is a loader row, and clears the flag so later rebuilds leave
     * the loader out. The flag is cleared before the empty check, so loading is also turned off
     * when the list is empty.
     */
    public void removeBottomLoader() {
        if (isLoadingAdded) {
            isLoadingAdded = false;

            int position = mInviteMembersBaseListObjects.size() - 1;
            if (position < 0) {
                return;
            }
            int type = getItemViewType(position);
            if (type ==  InviteMembersBaseListObject.TYPE_LOADING) {
                mInviteMembersBaseListObjects.remove(position);

                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Clearing both selection lists and rebuilding removes every invitee row and keeps the user
     * rows.
     */
    public void clearCheckedList() {
        mSelectedUsers.clear();
        mInvitedUsers.clear();

        generateBaseInviteMembersList(mSoapboxUsers, mInvitedUsers);
        notifyDataSetChanged();
    }

    /**
     * Remove a user from the managers list
     * @param mUser user to be removed from the managers list
     * @return index of the removed user, -1 if user doesn't exist.
     */
    public int removeUserFromManagersList(UserRealm mUser) {
        int indexOfUser = -1;

        // The match is by id, so a different UserRealm instance with the same id is found.
        // Example: with managers [A, B, C], removing B returns 1 and leaves [A, C].
        List<UserRealm> mNewManagers = new RealmList<>();
        mNewManagers.addAll(mManagers);

        for (int i = 0; i < mNewManagers.size(); i++) {
            if (mUser.getId().equals(mNewManagers.get(i).getId())) {
                indexOfUser = i;
                break;
            }
        }

        // Only delete user if it exists
        if (indexOfUser > -1) {
            mNewManagers.remove(indexOfUser);
            setManagers(mNewManagers);
        }

        return indexOfUser;
    }

    /**
     * Add a user to the specified location on the managers list.
     * @param mUser user to be added to the managers list
     * @param indexOfUser index of user in managers list. A negative index will result in
     *                    appending the user to the end of the managers list.
     */
    public void addUserToManagersList(UserRealm mUser, int indexOfUser) {
        List<UserRealm> mNewManagers = new RealmList<>();
        mNewManagers.addAll(mManagers);

        // Insert at the index if it is valid, otherwise append
        if (indexOfUser > -1) {
            // Passing the index returned by removeUserFromManagersList restores the old spot, so B
            // at index 1 gives [A, B, C] again. An index above the list size makes List.add throw
            // IndexOutOfBoundsException.
            mNewManagers.add(indexOfUser, mUser);
        } else {
            mNewManagers.add(mUser);
        }
        setManagers(mNewManagers);
    }

    /**
     * Remove a user from the employees list
     * @param mUser user to be removed from the employees list
     * @return index of the removed user, -1 if user doesn't exist.
     */
    public int removeUserFromEmployeesList(UserRealm mUser) {
        int indexOfUser = -1;

        // Uses the same copy and id-based lookup as the managers version, and the result goes to
        // setEmployees.
        List<UserRealm> mNewEmployees = new RealmList<>();
        mNewEmployees.addAll(mEmployees);

        for (int i = 0; i < mNewEmployees.size(); i++) {
            if (mUser.getId().equals(mNewEmployees.get(i).getId())) {
                indexOfUser = i;
                break;
            }
        }

        // Only delete user if it exists
        if (indexOfUser > -1) {
            mNewEmployees.remove(indexOfUser);
            setEmployees(mNewEmployees);
        }

        return indexOfUser;
    }

    /**
     * Add a user to the specified location on the employees list.
     * @param mUser user to be added to the employees list
     * @param indexOfUser index of user in employees list. A negative index will result in
     *                    appending the user to the end of the employees list.
     */
    public void addUserToEmployeesList(UserRealm mUser, int indexOfUser) {
        List<UserRealm> mNewEmployees = new RealmList<>();
        mNewEmployees.addAll(mEmployees);

        // Insert at the index if it is valid, otherwise append
        if (indexOfUser > -1) {
            // An index above the list size makes List.add throw IndexOutOfBoundsException.
            mNewEmployees.add(indexOfUser, mUser);
        } else {
            mNewEmployees.add(mUser);
        }

        setEmployees(mNewEmployees);
    }

    /**
     * Returns the live list, so changes a caller makes to it show in the checkbox states at the
     * next bind.
     */
    public List<InviteMembersBaseListObject> getSelectedUsers() {
        return mSelectedUsers;
    }

    public List<UserRealm> getSoapboxUsers() {
        return mSoapboxUsers;
    }

    public List<String> getInvitedUsers() {
        return mInvitedUsers;
    }

    public List<InviteMembersBaseListObject> getInviteMembersBaseListObjects() {
        return mInviteMembersBaseListObjects;
    }

    public void setInEditMode(boolean inEditMode) {
        isInEditMode = inEditMode;
        notifyDataSetChanged();
    }

    /**
     * Only stores the value; nothing here rebuilds or redraws.
     */
    public void setQuery(String mQuery) {
        this.mQuery = mQuery;
    }

    public boolean isManager() {
        return mIsManager;
    }

    /**
     * Redraws because the flag is passed to the view-members holder at bind time.
     */
    public void setManager(boolean manager) {
        mIsManager = manager;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case InviteMembersBaseListObject.TYPE_SOAPBOX_USER:
                // Initial checker if invite members or view members is using this
                if (mInviteMembersAdapterListener instanceof ViewMembersActivity) {
                    v = LayoutInflater.from(mContext).inflate(R.layout.layout_view_members_list_item, parent, false);
                    return new ViewMembersExistingUserViewHolder(v);
                } else {
                    v = LayoutInflater.from(mContext).inflate(R.layout.layout_invite_members_list_item, parent, false);
                    return new InviteMembersExistingUserViewHolder(v);
                }
            case InviteMembersBaseListObject.TYPE_INVITED_USER:
                v = LayoutInflater.from(mContext).inflate(R.layout.layout_invite_members_invite_list_item, parent, false);
                return new InviteMembersInvitedUserViewHolder(v);
            case InviteMembersBaseListObject.TYPE_LOADING:
                v = LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_loader, parent, false);
                return new GenericViewHolder(v);
            // TYPE_UNASSIGNED_USER has no case above, so it reaches this throw.
            default:
                throw new RuntimeException("Unknown view type");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Each branch casts the row object to the class that matches its holder, so a row's
        // getType must agree with its class. Loader rows use GenericViewHolder and bind nothing.
        InviteMembersBaseListObject mBaseListObject = getBaseListObject(i);

        if (viewHolder instanceof InviteMembersExistingUserViewHolder) {
            ((InviteMembersExistingUserViewHolder) viewHolder).bind(mInviteMembersAdapterListener,
                    ((InviteMembersSoapBoxUserListObject) mBaseListObject).getSoapBoxUser(),
                    mSelectedUsers, mIsClickable);
        } else if (viewHolder instanceof InviteMembersInvitedUserViewHolder) {
            ((InviteMembersInvitedUserViewHolder) viewHolder).bind(mInviteMembersAdapterListener,
                ((InviteMembersInvitedUserListObject) mBaseListObject).getInvitedUser(),
                    mSelectedUsers, mIsClickable);
        } else if (viewHolder instanceof ViewMembersExistingUserViewHolder) {
            ((ViewMembersExistingUserViewHolder) viewHolder).
                    bind(mInviteMembersAdapterListener,
                    ((InviteMembersSoapBoxUserListObject) mBaseListObject).getSoapBoxUser(),
                    mManagersBaseListObject, mSelectedUsers, isInEditMode, mIsManager, mIsClickable);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type code is the view type that RecyclerView passes to onCreateViewHolder.
        return getBaseListObject(position).getType();
    }

    @Override
    public int getItemCount() {
        return mInviteMembersBaseListObjects.size();
    }
}
