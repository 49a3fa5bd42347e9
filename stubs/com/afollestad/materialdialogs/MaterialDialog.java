// Stand-in for com.afollestad.materialdialogs.MaterialDialog (Material Dialogs, whose served
// versions need the old support library): a dialog built by its Builder that shows the given
// custom view (in a scroll view if asked) above a positive button that dismisses it, and tells
// its dismiss listener.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Builds a dialog with no title whose content is only the inflated custom layout, in a scroll view
 * if asked, with a positive button at the end edge that dismisses it. Unlike the library's dialog,
 * it offers no title, content text, negative or neutral buttons, or button callbacks.
 */
public class MaterialDialog extends Dialog {

    private final View mCustomView;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        ViewGroup customViewParent = root;
        if (builder.wrapInScrollView) {
            customViewParent = new ScrollView(context);
            root.addView(customViewParent);
        }
        mCustomView = LayoutInflater.from(context).inflate(builder.customViewRes, customViewParent, false);
        customViewParent.addView(mCustomView);

        if (builder.positiveText != null) {
            Button positiveButton = new Button(context, null, android.R.attr.borderlessButtonStyle);
            positiveButton.setText(builder.positiveText);
            positiveButton.setOnClickListener(v -> dismiss());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END;
            root.addView(positiveButton, params);
        }

        setContentView(root);
        setOnDismissListener(builder.dismissListener);
    }

    public final View getCustomView() {
        return mCustomView;
    }

    public static class Builder {

        protected final Context context;
        private int customViewRes;
        private boolean wrapInScrollView;
        private CharSequence positiveText;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            this.positiveText = context.getText(positiveRes);
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
