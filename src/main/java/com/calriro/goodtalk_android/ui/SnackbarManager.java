package com.calriro.goodtalk_android.ui;

import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/**
 * Class responsible of managing the {@link Snackbar}s. Contains helper methods to generate
 * a {@link Snackbar}, display it, dismiss it.
 */
public class SnackbarManager {

    private static final String TAG = SnackbarManager.class.getSimpleName();
    /**
     * Holds only the Snackbar made by the most recent show call. Snackbars returned from create
     * are not stored here, so dismiss cannot hide them.
     */
    private Snackbar mSnackbar;

    /**
     * Create and display the {@link Snackbar} generated with <code>message</code> and <code>duration</code>
     * and attached to the <code>parentView</code>
     *
     * @param parent - parent used to attach the {@link Snackbar}. If the parent is <code>null</code>, the method does nothing.
     * @param message - message inside the {@link Snackbar}
     * @param duration - value used to define the amount of time the {@link Snackbar} is visible.
     */
    public void show(View parent, String message, int duration) {
        // Overwritten even when create returns null for a null parent. After that, dismiss can no
        // longer reach a Snackbar shown earlier.
        mSnackbar = create(parent, message, duration);
        if (mSnackbar != null) {
            mSnackbar.show();
        }
    }

    /**
     * Create and display the {@link Snackbar} generated with <code>resId</code> and <code>duration</code>
     * and attached to the <code>parentView</code>
     *
     * @param parent - parent used to attach the {@link Snackbar}. If the parent is <code>null</code>, the method does nothing.
     * @param resId - String resource ID for the message inside the {@link Snackbar}
     * @param duration - value used to define the amount of time the {@link Snackbar} is visible.
     */
    public void show(View parent, int resId, int duration) {
        mSnackbar = create(parent, resId, duration);
        if (mSnackbar != null) {
            mSnackbar.show();
        }
    }

    /**
     * Create and display the {@link Snackbar} generated with <code>message</code>, <code>actionText</code>
     * as text on the action button, having the <code>duration</code> and attached to the <code>parentView</code>
     *
     * @param parent - parent used to attach the {@link Snackbar}. If the parent is <code>null</code>, the method does nothing.
     * @param message - message inside the {@link Snackbar}
     * @param actionText - text displayed on the action button
     * @param duration - value used to define the amount of time the {@link Snackbar} is visible.
     * @param onClickListener - callback for the action button
     */
    public void show(View parent, String message, String actionText, int duration, View.OnClickListener onClickListener) {
        mSnackbar = create(parent, message, actionText, duration, onClickListener);
        if (mSnackbar != null) {
            mSnackbar.show();
        }
    }

    /**
     * Check to see if the {@link Snackbar} was created and is visible, if yes dismiss the {@link Snackbar}.
     */
    public void dismiss() {
        // Null-safe. Does nothing if no Snackbar was shown yet or the last one is already hidden.
        if (isShown(mSnackbar)) {
            mSnackbar.dismiss();
        }
    }

    /**
     * Create a {@link Snackbar} using the <code>resourceId</code> and <code>duration</code>
     * and return an instance of the {@link Snackbar}.
     *
     * @param parent - parent used to attach the {@link Snackbar}. If the parent is <code>null</code>, the method does nothing.
     * @param messageResId - String resource ID for the message inside the {@link Snackbar}
     * @param duration - value used to define the amount of time the {@link Snackbar} is visible
     * @return null if the parent is null, else an instance of the {@link Snackbar}
     */
    public Snackbar create(View parent, int messageResId, int duration) {
        // Every create overload ends in one of the two base creators. This null check is the only
        // place the null-parent rule is enforced.
        if (parent == null) {
            Log.d(TAG, "Unable to attach the Snackbar to a parentView, the parentView is null!");
            return null;
        }

        // duration takes Snackbar.LENGTH_SHORT, LENGTH_LONG, LENGTH_INDEFINITE or a time in
        // milliseconds.
        return Snackbar.make(parent, messageResId, duration);
    }

    /**
     * Create a {@link Snackbar} using the <code>resourceId</code>, <code>duration</code>, <code>actionTextResourceId</code> and <code>onClickListener</code>
     * and return an instance of the {@link Snackbar}.
     *
     * @param parent - parent used to attach the {@link Snackbar}. If the parent is <code>null</code>, the method does nothing.
     * @param messageResId - message inside the {@link Snackbar}
     * @param actionTextResourceId - text displayed on the action button
     * @param duration - value used to define the amount of time the {@link Snackbar} is visible
     * @param onClickListener - callback for the action button
     * @return null if the parent is null, else an instance of the {@link Snackbar}
     */
    public Snackbar create(View parent, int messageResId, int actionTextResourceId, int duration, View.OnClickListener onClickListener) {
        // Builds on the base creator, so a null parent yields null and setAction is skipped.
        Snackbar snackbar = create(parent, messageResId, duration);

        if (snackbar != null) {
            snackbar.setAction(actionTextResourceId, onClickListener);
        }

        return snackbar;
    }

