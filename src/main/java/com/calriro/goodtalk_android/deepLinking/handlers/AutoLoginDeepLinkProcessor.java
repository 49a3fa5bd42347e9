/*
 * Claims links that carry an autoLogin token while no user is logged in, and forwards the token as
 * auto-login-token; logged-in users pass through.
 */
package com.calriro.goodtalk_android.deepLinking.handlers;

import com.calriro.goodtalk_android.deepLinking.DeepLinkingPresenter;

import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoLoginDeepLinkProcessor extends DeepLinkChain {

    public AutoLoginDeepLinkProcessor(DeepLinkingPresenter presenter, boolean isUserLoggedIn) {
        super(presenter, isUserLoggedIn);
    }

    @Override
    public void process(URL url) {
        Pattern pattern = Pattern.compile(getDeepLinkRegex());
        // getFile() is the path plus the query, so the token is found wherever it appears, not
        // only in the path.
        Matcher matcher = pattern.matcher(url.getFile());
        if (matcher.find() && !isUserLoggedIn) {
            Map<String, String> bundle = createBundle("?autoLogin=");
            bundle.put("auto-login-token", matcher.group(1));

            presenter.onProcessSuccessful(bundle);

        } else {
            nextInChain.process(url);
        }
    }

    @Override
    protected String getDeepLinkRegex() {
        // For "/?autoLogin=Ab12-x", group 1 is "Ab12"; the token stops at the first
        // non-alphanumeric character.
        return "autoLogin=([a-zA-Z0-9]+)";
    }
}
