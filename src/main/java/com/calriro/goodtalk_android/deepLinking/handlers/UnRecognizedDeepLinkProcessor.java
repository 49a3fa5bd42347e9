/*
 * Catch-all for logged-in users: any link no earlier processor claimed is reported as an
 * unrecognized slug. Logged-out users are passed on to the next processor.
 */
package com.calriro.goodtalk_android.deepLinking.handlers;

import com.calriro.goodtalk_android.deepLinking.DeepLinkingPresenter;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class UnRecognizedDeepLinkProcessor extends DeepLinkChain {

    public UnRecognizedDeepLinkProcessor(DeepLinkingPresenter presenter, boolean isUserLoggedIn) {
        super(presenter, isUserLoggedIn);
    }

    @Override
    public void process(URL url) {
        // Every logged-in link that reaches here is claimed, so the chain stops for that user.
        if (isUserLoggedIn) {
            // Builds the same map createBundle would produce for this type.
            Map<String, String> bundle = new HashMap<>();
            bundle.put("type", "unrecognized-slug-deep-link");

            presenter.onProcessSuccessful(bundle);

        } else {
            nextInChain.process(url);
        }
    }

    @Override
    protected String getDeepLinkRegex() {
        // No pattern is used here; any logged-in link is accepted.
        return null;
    }
}
