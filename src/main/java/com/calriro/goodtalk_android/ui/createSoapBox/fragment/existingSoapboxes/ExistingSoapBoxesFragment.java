/*
 * Shows the soapboxes from its arguments as a list and forwards taps to the host activity. Its
 * presenter is built in onCreateView and destroyed in onDestroyView, so it lives as long as the
 * view, and it fills the list and sets the transitions. A tapped row's slug, or a tap on the
 * continue label, travels from the fragment to the presenter and then to the host listener. The
 * enter transition is postponed in onCreate and handed to a helper together with the list view.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.fragment.existingSoapboxes;

import android.content.Context;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.ExistingSoapbox;
import com.calriro.goodtalk_android.ui.BaseListener;
import com.calriro.goodtalk_android.ui.createSoapBox.fragment.existingSoapboxes.adapter.ExistingSoapBoxesAdapter;
import com.calriro.goodtalk_android.ui.utilities.SoapboxAnimationUtils;

import java.util.ArrayList;

public class ExistingSoapBoxesFragment extends Fragment implements ExistingSoapBoxesMvpView, ExistingSoapBoxesAdapter.OnExistingSoapboxClickListener {

    public static final String TAG = "ExistingSoapBoxesFragme";

    @BindView(R.id.existing_soapboxes_fragment_soapboxes_list)
    RecyclerView existingSoapboxesList;


    private ExistingSoapBoxesFragmentListener listener;
    private ExistingSoapBoxesPresenter presenter;
    private Unbinder unbinder;


    /**
     * The bundle must hold the list under the "existingSoapBoxes" key that onCreateView reads.
     */
    public static ExistingSoapBoxesFragment getInstance(Bundle parameters) {
        ExistingSoapBoxesFragment fragment = new ExistingSoapBoxesFragment();
        fragment.setArguments(parameters);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        // The host activity itself must implement the listener. Otherwise attaching fails at once
        // with a RuntimeException.
        if (context instanceof ExistingSoapBoxesFragmentListener) {
            listener = (ExistingSoapBoxesFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ExistingSoapBoxesFragmentListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds back the enter transition. onCreateView later hands the list view and this
        // fragment to SoapboxAnimationUtils once the view exists.
        postponeEnterTransition();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_existing_soapboxes, container, false);
        unbinder = ButterKnife.bind(this, view);

        ArrayList<ExistingSoapbox> existingSoapboxes = getArguments().getParcelableArrayList("existingSoapBoxes");

        // A new presenter is made for each view. It keeps the list and the host listener, and its
        // onCreateView sets up the adapter and the transitions.
        presenter = new ExistingSoapBoxesPresenter(this, existingSoapboxes, listener);
        presenter.onCreateView();

        SoapboxAnimationUtils.scheduleStartPostponedTransition(existingSoapboxesList, this);

        return view;
    }

    @Override
    public void setupExistingSoapboxesAdapter(ArrayList<ExistingSoapbox> existingSoapboxes) {
        // The fragment is the adapter's click listener, so a row tap comes back through
        // onSoapboxClicked.
        ExistingSoapBoxesAdapter adapter = new ExistingSoapBoxesAdapter(this);
        existingSoapboxesList.setLayoutManager(new LinearLayoutManager(getContext()));
        existingSoapboxesList.setAdapter(adapter);
        adapter.setSoapboxes(existingSoapboxes);
    }

    @Override
    public void onSoapboxClicked(String soapboxSlug) {
        presenter.onSoapboxClicked(soapboxSlug);
    }

    @OnClick(R.id.existing_soapboxes_fragment_continue_setup_label_container)
    public void onContinueToSetupClicked() {
        presenter.onContinueToSetupClicked();
    }

    @Override
    public void setupAnimations() {
        Transition movesTransition = TransitionInflater.from(getContext()).inflateTransition(R.transition.get_started_enter_transition);
        Transition slideTransition = TransitionInflater.from(getContext()).inflateTransition(R.transition.slide_from_bottom);
        setEnterTransition(movesTransition);
        setReenterTransition(slideTransition);
        // The slide transition is used both when this fragment leaves and when it comes back from
        // the back stack.
        setExitTransition(slideTransition);
        // With overlap off, this fragment's enter and reenter transitions wait for the other
        // fragment's transition to finish instead of running alongside it.
        setAllowEnterTransitionOverlap(false);
        setAllowReturnTransitionOverlap(false);
    }

    @Override
    public void onDestroyView() {
        // Bindings are cleared before the presenter is destroyed. Both are recreated in the next
        // onCreateView.
        unbinder.unbind();
        presenter.onDestroy();
        super.onDestroyView();
    }

    /**
     * Lists the callbacks the host activity must provide. CreateSoapboxActivity implements them.
     */
    public interface ExistingSoapBoxesFragmentListener extends BaseListener {

        void signIntoExistingSoapBox(String soapBoxSlug);

        void onContinueToSetupLabelClicked();
    }
}
