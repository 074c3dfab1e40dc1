/*
 * Keeps one shared manager per process that holds the SDK's settings, the signed-in user and the
 * link to the account back end. initialize must run first: it stores the application context,
 * builds the RestController for the base URL and starts tracking the current activity. Before
 * that, the REST calls fail on a null controller and the preference readers return empty values.
 * Most back-end calls send the users fragment plus segments such as "profile" or "secret". login
 * and verifyMfaCode store their results through PreferenceManager and AccessTokenRepository before
 * calling back. Outcomes reach the app through CamSdkEvents, the profile listeners, a shared flow
 * and the logout observers, and SDK screens open over the tracked activity.
 */
package com.lansalor.commonaccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.base.observable.Observer;
import com.lansalor.commonaccount.Activity.AccountManagementActivity;
import com.lansalor.commonaccount.Activity.LoginActivity;
import com.lansalor.commonaccount.Activity.LoginDashboard;
import com.lansalor.commonaccount.Controller.RestController;
import com.lansalor.commonaccount.Controller.UserProfilePictureApi;
import com.lansalor.commonaccount.Model.OneCloud.Data;
import com.lansalor.commonaccount.Model.OneCloud.OneCloudResponse;
import com.lansalor.commonaccount.Model.ProfilePicture.ProfilePictureResponse;
import com.lansalor.commonaccount.Model.Mfa.MfaResponse;
import com.lansalor.commonaccount.Model.VoicePIN.VerifyUserSecretResponse;
import com.lansalor.commonaccount.singleton.PreferenceManager;
import com.lansalor.commonaccount.util.accesstoken.AccessTokenRepository;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Entry point of the account (sign-in) SDK. The app configures it once at start
 * (CamSdkEventHandler.initialize), then asks it for the signed-in user and token, to show the
 * login screens and to log out. Sign-in goes to the account back end given by the base URL,
 * through RestController; results reach the app through the registered CamSdkEvents.
 */
public class CommonAccountManager {

    /**
     * Created lazily by getInstance; this single object holds every setting and the session state
     * below, so all SDK screens read the same values.
     */
    private static CommonAccountManager instance;

    /**
     * Run by doFingerprintAuth once the fingerprint was accepted.
     */
    public interface OnFingerprintDialogLoginSuccessListener {
        /**
         * Runs on the biometric prompt's main executor, and only from onAuthenticationSucceeded.
         */
        void onLoginSuccess();
    }

    /**
     * One of the choices of the fingerprint dialog (use fingerprint login, use password, open
     * the security settings).
     */
    public interface OnFingerprintDialogActionListener {
        void onAction();
    }

    public interface OnUpdatedProfileListener {
        void onUpdatedProfile();
    }

    public interface OnUpdatedProfilePictureListener {
        void onUpdatedProfilePicture();
    }

    public interface OnUpdatedUserProfileListener {
        void onUpdatedUserProfile();
    }

    /**
     * Application context set by initialize; while it is null, the readers that go through
     * PreferenceManager return "", null or false instead of failing.
     */
    private Context context;
    private String apiKey;
    private String baseUrl;
    /**
     * This field and trustManager are applied to the profile picture client only when both are
     * non-null; otherwise OkHttp's default TLS setup is used.
     */
    private SSLSocketFactory sslSocketFactory;
    private X509TrustManager trustManager;
    /**
     * Built by initialize for the base URL; every back-end call below except getAuthCode goes
     * through it, so those calls need initialize to have run.
     */
    private RestController restController;
    /**
     * Built on first use by getUserProfilePictureApi and reset to null by initialize, so a new
     * base URL or TLS setup takes effect on the next call.
     */
    private UserProfilePictureApi userProfilePictureApi;

    private CamSdkEvents camSdkEvents;
    /**
     * Given a reference to the getter rather than the current receiver, so the repository reaches
     * whatever CamSdkEvents is registered when it calls, even one set after this field was built.
     */
    private final AccessTokenRepository accessTokenRepository = new AccessTokenRepository(this::getCamSdkEvents);
    /**
     * In-memory copy of the signed-in user: restored from preferences by initialize, replaced
     * through setUserInfo, and set to null by logout.
     */
    private Data userInfo;
    /**
     * Kept current by CurrentActivityTracker; null before any activity is created and after the
     * tracked one is destroyed.
     */
    private Activity currentActivity;

