/*
 * Two start-up checks for Soapbox. The first launches the splash screen through AndroidHost and
 * waits for the community selection screen, then checks that its three slides each have a dot and
 * that the dot colours follow the page. The second gives the splash screen a launcher intent that
 * carries a notification's URL. It then checks that the only activity started is
 * SoapboxLauncherActivity, with that URL as its data.
 */
package com.calriro.soapboxhybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calriro.host.AndroidHost;
import com.calriro.host.HostedSoapboxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSoapboxApplication.class)
public class SoapboxStartTest {

    @Test
    public void landsOnCommunitySelectionWithThreeSlidesAndDotsFollowingThePage() {
        // The instanceof check catches a launch that stops on some other screen.
        Activity activity = AndroidHost.launch(SplashScreenActivity.class, CommunitySelection.class, 2000);
        assertTrue(activity instanceof CommunitySelection);

        ViewPager pager = activity.findViewById(R.id.activity_community_selection_view_pager);
        LinearLayout dots = activity.findViewById(R.id.activity_community_selection_dots);
        int[] active = activity.getResources().getIntArray(R.array.on_boarding_cards_dot_active);
        // One dot per slide; before any swipe, dot 0 has the active colour for page 0.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(active[0], ((TextView) dots.getChildAt(0)).getCurrentTextColor());

        pager.setCurrentItem(2);
        assertEquals(active[2], ((TextView) dots.getChildAt(2)).getCurrentTextColor());
        int[] inactive = activity.getResources().getIntArray(R.array.on_boarding_cards_dot_in_active);
        // Dot 0 is checked against inactive[2], the colour for the current page, not the colour
        // for dot 0. So inactive dots take their colour from the page being shown.
        assertEquals(inactive[2], ((TextView) dots.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void aNotificationsUrlOpensInTheLauncherWithoutCommunitySelection() {
        // The extra is JSON. Its url field is expected to come back as the data of the started
        // intent.
        Intent opened = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra(SoapboxApplication.URL_KEY, "{\"url\":\"https://acme.community-host.example/posts/1\"}");
        // The splash screen is set up on its own here, so the checks below look only at the intent
        // it starts, not at the activity that intent would open.
        Robolectric.buildActivity(SplashScreenActivity.class, opened).setup();

        Intent next = AndroidHost.nextStarted(1000);
        assertEquals(SoapboxLauncherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://acme.community-host.example/posts/1", next.getDataString());
        // The queue is empty after that one intent, so community selection is not opened as well.
        assertNull(AndroidHost.nextStarted(500));
    }
}
