/*
 * Stores one prompting question as a Realm row keyed by an integer id, with its text and
 * timestamps copied by set.
 */
package com.calriro.goodtalk_android.data.local.realm;

import com.calriro.goodtalk_android.data.remote.moshi.PromptingQuestions;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PromptingQuestionsRealm extends RealmObject {

  @PrimaryKey protected int id;
  protected String question;
  protected String createdAt;
  protected String updatedAt;
  protected int channelId;

  public PromptingQuestionsRealm() {}

  public void set(PromptingQuestions promptingQuestions) {
    question = promptingQuestions.getQuestion();
    createdAt = promptingQuestions.getCreatedAt();
    updatedAt = promptingQuestions.getUpdatedAt();
  }

  public int getChannelId() {
    return channelId;
  }

  /**
   * set does not touch channelId, so the owning channel is recorded only through this setter.
   */
  public void setChannelId(int channelId) {
    this.channelId = channelId;
  }

  public String getQuestion() {
    return question;
  }

  public String getCreatedAt() {
    return createdAt;
  }

  public String getUpdatedAt() {
    return updatedAt;
  }
}