    private String appContextId;
    private boolean changeEmailInSettingsMenuEnabled = true;
    private boolean enableAPILogs;
    private boolean mfaEnforcementEnabled;
    private boolean marketingOptInAutoSelectionEnabled;
    /**
     * Both country lists start empty and their setters turn null into an empty list, so readers
     * can call contains without a null check.
     */
    private List<String> marketingOptInDefaultDisabledCountriesList = Collections.emptyList();
    private List<String> verisureCountriesList = Collections.emptyList();
    private boolean logoutButtonEnabled = true;
    private boolean touchIdEnabled;
    private String dreamFactoryUsername;
    private String dreamFactoryPassword;
    private int dreamFactoryDuration;
    private boolean multiFactorAuthEnabled;
    private String pingIdAppId;
    private String pingIdSenderId;
    private String enviromentSource;
    private boolean testingEnvironmentConfiguration;
    private long mfaReminderTimeStamp;
    private boolean alexaPinEnabled;
    private String learnMoreUrl;
    private String termsnConditionUrl;
    private String privacyPolicyUrl;
    private String twoStepVerificationInfoUrl;
    private boolean ux4Enabled = true;
    /**
     * Style resource id used until setTheme replaces it.
     */
    private int theme = androidx.appcompat.R.style.Theme_AppCompat_DayNight_DarkActionBar;

    private Function0<Unit> onLogoutRequestListener;
    /**
     * Copy-on-write list: notifyLogoutObservable walks a snapshot, so an observer may remove
     * itself inside onChanged without breaking the loop.
     */
    private final List<Observer<Unit>> logoutObservers = new CopyOnWriteArrayList<>();

