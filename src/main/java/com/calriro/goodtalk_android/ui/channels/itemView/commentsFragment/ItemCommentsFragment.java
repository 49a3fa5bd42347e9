/*
 * Shows the comments of one item in a list anchored at the bottom that loads more pages as it
 * scrolls, and passes every user action to a presenter. The presenter calls back through the view
 * interface to change the list, the empty state and a bottom-sheet options dialog. The host
 * activity must implement the listener interface; onAttach enforces this, and the presenter gets
 * the same listener for its send-button, snackbar and keyboard calls. The item id travels in the
 * arguments bundle from getInstance to onCreateView. The host also forwards realtime comment
 * events and last-page refreshes through public methods that go straight to the presenter.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.realm.CommentRealm;
import com.calriro.goodtalk_android.ui.EmptyStateRecyclerView;
import com.calriro.goodtalk_android.ui.SoapBoxEditText;
import com.calriro.goodtalk_android.ui.channels.PaginationScrollListener;
import com.calriro.goodtalk_android.ui.utilities.BottomSheetDialogUtils;
import com.calriro.goodtalk_android.ui.utilities.KeyboardUtils;

import java.util.List;

/**
 * Serves as the MVP view, as the adapter's long-click listener and as the click listener for every
 * button inside the options dialog.
 */
public class ItemCommentsFragment extends Fragment implements ItemCommentsMvpView, CommentsAdapter.OnCommentClickedListener, View.OnClickListener {

    public static final String TAG = "ItemCommentsFragment";

    @BindView(R.id.item_comments_recycler_view)
    public EmptyStateRecyclerView commentsRecyclerView;
    @BindView(R.id.item_comments_empty_view)
    View emptyView;

    private Unbinder mUnbinder;
    private DataManager mDataManager;

    private ItemCommentsPresenter mPresenter;
    private CommentsAdapter mCommentsAdapter;

    /**
     * A single bottom sheet whose content is swapped between the menu, edit and delete-confirm
     * layouts; onClick reads the edit field back out of it.
     */
    private BottomSheetDialog mCommentOptionsDialog;

