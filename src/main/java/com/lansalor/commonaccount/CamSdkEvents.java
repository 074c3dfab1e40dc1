package com.lansalor.commonaccount;

/**
 * Callbacks from the account SDK to the hosting app. The app registers its receiver through
 * CommonAccountManager.setCamSDKEvents.
 */
public interface CamSdkEvents {

    void onCamSDKBackpress();

    void onRegistrationSuccess();

    void onLogout();

    void onChangePasswordSuccess();

    void onChangeEmailSuccess();

    /**
     * @param performBackgroundReinitialization true to rebuild the session without showing login.
     */
    void onSessionExpire(boolean performBackgroundReinitialization);

    void onDeviceUntrusted();

    void onLoginSuccess();

    void onDeveloperMenuRequested();

    void onLoggerRequested();

    void onSaveFullyBakedToken(String token);

    void onMailProgramSwitchedOff();

    void disconnectUserOnForcedLogout();

    void onRegistrationFlowStartRequested();

    void onNetworkError(Throwable throwable);
}
