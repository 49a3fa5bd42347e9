package com.calriro.goodtalk_android.ui.utilities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LayoutUtils {

    private LayoutUtils() {}

    /**
     * Height in pixels of the system status bar, or 0 when the system defines none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Adds the given amounts to each view's margins. Views whose layout params carry no margins
     * are left as they are.
     */
    public static void addMargin(View[] views, int left, int top, int right, int bottom) {
        for (View view : views) {
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.setMargins(params.leftMargin + left, params.topMargin + top,
                        params.rightMargin + right, params.bottomMargin + bottom);
                view.setLayoutParams(params);
            }
        }
    }
}