    private ItemCommentsFragmentListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once when the host activity lacks the listener, because the presenter calls it
        // while sending and on every error.
        if (context instanceof ItemCommentsFragmentListener)
            mListener = (ItemCommentsFragmentListener) context;
        else
            throw new RuntimeException("Context must be an instance of ItemCommentsFragmentListener");
    }

    /**
     * Stores the item id under the "itemId" key that onCreateView reads back, so instances need to
     * be made through this method.
     */
    public static ItemCommentsFragment getInstance(int itemId) {
        ItemCommentsFragment fragment = new ItemCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("itemId", itemId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_comments, container, false);
        // Views are bound before the presenter is built, because the presenter's onCreateView
        // immediately calls setupCommentsListView, which uses the bound recycler view.
        mUnbinder = ButterKnife.bind(this, view);

        int itemId = getArguments().getInt("itemId");
        GoodTalkApplication goodTalkApplication = (GoodTalkApplication) getActivity().getApplication();
        mDataManager = goodTalkApplication.getDataManager();

        mPresenter = new ItemCommentsPresenter(this, mDataManager, itemId,
                ((GoodTalkApplication) getActivity().getApplication()).getSchedulerProviderManager(),
                ((GoodTalkApplication) getActivity().getApplication()).getAuthenticatedUserManager(), mListener);

        // Sets up the list, shows the skeleton view and requests the first page.
        mPresenter.onCreateView();

        return view;
    }

    @Override
    public void setupCommentsListView() {
        mCommentsAdapter = new CommentsAdapter(getContext(), this, mDataManager.getAuthenticatedUserManager().getCurrentUser());
        // The layout is reversed, so adapter position 0 sits at the bottom and the list opens
        // anchored at the bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        commentsRecyclerView.setLayoutManager(linearLayoutManager);
        commentsRecyclerView.setEmptyView(emptyView);
        commentsRecyclerView.setAdapter(mCommentsAdapter);
        // The presenter's loading flag and last-page check are exposed here so the pagination
        // listener can decide when to call loadMoreItems, which always requests in the forward
        // direction.
        commentsRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void loadMoreItems() {
                mPresenter.getItemComments(true);
            }

            @Override
            public boolean isLastPage() {
                return mPresenter.isLastPage();
            }

            @Override
            public boolean isLoading() {
                return mPresenter.isLoading();
            }
        });
    }

    @Override
    public void setCommentsListItems(List<CommentRealm> commentRealms) {
        // Each list the repository emits for this item is handed to the adapter whole.
        mCommentsAdapter.setCommentsList(commentRealms);
    }

    @Override
    public void onDestroyView() {
        // Views are unbound before the presenter tears down; the presenter's onDestroy also
        // disposes pending requests and deletes the item's cached comments from Realm.
        mUnbinder.unbind();
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    /**
     * Entry point for the host's send action; the presenter shows a local copy at once and then
     * creates the comment on the server.
     */
    public void addComment(String body) {
        mPresenter.onAddCommentClicked(body);
    }

    @Override
    public void onCommentLongClicked(CommentRealm commentRealm) {
        mPresenter.onCommentLongClicked(commentRealm);
    }

    @Override
    public void addComment(CommentRealm commentRealm) {
        mCommentsAdapter.addComment(commentRealm);
    }

    @Override
    public void onCreateCommentError(String localCreatedAt) {
        // localCreatedAt is the timestamp string given to the optimistic copy, used to find and
        // remove that row when creation fails.
        mCommentsAdapter.removeComment(localCreatedAt);
    }

    /**
     * Each call inflates layoutId afresh as the dialog's content and wires its buttons to this
     * fragment's onClick; commentRealm is only read for the edit layout.
     */
    @Override
    public void setCommentOptionsDialogContentView(int layoutId, CommentRealm commentRealm) {
        View view = getLayoutInflater().inflate(layoutId, null);
        mCommentOptionsDialog = BottomSheetDialogUtils.showDialog(mCommentOptionsDialog, view, getContext());

        // Every dismissal, including the one the buttons trigger through hideCommentOptionsDialog,
        // reaches the presenter, which then redraws the list.
        mCommentOptionsDialog.setOnDismissListener(dialogInterface -> {
            mPresenter.onCommentOptionsDialogDismissed();
        });

        switch (layoutId) {
            case R.layout.layout_comment_options_delete_confirm:
                view.findViewById(R.id.comment_options_delete_confirm).setOnClickListener(this);
                view.findViewById(R.id.comment_options_delete_confirm_cancel).setOnClickListener(this);
                break;
            case R.layout.layout_comment_options_edit_input:
                SoapBoxEditText commentEditBody = view.findViewById(R.id.comment_options_edit_input);
                // Prefills the trimmed body and places the cursor after its last character, e.g. a
                // 12-character body gets selection 12, before focusing the field and opening the
                // keyboard.
                commentEditBody.setText(commentRealm.getBody().trim());
                commentEditBody.setSelection(commentEditBody.getText().toString().length());
                commentEditBody.requestFocus();
                KeyboardUtils.showKeyboard(getActivity(), commentEditBody);
                view.findViewById(R.id.comment_options_edit_confirm_edit).setOnClickListener(this);
                break;
            case R.layout.layout_comment_options_menu:
                view.findViewById(R.id.comment_options_edit_comment).setOnClickListener(this);
                view.findViewById(R.id.comment_options_delete_comment).setOnClickListener(this);
                break;
        }
    }

    @Override
    public void deselectCommentFromAdapter() {
        // Rebinds every row, since no position for the selected comment is tracked here.
        mCommentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideCommentOptionsDialog() {
        // Does nothing if no dialog has been shown yet or it is already hidden.
        if (mCommentOptionsDialog != null && mCommentOptionsDialog.isShowing())
            mCommentOptionsDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Edit and delete in the menu both go to onCommentOptionsClicked, which picks the next
        // layout from the clicked id.
        switch (v.getId()) {
            case R.id.comment_options_edit_comment:
            case R.id.comment_options_delete_comment:
                mPresenter.onCommentOptionsClicked(v.getId());
                break;
            case R.id.comment_options_delete_confirm:
                mPresenter.onDeleteSelectedComment();
                break;
            case R.id.comment_options_delete_confirm_cancel:
                mPresenter.onDeleteSelectedCommentCanceled();
                break;
            case R.id.comment_options_edit_confirm_edit:
                // The edit field is looked up in the dialog each time, because its content view is
                // replaced at every step.
                SoapBoxEditText editText = mCommentOptionsDialog.findViewById(R.id.comment_options_edit_input);
                // The presenter ignores this text when it is empty or equal to the current body.
                mPresenter.onUpdateCommentBody(editText.getText().toString().trim());
                break;
        }
    }

    /**
     * The realtime entry points take only a comment id; add and update refetch the comment, while
     * delete removes it locally without a request.
     */
    public void updateCommentFromPusher(int commentId) {
        mPresenter.updateCommentFromPusher(commentId);
    }

    public void addCommentFromPusher(int commentId) {
        mPresenter.addCommentFromPusher(commentId);
    }

    public void deleteCommentFromPusher(int commentId) {
        mPresenter.deleteCommentFromPusher(commentId);
    }

    /**
     * Refetches the last page while keeping the stored paging cursors for this item.
     */
    public void updateLastCommentsPage() {
        mPresenter.getLastPageOfComments();
    }

    @Override
    public void updateComment(CommentRealm commentRealm) {
        mCommentsAdapter.updateComment(commentRealm);
    }

    @Override
    public void updateComment(CommentRealm commentRealm, String localCreatedAt) {
        mCommentsAdapter.updateComment(commentRealm, localCreatedAt);
    }

    @Override
    public void deleteComment(int commentId) {
        mCommentsAdapter.deleteCommentById(commentId);
    }

    @Override
    public void setEmptyView(int viewId) {
        // Does nothing while the fragment has no view; otherwise hides every child of the
        // container and shows only the one with the given id, e.g. the skeleton at start and the
        // empty-list view after a load completes.
        if (getView() != null) {
            // hide all views
            ViewGroup emptyViewContainer = getView().findViewById(R.id.item_comments_empty_view_container);
            for (int i = 0; i < emptyViewContainer.getChildCount(); i++) {
                emptyViewContainer.getChildAt(i).setVisibility(View.GONE);
            }
            // show only one view
            getView().findViewById(viewId).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callbacks on the host activity that the presenter uses for the send button, error snackbars
     * and the keyboard.
     */
    public interface ItemCommentsFragmentListener{
        void enableSendCommentsButton();
        void disableSendCommentsButton();
        void showErrorSnackbar(int messageId);
        void hideKeyboard();
    }
}
