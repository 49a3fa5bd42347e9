package com.calriro.goodtalk_android.ui.utilities;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

public class SoapboxAnimationUtils {

    private SoapboxAnimationUtils() {}

    /**
     * Starts the fragment's postponed enter transition just before the view is first drawn, so the
     * transition runs on laid-out content.
     */
    public static void scheduleStartPostponedTransition(View view, Fragment fragment) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                fragment.startPostponedEnterTransition();
                return true;
            }
        });
    }

    /**
     * Starts the activity's postponed enter transition just before the view is first drawn.
     */
    public static void scheduleStartPostponedTransition(View view, Activity activity) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                activity.startPostponedEnterTransition();
                return true;
            }
        });
    }

    /**
     * A listener that shows the keyboard for the input view once the transition has ended.
     */
    public static Transition.TransitionListener getTransitionListenerShowingKeyboardOnTransitionEnd(View inputView) {
        return new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {}

            @Override
            public void onTransitionEnd(Transition transition) {
                KeyboardUtils.showKeyboard(inputView.getContext(), inputView);
            }

            @Override
            public void onTransitionCancel(Transition transition) {}

            @Override
            public void onTransitionPause(Transition transition) {}

            @Override
            public void onTransitionResume(Transition transition) {}
        };
    }

    /**
     * Fades the view in from transparent while moving it from fromTranslationY to toTranslationY.
     * The animator is returned unstarted.
     */
    public static ObjectAnimator getFadeInTranslationYAnimator(View view, long duration, long startDelay,
                                                               float fromTranslationY, float toTranslationY) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromTranslationY, toTranslationY));
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        return animator;
    }
}
