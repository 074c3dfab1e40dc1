/*
 * Entry screen that decides, from the launching intent and the stored account state, whether to
 * show the login UI or to log in with a token, and then routes to the main screen, device setup or
 * a deep-link target. onCreate reads the intent's deep-link data, reset flag, target page, SSO
 * token and returned-data code. It stores what routing needs in fields (sEntryErrorBody,
 * bShouldContinueToOrbiSetup, bFromDeepLink, deeplinkTarget), which goToApp reads after login.
 * Login completion reaches this class through the CamSdkLoginScreenHost methods
 * goToAppFromMainActivity, startAddDeviceFlow and die. The instance registers with
 * CamSdkEventHandler in onCreate and unregisters in onDestroy.
 */
package com.lansalor.app.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.R;
import com.lansalor.app.account.login.FastLoginManager;
import com.lansalor.app.account.login.LogoutMessageAdapter;
import com.lansalor.app.camsdk.CamSdkEventHandler;
import com.lansalor.app.camsdk.CamSdkLoginScreenHost;
import com.lansalor.app.camsdk.CamSdkTokenVerificationHelper;
import com.lansalor.app.deeplink.arlo.MainScreenActivityFlowFactory;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.offers.OffersModuleUtilKt;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.session.initialization.dialog.SessionInitializeDialogManager;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.RestoreApplicationDataInteractor;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.extension.cam.CommonAccountManagerUtils;
import com.lansalor.app.utils.extension.cam.LoginUiDialog;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.commonaccount.CommonAccountManager;
import com.lansalor.commonaccount.util.MfaEnforcementUtilsKt;
import com.lansalor.devices.account.login.LoginState;
import com.lansalor.devices.account.login.LoginStateHolder;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.app.utils.Constants;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.logger.ArloLog;
import com.lansalor.routines.data.RoutinesModule;

import java.util.List;

/**
 * Acts as the login screen host that CamSdkEventHandler calls back into; the routing fields below
 * must be filled in by onCreate before goToApp runs.
 */
public class MainActivity extends RequestPermissionsCompatActivity implements CamSdkLoginScreenHost {

    /**
     * Built from the default Activity toString, so each instance logs under its own identity
     * string.
     */
    private final String LOG_TAG = this.toString();
    /**
     * Tri-state for showLoginUI: null selects the plain overload, while any non-null value, even
     * an empty one, is passed as the message together with the controls flag and then reset to
     * null.
     */
    private String sEntryErrorBody = "";
    private boolean bShouldOpenRecording = false;
    /**
     * Set only by the addDevice deep link; goToApp checks it before the deep-link target.
     */
    private boolean bShouldContinueToOrbiSetup = false;
    /**
     * Set only together with deeplinkTarget, and only when the target page index is in range.
     */
    private boolean bFromDeepLink = false;
    private Constants.DeeplinkTargets deeplinkTarget = Constants.DeeplinkTargets.none;
    /**
     * Assigned in onCreate; cleanoutUserNameAndPassword dereferences it, so that method must not
     * run before that assignment.
     */
    AppSingleton singleton;

    AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updatePrivacyPolicyTOCTask = null;

    /**
     * One-shot request for onResume to call goToApp again; set each time the main screen flow is
     * started.
     */
    private boolean shouldStartMainScreenActivityAfterResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ArloLog.i(LOG_TAG, "onCreate");
        // Both themes are applied before super.onCreate and setContentView so that the window and
        // the inflated layout use them.
        super.setTheme(R.style.Theme_AppCompat_Arloblue);
        setTheme(R.style.Theme_AppCompat_Arloblue_NoActionBar_Launcher);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ArloLog.d(LOG_TAG,"Arlo application version: "+AppSingleton.getInstance().getApplicationVersionName());

        singleton = (AppSingleton) getApplication();

        // Registration happens before any early return, so the unregister in onDestroy always has
        // a matching call.
        CamSdkEventHandler.INSTANCE.onLoginScreenHostCreated(this);
        ArloLog.i(LOG_TAG, "onCreate. why login doesn't start point 1");

