// Stand-in for android.support.v4.app.FragmentActivity (old Android support library, not
// served): only so that javac can resolve Glide 3's Glide.with overloads, which name it. No
// activity of the app is one, so Glide takes its plain-Activity path at run time.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
