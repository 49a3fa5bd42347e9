package com.calriro.goodtalk_android.ui.createSoapBox.fragment.existingSoapboxes.adapter;

/**
 * Row model for the existing-soapboxes list; getType values are used directly as RecyclerView view
 * types.
 */
public abstract class BaseExistingSoapBoxesListObject {

    public static final int TYPE_SOAPBOX = 0;
    public static final int TYPE_HEADER = 1;

    /**
     * abstract method that will be defined in either ExistingSoapBoxesListObject or
     * ExistingSoapBoxesHeaderListObject child class
     * @return either TYPE_SOAPBOX or TYPE_HEADER
     */
    public abstract int getType();

}
