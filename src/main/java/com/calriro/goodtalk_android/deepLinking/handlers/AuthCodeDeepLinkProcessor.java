/*
 * Claims any link whose query contains a code parameter, whatever the login state, and passes its
 * value on as auth-code; otherwise defers to the next processor.
 */
package com.calriro.goodtalk_android.deepLinking.handlers;

import com.calriro.goodtalk_android.deepLinking.DeepLinkingPresenter;

import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthCodeDeepLinkProcessor extends DeepLinkChain {

    public AuthCodeDeepLinkProcessor(DeepLinkingPresenter presenter, boolean isUserLoggedIn) {
        super(presenter, isUserLoggedIn);
    }

    @Override
    public void process(URL url) {
        Pattern pattern = Pattern.compile(getDeepLinkRegex());
        String query = url.getQuery();
        Matcher matcher = null;

        // getQuery() is null when the URL has no query, and then the matcher stays null and the
        // link falls through.
        if (query != null) {
            matcher = pattern.matcher(query);
        }

        if (matcher != null && matcher.find()) {
            Map<String, String> bundle = createBundle("auth-code-deep-link");
            bundle.put("auth-code", matcher.group(1));

            presenter.onProcessSuccessful(bundle);
        } else {
            nextInChain.process(url);
        }
    }

    @Override
    protected String getDeepLinkRegex() {
        // For query "state=1&code=ab12&x=2", group 1 is "ab12"; the value stops at the first &, #,
        // %, <, >, =, :, ;, $, ? or @.
        return "code=([^&#%<>=:;$?@]+)";
    }
}
