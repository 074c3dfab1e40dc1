/*
 * Hosts the device utilities list screen. It titles the toolbar, looks up the device by the unique
 * id passed in its arguments and hands that device to the presenter for its type. It also answers
 * presenters' authentication requests by running the authentication helper with the app's Android
 * key store. The static shouldDisplay answers, without creating the fragment, whether a device has
 * anything to show here.
 */
package com.lansalor.app.settings.deviceutilities;

import android.os.Bundle;

import com.lansalor.app.security.authentication.AuthenticationHelper;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.SettingsListAuthenticationView;
import com.lansalor.app.settings.base.view.SettingsListViewFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.ui.view.ArloToolbar;

import java.security.KeyStore;

public class SettingsDeviceUtilitiesFragment extends SettingsListViewFragment implements SettingsListAuthenticationView {
    public static final String TAG = "com.lansalor.app.settings.deviceutilities.SettingsDeviceUtilitiesFragment";

    private AuthenticationHelper authenticationHelper = new AuthenticationHelper();

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);

        arloToolbar.setTitle(getString(R.string.device_settings_label_device_utilities));
    }

    @Override
    public SettingsPresenter createPresenter(Bundle bundle) {
        // Returns null when the argument is missing, when the id matches no non-gateway device, or
        // when the device type has no utilities presenter.
        if (bundle != null && bundle.containsKey("com.lansalor.app.UNIQUE_ID")) {
            DeviceUtils deviceUtils = DeviceUtils.getInstance();
            ArloSmartDevice device = deviceUtils.getNonGatewayDeviceByUniqueId(bundle.getString("com.lansalor.app.UNIQUE_ID"));
            if (device != null) {
                return SettingsDeviceUtilitiesPresenter.forDevice(device);
            }
        }

        return null;
    }

    /**
     * Builds a presenter only to ask it, and returns false for devices whose type has no matching
     * presenter.
     */
    public static boolean shouldDisplay(ArloSmartDevice device) {
        SettingsDeviceUtilitiesPresenter presenter = SettingsDeviceUtilitiesPresenter.forDevice(device);
        return (presenter != null && presenter.shouldDisplay());
    }

    @Override
    public void onAuthenticationRequested(AuthenticationHelper.OnUserAuthenticationListener onUserAuthenticationListener) {
        // The key store comes from the app's security module and is passed to the helper together
        // with the two prompt strings.
        KeyStore androidKeyStore = AppSingleton.getInstance().getModuleProvider().getSecurityModule().getAndroidKeyStore();
        authenticationHelper.authenticate(getActivity(),
                androidKeyStore,
                getString(R.string.a681715489ff5546866d2f34d70e01a33),
                getString(R.string.aee633bfcdd84139bab0446e14978e52d),
                onUserAuthenticationListener);
    }
}
