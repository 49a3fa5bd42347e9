// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK, not served): the kind of component that
// Fabric.with starts, here Crashlytics.
package io.fabric.sdk.android;

public abstract class Kit {
}