        Intent intent = getIntent();
        if(null != intent) {
            // A launcher start that lands on top of an existing task closes itself instead of
            // stacking a second entry screen; a root launch resets the app data without a full
            // reset.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MAIN)) {
                if (!isTaskRoot()) {
                    ArloLog.d(LOG_TAG, "This is not the root activity, finishing!");
                    finish();
                    return;
                }

                AppSingleton.getInstance().reset(false);
            }
        }

        // Default token; a deep-link token or an SSO extra can replace it, and a reset deep link
        // clears it to force the login UI.
        String sToken = CommonAccountManager.getInstance().getAccessToken();
        ArloLog.i(LOG_TAG, "onCreate. why login doesn't start point 2");

        if(null != intent && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            Uri data = intent.getData();
            String devType = data.getQueryParameter("devType");
            // The addDevice host with the matching devType keeps a non-empty token query parameter
            // and marks the setup to continue after login; the newSystemSetup hosts return at once
            // without any login.
            if (data.getHost().equalsIgnoreCase("addDevice") && devType != null && devType.equalsIgnoreCase("orbi")) {
                String bToken = data.getQueryParameter("token");
                if(!TextUtils.isEmpty(bToken)) {
                    sToken = bToken;
                }
                bShouldContinueToOrbiSetup = true;
            }
            else if (data.getHost().equalsIgnoreCase("newSystemSetup") && devType != null && devType.equalsIgnoreCase("orbi")) {
                this.gotoOrbiConnectionInProgress();
                return;
            }
            else if (data.getHost().equalsIgnoreCase("newSystemSetup") && devType != null && devType.equalsIgnoreCase("m1")) {
                this.gotoM1ConnectionInProgress();
                return;
            }
        }

        if(getIntent() != null && getIntent().getExtras() != null) {
            bShouldOpenRecording = getIntent().getExtras().getBoolean("com.lansalor.app.PUSH_MESSAGE_OPEN_LIBRARY");
        }

        // A value of 1 logs out, fully resets the app data and writes 0 back into this intent, so
        // a later recreation with the same intent does not reset again.
        int reset = getIntent().getIntExtra("com.lansalor.app.RESETDATAMODEL", 0);
        if (reset == 1) {
            LoginState currentLoginState = LoginStateHolder.getCurrentLoginState();
            ArloLog.i(LOG_TAG, "Data Model Reset. Current login state: " + currentLoginState.name());

            // An already NONE state is only logged as an error; the logout still proceeds.
            if (currentLoginState == LoginState.NONE) {
                ArloLog.e(LOG_TAG, "incorrect current login state before logout: " + currentLoginState, null, true);
            }

            LoginStateHolder.onLoggedOut();

            AppSingleton.getInstance().reset(true);

            getIntent().putExtra("com.lansalor.app.RESETDATAMODEL", 0);
        }

        if(intent.hasExtra("com.lansalor.app.DEEPLINK_TARGET_PAGE")) {
            int targetPage = intent.getIntExtra("com.lansalor.app.DEEPLINK_TARGET_PAGE",
                    Constants.DeeplinkTargets.none.ordinal());
            // Guards the ordinal lookup against indexes past the end; for example, with 5 targets
            // a page of 7 is ignored and bFromDeepLink stays false.
            if(Constants.DeeplinkTargets.values().length > targetPage) {
                bFromDeepLink = true;
                deeplinkTarget = Constants.DeeplinkTargets.values()[targetPage];

                // A deep link that also carries a reset clears the account, the token and the
                // saved email, and the null sToken then sends onCreate to the login UI.
                if(reset == 1){
                    CommonAccountManager.getInstance().logoutAndClearPrepopulateInfo();
                    VuezoneModel.setToken(null, true);
                    cleanoutUserNameAndPassword();
                    sToken = null;
                }
            }
        }

        // a non-empty SSO token passed in the intent takes the place of the stored access token
        String sOverrideToken;
        if(intent.hasExtra("com.lansalor.app.LOGIN_SSO_TOKEN") &&
                !TextUtils.isEmpty(sOverrideToken = intent.getStringExtra("com.lansalor.app.LOGIN_SSO_TOKEN"))) {
            sToken = sOverrideToken;
        }


        if (savedInstanceState != null) {
            ArloLog.d(LOG_TAG, "============== Previous activity saved ==========");
        } else {
            ArloLog.d(LOG_TAG, "============== No Previous activity saved ==========");
        }

        boolean returningFromLogout = false;
        boolean returningFromError = false;
        boolean returningFromLoggedOut = false;
        boolean returningFromTOC = false;
        boolean returningFromLogoutRequest = false;
        boolean returningFromLogoutPush = false;
        boolean showLoginDashboard = false;
        boolean showLoginControls = false;
        boolean returningFromLoginUIRequested = false;
        Intent i = getIntent();
        // -1 is the default when no code is present and matches none of the cases below;
        // R.id.action_logout and 1003 are both treated as a logout.
        int iReturnData = -1;
        if (i != null) {
            iReturnData = getIntent().getIntExtra("com.lansalor.app.RETURNED_DATA", -1);
        }
        returningFromLogout = iReturnData == R.id.action_logout || iReturnData == 1003;
        returningFromError = iReturnData == 1000;
        returningFromLoggedOut = iReturnData == 1002;
        returningFromTOC = iReturnData == 1005;
        returningFromLogoutRequest = iReturnData == 1006;
        returningFromLogoutPush = iReturnData == 1007;
        showLoginDashboard = iReturnData == 1009;
        showLoginControls = iReturnData == 1010;
        returningFromLoginUIRequested = iReturnData == 1011;

        // Cleared here so the plain login overload is used unless one of the branches below sets a
        // message.
        sEntryErrorBody = null;

        if (returningFromLogoutRequest)
            LoginStateHolder.onLoggedOut();

        if (returningFromLogoutPush) {
            LoginStateHolder.onLoggedOut();
            // An empty, non-null body makes showLoginUI use the overload that takes the controls
            // flag.
            sEntryErrorBody = "";
        }

        ArloLog.i(LOG_TAG, "onCreate. why login doesn't start point 3");
        if (returningFromError || showLoginControls || returningFromLoginUIRequested) {
            String message;
            if (getIntent() != null)
                message = getIntent().getStringExtra("com.lansalor.app.REASON");
            else
                message = getResources().getString(com.lansalor.commonresources.R.string.error_http_500);

            // A missing REASON extra becomes an empty message, which still selects the overload
            // with the controls flag.
            sEntryErrorBody = message != null ? message : "";

            LoginStateHolder.onLoggedOut();

            // This case opens the login UI with the controls shown and skips the rest of onCreate.
            if (returningFromLoginUIRequested) {
                showLoginUI(true);
                return;
            }
        }

        if (returningFromLoggedOut)
            LoginStateHolder.onLoggedOut();

        // Skipped when returning from a logout, an error, TOC or a logout request, or when login
        // controls were requested.
        if (!returningFromLogout && !returningFromError && !showLoginControls && !returningFromTOC && !returningFromLogoutRequest) {
            AppSingleton.startAppsee();
        }

        ArloLog.i(LOG_TAG, "onCreate. why login doesn't start point 4");
        // Shows the login dashboard behind a loading dialog instead of the normal login UI.
        if (showLoginDashboard) {
            LoginStateHolder.onLoginStarted();
            LoginUiDialog loginProgressDialog = new LoginUiDialog(getString(com.lansalor.commonresources.R.string.loading));
            CommonAccountManagerUtils.showLoginDashboardWithDialog(CommonAccountManager.getInstance(), this, loginProgressDialog);
            return;
        }

        ArloLog.i(LOG_TAG, "onCreate. why login doesn't start point 5");
        if (intent.getBooleanExtra("com.lansalor.app.OPEN_LOGIN_ONLY", false)) {
            LoginStateHolder.onLoginStarted();
            showLoginUI(showLoginControls);
            return;
        }

        /*login screen related*/
        VuezoneModel.createUIError(getApplicationContext());

        // The new-system-setup target always goes through the plain login UI, since the error body
        // is cleared first.
        if (deeplinkTarget == Constants.DeeplinkTargets.newSystemSetup) {
            sEntryErrorBody = null;
            LoginStateHolder.onLoginStarted();
            showLoginUI(showLoginControls);
            return;
        }

        ArloLog.i(LOG_TAG, "onCreate. why login doesn't start point 6");
        // A soft logout or an MFA migration attempt forces the login UI even when a token is
        // available.
        if (CommonAccountManager.getInstance().checkIfSoftLogout() ||
                MfaEnforcementUtilsKt.shouldAttemptMfaLoginDuringMigration(FeatureAvailability.isMfaEnforcementEnabled())) {
            sEntryErrorBody = "";
            ArloLog.i(LOG_TAG, "onCreate. why login doesn't start point 6.1");
            LoginStateHolder.onLoginStarted();
            showLoginUI(showLoginControls);
        } else {
            // Any logout or error return code, or an empty token, leads to the login UI; the error
            // body may hold the REASON text, an empty string or null at this point.
            if (returningFromError || showLoginControls || returningFromLogoutRequest
                    || returningFromLogoutPush || returningFromLoggedOut
                    || TextUtils.isEmpty(sToken)) {
                ArloLog.i(LOG_TAG, "onCreate. why login doesn't start point 6.3");
                LoginStateHolder.onLoginStarted();

                AppSingleton.getInstance().sendViewGA("Login");
                showLoginUI(showLoginControls);
            } else {
                // sToken is reassigned earlier, so the lambdas below need this copy, which is
                // never reassigned.
                String loginToken = sToken;
                sEntryErrorBody = null;

                VuezoneModel.setRememberMeUsedToLogin(true);

                ArloLog.i(LOG_TAG, "onCreate. why login doesn't start point 6.2");

                // Fast login or regular token validation; when fingerprint login is enabled,
                // either one runs only from the fingerprint success callback.
                if (isFastLoginAvailable()) {
                    FastLoginManager fastLoginManager = new FastLoginManager(
                        this,
                        new SessionInitializeDialogManager(getApplicationContext()),
                        new LogoutMessageAdapter(getResources()),
                        ServicePlanModuleUtilKt.provideServicePlanRepository(),
                        OffersModuleUtilKt.provideOffersRepository(),
                        RoutinesModule.INSTANCE::getRoutinesDocumentsRepository,
                        new RestoreApplicationDataInteractor(
                            AppSingleton.getInstance(),
                            new DatabaseModelController(),
                            VuezoneModel.getUserID()
                        )
                    );

                    if (CommonAccountManager.getInstance().isFingerprintEnabled()) {
                        performFingerprintAuth(() -> fastLoginManager.performFastLogin(loginToken));
                    } else {
                        fastLoginManager.performFastLogin(loginToken);
                    }
                } else {
                    if (CommonAccountManager.getInstance().isFingerprintEnabled()) {
                        performFingerprintAuth(() -> performRegularLogin(loginToken));
                    } else {
                        performRegularLogin(loginToken);
                    }
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent is not called here, so getIntent elsewhere keeps returning the intent that
        // created this activity.
        super.onNewIntent(intent);
        // called before on resume.

        ArloLog.i(LOG_TAG, "onNewIntent. Intent: " + intent.toString());
        ArloLog.i(LOG_TAG, "onNewIntent. Extras: " + String.valueOf(intent.getExtras()));
    }

    @Override
    protected void onResume() {
        super.onResume();

        ArloLog.i(LOG_TAG, "onResume. " + shouldStartMainScreenActivityAfterResume);
        // The flag is cleared before goToApp, so a later resume does not start the flow again
        // unless it is set once more.
        if (shouldStartMainScreenActivityAfterResume == true) {
            shouldStartMainScreenActivityAfterResume = false;
            goToApp();
        }
    }

    // region Fingerprint Methods

    private void performFingerprintAuth(CommonAccountManager.OnFingerprintDialogLoginSuccessListener loginSuccessListener) {
        // Maps the three fingerprint outcomes to the fingerprint UI, the password UI and the
        // system security settings, and runs the given login on success.
        CommonAccountManager.getInstance().doFingerprintAuth(this,
                () -> showFingerpringLoginUI(),
                () -> showEnterPasswordLoginUI(),
                () -> openSecuritySettings(),
                loginSuccessListener);
    }

    private void showFingerpringLoginUI() {
        CommonAccountManager.getInstance().showFingerpringLoginUI();
    }

    private void showEnterPasswordLoginUI() {
        CommonAccountManager.getInstance().showEnterPasswordLoginUI();
    }

    private void openSecuritySettings() {
        startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    /**
     * Success is reported to CamSdkEventHandler; failure stores the message, or an empty one, and
     * reopens the login UI without controls.
     */
    private void performRegularLogin(String token) {
        LoginStateHolder.onLoginStarted();
        new CamSdkTokenVerificationHelper().validateToken(token, (success, errorMessage) -> {
            if(success) {
                CamSdkEventHandler.INSTANCE.onLoginSuccess();
            } else {
                sEntryErrorBody = errorMessage != null ? errorMessage : "";
                showLoginUI(false);
            }
        });
    }

    // endregion

    private void showLoginUI(boolean showLoginControls) {
        // With a message, the login UI is shown once with it and the field is cleared, so the next
        // call without a new message uses the plain overload.
        if (sEntryErrorBody == null)
            CommonAccountManager.getInstance().showLoginUI();
        else {
            CommonAccountManager.getInstance().showLoginUI(sEntryErrorBody, showLoginControls);
            sEntryErrorBody = null;
        }
    }

    /**
     * Waits for DeviceSupport initialization, shows progress during loading and reports load
     * failures as a UI error; once ready, it only shows a toast.
     */
    public void gotoOrbiConnectionInProgress() {
        DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
            @Override
            public void onLoadStarted() {
                getProgressDialogManager().showProgress();
            }

            @Override
            public void onLoadFinished() {
                getProgressDialogManager().hideProgress();
            }

            @Override
            public void onLoadFailed(String message) {
                VuezoneModel.reportUIError("", message);
            }

            @Override
            public void run() {
                Toast.makeText(MainActivity.this, "deep link is not yet supported by UX3.0 onboarding", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same sequence as gotoOrbiConnectionInProgress, used for the m1 devType deep link.
     */
    public void gotoM1ConnectionInProgress() {
        DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
            @Override
            public void onLoadStarted() {
                getProgressDialogManager().showProgress();
            }

            @Override
            public void onLoadFinished() {
                getProgressDialogManager().hideProgress();
            }

            @Override
            public void onLoadFailed(String message) {
                VuezoneModel.reportUIError("", message);
            }

            @Override
            public void run() {
                Toast.makeText(MainActivity.this, "deep link is not yet supported by UX3.0 onboarding", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The factory builds the intents from this intent's extras and the target, where null means
     * the default flow. startActivities puts the last intent on top with the others below it, and
     * finishAffinity closes this task's activities.
     */
    private void startMainScreenActivityFlow(Context context,
                                             Intent intent,
                                             Constants.DeeplinkTargets nextTarget) {
        shouldStartMainScreenActivityAfterResume = true;
        MainScreenActivityFlowFactory flowFactory =
            new MainScreenActivityFlowFactory(context, intent.getExtras(), nextTarget);
        List<Intent> mainScreenFlowIntents = flowFactory.create();

        Intent[] flowIntents = new Intent[mainScreenFlowIntents.size()];
        for (int i = 0; i < mainScreenFlowIntents.size(); i++) {
            flowIntents[i] = mainScreenFlowIntents.get(i);
        }

        // start the whole flow as one back stack and close every activity of this task
        startActivities(flowIntents);
        finishAffinity();
    }

    /**
     * Checks run in priority order: app-flip extras just finish, then the addDevice continuation,
     * then a deep-link target other than none, then registration success, and finally the default
     * main screen flow. For example, an addDevice deep link that also has a target page goes to
     * the connection flow.
     */
    private void goToApp() {
        if (getIntent().hasExtra("from_appflip") || getIntent().hasExtra("from_appflip_change_account")) {
            ArloLog.i(toString(), "goToApp 1");
            finish();
        } else if (bShouldContinueToOrbiSetup) {
            ArloLog.i(LOG_TAG, "goToApp 2");
            gotoOrbiConnectionInProgress();
        } else if (bFromDeepLink && deeplinkTarget != Constants.DeeplinkTargets.none) {
            ArloLog.i(LOG_TAG, "goToApp: from deep link to " + deeplinkTarget.name());
            ArloLog.i(LOG_TAG, "goToApp 3");

            startMainScreenActivityFlow(this, getIntent(), deeplinkTarget);
        } else if (getIntent().hasExtra("com.lansalor.app.FROM_REGISTRATION_SUCCESS")) {
            ArloLog.i(LOG_TAG, "goToApp 4");

            startAddDeviceFlow();
        } else {
            ArloLog.i(LOG_TAG, "goToApp 5");
            startMainScreenActivityFlow(this, getIntent(), null);

        }
    }

    @Override
    public void startAddDeviceFlow() {
        DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
            @Override
            public void onLoadStarted() {
                getProgressDialogManager().showProgress();
            }

            @Override
            public void onLoadFinished() {
                getProgressDialogManager().hideProgress();
            }

            @Override
            public void onLoadFailed(String message) {
                // default to normal dashboard flow
                startMainScreenActivityFlow(MainActivity.this, getIntent(), null);
            }

            @Override
            public void run() {
                if (UserLocationsStateUtils.isLocationsEnabled()) {
                    // This is the activity's own intent object, so the added extra stays on
                    // getIntent and is passed on through the flow's extras.
                    Intent mainScreenIntent = getIntent();
                    mainScreenIntent.putExtra("CREATE_LOCATION_ACTION", true);
                    startMainScreenActivityFlow(MainActivity.this, mainScreenIntent, null);
                } else {
                    VuezoneModel.setStartedAddDevice(true);
                    Intent setupIntent = new Intent(MainActivity.this, SetupActivity.class);
                    setupIntent.putExtra(SetupActivity.FROM_ACCOUNT_CREATION, true);
                    startActivity(setupIntent);
                }
            }
        });
    }

    /**
     * Returns early when no email is saved, in which case the server URL is left as it is.
     */
    void cleanoutUserNameAndPassword() {
        if(PreferencesManagerProvider.getPreferencesManager().getEmail() == null) {
            return;
        }
        // clear the saved email
        PreferencesManagerProvider.getPreferencesManager().setEmail(null);
        // the server url is only cleared when it is editable
        if(singleton.isUrlEditable()) {
            PreferencesManagerProvider.getPreferencesManager().setUrl(null);
        }
    }

    /**
     * Does nothing for a null error; otherwise it reports the error and hides the keyboard.
     */
    public void EndLoginWait(String sError, boolean showLoginControls) {
        if (sError != null) {
            VuezoneModel.reportUIError(" ", sError);
            hideSoftKeyboard(this);
        }
    }

    @Override
    public void goToAppFromMainActivity(boolean gotoApp) {
        // False closes only this activity.
        if (gotoApp) {
            goToApp();
        }
        else {
            finish();
        }
    }

    @Override
    public void die() {
        // Closes every activity of this task.
        finishAffinity();
    }

    private DialogInterface.OnKeyListener onDialogBackPressedListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Back marks the user logged out, dismisses the dialog and closes this screen,
            // consuming the key; any other key is left to default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LoginStateHolder.onLoggedOut();
                EndLoginWait(null, true);
                dialog.dismiss();
                finish();
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ArloLog.i(LOG_TAG, "onDestroy.");
        // Pairs with the registration in onCreate.
        CamSdkEventHandler.INSTANCE.onLoginScreenHostDestroyed(this);
    }

    private boolean isFastLoginAvailable() {
        // Fast login needs a trusted device and no app-flip extra, no deep link and no installer
        // deep link; for example, any deep link with an in-range target page makes this false and
        // selects regular login.
        return !(getIntent().hasExtra("from_appflip") ||
                 getIntent().hasExtra("from_appflip_change_account") ||
                 bFromDeepLink ||
                 SessionDataRepo.getInstallerDeeplink() != null) &&
                CommonAccountManager.getInstance().isDeviceTrusted();
    }
}
