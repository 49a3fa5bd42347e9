/*
 * Decides which fragment the activity shows at start. It also handles menu, back and sign-in
 * events, and stores soapbox state in the authenticated-user manager before navigating. The view
 * is attached in the constructor, and every later call reaches it through getMvpView.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.activity;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.navigation.CreateSoapBoxParameters;

public class CreateSoapboxPresenter extends BasePresenter<CreateSoapboxMvpView> {

    private static final String TAG = "CreateSoapboxPresenter";

    private final AuthenticatedUserManager authenticatedUserManager;

    private CreateSoapBoxParameters parameters;

    public CreateSoapboxPresenter(CreateSoapboxMvpView view,
                                  AuthenticatedUserManager authenticatedUserManager,
                                  CreateSoapBoxParameters parameters) {
        attachView(view);
        this.authenticatedUserManager = authenticatedUserManager;
        this.parameters = parameters;
    }

    public void onCreate() {
        getMvpView(CreateSoapboxMvpView::setupToolbar);
        // A launched soapbox takes precedence over the list. If no soapbox is launched and the
        // list is empty, no fragment is attached and the container stays empty.
        if (authenticatedUserManager.hasSoapboxLaunched()) {
            getMvpView(CreateSoapboxMvpView::attachSoapBoxExistsFragment);
        } else if (parameters.getExistingSoapboxes().size() > 0) {
            getMvpView((CreateSoapboxMvpView view) -> view.attachExistingSoapboxesFragment(parameters));
        }
    }

    public void onOptionsItemSelected(int itemId) {
        switch (itemId) {
            case R.id.login_get_help:
                getMvpView(CreateSoapboxMvpView::launchIntercomMessenger);
                break;

            case android.R.id.home:
                getMvpView(CreateSoapboxMvpView::onBackPressed);
                break;
        }
    }

    public void signIntoExistingSoapBox(String slug) {
        // The slug and the launched flag are both written before navigation to login is requested.
        authenticatedUserManager.setSoapboxSlug(slug);
        authenticatedUserManager.setSoapboxHasLaunched(true);
        getMvpView(CreateSoapboxMvpView::navigateToLoginActivity);
    }

    public void onBackPressed(int backStackEntryCount) {
        // Every fragment sits on the back stack, so a count of 1 means only the first one is
        // showing. A count of 2 or more pops, while 1 or 0 clears the launched flag and returns to
        // login.
        if (backStackEntryCount > 1) {
            getMvpView(CreateSoapboxMvpView::popCurrentFragmentFromBackStack);
        } else {
            authenticatedUserManager.setSoapboxHasLaunched(false);
            getMvpView(CreateSoapboxMvpView::navigateToLoginActivity);
        }
    }

    public void onContinueToSetupLabelClicked() {
        // Passes on the token the activity was started with, which becomes its result.
        getMvpView((CreateSoapboxMvpView view) -> view.finishActivityWithResultOk(parameters.getToken()));
    }
}
