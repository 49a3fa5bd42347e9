// Stand-in for android.support.v4.app.Fragment (old Android support library, not served): only so
// that javac can resolve Glide 3's Glide.with overloads, which name it. The app uses AndroidX
// fragments, so Glide never takes its support-library path at run time.
package android.support.v4.app;

public class Fragment {
}
