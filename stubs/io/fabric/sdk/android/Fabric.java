// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, not served): crash reporting goes to an
// outside service that is not reachable here, so with() accepts the kits and starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
