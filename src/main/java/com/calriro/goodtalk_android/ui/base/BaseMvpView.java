/*
 * Callbacks a presenter may invoke on its screen: showing, dismissing or flagging an error on the
 * consent dialog, showing or dismissing snackbars by resource id or text, and finishing.
 * BaseActivity implements them all.
 */
package com.calriro.goodtalk_android.ui.base;

import android.view.View;

public interface BaseMvpView extends  MvpView {
    public void showUserConsentDialog();

    void finish();

    void dismissUserConsentDialog();

    void showSnackbar(int messageStringResId, int duration);

    void showSnackbar(String message, int duration);

    void showSnackbar(int messageStringResId, int actionStringResId,
                      View.OnClickListener actionClickListener, int duration);

    void showSnackbar(String message, String actionString,
                      View.OnClickListener actionClickListener, int duration);

    void dismissSnackbar();

    void showUserConsentDialogError();
}
