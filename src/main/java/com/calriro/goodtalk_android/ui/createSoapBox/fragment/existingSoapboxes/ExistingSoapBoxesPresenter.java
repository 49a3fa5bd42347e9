/*
 * Keeps the soapbox list and host listener given at construction. It pushes the list and the
 * transition setup to the view, and passes click events to the listener unchanged.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.fragment.existingSoapboxes;

import com.calriro.goodtalk_android.data.local.ExistingSoapbox;
import com.calriro.goodtalk_android.ui.base.BasePresenter;

import java.util.ArrayList;

public class ExistingSoapBoxesPresenter extends BasePresenter<ExistingSoapBoxesMvpView> {
    private static final String TAG = "ExistingSoapBoxesPresen";

    private ArrayList<ExistingSoapbox> existingSoapboxes;
    private ExistingSoapBoxesFragment.ExistingSoapBoxesFragmentListener listener;


    public ExistingSoapBoxesPresenter(ExistingSoapBoxesMvpView view, ArrayList<ExistingSoapbox> existingSoapboxes, ExistingSoapBoxesFragment.ExistingSoapBoxesFragmentListener listener) {
        attachView(view);
        this.existingSoapboxes = existingSoapboxes;
        this.listener = listener;
    }

    public void onCreateView() {
        // The adapter is set up before the transitions, and both happen during the fragment's
        // onCreateView.
        getMvpView((ExistingSoapBoxesMvpView view) -> view.setupExistingSoapboxesAdapter(existingSoapboxes));
        getMvpView(ExistingSoapBoxesMvpView::setupAnimations);
    }

    public void onContinueToSetupClicked() {
        listener.onContinueToSetupLabelClicked();
    }

    public void onSoapboxClicked(String soapboxSlug) {
        // The slug reaches the activity, whose presenter stores it and marks the soapbox launched
        // before going to login.
        listener.signIntoExistingSoapBox(soapboxSlug);
    }
}
