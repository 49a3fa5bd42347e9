/*
 * Heads the chain for logged-in users: a link whose subdomain is neither the current slug nor
 * blacklisted is reported as an unrecognized slug, and an exact channel inbox path yields its
 * channel id.
 */
package com.calriro.goodtalk_android.deepLinking.handlers;

import com.calriro.goodtalk_android.deepLinking.DeepLinkingPresenter;

import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChannelDeepLinkProcessor extends DeepLinkChain {

    private String currentSlug;

    public ChannelDeepLinkProcessor(DeepLinkingPresenter presenter, boolean isUserLoggedIn, String currentSlug) {
        super(presenter, isUserLoggedIn);
        // Both sides are lowercased, so the slug comparison ignores case.
        this.currentSlug = currentSlug.toLowerCase();
    }

    @Override
    public void process(URL url) {
        Pattern pattern = Pattern.compile(getDeepLinkRegex());
        Matcher matcher = pattern.matcher(url.getPath());

        String subdomain = presenter.getSubdomain().toLowerCase();

        // The slug check comes before any path check, so a link for another team is never routed
        // by its path.
        if (isUserLoggedIn && !subdomain.equals(currentSlug) && !DeepLinkingPresenter.BLACKLISTED_SUBDOMAINS.contains(subdomain)) {
            Map<String, String> bundle = createBundle("unrecognized-slug-deep-link");
            presenter.onProcessSuccessful(bundle);

        } else if (isUserLoggedIn && matcher.matches()) {
            Map<String, String> bundle = createBundle("channel-deep-link");
            bundle.put("id", matcher.group(1));

            presenter.onProcessSuccessful(bundle);

        } else {
            nextInChain.process(url);
        }
    }

    @Override
    protected String getDeepLinkRegex() {
        // matches() needs the whole path: "/channels/42/inbox" gives id "42", and
        // "/channels//inbox" gives an empty id.
        return "/channels/([0-9]*)/inbox";
    }
}
