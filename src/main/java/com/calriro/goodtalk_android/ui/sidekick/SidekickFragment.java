/*
 * Displays the sidekick screen. onCreateView inflates its layout, binds views to the fragment and
 * creates its presenter, and onDestroyView releases those bindings.
 */
package com.calriro.goodtalk_android.ui.sidekick;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calriro.goodtalk_android.R;

public class SidekickFragment extends Fragment implements SidekickMvpView {

    public static final String TAG = "SidekickFragment";
    private Unbinder unbinder;
    private SidekickPresenter presenter;

    /**
     * Returns a fresh fragment on every call; nothing is passed in through arguments.
     */
    public static SidekickFragment getInstance() {
        return new SidekickFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sidekick, container, false);
        // The returned Unbinder is kept so onDestroyView can release the bindings made against
        // this view.
        unbinder = ButterKnife.bind(this, root);
        presenter = new SidekickPresenter();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having run first, since unbinder is only assigned there.
        unbinder.unbind();
    }
}
