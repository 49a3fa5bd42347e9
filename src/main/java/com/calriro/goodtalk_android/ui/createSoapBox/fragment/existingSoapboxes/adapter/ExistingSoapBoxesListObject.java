/*
 * Carries one existing soapbox as a row in the adapter's list. The adapter sets the soapbox right
 * after construction and reads it back when binding a soapbox row.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.fragment.existingSoapboxes.adapter;

import com.calriro.goodtalk_android.data.local.ExistingSoapbox;

public class ExistingSoapBoxesListObject extends BaseExistingSoapBoxesListObject {

    private ExistingSoapbox soapbox;

    public ExistingSoapbox getSoapbox() {
        return soapbox;
    }

    public void setSoapbox(ExistingSoapbox soapbox) {
        this.soapbox = soapbox;
    }

    @Override
    public int getType() {
        return TYPE_SOAPBOX;
    }

}
