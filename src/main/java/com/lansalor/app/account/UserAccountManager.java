/*
 * Signs the user out. Every path runs the same local cleanup in resetOnLogout. The two token-based
 * logouts also tell the backend, through the smart device updater, to turn off push, VoIP push and
 * geo for this phone, and reset SmartDevicesManager once that request completes. The password,
 * email and session-expired variants do only the local cleanup, and they always clear the stored
 * token.
 */
package com.lansalor.app.account;

import com.lansalor.app.arlosmart.mute.domain.MuteConfiguration;
import com.lansalor.app.geo.SmartDevicesManager;
import com.lansalor.app.smartanalytics.ArloDevicePushNotificationUtils;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.security.SecurityUtils;
import com.lansalor.devices.utils.PreferencesManagerProvider;

public class UserAccountManager {

    private static UserAccountManager instance;

    /**
     * Lazily created on first call and reused afterwards.
     */
    public static UserAccountManager getInstance() {
        if (instance == null) {
            instance = new UserAccountManager();
        }
        return instance;
    }

    private UserAccountManager() {}

    public void logout(IAsyncResponseProcessor httpLogoutProcessor) {
        // The token is read here, as an argument, before resetOnLogout may clear the stored one.
        logout(VuezoneModel.getToken(), false, httpLogoutProcessor);
    }

    public void logoutSilently(String token, IAsyncResponseProcessor httpLogoutProcessor) {
        logout(token, true, httpLogoutProcessor);
    }

    private void logout(String token, boolean suppressLogout, IAsyncResponseProcessor httpLogoutProcessor) {
        // The stored token is cleared only when touch ID is disabled.
        resetOnLogout(!VuezoneModel.isTouchIDEnabled());

        SmartDevicesManager smartDevicesManager = AppSingleton.getInstance()
                                                              .getSmartDevicesManager();
        smartDevicesManager.getUserSmartDeviceUpdater()
                           .withVoipPushNotificationEnabled(false)
                           .withPushNotificationEnabled(false)
                           .withGeoEnabled(false)
                           .withAuthToken(token)
                           .withSuppressLogout(suppressLogout)
                           .update((success, responseCode, response) -> {
                               smartDevicesManager.reset();
                               httpLogoutProcessor.onHttpFinished(success, responseCode, response);
        });
    }

    public void logoutOnPasswordChange() {
        resetOnLogout(true);
    }

    public void logoutOnEmailChange() {
        resetOnLogout(true);
    }

    public void logoutOnSessionExpired() {
        resetOnLogout(true);
    }



    private void resetOnLogout(boolean shouldResetToken) {

        // Camera properties are saved first, before the user id preference and the token are
        // cleared.
        VuezoneModel.formCamerasPropertiesDataAndSaveToDatabase();

        AppSingleton.getInstance().unregisterFromPushNotifications();
        VuezoneModel.cleanupUserIdPreference();
        AppSingleton.getInstance().resetGeoLocationManager();

        if (shouldResetToken) {
            AppSingleton.getInstance().resetStoredToken();
        }
        SecurityUtils.getInstance().reset();

        ArloDevicePushNotificationUtils.reset();
        VuezoneModel.setExplicitLoggedOut(true);
        SessionDataRepo.setInstallerDeeplink(null);

        PreferencesManagerProvider.getPreferencesManager().setOnBehalfUserId(null);
        // Only the mute configuration is reset; the account itself stays current.
        Account account = Account.current();
        if(account != null) {
            Account.current().setMuteConfiguration(new MuteConfiguration());
        }
    }

}
