package com.calriro.goodtalk_android.ui.login;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;

import android.app.Activity;
import android.net.Uri;
import android.widget.EditText;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.login.activity.LoginActivity;
import com.calriro.goodtalk_android.ui.main.MainActivity;
import com.calriro.host.Device;
import com.calriro.teamapi.TeamApiServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** The launched team Acme (slug acme) that signs in with one method and has one member (3), and the login screen's way to it. */
public final class SignInTeam {

    private SignInTeam() { }

    public static TeamApiServer start(String authMethod, String name, String email) throws IOException {
        return new TeamApiServer().load(("[{'type':'soapbox','id':'1','attributes':{'name':'Acme','slug':'acme','has-launched':true},"
                + "'relationships':{'settings':{'data':[{'type':'settings','id':'2'}]}}},"
                + "{'type':'settings','id':'2','attributes':{'key':'auth-method','value':'" + authMethod + "','setting-type':'string'}},"
                + "{'type':'users','id':'3','attributes':{'name':'" + name + "','email':'" + email + "','accepted-terms':true},"
                + "'relationships':{'soapbox':{'data':{'type':'soapbox','id':'1'}}}}]").replace('\'', '"'))
                .start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.team_api_url)).getPort());
    }

    /** Launches the app to the login screen, and there "sign in", the slug acme, continue; waits for the view of the next step. */
    public static Activity enterSlug(Device device, int nextViewId) {
        Activity login = device.launch(MainActivity.class, LoginActivity.class);
        login.findViewById(R.id.get_started_fragment_sign_in_label).performClick();
        waitFor(() -> login.findViewById(R.id.enter_your_slug_fragment_input_field) != null);
        ((EditText) login.findViewById(R.id.enter_your_slug_fragment_input_field)).setText("acme");
        login.findViewById(R.id.enter_your_slug_cta).performClick();
        waitFor(() -> login.findViewById(nextViewId) != null);
        return login;
    }
}
