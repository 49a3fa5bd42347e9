// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics kit, not served): the crash
// reporting kit handed to Fabric.with; its outside service is not reachable here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
