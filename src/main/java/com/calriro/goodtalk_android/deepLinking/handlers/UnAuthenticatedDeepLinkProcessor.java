/*
 * Terminal processor for logged-out users: it saves the link's slug and asks the view to start
 * login.
 */
package com.calriro.goodtalk_android.deepLinking.handlers;

import com.calriro.goodtalk_android.deepLinking.DeepLinkingPresenter;

import java.net.URL;

public class UnAuthenticatedDeepLinkProcessor extends DeepLinkChain {

    public UnAuthenticatedDeepLinkProcessor(DeepLinkingPresenter presenter, boolean isUserLoggedIn) {
        super(presenter, isUserLoggedIn);
    }

    @Override
    public void process(URL url) {
        // A logged-in user never reaches this point, so nothing happens and the chain ends here.
        if (!isUserLoggedIn) {
            presenter.setSlugInSharedPreferenceManager();

            presenter.onUserUnauthenticated();
        }
    }

    @Override
    protected String getDeepLinkRegex() {
        // process() never compiles a pattern, so the null is never read.
        return null;
    }
}
