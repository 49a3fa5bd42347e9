/*
 * Holds one comment as a Realm object and fills it from a parsed Comment. set copies the plain
 * text fields first, then resolves the item, author and participant links. Each link is resolved
 * through its own short-lived RealmManager, which turns the nested parsed object into the Realm
 * object that gets linked. The id is not part of set, so callers assign it with setId; until then
 * it stays -1 from the constructor. Every public getter and setter goes through the
 * realmGet$/realmSet$ accessors so that a Realm proxy subclass can redirect them.
 */
package com.calriro.goodtalk_android.data.local.realm;

import com.calriro.goodtalk_android.data.remote.moshi.Comment;
import com.calriro.goodtalk_android.data.remote.moshi.Participant;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.com_calriro_goodtalk_android_data_local_realm_CommentRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class CommentRealm extends RealmObject
        implements com_calriro_goodtalk_android_data_local_realm_CommentRealmRealmProxyInterface {

    /**
     * Primary key; the constructor gives it -1, and it keeps that value until setId is called.
     */
    @PrimaryKey
    protected int id;
    protected String body;
    protected String createdAt;
    protected String updatedAt;
    protected String commentType;
    protected UserRealm author;
    protected RealmList<ParticipantRealm> participants;
    protected ItemRealm item;

    /**
     * The only comment type constant defined here; compare it against getCommentType.
     */
    public static final String COMMENT_TYPE_COMMENT = "comment";

    public CommentRealm() {
        // A Realm proxy needs its object context injected before any accessor runs, so this check
        // comes before realmSet$id; a plain unmanaged instance skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(-1);
    }

    /**
     * Does not touch id. Each relation step leaves the stored link unchanged when the parsed value
     * is null, so a partial payload keeps the previous item, author or participants rather than
     * clearing them.
     */
    public void set(Comment comment) {
        setBody(comment.getBody());
        setCommentType(comment.getCommentType());
        setCreatedAt(comment.getCreatedAt());
        setUpdatedAt(comment.getUpdatedAt());
        setItem(comment);
        setAuthor(comment);
        setParticipants(comment);
    }

    private void setItem(Comment comment) {
        if (comment.getItem() != null) {
            // A fresh RealmManager is opened for this one lookup and closed right after; the
            // returned ItemRealm is stored as the link.
            RealmManager repository = new RealmManager();
            realmSet$item(repository.createOrUpdateItem(comment.getItem()));
            repository.close();
        }
    }

    private void setAuthor(Comment comment) {
        if (comment.getAuthor() != null) {
            RealmManager repository = new RealmManager();
            realmSet$author(repository.createOrUpdateUser(comment.getAuthor()));
            repository.close();
        }
    }

    /**
     * Builds a new list and replaces the old one whole, so participants missing from the payload
     * drop out of this comment; an empty parsed list yields an empty link list.
     */
    private void setParticipants(Comment comment) {
        if (comment.getParticipants() != null) {
            RealmManager repository = new RealmManager();

            RealmList<ParticipantRealm> participantRealms = new RealmList<>();
            for (final Participant participant : comment.getParticipants()) {
                ParticipantRealm participantRealm = repository.createOrUpdateParticipant(participant);
                participantRealms.add(participantRealm);
            }
            realmSet$participants(participantRealms);
            repository.close();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setBody(String body) {
        realmSet$body(body);
    }

    public String getBody() {
        return realmGet$body();
    }

    public String getCommentType() {
        return realmGet$commentType();
    }

    public String getCreatedAt() {
        return realmGet$createdAt();
    }

    public String getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public ItemRealm getItem() {
        return realmGet$item();
    }

    public UserRealm getAuthor() {
        return realmGet$author();
    }

    public void setCreatedAt(String createdAt) {
        realmSet$createdAt(createdAt);
    }

    public void setUpdatedAt(String updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    public void setAuthor(UserRealm author) {
        realmSet$author(author);
    }

    public void setCommentType(String commentType) {
        realmSet$commentType(commentType);
    }

    public RealmList<ParticipantRealm> getParticipants() {
        return realmGet$participants();
    }

    /**
     * Compares the two timestamp strings as text without parsing them, so createdAt must be
     * non-null. Example: "a" and "a" gives false, while "a" and "b" gives true, and even a change
     * of format alone counts as edited.
     */
    public boolean isEdited() {
        return !getCreatedAt().equals(getUpdatedAt());
    }

    // Field accessors required by the Realm proxy interface

    @Override
    public UserRealm realmGet$author() {
        return author;
    }

    @Override
    public String realmGet$body() {
        return body;
    }

    @Override
    public String realmGet$commentType() {
        return commentType;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public ItemRealm realmGet$item() {
        return item;
    }

    @Override
    public RealmList<ParticipantRealm> realmGet$participants() {
        return participants;
    }

    @Override
    public String realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$author(UserRealm author) {
        this.author = author;
    }

    @Override
    public void realmSet$body(String body) {
        this.body = body;
    }

    @Override
    public void realmSet$commentType(String commentType) {
        this.commentType = commentType;
    }

    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$item(ItemRealm item) {
        this.item = item;
    }

    @Override
    public void realmSet$participants(RealmList<ParticipantRealm> participants) {
        this.participants = participants;
    }

    @Override
    public void realmSet$updatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
