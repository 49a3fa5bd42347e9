/*
 * Turns a flat list of comments into adapter rows grouped by calendar day, and picks a layout for
 * each row. Most mutations change mCommentsList, then call groupDataIntoHashMap. That method
 * buckets comments by formatted day in order of first appearance and hands the buckets to
 * generateListFromMap. generateListFromMap flattens each bucket into comment rows, each preceded
 * by a participants row when needed, and ends each bucket with one date row. Positions index into
 * those derived rows, not into the comments, and each rebuild is followed by notifyDataSetChanged,
 * so the view redraws from scratch.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.CommentRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.viewHolders.DateLineViewHolder;
import com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.viewHolders.ParticipantsViewHolder;
import com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.viewHolders.ReceivedCommentViewHolder;
import com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.viewHolders.SentCommentViewHolder;
import com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.viewHolders.SystemCommentViewHolder;
import com.calriro.goodtalk_android.utilities.DateFormatHelper;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "CommentsAdapter";

    /**
     * Ids returned by getItemViewType and matched in onCreateViewHolder. They are not final, which
     * is why onCreateViewHolder uses an if chain instead of a switch.
     */
    public static int VIEW_TYPE_COMMENT_SENT = 1;
    public static int VIEW_TYPE_COMMENT_RECEIVED = 2;
    public static int VIEW_TYPE_COMMENT_SYSTEM = 3;
    public static int VIEW_TYPE_COMMENT_RECEIVED_SAME_AUTHOR = 4;
    public static int VIEW_TYPE_DATE_LINE = 5;
    public static int VIEW_TYPE_PARTICIPANTS = 6;

    private Context mContext;
    private OnCommentClickedListener mListener;
    /**
     * Source comments. addComment inserts at the front, and grouping follows this order.
     */
    private List<CommentRealm> mCommentsList;
    /**
     * Derived rows: date, participants and comment rows. getItemCount and positions refer to this
     * list.
     */
    private List<ItemCommentsListObject> mItemCommentsListObjects;
    /**
     * Compared with each comment's author to choose between the sent and received layouts, and
     * passed to the participants holder.
     */
    private UserRealm mAuthUser;

    public CommentsAdapter(Context context, OnCommentClickedListener listener, UserRealm authUser) {
        mContext = context;
        mListener = listener;
        mAuthUser = authUser;
        mCommentsList = new RealmList<>();
        mItemCommentsListObjects = new ArrayList<>();
    }

    /**
     * Copies newList into the existing list, then builds the rows from newList, which holds the
     * same comments.
     */
    public void setCommentsList(List<CommentRealm> newList) {
        mCommentsList.clear();
        mItemCommentsListObjects.clear();
        mCommentsList.addAll(newList);

        groupDataIntoHashMap(newList);

        notifyDataSetChanged();
    }

    private void groupDataIntoHashMap(List<CommentRealm> comments) {
        // LinkedHashMap keeps keys in order of first appearance, so day groups follow the comment
        // list order. Example: comments on days A, A, B give group A with two comments, then group
        // B with one.
        HashMap<String, List<CommentRealm>> groupedHashMap = new LinkedHashMap<>();
        for (CommentRealm comment : comments) {
            String hashMapKey;
            // Comments with an id carry a date string, the others a numeric timestamp
            if (comment.getId() > -1) {
                // The pattern yields the full month name, a two-digit day and the year, so
                // comments from the same calendar day share one key.
                hashMapKey = DateFormatHelper.getString(
                        "MMMM dd, yyyy",
                        DateFormatHelper.getDate(comment.getCreatedAt()));
            } else {
                // createdAt must parse as a long here, or Long.valueOf throws
                // NumberFormatException.
                hashMapKey = DateFormatHelper.getString(
                        "MMMM dd, yyyy",
                        Long.valueOf(comment.getCreatedAt()));
            }

            // Later comments of a day are appended to its bucket, keeping their relative order.
            if (groupedHashMap.containsKey(hashMapKey)) {
                groupedHashMap.get(hashMapKey).add(comment);
            } else {
                List<CommentRealm> list = new RealmList<>();
                list.add(comment);
                groupedHashMap.put(hashMapKey, list);
            }
        }

        generateListFromMap(groupedHashMap);
    }

    /**
     * Example: a day holding c1, which has participants, and c2, which has none, yields the rows
     * participants(c1), comment(c1), comment(c2), date. The result is also stored as the adapter's
     * rows.
     */
    private List<ItemCommentsListObject> generateListFromMap(HashMap<String, List<CommentRealm>> groupedHashMap) {
        List<ItemCommentsListObject> listWithDateElements = new ArrayList<>();

        for (String date : groupedHashMap.keySet()) {
            for (CommentRealm comment : groupedHashMap.get(date)) {
                // A participants row is added only for a non-null, non-empty participant list,
                // directly before its comment's row.
                if (comment.getParticipants() != null && !comment.getParticipants().isEmpty()) {
                    ParticipantsListObject participantsListObject = new ParticipantsListObject();
                    participantsListObject.setComment(comment);
                    listWithDateElements.add(participantsListObject);
                }
                CommentListObject commentListObject = new CommentListObject();
                commentListObject.setComment(comment);
                listWithDateElements.add(commentListObject);
            }

            // The date row comes after that day's comments, not before them.
            DateListObject dateListObject = new DateListObject();
            dateListObject.setDate(date);
            listWithDateElements.add(dateListObject);
        }

        mItemCommentsListObjects = listWithDateElements;
        return listWithDateElements;
    }

    public void setComments(List<CommentRealm> comments) {
        // Replaces the reference only; the rows are not rebuilt and the view is not notified.
        mCommentsList = comments;
    }

    public void setListObjects(List<ItemCommentsListObject> listObjects) {
        // Replaces the rows directly, with no rebuild from the comments and no notify.
        mItemCommentsListObjects = listObjects;
    }

    public List<ItemCommentsListObject> getItemCommentsListObjects() {
        return mItemCommentsListObjects;
    }

    public void updateComment(CommentRealm updatedComment) {
        // Matches by id, and the first match is replaced; nothing changes when no comment has that
        // id.
        for (int i = 0; i < mCommentsList.size(); i++) {
            if (mCommentsList.get(i).getId() == updatedComment.getId()) {
                mCommentsList.set(i, updatedComment);
                groupDataIntoHashMap(mCommentsList);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void updateComment(CommentRealm comment, String createdAt) {
        for (int i = 0; i < mCommentsList.size(); i++) {
            // Matches the first comment with this createdAt string; createdAt must not be null.
            if (createdAt.equals(mCommentsList.get(i).getCreatedAt())) {
                mCommentsList.set(i, comment);
                groupDataIntoHashMap(mCommentsList);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void deleteComment(CommentRealm comment) {
        deleteCommentById(comment.getId());
    }

    public void deleteCommentById(int commentId) {
        int index = getCommentIndex(commentId);
        if (index != -1) {
            mCommentsList.remove(index);
        }
        // Rebuilds the rows and notifies even when no comment had the id.
        groupDataIntoHashMap(mCommentsList);
        notifyDataSetChanged();
    }

    // Returns index of comment in array with matching ID (-1 if no comment found)
    private int getCommentIndex(int commentId) {
        int index = -1;

        // There is no break, so when ids repeat, the last matching index is returned.
        for (int i = 0; i < mCommentsList.size(); i++) {
            if (mCommentsList.get(i).getId() == commentId) {
                index = i;
            }
        }

        return index;
    }

    public void addComment(CommentRealm comment) {
        // Comments with id -1 are always inserted without a duplicate check; others are inserted
        // only if their id is not present yet. Either way the comment goes to the front of the
        // list.
        if (comment.getId() == -1 || getCommentIndex(comment.getId()) == -1) {
            mCommentsList.add(0, comment);
            groupDataIntoHashMap(mCommentsList);
            notifyDataSetChanged();
        }
    }

    public void removeComment(String createdAt) {
        int deletePosition = -1;

        // Removes only the first comment with a matching createdAt; nothing happens when none
        // matches.
        for (int i = 0; i < mCommentsList.size(); i++) {
            if (createdAt.equals(mCommentsList.get(i).getCreatedAt())) {
                deletePosition = i;
                break;
            }
        }

        if (deletePosition > -1) {
            mCommentsList.remove(deletePosition);
            groupDataIntoHashMap(mCommentsList);
            notifyDataSetChanged();
        }
    }

    // Give each view a specific ID depending on what kind of view it is
    @Override
    public int getItemViewType(int position) {
        ItemCommentsListObject listObject = getListObject(position);
        if (listObject instanceof DateListObject) {
            return VIEW_TYPE_DATE_LINE;
        } else if (listObject instanceof ParticipantsListObject) {
            return VIEW_TYPE_PARTICIPANTS;
        } else if (listObject instanceof CommentListObject) {
            String commentType = ((CommentListObject) listObject).getComment().getCommentType();

            // Any comment type other than "comment" gets the system layout, before any author
            // check.
            switch (commentType) {
                case "comment":
                    break;
                default:
                    return VIEW_TYPE_COMMENT_SYSTEM;
            }

            CommentRealm comment = ((CommentListObject) listObject).getComment();
            CommentRealm previousComment = null;
            // Only a comment row directly above counts. A date or participants row in between
            // leaves previousComment null, so the comment falls back to the plain received type.
            if (position > 0 && getListObject(position - 1) instanceof CommentListObject) {
                previousComment = ((CommentListObject) getListObject(position - 1)).getComment();
            }
            // Comments by the signed-in user are always the sent type, with no grouping by author.
            if (comment.getAuthor().idEquals(mAuthUser)) {
                return VIEW_TYPE_COMMENT_SENT;
            } else {
                if (previousComment != null) {
                    // Same author as the adjacent comment, within five minutes of it
                    if (comment.getAuthor().idEquals(previousComment.getAuthor())) {
                        if (!DateFormatHelper.haveFiveMinutesPassedSinceTime(comment.getCreatedAt(), previousComment.getCreatedAt())) {
                            return VIEW_TYPE_COMMENT_RECEIVED_SAME_AUTHOR;
                        }
                    }
                }
                return VIEW_TYPE_COMMENT_RECEIVED;
            }
        }
        // Reached only for an unknown row class; onCreateViewHolder throws for -1.
        return -1;
    }

    public ItemCommentsListObject getListObject(int position) {
        return mItemCommentsListObjects.get(position);
    }

    public List<CommentRealm> getCommentsList() {
        return mCommentsList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View viewItem;

        if (viewType == VIEW_TYPE_DATE_LINE) {
            viewItem = LayoutInflater.from(mContext).inflate(R.layout.layout_comments_date_line_list_item, viewGroup, false);
            viewHolder = new DateLineViewHolder(viewItem);
        } else if (viewType == VIEW_TYPE_PARTICIPANTS) {
            viewItem = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_participants_list_item, viewGroup, false);
            viewHolder = new ParticipantsViewHolder(viewItem);
        } else if (viewType == VIEW_TYPE_COMMENT_RECEIVED_SAME_AUTHOR || viewType == VIEW_TYPE_COMMENT_RECEIVED) {
            viewItem = LayoutInflater.from(mContext).inflate(R.layout.layout_comments_received_list_item, viewGroup, false);
            viewHolder = new ReceivedCommentViewHolder(viewItem);
        } else if (viewType == VIEW_TYPE_COMMENT_SENT) {
            viewItem = LayoutInflater.from(mContext).inflate(R.layout.layout_comments_sent_list_item, viewGroup, false);
            viewHolder = new SentCommentViewHolder(viewItem);
        } else if (viewType == VIEW_TYPE_COMMENT_SYSTEM) {
            viewItem = LayoutInflater.from(mContext).inflate(R.layout.layout_comments_system_list_item, viewGroup, false);
            viewHolder = new SystemCommentViewHolder(viewItem);
        } else {
            throw new RuntimeException("Unknown view type: " + viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The holder class, created from the row's view type, decides which cast applies. The
        // system holder is bound without the listener.
        if (viewHolder instanceof ReceivedCommentViewHolder) {
            ((ReceivedCommentViewHolder) viewHolder).bind(((CommentListObject) getListObject(position)).getComment(), mListener);
        } else if (viewHolder instanceof SentCommentViewHolder) {
            ((SentCommentViewHolder) viewHolder).bind(((CommentListObject) getListObject(position)).getComment(), mListener);
        } else if (viewHolder instanceof SystemCommentViewHolder) {
            ((SystemCommentViewHolder) viewHolder).bind(((CommentListObject) getListObject(position)).getComment());
        } else if (viewHolder instanceof DateLineViewHolder) {
            ((DateLineViewHolder) viewHolder).bind(((DateListObject) getListObject(position)).getDate());
        } else if (viewHolder instanceof ParticipantsViewHolder) {
            ((ParticipantsViewHolder) viewHolder).bind(((ParticipantsListObject) getListObject(position)).getComment(), mAuthUser);
        }
    }

    @Override
    public int getItemCount() {
        // Counts derived rows, so date and participants rows are included, not just comments.
        return mItemCommentsListObjects.size();
    }

    /**
     * Passed only to the sent and received comment holders.
     */
    public interface OnCommentClickedListener {
        void onCommentLongClicked(CommentRealm comment);
    }
}
