/*
 * Row model that wraps one next step and reports the step view type. Its equality lets the adapter
 * locate and remove a row by building a probe object around a step.
 */
package com.calriro.goodtalk_android.ui.channels.itemView;

import com.calriro.goodtalk_android.data.local.realm.NextStepRealm;

public class NextStepsListObject extends BaseNextStepsListObject {
    private NextStepRealm mNextStep;

    public NextStepRealm getNextStep() {
        return mNextStep;
    }

    public void setNextStep(NextStepRealm nextStep) {
        mNextStep = nextStep;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NextStepsListObject)) {
            return false;
        }
        NextStepsListObject nextStepsListObject = (NextStepsListObject) obj;
        // Two rows are equal when their steps match by idEquals and have the same createdAt
        // string; both rows must hold a step, or this throws.
        return (nextStepsListObject.getNextStep().idEquals(mNextStep) &&
                nextStepsListObject.getNextStep().getCreatedAt().equals(mNextStep.getCreatedAt()));
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Mixes body, createdAt and author id into the hash with the usual 17 and 31 multipliers.
        result = 31 * result + mNextStep.getBody().hashCode();
        result = 31 * result + mNextStep.getCreatedAt().hashCode();
        result = 31 * result + mNextStep.getAuthor().getId().hashCode();
        return result;
    }

    @Override
    public int getType() {
        return TYPE_NEXT_STEP;
    }
}
