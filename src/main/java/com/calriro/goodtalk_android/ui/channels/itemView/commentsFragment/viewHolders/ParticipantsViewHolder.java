/*
 * Shows a row of round avatars for the other participants of a comment, plus a "+ N" count when
 * there are more than five. bind first drops the current user and the comment's author from the
 * participant list, then either hides the whole row when nobody is left or hands the rest to
 * loadParticipantAvatar. That method builds one image view per shown avatar and asks Glide to load
 * each picture into it.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.commentsFragment.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.CommentRealm;
import com.calriro.goodtalk_android.data.local.realm.ParticipantRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

import java.util.Iterator;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ParticipantsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.comment_participants_avatar_list) LinearLayout participantsList;
    @BindView(R.id.comment_participants_count) SoapBoxTextView participantsCount;

    public ParticipantsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(CommentRealm comment, UserRealm currentUser) {
        List<ParticipantRealm> participants = comment.getParticipants();
        // Clears avatars left from an earlier bind, since a recycled holder keeps its child views.
        participantsList.removeAllViews();

        if (participants != null && !participants.isEmpty()) {
            // An explicit iterator lets entries be removed while walking the list; the removal
            // changes the list that getParticipants returned.
            for (Iterator<ParticipantRealm> i = participants.iterator(); i.hasNext();) {
                ParticipantRealm item = i.next();
                if (item.getUser().idEquals(currentUser) || item.getUser().idEquals(comment.getAuthor())) {
                    i.remove();
                }
            }
        }

        // Checked again after filtering: a comment whose only participants are its author and the
        // current user ends with an empty list and a hidden row.
        if (participants != null && !participants.isEmpty()) {
            itemView.setVisibility(View.VISIBLE);
            loadParticipantAvatar(participants);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    private void loadParticipantAvatar(List<ParticipantRealm> participants) {
        // Shows at most five avatars; with 8 participants, 5 are drawn and the count reads "+ 3".
        int limit = participants.size() > 5 ? 5 : participants.size();
        for (int i = 0; i < limit ; i++ ) {
            ParticipantRealm user = participants.get(i);
            ImageView avatar = new ImageView(itemView.getContext());
            // Sizes here are in pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(64, 64);
            avatar.setLayoutParams(params);
            avatar.setMaxHeight(64);
            avatar.setMaxHeight(64);
            avatar.setPadding(2, 0, 2, 0);

            loadAvatarImage(user.getUser().getAvatar(), avatar);
            participantsList.addView(avatar);
        }
        if (participants.size() > 5) {
            participantsCount.setVisibility(View.VISIBLE);
            participantsCount.setText("+ " + (participants.size() - 5));
        } else {
            participantsCount.setVisibility(View.GONE);
        }
    }

    private void loadAvatarImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(url)
                .centerCrop()
                .bitmapTransform(new CropCircleTransformation(imageView.getContext()))
                .crossFade()
                .into(imageView);
    }
}
