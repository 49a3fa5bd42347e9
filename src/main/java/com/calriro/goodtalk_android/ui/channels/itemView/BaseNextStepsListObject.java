/*
 * Base for entries in the next-steps list, each reporting whether it is a next step or a footer.
 */
package com.calriro.goodtalk_android.ui.channels.itemView;

public abstract class BaseNextStepsListObject {

    public static final int TYPE_NEXT_STEP = 0;
    public static final int TYPE_FOOTER = 1;

    abstract public int getType();

}
