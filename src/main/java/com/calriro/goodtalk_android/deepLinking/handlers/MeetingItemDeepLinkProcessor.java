/*
 * Claims a logged-in path to an item inside a channel meeting, and forwards the channel, meeting
 * and item ids, each wrapped as a nested id; otherwise defers.
 */
package com.calriro.goodtalk_android.deepLinking.handlers;

import com.calriro.goodtalk_android.deepLinking.DeepLinkingPresenter;

import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MeetingItemDeepLinkProcessor extends DeepLinkChain {

    public MeetingItemDeepLinkProcessor(DeepLinkingPresenter presenter, boolean isUserLoggedIn) {
        super(presenter, isUserLoggedIn);
    }

    @Override
    public void process(URL url) {
        Pattern pattern = Pattern.compile(getDeepLinkRegex());
        Matcher matcher = pattern.matcher(url.getPath());

        if (matcher.matches() && isUserLoggedIn) {
            Map<String, String> bundle = createBundle("meeting-item-deep-link");
            bundle.put("channel", getNestedId(matcher.group(1)));
            bundle.put("meeting", getNestedId(matcher.group(2)));
            bundle.put("item", getNestedId(matcher.group(3)));

            presenter.onProcessSuccessful(bundle);

        } else {
            nextInChain.process(url);
        }
    }

    @Override
    protected String getDeepLinkRegex() {
        // "/channels/4/meetings/8/items/2" gives channel {'id':4}, meeting {'id':8} and item
        // {'id':2}; empty digit groups also match and give {'id':}.
        return "/channels/([0-9]*)/meetings/([0-9]*)/items/([0-9]*)";
    }
}
