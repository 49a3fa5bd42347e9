package com.calriro.goodtalk_android.data.pushNotifications;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Pass the payload received from the broadcast to the IntentService
        Intent intentService = new Intent(context, PushIntentService.class);
        // getResultExtras(true) returns the initial extras of the ordered broadcast, or an empty
        // bundle if there are none.
        intentService.putExtras(getResultExtras(true));
        context.startService(intentService);

        // Mark the ordered broadcast as handled
        setResultCode(Activity.RESULT_OK);
    }
}
