/*
 * Plain holder pairing one ItemRealm with a list of NextStepRealm objects so both travel as a
 * single value; setters store the given references and getters return them as they are.
 */
package com.calriro.goodtalk_android.data.entity.item;

import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.local.realm.NextStepRealm;

import java.util.List;

public class ItemNextStepEntity {
    private ItemRealm mItemRealm;
    private List<NextStepRealm> mNextStepRealms;

    public ItemRealm getItemRealm() {
        return mItemRealm;
    }

    public void setItemRealm(ItemRealm itemRealm) {
        this.mItemRealm = itemRealm;
    }

    public List<NextStepRealm> getNextStepRealms() {
        return mNextStepRealms;
    }

    public void setNextStepRealms(List<NextStepRealm> nextStepRealms) {
        this.mNextStepRealms = nextStepRealms;
    }
}
