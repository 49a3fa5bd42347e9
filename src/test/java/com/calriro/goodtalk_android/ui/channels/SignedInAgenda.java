package com.calriro.goodtalk_android.ui.channels;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.main.MainActivity;
import com.calriro.goodtalk_android.ui.nav.NavigationActivity;
import com.calriro.host.AndroidHost;
import com.calriro.teamapi.TeamApiServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * A free team with Ann signed in (her token stored, the launcher has taken her home) and her
 * agenda "Weekly sync" (3): item "Budget review" (4) and item "Hiring plan" (6) with the next
 * step "Send figures" (5); its past meeting "1 Dec sync" (7) took up "Budget review" (meeting
 * item 8). Ann has switched off the agenda's upcoming meeting notices.
 */
public final class SignedInAgenda {

    private static final String DATA = ("["
            + "{'type':'soapbox','id':'1','attributes':{'name':'acme','slug':'acme','plan':'free','has-launched':true}},"
            + "{'type':'users','id':'2','attributes':{'name':'Ann','email':'ann@acme.test','accepted-terms':true},"
            + "'relationships':{'soapbox':{'data':{'type':'soapbox','id':'1'}}}},"
            + "{'type':'channels','id':'3','attributes':{'name':'Weekly sync','channel-type':'group','next-meeting':''},"
            + "'relationships':{'managers':{'data':[{'type':'users','id':'2'}]},'employees':{'data':[]},"
            + "'user-channel-settings':{'data':[{'type':'user-channel-settings','id':'2-3-upcoming-meeting'}]}}},"
            + "{'type':'user-channel-settings','id':'2-3-upcoming-meeting','attributes':{'key':'upcoming-meeting','value':false,"
            + "'setting-type':'boolean'},'relationships':{'channel':{'data':{'type':'channels','id':'3'}},'user':{'data':{'type':'users','id':'2'}}}},"
            + item("4", "Budget review", "open", 1) + "," + item("6", "Hiring plan", "open_with_next_steps", 2) + ","
            + "{'type':'next-steps','id':'5','attributes':{'body':'Send figures','is-closed':false,'created-at':'2026-12-01 10:00:00'},"
            + "'relationships':{'item':{'data':{'type':'items','id':'6'}},'author':{'data':{'type':'users','id':'2'}}}},"
            + "{'type':'meetings','id':'7','attributes':{'name':'1 Dec sync','created-at':'2026-12-01 11:00:00'},"
            + "'relationships':{'channel':{'data':{'type':'channels','id':'3'}}}},"
            + "{'type':'meeting-items','id':'8','attributes':{'state':'open','is-open':true},"
            + "'relationships':{'meeting':{'data':{'type':'meetings','id':'7'}},'item':{'data':{'type':'items','id':'4'}}}}"
            + "]").replace('\'', '"');

    /** To load after start(): the past meeting also closed "Office move" (9), which has left the inbox (meeting item 10). */
    public static final String CLOSED_ITEM = ("[{'type':'items','id':'9','attributes':{'title':'Office move','is-in-inbox':false,"
            + "'current-item-state':'closed','created-at':'2026-12-01 10:00:00'},'relationships':{'channel':{'data':{'type':'channels','id':'3'}},"
            + "'author':{'data':{'type':'users','id':'2'}}}},{'type':'meeting-items','id':'10','attributes':{'state':'closed','is-open':false},"
            + "'relationships':{'meeting':{'data':{'type':'meetings','id':'7'}},'item':{'data':{'type':'items','id':'9'}}}}]").replace('\'', '"');

    private SignedInAgenda() { }

    private static String item(String id, String title, String state, int priority) {
        return "{'type':'items','id':'" + id + "','attributes':{'title':'" + title + "','is-in-inbox':true,"
                + "'current-item-state':'" + state + "','priority':" + priority + ",'created-at':'2026-12-01 10:00:00'},"
                + "'relationships':{'channel':{'data':{'type':'channels','id':'3'}},'author':{'data':{'type':'users','id':'2'}}}}";
    }

    public static TeamApiServer start() throws Exception {
        return start(false);
    }

    /** As start(), with the realtime stand-in on the port of pusher_port first when asked. */
    public static TeamApiServer start(boolean realtime) throws Exception {
        GoodTalkApplication app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        TeamApiServer server = new TeamApiServer().load(DATA)
                .start(Uri.parse(app.getString(R.string.team_api_url)).getPort());
        if (realtime) server.startRealtime(Integer.parseInt(app.getString(R.string.pusher_port)));
        app.getJwtTokenManager().setToken(server.issueToken("2", 3600));
        AndroidHost.launch(MainActivity.class, NavigationActivity.class, 5000);
        return server;
    }

    /** Runs the main looper until done or about five seconds have passed. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AndroidHost.sleep(20);
        }
    }
}
