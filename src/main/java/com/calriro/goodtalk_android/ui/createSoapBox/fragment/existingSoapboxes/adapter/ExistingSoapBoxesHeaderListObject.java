/*
 * Header row marker whose type makes the adapter build a header view holder.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.fragment.existingSoapboxes.adapter;

public class ExistingSoapBoxesHeaderListObject extends BaseExistingSoapBoxesListObject {

    @Override
    public int getType() {
        return TYPE_HEADER;
    }

}
