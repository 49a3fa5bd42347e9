/*
 * Supplies the three onboarding slide layouts to a ViewPager, one page per entry in the layout
 * array. Each page's view is itself the key object returned to the pager, which is why
 * isViewFromObject compares by identity and destroyItem casts the key back to a View to remove it.
 */
package com.calriro.goodtalk_android.ui.login.fragment.getStarted;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calriro.goodtalk_android.R;

public class OnBoardingSlidesViewPagerAdapter extends PagerAdapter {

    private static final int[] ON_BOARDING_LAYOUT_RES_ID = {
            R.layout.layout_on_boarding_slide_1,
            R.layout.layout_on_boarding_slide_2,
            R.layout.layout_on_boarding_slide_3
    };

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        // Inflated without attaching so that the view is added once, explicitly, on the next line.
        View view = layoutInflater.inflate(ON_BOARDING_LAYOUT_RES_ID[position], container, false);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return ON_BOARDING_LAYOUT_RES_ID.length;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