    private OnUpdatedProfileListener onUpdatedProfileListener;
    private OnUpdatedProfilePictureListener onUpdatedProfilePictureListenerCallback;
    private OnUpdatedUserProfileListener onUpdatedUserProfileListener;
    /**
     * No replay, one extra buffer slot and DROP_OLDEST: tryEmit never fails or suspends, a late
     * collector gets no past updates, and a slow collector sees only the newest pending one.
     */
    private final MutableSharedFlow<Unit> profilePictureUpdates =
            SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);

    /**
     * Private so that getInstance is the only way to obtain a manager.
     */
    private CommonAccountManager() {
    }

    /**
     * Synchronized so two threads calling at the same moment cannot each create their own manager.
     */
    public static synchronized CommonAccountManager getInstance() {
        if (instance == null) {
            instance = new CommonAccountManager();
        }
        return instance;
    }

    // region configuration

    /**
     * Keeps the application context, the back end's base URL and the pinned TLS setup, and starts
     * following the foreground activity (getCurrentActivity).
     */
    public void initialize(Context context, String apiKey, String baseUrl,
                           SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        // The application context outlives any activity passed in, so keeping it does not hold a
        // closed screen in memory.
        this.context = context.getApplicationContext();
        this.apiKey = apiKey;
        this.baseUrl = baseUrl;
        this.sslSocketFactory = sslSocketFactory;
        this.trustManager = trustManager;
        this.restController = new RestController(baseUrl);
        // Dropped so that the next getUserProfilePictureApi call rebuilds its client with this
        // call's base URL and TLS setup.
        this.userProfilePictureApi = null;
        // Restores the user saved by an earlier login, so getUserInfo has a value after a process
        // restart without a new sign-in.
        this.userInfo = PreferenceManager.getInstance(this.context).getUserInfo();
        this.currentActivity = null;
        // Tracking needs the Application object; without it currentActivity stays null and
        // startLoginScreen starts screens from the context with a new task.
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new CurrentActivityTracker());
        }
    }

    public void setCamSDKEvents(CamSdkEvents camSdkEvents) {
        this.camSdkEvents = camSdkEvents;
    }

    public CamSdkEvents getCamSdkEvents() {
        return camSdkEvents;
    }

    public String getAppContextId() {
        return appContextId;
    }

    public void setAppContextId(String appContextId) {
        this.appContextId = appContextId;
    }

    public boolean isChangeEmailInSettingsMenuEnabled() {
        return changeEmailInSettingsMenuEnabled;
    }

    public void setChangeEmailInSettingsMenuEnabled(boolean enabled) {
        this.changeEmailInSettingsMenuEnabled = enabled;
    }

    public void setEnableAPILogs(boolean enableAPILogs) {
        this.enableAPILogs = enableAPILogs;
    }

    public boolean getEnableAPILogs() {
        return enableAPILogs;
    }

    public boolean getMfaEnforcementEnabled() {
        return mfaEnforcementEnabled;
    }

    public void setMfaEnforcementEnabled(boolean mfaEnforcementEnabled) {
        this.mfaEnforcementEnabled = mfaEnforcementEnabled;
    }

    public boolean isMarketingOptInAutoSelectionEnabled() {
        return marketingOptInAutoSelectionEnabled;
    }

    public void setMarketingOptInAutoSelectionEnabled(boolean enabled) {
        this.marketingOptInAutoSelectionEnabled = enabled;
    }

    public void setMarketingOptInDefaultDisabledCountriesList(List<String> countries) {
        this.marketingOptInDefaultDisabledCountriesList = countries != null ? countries : Collections.<String>emptyList();
    }

    public List<String> getMarketingOptInDefaultDisabledCountriesList() {
        return marketingOptInDefaultDisabledCountriesList;
    }

    public void setVerisureCountriesList(List<String> countries) {
        this.verisureCountriesList = countries != null ? countries : Collections.<String>emptyList();
    }

    public List<String> getVerisureCountriesList() {
        return verisureCountriesList;
    }

    public boolean isLogoutButtonEnabled() {
        return logoutButtonEnabled;
    }

    public boolean getLogoutButtonEnabled() {
        return logoutButtonEnabled;
    }

    public void setLogoutButtonEnabled(boolean logoutButtonEnabled) {
        this.logoutButtonEnabled = logoutButtonEnabled;
    }

    public boolean isTouchIdEnabled() {
        return touchIdEnabled;
    }

    public void setTouchIdEnabled(boolean touchIdEnabled) {
        this.touchIdEnabled = touchIdEnabled;
    }

    public void setDreamFactorySesssion(String username, String password, int duration) {
        this.dreamFactoryUsername = username;
        this.dreamFactoryPassword = password;
        this.dreamFactoryDuration = duration;
    }

    public void setMultiFactorAuthEnabled(boolean enabled, Context context, String pingIdAppId, String pingIdSenderId) {
        this.multiFactorAuthEnabled = enabled;
        this.pingIdAppId = pingIdAppId;
        this.pingIdSenderId = pingIdSenderId;
    }

    public boolean isMultiFactorAuthEnabled() {
        return multiFactorAuthEnabled;
    }

    public String getPingIdSenderId() {
        return pingIdSenderId;
    }

    public String getEnviromentSource() {
        return enviromentSource;
    }

    public void setEnviromentSource(String enviromentSource) {
        this.enviromentSource = enviromentSource;
    }

    public String getEnvSource() {
        return enviromentSource;
    }

    public void setTestingEnvironmentConfiguration(boolean testing) {
        this.testingEnvironmentConfiguration = testing;
    }

    public void setMfaReminderTimeStamp(long mfaReminderTimeStamp) {
        this.mfaReminderTimeStamp = mfaReminderTimeStamp;
    }

    public boolean isAlexaPinEnabled() {
        return alexaPinEnabled;
    }

    public boolean getAlexaPinEnabled() {
        return alexaPinEnabled;
    }

    public void setAlexaPinEnabled(boolean alexaPinEnabled) {
        this.alexaPinEnabled = alexaPinEnabled;
    }

    public String getLearnMoreUrl() {
        return learnMoreUrl;
    }

    public void setLearnMoreUrl(String learnMoreUrl) {
        this.learnMoreUrl = learnMoreUrl;
    }

    public String getTermsnConditionUrl() {
        return termsnConditionUrl;
    }

    public void setTermsnConditionUrl(String termsnConditionUrl) {
        this.termsnConditionUrl = termsnConditionUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getTwoStepVerificationInfoUrl() {
        return twoStepVerificationInfoUrl;
    }

    public void setTwoStepVerificationInfoUrl(String twoStepVerificationInfoUrl) {
        this.twoStepVerificationInfoUrl = twoStepVerificationInfoUrl;
    }

    public boolean isUX4Enabled() {
        return ux4Enabled;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public Function0<Unit> getOnLogoutRequestListener() {
        return onLogoutRequestListener;
    }

    /**
     * Run when a screen of the SDK asks for a logout; the app does the logout and then calls
     * notifyLogoutObservable.
     */
    public void setOnLogoutRequestListener(Function0<Unit> onLogoutRequestListener) {
        this.onLogoutRequestListener = onLogoutRequestListener;
    }

    /**
     * Duplicates are detected with equals, so registering the same observer twice still gives it
     * one onChanged per notify.
     */
    public void addLogoutObservable(Observer<Unit> observer) {
        if (!logoutObservers.contains(observer)) {
            logoutObservers.add(observer);
        }
    }

    public void removeLogoutObservable(Observer<Unit> observer) {
        logoutObservers.remove(observer);
    }

    /**
     * Runs on the calling thread and delivers Unit to each observer in the order they were added.
     */
    public void notifyLogoutObservable() {
        for (Observer<Unit> observer : logoutObservers) {
            observer.onChanged(Unit.INSTANCE);
        }
    }

    // endregion

    // region state

    public AccessTokenRepository getAccessTokenRepository() {
        return accessTokenRepository;
    }

    /**
     * The current access token, "" when there is none.
     */
    public String getAccessToken() {
        // Before initialize there is no context to read the token store with, so "" stands for no
        // token, the same as a missing one.
        if (context == null) {
            return "";
        }
        String token = accessTokenRepository.getAccessToken(context);
        // Turning null into "" lets callers such as updateUserProfile and isDeviceTrusted test
        // isEmpty without a null check.
        return token != null ? token : "";
    }

    public Data getUserInfo() {
        return userInfo;
    }

    public String getUserEmail() {
        // The in-memory user wins; the stored e-mail is the fallback when no record is loaded or
        // it has no e-mail. null comes back only when both are missing or before initialize.
        if (userInfo != null && userInfo.getEmail() != null) {
            return userInfo.getEmail();
        }
        return context != null ? PreferenceManager.getInstance(context).getEmail() : null;
    }

    public String getUserPassword() {
        return context != null ? PreferenceManager.getInstance(context).getUserPassword() : null;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public RestController getRestController() {
        return restController;
    }

    /**
     * Synchronized so concurrent first calls build a single client; it dereferences baseUrl, so
     * initialize must have run.
     */
    public synchronized UserProfilePictureApi getUserProfilePictureApi() {
        if (userProfilePictureApi == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            if (sslSocketFactory != null && trustManager != null) {
                client.sslSocketFactory(sslSocketFactory, trustManager);
            }
            // Retrofit rejects a base URL whose path does not end in "/": a base ending in "api"
            // becomes "api/", while one already ending in "api/" is kept as is.
            String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
            userProfilePictureApi = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(UserProfilePictureApi.class);
        }
        return userProfilePictureApi;
    }

    /**
     * The device counts as trusted once a full (second-factor checked) token is stored for it.
     */
    public boolean isDeviceTrusted() {
        // Both tests must pass: with no token the first fails, and a stored token that the
        // repository marks expired still fails the second.
        return !getAccessToken().isEmpty() && !accessTokenRepository.isExpired();
    }

    public boolean isFingerprintEnabled() {
        // When the app has touch ID switched off, the user's stored choice is not consulted at
        // all.
        if (!touchIdEnabled || context == null) {
            return false;
        }
        PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
        // The user's choice and the device compatibility flag must both be set;
        // Boolean.TRUE.equals counts a missing (null) value as false.
        return Boolean.TRUE.equals(preferenceManager.getAllowFingerprint())
                && Boolean.TRUE.equals(preferenceManager.isDeviceFingerprintCompatible());
    }

    /**
     * A soft logout keeps the e-mail for the next login but asks for the password again.
     */
    public boolean checkIfSoftLogout() {
        return context != null && PreferenceManager.getInstance(context).getSoftLogout();
    }

    // endregion

    // region login

    public void showLoginUI() {
        startLoginScreen(LoginDashboard.class, null);
    }

    public void showLoginUI(String errorMessage) {
        startLoginScreen(LoginDashboard.class, errorMessage);
    }

    /**
     * @param showLoginControls true to open the e-mail and password form directly.
     */
    public void showLoginUI(String errorMessage, boolean showLoginControls) {
        startLoginScreen(showLoginControls ? LoginActivity.class : LoginDashboard.class, errorMessage);
    }

    public void showFingerpringLoginUI() {
        startLoginScreen(LoginDashboard.class, null);
    }

    public void showEnterPasswordLoginUI() {
        startLoginScreen(LoginActivity.class, null);
    }

    private void startLoginScreen(Class<? extends Activity> screen, String errorMessage) {
        // Starting from the tracked activity puts the screen in that activity's task; the
        // application context is the fallback, and with neither nothing starts and nothing is
        // reported.
        Context from = currentActivity != null ? currentActivity : context;
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, screen);
        if (errorMessage != null) {
            intent.putExtra(LoginDashboard.EXTRA_ERROR_MESSAGE, errorMessage);
        }
        // Android refuses to start an activity from a non-activity context unless
        // FLAG_ACTIVITY_NEW_TASK is set.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /**
     * Signs in with e-mail and password: POST {base}/login. On success the user and the token are
     * stored and CamSdkEvents.onLoginSuccess runs; on failure the callback gets the back end's
     * message.
     */
    public void login(final String email, final String password, final RestController.MethodsCallback<Data> callback) {
        // Android's JSONObject removes a key put with a null value, so a null email or password is
        // left out of the body instead of failing here.
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
            body.put("password", password);
        } catch (Exception e) {
            // A failure while building the body reaches the caller's failure and no request is
            // sent.
            callback.failure(e);
            return;
        }
        restController.execute(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.login, body, null,
                json -> parseUser(json.getJSONObject("data")),
                new RestController.MethodsCallback<Data>() {
                    @Override
                    public void success(Data user) {
                        // Everything is stored before callback.success and onLoginSuccess run, so
                        // both already see the new user, token and cleared soft-logout flag
                        // through this manager.
                        PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
                        preferenceManager.setEmail(email);
                        preferenceManager.saveUserPassword(password);
                        preferenceManager.setSoftLogout(false);
                        // The account's country, which the profile editor sends back with its fields.
                        preferenceManager.setCurrentCountry(user.getCountry());
                        setUserInfo(user);
                        accessTokenRepository.saveFullyBakedToken(user.getToken(), context);
                        callback.success(user);
                        if (camSdkEvents != null) {
                            camSdkEvents.onLoginSuccess();
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // failure means the request did not complete, so the app also hears of it
                        // as a network error; a refusal with a message from the back end only
                        // reaches the caller through error.
                        if (camSdkEvents != null) {
                            camSdkEvents.onNetworkError(throwable);
                        }
                        callback.failure(throwable);
                    }

                    @Override
                    public void error(String errorMessage) {
                        callback.error(errorMessage);
                    }
                });
    }

    /**
     * Absent keys give null strings and false flags instead of exceptions: an answer holding only
     * token and userId yields a user with null e-mail, emailConfirmed false and mfa false.
     */
    private static Data parseUser(JSONObject data) {
        Data user = new Data();
        user.setToken(data.optString("token", null));
        user.setId(data.optString("userId", null));
        user.setEmail(data.optString("email", null));
        user.setFirstName(data.optString("firstName", null));
        user.setLastName(data.optString("lastName", null));
        user.setCountry(data.optString("countryCode", null));
        user.setEmailConfirmed(data.optBoolean("validEmail", false));
        user.setMfa(data.optBoolean("mfa", false));
        return user;
    }

    /**
     * A null user clears only the in-memory copy; the record stored in preferences is left as it
     * is.
     */
    private void setUserInfo(Data user) {
        userInfo = user;
        if (context != null) {
            if (user != null) {
                PreferenceManager.getInstance(context).saveUserInfo(user);
            }
        }
    }

    /**
     * Asks the back end whether the token still opens a session: GET {base}/users/session with the
     * token. A refused token gives isValid(false); a request that did not complete gives onError.
     */
    public void isTokenValid(final String token, final isAccessTokenValidCallback callback) {
        // "session" is appended to the users fragment; the parser ignores the body, because
        // reaching success is the answer itself.
        restController.execute(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, token,
                json -> Boolean.TRUE,
                new RestController.MethodsCallback<Boolean>() {
                    @Override
                    public void success(Boolean response) {
                        // Reaching success means the back end accepted the token.
                        callback.isValid(true);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // The request itself failed, so validity is unknown; the callback gets the
                        // exception message, or null when there is no exception.
                        callback.onError(throwable != null ? throwable.getMessage() : null);
                    }

                    @Override
                    public void error(String errorMessage) {
                        // The back end answered with an error, which is read as a refused token.
                        callback.isValid(false);
                    }
                }, "session");
    }

    /**
     * Uses the device's biometric prompt. The listener runs after a successful check; a device
     * without enrolled biometrics goes to the security settings, and a cancel falls back to the
     * password screen.
     */
    public void doFingerprintAuth(Activity activity,
                                  OnFingerprintDialogActionListener showFingerprintLogin,
                                  OnFingerprintDialogActionListener showPasswordLogin,
                                  OnFingerprintDialogActionListener openSecuritySettings,
                                  OnFingerprintDialogLoginSuccessListener loginSuccessListener) {
        // BiometricPrompt needs a FragmentActivity to host its dialog, so any other activity goes
        // straight to the password screen.
        if (!(activity instanceof FragmentActivity)) {
            showPasswordLogin.onAction();
            return;
        }
        // BIOMETRIC_WEAK accepts any enrolled biometric class, not only the strong ones.
        int canAuthenticate = BiometricManager.from(activity)
                .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
        // Hardware present but nothing enrolled leads to the security settings so the user can
        // enroll; any other non-success, such as no hardware or hardware unavailable, falls to the
        // password screen below.
        if (canAuthenticate == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            openSecuritySettings.onAction();
            return;
        }
        if (canAuthenticate != BiometricManager.BIOMETRIC_SUCCESS) {
            showPasswordLogin.onAction();
            return;
        }
        // The callbacks run on the main executor, so listeners may touch views.
        // onAuthenticationFailed is not overridden, so a single unrecognized attempt leaves the
        // prompt open and calls no listener.
        BiometricPrompt prompt = new BiometricPrompt((FragmentActivity) activity,
                ContextCompat.getMainExecutor(activity),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        loginSuccessListener.onLoginSuccess();
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        // The negative button is the password button, so pressing it, cancelling
                        // or being locked out all lead to the password screen; any other error,
                        // such as a timeout, goes to showFingerprintLogin instead.
                        if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON
                                || errorCode == BiometricPrompt.ERROR_USER_CANCELED
                                || errorCode == BiometricPrompt.ERROR_LOCKOUT
                                || errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT) {
                            showPasswordLogin.onAction();
                        } else {
                            showFingerprintLogin.onAction();
                        }
                    }
                });
        // BiometricPrompt's builder requires negative button text when device credentials are not
        // allowed, which is why the password label is set here.
        prompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.login_label_log_in_with_fingerprint))
                .setNegativeButtonText(activity.getString(R.string.login_label_password))
                .build());
    }

    // endregion

    // region logout

    /**
     * Forgets the session: token, user record and soft-logout state; the e-mail stays for the
     * next login.
     */
    public void logout() {
        // Cleared first, so getUserInfo returns null even when there is no context for clearing
        // the stores.
        userInfo = null;
        if (context != null) {
            accessTokenRepository.resetAccessToken(context);
            PreferenceManager.getInstance(context).deleteAllPreferences();
        }
        // Outside the context check, so the expired flag is reset even before initialize and a
        // later login does not start out marked as expired.
        accessTokenRepository.setExpired(false);
    }

    /**
     * Logout that also drops what the login form would be filled with.
     */
    public void logoutAndClearPrepopulateInfo() {
        // The regular logout runs first; the forced preference clear then removes what
        // deleteAllPreferences left behind.
        logout();
        if (context != null) {
            PreferenceManager.getInstance(context).deleteAllPreferencesForceLogout();
        }
    }

    // endregion

    // region account page and profile

    /**
     * Loads the user's profile from the back end (GET {base}/users/profile), then opens the
     * account page. The callback hears when the page was opened or why it was not.
     */
    public void initAccountManagement(final Activity activity, final onPageLoadedCallback callback) {
        // The token is read once, when the call is made; "profile" is appended to the users
        // fragment.
        restController.execute(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, getAccessToken(),
                json -> parseUser(json.getJSONObject("data")),
                new RestController.MethodsCallback<Data>() {
                    @Override
                    public void success(Data profile) {
                        // parseUser leaves the id null when the answer has no "userId", so the
                        // previous id is carried over: previous id "7" plus an answer without
                        // userId still stores id "7".
                        if (profile.getId() == null && userInfo != null) {
                            profile.setId(userInfo.getId());
                        }
                        // The profile is stored and the listener told before the page starts, so
                        // the page opens with the fresh profile in place; complete follows
                        // startActivity.
                        setUserInfo(profile);
                        if (onUpdatedProfileListener != null) {
                            onUpdatedProfileListener.onUpdatedProfile();
                        }
                        activity.startActivity(new Intent(activity, AccountManagementActivity.class));
                        callback.complete();
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // The callback always gets a non-null string, "" when the exception or its
                        // message is missing.
                        callback.error(throwable != null && throwable.getMessage() != null ? throwable.getMessage() : "");
                    }

                    @Override
                    public void error(String errorMessage) {
                        callback.error(errorMessage != null ? errorMessage : "");
                    }
                }, "profile");
    }

    /**
     * Reads the user's profile again (GET {base}/users/profile), stores it and tells the profile
     * listeners; a failed request keeps the stored profile.
     */
    public void updateUserProfile(final Activity activity) {
        // Without a token no request is sent and no listener is called.
        if (getAccessToken().isEmpty()) {
            return;
        }
        restController.execute(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, getAccessToken(),
                json -> parseUser(json.getJSONObject("data")),
                new RestController.MethodsCallback<Data>() {
                    @Override
                    public void success(Data profile) {
                        if (profile.getId() == null && userInfo != null) {
                            profile.setId(userInfo.getId());
                        }
                        setUserInfo(profile);
                        if (onUpdatedProfileListener != null) {
                            onUpdatedProfileListener.onUpdatedProfile();
                        }
                        if (onUpdatedUserProfileListener != null) {
                            onUpdatedUserProfileListener.onUpdatedUserProfile();
                        }
                    }

                    // A failed request leaves the in-memory and stored profile unchanged and
                    // notifies nobody.
                    @Override
                    public void failure(Throwable throwable) {
                    }

                    @Override
                    public void error(String errorMessage) {
                    }
                }, "profile");
    }

    public void setOnUpdatedProfileListener(OnUpdatedProfileListener listener) {
        this.onUpdatedProfileListener = listener;
    }

    public void setOnUpdatedProfilePictureListener(OnUpdatedProfilePictureListener listener) {
        this.onUpdatedProfilePictureListenerCallback = listener;
    }

    public void setOnUpdatedUserProfileListener(OnUpdatedUserProfileListener listener) {
        this.onUpdatedUserProfileListener = listener;
    }

    /**
     * Emits each time the profile picture changed.
     */
    public Flow<Unit> getOnUpdatedProfilePictureListener() {
        return profilePictureUpdates;
    }

    /**
     * Reads the picture's path from the back end (GET {base}/users/profile/picture), stores it and
     * tells the listeners.
     */
    public void updateProfilePicture(final Context context) {
        // Without a token no request is sent and the picture listeners are not called.
        if (getAccessToken().isEmpty()) {
            return;
        }
        restController.execute(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, getAccessToken(),
                json -> {
                    // optJSONObject and optString turn a missing "data" or "path" into null rather
                    // than an error, so such an answer still reaches success as "no picture".
                    JSONObject data = json.optJSONObject("data");
                    return data != null ? data.optString("path", null) : null;
                },
                new RestController.MethodsCallback<String>() {
                    @Override
                    public void success(String path) {
                        PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
                        // A null path clears the stored picture and sets available to false; any
                        // non-null path sets it to true. The listeners are notified in both cases.
                        preferenceManager.setProfilePicture(path);
                        preferenceManager.setProfilePictureAvailable(path != null);
                        notifyProfilePictureUpdated();
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }

                    @Override
                    public void error(String errorMessage) {
                    }
                }, "profile", "picture");
    }

    private void notifyProfilePictureUpdated() {
        // Posting to the main looper runs the listeners on the main thread whatever thread
        // delivered the answer; the listener fields are read when the post runs, not when it was
        // queued.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onUpdatedProfilePictureListenerCallback != null) {
                onUpdatedProfilePictureListenerCallback.onUpdatedProfilePicture();
            }
            if (onUpdatedUserProfileListener != null) {
                onUpdatedUserProfileListener.onUpdatedUserProfile();
            }
            // Thanks to the flow's extra buffer slot this tryEmit succeeds even when no collector
            // is keeping up.
            profilePictureUpdates.tryEmit(Unit.INSTANCE);
        });
    }

    /**
     * Asks the user to join the mail program. In the countries of countryList the answer is not
     * pre-selected for the user when auto selection is on. A "no" is reported through
     * CamSdkEvents.onMailProgramSwitchedOff; a "yes" is sent to the back end
     * (PUT {base}/users/profile with mailProgram true).
     */
    public void askMailProgramConfirmation(Activity activity, ArrayList<String> countryList) {
        // With auto selection on and the user's country "FR": a list holding "FR" gives false and
        // the dialog can be dismissed; a list without it, or no user or no list, gives true and
        // the user must press a button. With auto selection off it is always false.
        boolean preselected = marketingOptInAutoSelectionEnabled
                && (userInfo == null || countryList == null || !countryList.contains(userInfo.getCountry()));
        new AlertDialog.Builder(activity)
                .setTitle(R.string.cam_mail_program_title)
                .setMessage(R.string.cam_mail_program_message)
                .setCancelable(!preselected)
                .setPositiveButton(R.string.dialog_button_yes, (dialog, which) -> setMailProgram(true))
                .setNegativeButton(R.string.dialog_button_no, (dialog, which) -> {
                    // "No" sends false to the back end before telling the app; "yes" sends true
                    // and raises no event; dismissing a cancelable dialog sends nothing at all.
                    setMailProgram(false);
                    if (camSdkEvents != null) {
                        camSdkEvents.onMailProgramSwitchedOff();
                    }
                })
                .show();
    }

    private void setMailProgram(boolean checked) {
        JSONObject body = new JSONObject();
        try {
            body.put("mailProgram", checked);
        } catch (Exception e) {
            return;
        }
        // Sent without a callback, so the outcome of this PUT is not passed on to anyone.
        restController.execute(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, body, getAccessToken(),
                json -> Boolean.TRUE, null, "profile");
    }

    /**
     * Shows a one-button message over the current screen.
     */
    public void displayAlertDialog(String title, String message, String buttonText) {
        // Read into a local so that the check and the builder use the same activity even if the
        // tracker changes the field in between.
        Activity activity = currentActivity;
        // A dialog over a finishing activity cannot attach its window, so in that case, and with
        // no tracked activity, the message is dropped silently.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The picture path last read from the back end, null when the user has none.
     */
    public String getProfilePicturePath() {
        return context != null ? PreferenceManager.getInstance(context).getProfilePicture() : null;
    }

    /**
     * The secret types set for the user (GET {base}/users/secret/types), with the given token.
     */
    public void getUserSecretTypes_MFA(String accessToken, RestController.MethodsCallback<VerifyUserSecretResponse> callback) {
        // The caller's token is used instead of the stored one; Gson maps the whole answer, not
        // only "data", and the path is users/secret/types.
        restController.execute(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, accessToken,
                json -> new Gson().fromJson(json.toString(), VerifyUserSecretResponse.class), callback,
                "secret", "types");
    }

    /**
     * getUserSecretTypes_MFA with the current token.
     */
    public void getUserSecretTypes(RestController.MethodsCallback<VerifyUserSecretResponse> callback) {
        // Reads the stored token at call time; before initialize that is "".
        getUserSecretTypes_MFA(getAccessToken(), callback);
    }

    /**
     * Stores the voice assistant PIN as the user's secret: PUT {base}/users/secret.
     */
    public void setUserSecret(String pin, RestController.MethodsCallback<Boolean> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("secret", pin);
        } catch (Exception e) {
            // The body error reaches failure and no request is sent.
            callback.failure(e);
            return;
        }
        restController.execute(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, body, getAccessToken(),
                json -> Boolean.TRUE, callback, "secret");
    }

    /**
     * Removes the voice assistant PIN: DELETE {base}/users/secret.
     */
    public void removeUserSecret(RestController.MethodsCallback<Boolean> callback) {
        restController.execute(VuezoneHttpRequest.REQUEST.DELETE, VuezoneHttpRequest.FRAGMENT.users, null, getAccessToken(),
                json -> Boolean.TRUE, callback, "secret");
    }

    /**
     * Second sign-in step: sends the one-time code with the first step's token
     * (POST {base}/users/mfa/verify). The answer carries the full token, which is stored, and the
     * app hears of the login through CamSdkEvents.onLoginSuccess.
     */
    public void verifyMfaCode(String code, final RestController.MethodsCallback<MfaResponse> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("otp", code);
        } catch (Exception e) {
            callback.failure(e);
            return;
        }
        // The token sent is the one stored when the call is made; "mfa" and "verify" follow the
        // users fragment.
        restController.execute(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, body, getAccessToken(),
                json -> new Gson().fromJson(json.toString(), MfaResponse.class),
                new RestController.MethodsCallback<MfaResponse>() {
                    @Override
                    public void success(MfaResponse response) {
                        // The token is stored before callback.success and onLoginSuccess, so both
                        // see it. Unlike login, a failed request here raises no onNetworkError.
                        accessTokenRepository.saveFullyBakedAccessTokenFromMfaResponse(response, context);
                        callback.success(response);
                        if (camSdkEvents != null) {
                            camSdkEvents.onLoginSuccess();
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        callback.failure(throwable);
                    }

                    @Override
                    public void error(String errorMessage) {
                        callback.error(errorMessage);
                    }
                }, "mfa", "verify");
    }

    /**
     * The user's profile with the given token: GET {base}/users/profile.
     */
    public void getUserProfileUsingOneCloud(String accessToken, RestController.MethodsCallback<OneCloudResponse> callback) {
        restController.execute(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null, accessToken,
                json -> new Gson().fromJson(json.toString(), OneCloudResponse.class), callback,
                "profile");
    }

    /**
     * Saves the profile fields: PUT {base}/users/profile. The answer carries the stored profile.
     */
    public void updateUserProfileUsingOneCloud(String accessToken, String firstName, String lastName, String country,
                                               String city, String state, String address2, String address,
                                               String zipcode, String language, String source, Integer mailProgram,
                                               RestController.MethodsCallback<OneCloudResponse> callback) {
        // Android's JSONObject drops keys put with null, so for example a null mailProgram sends
        // no mailProgram key and a null city sends no city.
        JSONObject body = new JSONObject();
        try {
            body.put("firstName", firstName);
            body.put("lastName", lastName);
            body.put("country", country);
            body.put("city", city);
            body.put("state", state);
            body.put("address2", address2);
            body.put("address", address);
            body.put("zipcode", zipcode);
            body.put("language", language);
            body.put("source", source);
            body.put("mailProgram", mailProgram);
        } catch (Exception e) {
            callback.failure(e);
            return;
        }
        restController.execute(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, body, accessToken,
                json -> new Gson().fromJson(json.toString(), OneCloudResponse.class), callback,
                "profile");
    }

    /**
     * Asks for a new profile picture: POST {base}/users/profile/picture. The answer's path is where
     * the picture is then uploaded.
     */
    public void updateUserProfilePictureUsingOneCloud(String accessToken, RestController.MethodsCallback<ProfilePictureResponse> callback) {
        // POST with no body; only the token and the path identify the request.
        restController.execute(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, null, accessToken,
                json -> new Gson().fromJson(json.toString(), ProfilePictureResponse.class), callback,
                "profile", "picture");
    }

    /**
     * Removes the profile picture: DELETE {base}/users/profile/picture.
     */
    public void deleteUserProfilePictureUsingOneCloud(String accessToken, RestController.MethodsCallback<ProfilePictureResponse> callback) {
        restController.execute(VuezoneHttpRequest.REQUEST.DELETE, VuezoneHttpRequest.FRAGMENT.users, null, accessToken,
                json -> new Gson().fromJson(json.toString(), ProfilePictureResponse.class), callback,
                "profile", "picture");
    }

    // endregion

    // region linked services

    /**
     * Asks the OAuth server for an authorization code for another app (app flip):
     * POST {oauthUrl}/authorize with the user's token. The callback gets the code.
     */
    public void getAuthCode(String oauthUrl, String accessToken, String scopes, String state, String redirectUri,
                            String responseType, String clientId, RestController.MethodsCallback<String> callback) {
        // The keys follow the OAuth authorization request parameter names, so the server sees the
        // usual scope, state, redirect_uri, response_type and client_id.
        JSONObject body = new JSONObject();
        try {
            body.put("scope", scopes);
            body.put("state", state);
            body.put("redirect_uri", redirectUri);
            body.put("response_type", responseType);
            body.put("client_id", clientId);
        } catch (Exception e) {
            // Here the callback may be null, and the body error is then dropped; on the request
            // path it is handed to RestController as it is.
            if (callback != null) {
                callback.failure(e);
            }
            return;
        }
        // A new RestController is built for each call, so the account back end's controller and
        // base URL stay untouched; the empty fragment leaves "authorize" as the only path segment,
        // and the answer must carry data.code.
        new RestController(oauthUrl).execute(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.empty, body, accessToken,
                json -> json.getJSONObject("data").getString("code"), callback, "authorize");
    }

    // endregion

    /**
     * Follows the resumed activity, so the SDK can show its screens and dialogs over it.
     */
    private class CurrentActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Set already at creation, so an activity that opens SDK screens during its own
            // onCreate is the one they start from.
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resume sets the field again, so going back to an earlier activity makes it current
            // once more.
            currentActivity = activity;
        }

        /**
         * Pause and stop keep the field, so while the app is in the background it still points at
         * the last resumed activity until that one is destroyed.
         */
        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only the tracked activity clears the field; destroying another one, such as a
            // finished screen below it, leaves the current activity in place.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
