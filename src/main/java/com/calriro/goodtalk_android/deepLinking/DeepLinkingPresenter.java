/*
 * Parses a link URL and routes it through a fixed chain of processors, one for each link shape or
 * login case. Each handle() call builds a fresh chain with the current login state and slug. The
 * first processor that claims the URL reports back through onProcessSuccessful with a field map,
 * or through onUserUnauthenticated, and the presenter forwards that to its view. setUrl must run
 * before handle(), because getSubdomain and every processor read the stored url.
 */
package com.calriro.goodtalk_android.deepLinking;

import android.util.Log;

import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.SharedPreferencesManager;
import com.calriro.goodtalk_android.deepLinking.handlers.AuthCodeDeepLinkProcessor;
import com.calriro.goodtalk_android.deepLinking.handlers.AutoLoginDeepLinkProcessor;
import com.calriro.goodtalk_android.deepLinking.handlers.ChannelDeepLinkProcessor;
import com.calriro.goodtalk_android.deepLinking.handlers.DeepLinkChain;
import com.calriro.goodtalk_android.deepLinking.handlers.ItemChannelDeepLinkProcessor;
import com.calriro.goodtalk_android.deepLinking.handlers.ItemTodayDeepLinkProcessor;
import com.calriro.goodtalk_android.deepLinking.handlers.LoginDeepLinkProcessor;
import com.calriro.goodtalk_android.deepLinking.handlers.MeetingDeepLinkProcessor;
import com.calriro.goodtalk_android.deepLinking.handlers.MeetingItemDeepLinkProcessor;
import com.calriro.goodtalk_android.deepLinking.handlers.UnAuthenticatedDeepLinkProcessor;
import com.calriro.goodtalk_android.deepLinking.handlers.UnRecognizedDeepLinkProcessor;
import com.calriro.goodtalk_android.ui.base.BasePresenter;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DeepLinkingPresenter extends BasePresenter<DeepLinkingMvpView> {

    private static final String TAG = "DeepLinkingPresenter";

    /**
     * Subdomains that are never treated as a team slug: they are neither saved as the slug nor
     * reported as a slug mismatch.
     */
    public static final List<String> BLACKLISTED_SUBDOMAINS = Arrays.asList("app", "goodtalk");

    private URL url;

    private SharedPreferencesManager sharedPreferencesManager;
    private AuthenticatedUserManager authenticatedUserManager;

    public DeepLinkingPresenter(DeepLinkingMvpView deepLinkingMvpView, SharedPreferencesManager sharedPreferencesManager, AuthenticatedUserManager authenticatedUserManager) {
        attachView(deepLinkingMvpView);

        this.sharedPreferencesManager = sharedPreferencesManager;
        this.authenticatedUserManager = authenticatedUserManager;
    }

    /**
     * On a malformed string the exception is logged and url keeps its previous value.
     */
    public void setUrl(String urlString) {
        try {
            url = new URL(urlString);
        } catch (Exception e) {
            Log.e(TAG, "setUrl: ", e);
        }
    }

    /**
     * The login state is read on every call, so a second call after login can route the same URL
     * differently.
     */
    public void handle() {
        boolean isUserLoggedIn = authenticatedUserManager.isUserLoggedIn();
        String currentSlug = authenticatedUserManager.getSoapboxSlug();

        DeepLinkChain channelDeepLinkProcessor =
                new ChannelDeepLinkProcessor(this, isUserLoggedIn, currentSlug);
        DeepLinkChain itemChannelDeepLinkProcessor =
                new ItemChannelDeepLinkProcessor(this, isUserLoggedIn);
        DeepLinkChain itemTodayDeepLinkProcessor =
                new ItemTodayDeepLinkProcessor(this, isUserLoggedIn);
        DeepLinkChain meetingDeepLinkProcessor =
                new MeetingDeepLinkProcessor(this, isUserLoggedIn);
        DeepLinkChain meetingItemDeepLinkProcessor =
                new MeetingItemDeepLinkProcessor(this, isUserLoggedIn);
        DeepLinkChain unRecognizedDeepLinkProcessor =
                new UnRecognizedDeepLinkProcessor(this, isUserLoggedIn);
        DeepLinkChain loginDeepLinkProcessor =
                new LoginDeepLinkProcessor(this, isUserLoggedIn);
        DeepLinkChain autoLoginDeepLinkProcessor =
                new AutoLoginDeepLinkProcessor(this, isUserLoggedIn);
        DeepLinkChain authCodeDeepLinkProcessor =
                new AuthCodeDeepLinkProcessor(this, isUserLoggedIn);
        DeepLinkChain unAuthenticatedDeepLinkProcessor =
                new UnAuthenticatedDeepLinkProcessor(this, isUserLoggedIn);

        // Order matters: autoLogin precedes login, so a logged-out "/signin?autoLogin=x" yields a
        // token rather than a signin. For a logged-in user, unRecognized ends the chain for any
        // link not claimed earlier. For a logged-out user, unRecognized passes the link on to
        // unAuthenticated, the only processor that never calls a next one.
        channelDeepLinkProcessor.setNext(itemChannelDeepLinkProcessor);
        itemChannelDeepLinkProcessor.setNext(itemTodayDeepLinkProcessor);
        itemTodayDeepLinkProcessor.setNext(meetingDeepLinkProcessor);
        meetingDeepLinkProcessor.setNext(meetingItemDeepLinkProcessor);
        meetingItemDeepLinkProcessor.setNext(autoLoginDeepLinkProcessor);
        autoLoginDeepLinkProcessor.setNext(loginDeepLinkProcessor);
        loginDeepLinkProcessor.setNext(authCodeDeepLinkProcessor);
        authCodeDeepLinkProcessor.setNext(unRecognizedDeepLinkProcessor);
        unRecognizedDeepLinkProcessor.setNext(unAuthenticatedDeepLinkProcessor);

        // Processing runs synchronously down the chain, and at most one callback to the view
        // results.
        channelDeepLinkProcessor.process(url);
    }

    public void onProcessSuccessful(Map<String, String> bundle) {
        getMvpView(mvpView -> mvpView.launchIntent(bundle));
    }

    public void onUserUnauthenticated() {
        getMvpView(DeepLinkingMvpView::launchLoginActivity);
    }

    /**
     * For host "abc.x.y" this stores slug "abc" and marks the app as launched; for host "app.x.y"
     * nothing is written.
     */
    public void setSlugInSharedPreferenceManager() {
        if (!BLACKLISTED_SUBDOMAINS.contains(getSubdomain())) {
            sharedPreferencesManager.set("soapboxSlug", getSubdomain());
            sharedPreferencesManager.set("hasLaunched", true);
        }
    }

    /**
     * Returns the first dot-separated label of the host, or the whole host if it has no dot; url
     * must already be set.
     */
    public String getSubdomain() {
        String[] splitURL = url.getHost().split("\\.");
        return splitURL[0];
    }
}
