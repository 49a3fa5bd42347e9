/*
 * Base for the chain-of-responsibility link processors. Each subclass matches the URL in process()
 * and either reports to the shared presenter or calls nextInChain.process(url). The login flag is
 * fixed when the processor is built.
 */
package com.calriro.goodtalk_android.deepLinking.handlers;

import com.calriro.goodtalk_android.deepLinking.DeepLinkingPresenter;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class DeepLinkChain {

    protected DeepLinkingPresenter presenter;
    /**
     * Must be set through setNext before process() runs on any processor that can fall through.
     */
    protected DeepLinkChain nextInChain;
    protected boolean isUserLoggedIn;

    public DeepLinkChain(DeepLinkingPresenter presenter, boolean isUserLoggedIn) {
        this.presenter = presenter;
        this.isUserLoggedIn = isUserLoggedIn;
    }

    public void setNext(DeepLinkChain nextInChain) {
        this.nextInChain = nextInChain;
    }

    public abstract void process(URL url);

    /**
     * Every bundle starts with its "type" entry; callers add the id fields afterwards.
     */
    protected Map<String, String> createBundle(String type) {
        Map<String, String> bundle = new HashMap<>();
        bundle.put("type", type);
        return bundle;
    }

    protected abstract String getDeepLinkRegex();

    // Wraps the id in a nested object string of the form {'id':<id>}.
    protected String getNestedId(String id) {
        // The id goes in unquoted: "7" becomes {'id':7}.
        return String.format("{'id':%s}", id);
    }
}
