/*
 * Supplies the onboarding pages to the ViewPager. It inflates one fixed layout per position and
 * uses the inflated view itself as the page key, which isViewFromObject compares by identity.
 */
package com.calriro.soapboxhybrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/** An adapter class that handles the slides in the on boarding screen. */
public class OnBoardingSlidesAdapter extends PagerAdapter {

    /**
     * Array order is page order and the array length is the page count. Adding a layout therefore
     * adds both a slide and a dot.
     */
    private static final int[] ON_BOARDING_LAYOUT_RES_ID = {R.layout.layout_on_boarding_slide_1,
            R.layout.layout_on_boarding_slide_2, R.layout.layout_on_boarding_slide_3};

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // The layout is inflated without attaching and then added by hand, so the view returned is
        // the same one that destroyItem later removes.
        View positionView = inflater.inflate(ON_BOARDING_LAYOUT_RES_ID[position], container, false);

        container.addView(positionView);
        return positionView;
    }

    @Override
    public int getCount() {
        return ON_BOARDING_LAYOUT_RES_ID.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }
}
