/*
 * Claims a logged-in today-item path and forwards the item id unwrapped; any other link or a
 * logged-out user goes to the next processor.
 */
package com.calriro.goodtalk_android.deepLinking.handlers;

import com.calriro.goodtalk_android.deepLinking.DeepLinkingPresenter;

import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemTodayDeepLinkProcessor extends DeepLinkChain {

    public ItemTodayDeepLinkProcessor(DeepLinkingPresenter presenter, boolean isUserLoggedIn) {
        super(presenter, isUserLoggedIn);
    }

    @Override
    public void process(URL url) {
        Pattern pattern = Pattern.compile(getDeepLinkRegex());
        Matcher matcher = pattern.matcher(url.getPath());

        if (matcher.matches() && isUserLoggedIn) {
            Map<String, String> bundle = createBundle("item-today-deep-link");
            bundle.put("id", matcher.group(1));

            presenter.onProcessSuccessful(bundle);

        } else {
            nextInChain.process(url);
        }
    }

    @Override
    protected String getDeepLinkRegex() {
        // The whole path must match: "/today/items/15" gives id "15", and a trailing segment falls
        // through.
        return "/today/items/([0-9]*)";
    }
}
