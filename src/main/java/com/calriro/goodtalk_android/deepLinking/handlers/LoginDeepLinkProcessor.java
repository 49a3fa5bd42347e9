/*
 * For logged-out users, turns a single-word path into an action type of find, signin or create.
 * Signin also saves the link's subdomain as the slug.
 */
package com.calriro.goodtalk_android.deepLinking.handlers;

import com.calriro.goodtalk_android.deepLinking.DeepLinkingPresenter;

import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginDeepLinkProcessor extends DeepLinkChain {

    public LoginDeepLinkProcessor(DeepLinkingPresenter presenter, boolean isUserLoggedIn) {
        super(presenter, isUserLoggedIn);
    }

    @Override
    public void process(URL url) {
        Pattern pattern = Pattern.compile(getDeepLinkRegex());
        // The path must be one alphabetic segment: "/signin" matches, while "/", "/a/b" and "/x1"
        // do not.
        Matcher matcher = pattern.matcher(url.getPath());
        if (matcher.matches() && !isUserLoggedIn) {

            String action;
            // Any other word, for example "/join", becomes "create".
            switch (matcher.group(1)) {
                case "find":
                    action = "find";
                    break;
                case "signin":
                    // Only signin stores the subdomain; this happens before the bundle is sent.
                    presenter.setSlugInSharedPreferenceManager();
                    action = "signin";
                    break;
                default:
                    action = "create";
                    break;
            }

            // The action itself is used as the bundle's type, with no other fields.
            Map<String, String> bundle = createBundle(action);
            presenter.onProcessSuccessful(bundle);

        } else {
            nextInChain.process(url);
        }
    }

    @Override
    protected String getDeepLinkRegex() {
        return "/([a-zA-Z]+)";
    }
}
