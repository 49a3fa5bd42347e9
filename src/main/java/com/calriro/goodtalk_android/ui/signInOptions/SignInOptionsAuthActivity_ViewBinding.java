/*
 * Binds the activity's root CoordinatorLayout into its rootView field and clears it again on
 * unbind.
 */
package com.calriro.goodtalk_android.ui.signInOptions;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;

public class SignInOptionsAuthActivity_ViewBinding implements Unbinder {
    private SignInOptionsAuthActivity target;

    @UiThread
    public SignInOptionsAuthActivity_ViewBinding(SignInOptionsAuthActivity target) { this(target, target.getWindow().getDecorView()); }

    @UiThread
    public SignInOptionsAuthActivity_ViewBinding(SignInOptionsAuthActivity target, View source) {
        this.target = target;

        // Lookup fails if no view with this id and type exists in the source.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.activity_slack_sign_in,
                "field 'rootView'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignInOptionsAuthActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rootView = null;
    }
}
