/*
 * Shows the onboarding screen, with paged slides, a row of position dots and two cloud images that
 * scroll sideways in a loop, and sends the user on to SoapboxLauncherActivity. On creation it
 * builds the UI. If a community URL was saved earlier in the "community" preferences, it then
 * opens that URL straight away. The sign-up and sign-in buttons open fixed URLs in the same way.
 * The cloud animator is the one piece of state that is released, in onDestroy.
 */
package com.calriro.soapboxhybrid;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;
import com.calriro.goodtalk_android.ui.utilities.SoapboxAnimationUtils;

public class CommunitySelection extends AppCompatActivity {

    private static final String TAG = "CommunitySelection";

    // Entry Slide 1
    private static final int ON_BOARDING_SLIDE_1 = 0;

    private LinearLayout onBoardingDotsLayout;
    private ViewPager onBoardingViewPager;

    private OnBoardingSlidesAdapter onBoardingSlidesAdapter;

    // Cloud animations
    private ImageView clouds1, clouds2;
    private ValueAnimator cloudsAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_selection);

        configureUI();
        // This is the same preferences file as SoapboxApplication.COMMUNITY_SHARED_PREFERENCE_KEY.
        // SoapboxLauncherActivity writes the URL here whenever it launches a host whose first
        // label is not "app", so a returning user goes directly to that community.
        SharedPreferences sharedPreferences = getSharedPreferences("community", 0);
        if (sharedPreferences.contains(SoapboxApplication.URL_KEY)) {
            String url = sharedPreferences.getString(SoapboxApplication.URL_KEY, null);
            launchChromeCustomTabs(url);
        }

        // Starts the postponed transition once the view pager is ready to be drawn
        SoapboxAnimationUtils.scheduleStartPostponedTransition(onBoardingViewPager, this);
    }

    @Override
    protected void onDestroy() {
        // The animator repeats forever, so it must be cancelled here or its update listener keeps
        // moving views after the activity is gone.
        if (cloudsAnimation != null) {
            cloudsAnimation.cancel();
        }
        super.onDestroy();
    }

    /**
     * Views are looked up first because setupViewPager and startCloudAnimations both read the
     * fields assigned here.
     */
    private void configureUI() {
        TextView termsText = findViewById(R.id.activity_community_selection_terms_text);
        onBoardingViewPager = findViewById(R.id.activity_community_selection_view_pager);
        onBoardingDotsLayout = findViewById(R.id.activity_community_selection_dots);

        clouds1 = findViewById(R.id.clouds_1);
        clouds2 = findViewById(R.id.clouds_2);

        // Without a movement method, links in the terms text are shown but do not respond to taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        setupViewPager();
        startCloudAnimations();
    }

    /** Sets up the view pager that handles the screen slides. */
    private void setupViewPager() {
        if (onBoardingSlidesAdapter == null) {
            onBoardingSlidesAdapter = new OnBoardingSlidesAdapter();
        }

        onBoardingViewPager.setAdapter(onBoardingSlidesAdapter);
        // The dots must be drawn after setAdapter, because addBottomDots reads the slide count
        // from the adapter.
        addBottomDots(ON_BOARDING_SLIDE_1);

        onBoardingViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The whole dot row is rebuilt on every page change rather than recolouring a
                // single dot.
                addBottomDots(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void startCloudAnimations() {
        // Each frame scales progress from 0 to 1 by the pager's current width, so the clouds
        // travel exactly one screen width per cycle.
        cloudsAnimation = ValueAnimator.ofFloat(0, 1);
        cloudsAnimation.setRepeatCount(ValueAnimator.INFINITE);
        cloudsAnimation.setInterpolator(new LinearInterpolator());
        cloudsAnimation.setDuration(getResources().getInteger(R.integer.cloud_animations_duration));
        cloudsAnimation.setStartDelay(getResources().getInteger(R.integer.cloud_animations_start_delay));
        cloudsAnimation.addUpdateListener(animation -> {
            final float progress = (float) animation.getAnimatedValue();
            final float width = onBoardingViewPager.getWidth();
            final float translationX = width * progress;

            // clouds2 trails clouds1 by one width, so the pair tiles without a gap. With width
            // 1000 at progress 0.5, clouds1 is at 500 and clouds2 at -500. When progress wraps
            // back to 0, both jump back one width to the same picture.
            clouds1.setTranslationX(translationX);
            clouds2.setTranslationX(translationX - width);
        });

        cloudsAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The clouds are made visible only when the animation starts, which comes after
                // the configured start delay.
                clouds1.setVisibility(View.VISIBLE);
                clouds2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        cloudsAnimation.start();
    }

    /**
     * Adds dots to indicate which screen slide the user is on
     *
     * @param currentPosition: The current screen position the user is on
     */
    private void addBottomDots(int currentPosition) {
        TextView[] dots;
        // The count comes from the adapter. Both colour arrays are indexed by currentPosition, so
        // each needs at least one entry per slide.
        int count = onBoardingSlidesAdapter.getCount();
        dots = new TextView[count];

        // Gets list of colors
        int[] colorsActive = getResources().getIntArray(R.array.on_boarding_cards_dot_active);
        int[] colorsInActive = getResources().getIntArray(R.array.on_boarding_cards_dot_in_active);

        onBoardingDotsLayout.removeAllViews();

        // Create indicator dots for the screen slides
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_COMPACT));
            dots[i].setTextSize(40);
            dots[i].setPadding(0, 0, 20, 0);
            // Every dot first takes the inactive colour belonging to the current slide, and the
            // current dot is recoloured below. On slide 1, all dots get colorsInActive[1] and dot
            // 1 gets colorsActive[1].
            dots[i].setTextColor(colorsInActive[currentPosition]);
            onBoardingDotsLayout.addView(dots[i]);
        }

        // Highlight the current on boarding slide
        if (dots.length > 0) {
            dots[currentPosition].setTextColor(colorsActive[currentPosition]);
        }

    }

    // On sign up button clicked
    public void onSignUp(View view) {
        launchChromeCustomTabs("https://app.community-host.example/create");
    }

    // On signin button clicked
    public void onSignIn(View view) {
        launchChromeCustomTabs("https://app.community-host.example/signin");
    }

    // Opens the given URL in the launcher activity.
    private void launchChromeCustomTabs(String url) {
        // The URL goes in as the intent data, which the launcher reads through getLaunchingUrl.
        // The fixed sign-up and sign-in hosts begin with "app", so they are never saved for next
        // time.
        Intent launchIntent = new Intent(this, SoapboxLauncherActivity.class);
        Uri uri = Uri.parse(url);
        launchIntent.setData(uri);
        startActivity(launchIntent);
    }
}
