/*
 * Opens agenda 3, goes through its options to the settings screen and checks that the switches and
 * colour match the stored values. It then turns off the new-item switch and waits for the server's
 * answer to be stored in Realm as Ann's setting for that agenda. Finally it picks a colour in the
 * colour dialog and waits for the agenda's stored colour to change. colour() reads Realm afresh on
 * each call, so every wait sees the latest saved value.
 */
package com.calriro.goodtalk_android.ui.channels.channelSettings;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.ChannelSettingsRealm;
import com.calriro.goodtalk_android.data.local.realm.UserChannelSettingsRealm;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.activity.ChannelsActivity;
import com.calriro.goodtalk_android.ui.navigation.ChannelsParameters;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.teamapi.TeamApiServer;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class SettingsActivityTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theSettingsOpenAsStoredANotificationSwitchIsSavedForTheUserAndAColourForTheAgenda() throws Exception {
        server = SignedInAgenda.start();
        ChannelsActivity channels = (ChannelsActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                ChannelsActivity.class).putExtras(new ChannelsParameters().setChannelId(3).createBundle()), ChannelsActivity.class, 0);
        // The agenda's colour setting is stored only after it loads, and the settings comparison
        // below needs it present.
        waitFor(() -> colour() != null);
        shadowOf(channels).clickMenuItem(R.id.options);
        ShadowDialog.getLatestDialog().findViewById(R.id.options_menu_launch_settings).performClick();
        SettingsActivity activity = (SettingsActivity) AndroidHost.follow(AndroidHost.nextStarted(5000), SettingsActivity.class, 0);
        // The fragment is found by its tag, and its preference keys match the setting keys stored
        // on the backend.
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("SettingsPreferenceFragment");
        SwitchPreferenceCompat newItems = settings.findPreference("new-item-added");
        // The switches load after the screen opens, so the test waits until the new-item switch
        // shows its stored on state.
        waitFor(newItems::isChecked);
        // The agenda's colour and Ann's switches as stored: upcoming meetings off, the others on.
        assertEquals(colour(), ((BackgroundColorPreference) settings.findPreference("background-color-gradient")).getBackgroundColor());
        // Matches the seeded upcoming-meeting setting, which is off.
        assertEquals(false, ((SwitchPreferenceCompat) settings.findPreference("upcoming-meeting")).isChecked());

        newItems.performClick();
        // The server's answer is kept as Ann's setting for the agenda.
        waitFor(() -> Realm.getDefaultInstance().where(UserChannelSettingsRealm.class).equalTo("id", "2-3-new-item-added").findFirst() != null);

        assertEquals(false, Realm.getDefaultInstance().where(UserChannelSettingsRealm.class).equalTo("id", "2-3-new-item-added").findFirst().getBooleanValue());
        assertEquals(false, newItems.isChecked());

        // The colour dialog: teal breeze (the fourth) picked and confirmed.
        settings.findPreference("background-color-gradient").performClick();
        // Idling lets the colour dialog show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((GridView) dialog.findViewById(R.id.edit)).getChildAt(3).findViewById(R.id.meeting_color_button).performClick();
        // button1 is the dialog's positive button, which confirms the pick.
        dialog.findViewById(android.R.id.button1).performClick();
        // The stored value must become the string the fourth swatch saves, compared exactly.
        waitFor(() -> "41ADFF-32FFE8".equals(colour()));

        assertEquals("41ADFF-32FFE8", colour());
    }

    /** The agenda's background colour as the app keeps it. */
    private static String colour() {
        // Agenda settings use the agenda-key id form, here agenda 3 and the background colour key.
        ChannelSettingsRealm setting = Realm.getDefaultInstance().where(ChannelSettingsRealm.class).equalTo("id", "3-background-color-gradient").findFirst();
        // null until the app has stored the setting, which is what the waits above depend on.
        return setting == null ? null : setting.getValue();
    }
}