    /**
     * Create a {@link Snackbar} using the <code>messageResId</code>, <code>duration</code>, <code>actionTextColorResourceID</code> for the text color
     * of the action button inside the {@link Snackbar} and <code>onClickListener</code> for the action of the button.
     * Return an instance of the {@link Snackbar}.
     *
     * @param parent - parent used to attach the {@link Snackbar}. If the parent is <code>null</code>, the method does nothing.
     * @param messageResId - message inside the {@link Snackbar}
     * @param actionTextResId - text displayed on the action button
     * @param actionTextColorResId - color id inside the {@link android.content.res.ColorStateList} resource
     * @param duration - value used to define the amount of time the {@link Snackbar} is visible
     * @param onClickListener - callback for the action button
     * @return null if the parent is null, else an instance of the {@link Snackbar}
     */
    public Snackbar create(View parent, int messageResId, int actionTextResId, int actionTextColorResId, int duration, View.OnClickListener onClickListener) {
        Snackbar snackbar = create(parent, messageResId, duration);

        // A non-null snackbar implies a non-null parent, so parent.getContext() below cannot fail
        // on null.
        if (snackbar != null) {
            snackbar.setAction(actionTextResId, onClickListener);
            // The resource ID is resolved to a color int first, since setActionTextColor here
            // takes a color value, not a resource ID.
            snackbar.setActionTextColor(ContextCompat.getColor(parent.getContext(), actionTextColorResId));
        }

        return snackbar;
    }

    /**
     * Create a {@link Snackbar} using the <code>messageResId</code>, <code>duration</code>, <code>actionTextColorResourceID</code> for the text color
     * of the action button inside the {@link Snackbar}, <code>callback</code> for the {@link Snackbar} and <code>onClickListener</code> for the action of the button.
     * Return an instance of the {@link Snackbar}.
     *
     * @param parent - parent used to attach the {@link Snackbar}. If the parent is <code>null</code>, the method does nothing.
     * @param messageResId - message inside the {@link Snackbar}
     * @param actionTextResId - text displayed on the action button
     * @param actionTextColorResId - color id inside the {@link android.content.res.ColorStateList} resource
     * @param duration - value used to define the amount of time the {@link Snackbar} is visible
     * @param callback - callbacks for {@link Snackbar}'s events
     * @param onClickListener - callback for the action button
     * @return null if the parent is null, else an instance of the {@link Snackbar}
     */
    public Snackbar create(View parent, int messageResId, int actionTextResId, int actionTextColorResId, int duration,
                           BaseTransientBottomBar.BaseCallback<Snackbar> callback, View.OnClickListener onClickListener) {
        // Chains to the color overload, so the action, its color and this callback are applied
        // only when parent is non-null.
        Snackbar snackbar = create(parent, messageResId, actionTextResId, actionTextColorResId, duration, onClickListener);

        if (snackbar != null) {
            snackbar.addCallback(callback);
        }

        return snackbar;
    }

    private boolean isShown(Snackbar snackbar) {
        // Guards against null before asking the Snackbar whether it is shown.
        return snackbar != null && snackbar.isShown();
    }

    /**
     * Create a {@link Snackbar} using the <code>message</code>, <code>duration</code>, <code>actionText</code> for the action button inside
     * the {@link Snackbar} and <code>onClickListener</code> for the action of the button.
     * Return and instance of the {@link Snackbar}.
     *
     * @param parent - parent used to attach the {@link Snackbar}. If the parent is <code>null</code>, the method does nothing.
     * @param message - message inside the {@link Snackbar}
     * @param actionText - text displayed on the action button
     * @param duration - value used to define the amount of time the {@link Snackbar} is visible
     * @param onClickListener - callback for the action button
     * @return null if the parent is null, else an instance of the {@link Snackbar}
     */
    private Snackbar create(View parent, String message, String actionText, int duration, View.OnClickListener onClickListener) {
        // String counterpart of the resource-ID chain. A null parent returns null without setting
        // the action.
        Snackbar snackbar = create(parent, message, duration);

        if (snackbar != null) {
            snackbar.setAction(actionText, onClickListener);
        }

        return snackbar;
    }

    /**
     * Create a {@link Snackbar} with the <code>message</code>, <code>duration</code> and return an instance of
     * the created {@link Snackbar}.
     *
     * @param parent - parent used to attach the {@link Snackbar}. If the parent is <code>null</code>, the method does nothing.
     * @param message - message inside the {@link Snackbar}
     * @param duration - value used to define the amount of time the {@link Snackbar} is visible
     * @return null if the parent is null, else an instance of the {@link Snackbar}
     */
    private Snackbar create(View parent, String message, int duration) {
        if (parent == null) {
            Log.d(TAG, "Unable to attach the Snackbar to a parentView, the parentView is null!");
            return null;
        }

        return Snackbar.make(parent, message, duration);
    }
}
