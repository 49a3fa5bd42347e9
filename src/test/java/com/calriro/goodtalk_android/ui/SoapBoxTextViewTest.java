/*
 * Checks that the app's text view turns known emoji shortnames in its text into emoji characters
 * once the emoji helper is initialized, and leaves an unknown shortname as written.
 */
package com.calriro.goodtalk_android.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calriro.goodtalk_android.utilities.EmojiToolkitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoapBoxTextViewTest {

    @Test
    public void setTextShowsShortnamesAsEmoji() {
        Application context = RuntimeEnvironment.getApplication();
        // The helper is initialized before the view is created and given text.
        EmojiToolkitHelper.initialize(context);
        SoapBoxTextView textView = new SoapBoxTextView(context);

        textView.setText(":robot_face: and :dog: at :unknown_name:");

        // The two known shortnames become surrogate pairs, while the unknown one stays as plain
        // text.
        assertEquals("\uD83E\uDD16 and \uD83D\uDC36 at :unknown_name:", textView.getText().toString());
    }
}
