/*
 * Connects UpgradeFragment's bound fields and click handlers to the views of its inflated layout,
 * and undoes that in unbind. The constructor looks up each view by id and assigns it to the
 * fragment. The upgrade button calls onUpgradeButtonClicked, while the not-now button and the
 * close icon both call onDismissDialogFragment. The three clickable views are kept in fields so
 * unbind can remove their listeners.
 */
package com.calriro.goodtalk_android.ui.channels.upgradeView;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class UpgradeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, which marks the bindings as cleared.
     */
    private UpgradeFragment target;

    private View view7f0a042c;

    private View view7f0a042a;

    private View view7f0a0426;

    @UiThread
    public UpgradeFragment_ViewBinding(final UpgradeFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the layout lacks the id or the view has another type, so a layout
        // change fails at bind time rather than later.
        target.featureImage = Utils.findRequiredViewAsType(source, R.id.upgrade_fragment_feature_image, "field 'featureImage'", ImageView.class);
        target.featureTitle = Utils.findRequiredViewAsType(source, R.id.upgrade_fragment_feature_title, "field 'featureTitle'", SoapBoxTextView.class);
        target.featureSubTitle = Utils.findRequiredViewAsType(source, R.id.upgrade_fragment_feature_sub_title, "field 'featureSubTitle'", SoapBoxTextView.class);
        view = Utils.findRequiredView(source, R.id.upgrade_fragment_upgrade_button, "field 'upgradeButton' and method 'onUpgradeButtonClicked'");
        target.upgradeButton = Utils.castView(view, R.id.upgrade_fragment_upgrade_button, "field 'upgradeButton'", AppCompatButton.class);
        view7f0a042c = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls
        // onUpgradeButtonClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onUpgradeButtonClicked();
            }
        });
        target.loader = Utils.findRequiredViewAsType(source, R.id.upgrade_fragment_progress, "field 'loader'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.upgrade_fragment_not_now_button, "method 'onDismissDialogFragment'");
        view7f0a042a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDismissDialogFragment();
            }
        });
        view = Utils.findRequiredView(source, R.id.upgrade_fragment_close_icon, "method 'onDismissDialogFragment'");
        view7f0a0426 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDismissDialogFragment();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpgradeFragment target = this.target;
        // A second unbind call fails here instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.featureImage = null;
        target.featureTitle = null;
        target.featureSubTitle = null;
        target.upgradeButton = null;
        target.loader = null;

        // Removing the listeners stops these views from keeping the fragment reachable after
        // unbind.
        view7f0a042c.setOnClickListener(null);
        view7f0a042c = null;
        view7f0a042a.setOnClickListener(null);
        view7f0a042a = null;
        view7f0a0426.setOnClickListener(null);
        view7f0a0426 = null;
    }
}
