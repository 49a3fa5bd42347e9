/*
 * Lists the commands the list presenter sends its fragment: fill the list with the given
 * soapboxes, and set up the transitions.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.fragment.existingSoapboxes;

import com.calriro.goodtalk_android.data.local.ExistingSoapbox;
import com.calriro.goodtalk_android.ui.base.MvpView;

import java.util.ArrayList;

public interface ExistingSoapBoxesMvpView extends MvpView {
    void setupExistingSoapboxesAdapter(ArrayList<ExistingSoapbox> existingSoapboxes);

    void setupAnimations();
}
