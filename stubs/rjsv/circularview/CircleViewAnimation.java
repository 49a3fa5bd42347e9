// Stand-in for rjsv.circularview.CircleViewAnimation (CircularView library, not served): moves a
// CircleView's progress value from one value to another over a duration with a ValueAnimator.
package rjsv.circularview;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import rjsv.circularview.enumerators.AnimationStyle;

public class CircleViewAnimation {

    private AnimationStyle mAnimationStyle = AnimationStyle.CONTINUOUS;
    private CircleView mCircleView;
    private long mDuration;

    public CircleViewAnimation setAnimationStyle(AnimationStyle animationStyle) {
        mAnimationStyle = animationStyle;
        return this;
    }

    public CircleViewAnimation setCircleView(CircleView circleView) {
        mCircleView = circleView;
        return this;
    }

    public CircleViewAnimation setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public void start(float from, float to) {
        final CircleView circleView = mCircleView;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(mDuration);
        if (mAnimationStyle == AnimationStyle.CONTINUOUS) {
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.addUpdateListener(animation ->
                circleView.setProgressValue((float) animation.getAnimatedValue()));
        animator.start();
    }
}
