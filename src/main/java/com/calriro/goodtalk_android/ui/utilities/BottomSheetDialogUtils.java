/*
 * Shows a view in a new bottom sheet, dismissing the previous sheet first, so a caller can keep
 * one reference and pass it back in on the next call. The cancelable setter switches back-press
 * and outside-tap dismissal together and ignores a null dialog.
 */
package com.calriro.goodtalk_android.ui.utilities;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomSheetDialogUtils {

    public static BottomSheetDialog showDialog(@Nullable BottomSheetDialog oldDialog, View view, Context context) {
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        BottomSheetDialog newDialog = new BottomSheetDialog(context);
        newDialog.setContentView(view);
        newDialog.show();

        return newDialog;
    }

    public static void setCancelableState(BottomSheetDialog dialog, boolean state) {
        if (dialog != null) {
            dialog.setCancelable(state);
            dialog.setCanceledOnTouchOutside(state);
        }
    }
}
