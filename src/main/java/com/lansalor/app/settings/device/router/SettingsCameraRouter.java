/*
 * Turns each camera settings entry into a navigation step. Most methods put the camera's unique id
 * into a Bundle and push a settings fragment through startFragment. The network and secure-link
 * entries launch SetupActivity at a fast-forward step instead. The camera is held by the
 * SettingsDeviceRouter base and is read again on every call, so model checks, LTE or Wi-Fi
 * onboarding state and the locations flag reflect the device when the entry is tapped. toLte and
 * toWifi can wait for a setup result and then call toDevices, while toWifiSettings reaches
 * toWifiSetup only through runAfterDeviceSupportInitialized.
 */
package com.lansalor.app.settings.device.router;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.util.Consumer;

import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.settings.SettingsArloSmartAlertsFragment;
import com.lansalor.app.settings.SettingsCameraAudioFragment;
import com.lansalor.app.settings.SettingsCameraLedFragment;
import com.lansalor.app.settings.SettingsCameraVideoFragment;
import com.lansalor.app.settings.SettingsLTEAPNEditFragment;
import com.lansalor.app.settings.SettingsLTENetworkModeFragment;
import com.lansalor.app.settings.SettingsSubscriptionFragment;
import com.lansalor.app.settings.access.SettingsAccessFragment;
import com.lansalor.app.settings.arlobaby.SettingsAmbientSensorFragment;
import com.lansalor.app.settings.arlobaby.SettingsSensorAirQualityFragment;
import com.lansalor.app.settings.arlobaby.SettingsSensorHumidityFragment;
import com.lansalor.app.settings.arlobaby.SettingsSensorTemperatureFragment;
import com.lansalor.app.settings.base.SettingsRouter;
import com.lansalor.app.settings.connectedto.SettingsCameraConnectedToFragment;
import com.lansalor.app.settings.connectedto.lte.SettingsConnectedToLteFragment;
import com.lansalor.app.settings.connectedto.wifi.multi.SettingsConnectedMultipleWifiFragment;
import com.lansalor.app.settings.connectedto.wifi.multi.SettingsConnectedToArloRFFragment;
import com.lansalor.app.settings.connectedto.wifi.SettingsConnectedToWiFiFragment;
import com.lansalor.app.settings.device.basestation.storage.SettingsStorageFragment;
import com.lansalor.app.settings.device.basestation.storage.SettingsStorageMigratedFragment;
import com.lansalor.app.settings.devicehelp.SettingsDeviceHelpFragment;
import com.lansalor.app.settings.devicehelp.kingfisher.SettingsKingfisherHelpFragment;
import com.lansalor.app.settings.devicehelp.pro4.SettingsPro4HelpFragment;
import com.lansalor.app.settings.devicehelp.roadrunner.SettingsRoadRunnerHelpFragment;
import com.lansalor.app.settings.devicehelp.sparrow.SettingsSparrowHelpFragment;
import com.lansalor.app.settings.devicezones.view.SettingsDeviceZonesFragment;
import com.lansalor.app.settings.doorbell.SettingsDoorbellHelpFragment;
import com.lansalor.app.settings.locate.SettingsLocateFragment;
import com.lansalor.app.settings.lowlight.SettingsCameraVideoLowLightFragment;
import com.lansalor.app.settings.lowlight.factory.SettingsCameraViewLowLightFragmentFactory;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.settings.power.SettingsCameraVideoPowerFragment;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.app.setup.camera.pro5.wifi5g.UserOnboardingState;
import com.lansalor.app.setup.flow.rules.FastForward;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.commonaccount.CommonAccountManager;
import com.lansalor.commonresources.R;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.helpcenter.HelpCenterLauncher;
import com.lansalor.helpcenter.ui.UiType;
import com.lansalor.webextension.domain.HelpCenterWebExtensionConfiguration;

/**
 * Routes a camera's settings entries to their screens or setup flows. Most destinations take the
 * camera's unique id under "com.lansalor.app.UNIQUE_ID"; storage, secure-link setup and the
 * subscription screens are keyed differently.
 */
public class SettingsCameraRouter extends SettingsDeviceRouter<CameraInfo> {
    private static final String TAG = "SettingsCameraRouter";

    public SettingsCameraRouter(Navigator navigator, CameraInfo device) {
        super(navigator, device);
    }

    /**
     * Starts the main screen as the root of a fresh task, which clears the current task's stack so
     * Back does not return to settings. Android honours FLAG_ACTIVITY_CLEAR_TASK only together
     * with FLAG_ACTIVITY_NEW_TASK, so both flags are needed.
     */
    public void toLauncher() {
        final Intent intent = new Intent(getContext(), MainScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Opens the overview of the camera's connections; toLte, toWifi and
     * toSecureLinkConnectionFragment open the individual connection screens.
     */
    public void toConnectedToList() {
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsCameraConnectedToFragment.class));
    }

    public void toMultipleWifiNetworkSetupFragment() {
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsConnectedMultipleWifiFragment.class));
    }

    /**
     * The extra boolean marks this setup run as entered from the critical LTE message path. Unlike
     * toLte, this launch registers no result callback, so nothing happens here when setup
     * finishes.
     */
    public void toMultiModeLteSetup() {
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        bundle.putBoolean("com.lansalor.app.IS_FROM_CRITICAL_LTE_MESSAGE_SCENARIO_KEY", true);
        startActivity(SetupActivity.fastForward(FastForward.MULTIMODE_LTE, getContext(), bundle));
    }

    /**
     * Models in the list below, compared case-insensitively, open the in-app Connected to Wi-Fi
     * screen, and every other model goes through SetupActivity's change-network flow. For example,
     * "vmc2040a" matches "VMC2040A" and opens the fragment, while "ABC1000" falls to the else
     * branch. A null model id also falls to the else branch, because equalsIgnoreCase returns
     * false for null.
     */
    public void toWifiSetup() {
        final Bundle bundle = new Bundle();

        if (
                "AVD1001A".equalsIgnoreCase(getDevice().getModelId()) ||
                "FB1001A".equalsIgnoreCase(getDevice().getModelId()) ||
                "VMC2030A".equalsIgnoreCase(getDevice().getModelId()) ||
                "VMC2040A".equalsIgnoreCase(getDevice().getModelId()) ||
                "AVD2001A".equalsIgnoreCase(getDevice().getModelId()) ||
                "VMC4041PA".equalsIgnoreCase(getDevice().getModelId()) ||
                "VMC4060A".equalsIgnoreCase(getDevice().getModelId()) ||
                "VMC2020A".equalsIgnoreCase(getDevice().getModelId()) ||
                "VML2030A".equalsIgnoreCase(getDevice().getModelId()) ||
                "VMC3040".equalsIgnoreCase(getDevice().getModelId()) ||
                "VMC3040S".equalsIgnoreCase(getDevice().getModelId()) ||
                "VMC2060A".equalsIgnoreCase(getDevice().getModelId()) ||
                "VMC3060A".equalsIgnoreCase(getDevice().getModelId()) ||
                "AVD4001A".equalsIgnoreCase(getDevice().getModelId()) ||
                "AVD3001A".equalsIgnoreCase(getDevice().getModelId()) ||
                "VMC2050A".equalsIgnoreCase(getDevice().getModelId()) ||
                "VMC2052A".equalsIgnoreCase(getDevice().getModelId()) ||
                "VMC3050A".equalsIgnoreCase(getDevice().getModelId()) ||
                "VMC3052A".equalsIgnoreCase(getDevice().getModelId())) {
            bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
            startFragment(new SupportFragmentKlassBundle(bundle, SettingsConnectedToWiFiFragment.class));
        } else {
            bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
            // Only model ABC1000 also sends a PRODUCT_TYPE of arlobaby to the setup flow; other
            // models send only the unique id.
            if("ABC1000".equalsIgnoreCase(getDevice().getModelId())){
                bundle.putSerializable("com.lansalor.app.PRODUCT_TYPE", ProductType.arlobaby);
            }
            startActivity(SetupActivity.fastForward(FastForward.CHANGE_NETWORK, getContext(), bundle));
        }
    }

    public void toLteApnSettings() {
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsLTEAPNEditFragment.class));
    }

    public void toVideoSettings() {
        // The 1 is only an initial capacity hint for the Bundle, and the Bundle still grows if
        // more keys are added.
        final Bundle bundle = new Bundle(1);
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsCameraVideoFragment.class));
    }

    public void toActivityZoneSettings() {
        // The zones fragment builds its own arguments from the device object, so no unique-id key
        // is set here.
        startFragment(SettingsDeviceZonesFragment.bundleForDevice(getDevice()));
    }

    public void toAudioSettings() {
        final Bundle bundle = new Bundle(1);
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsCameraAudioFragment.class));
    }

    /**
     * Storage belongs to the parent base station, so the key is the base station's unique id under
     * BASESTATION_UNIQUE_ID, not the camera's own id. getParentBasestation() is dereferenced
     * directly, so the camera must have a parent base station for this route. The locations flag
     * picks between the migrated storage screen and SettingsStorageFragment.
     */
    public void toStorageSettings() {
        final Bundle bundle;
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            bundle = new Bundle();
            bundle.putString("com.lansalor.app.BASESTATION_UNIQUE_ID", getDevice().getParentBasestation().getUniqueId());
            startFragment(new SupportFragmentKlassBundle(bundle, SettingsStorageMigratedFragment.class));
        } else {
            bundle = new Bundle();
            bundle.putString("com.lansalor.app.BASESTATION_UNIQUE_ID", getDevice().getParentBasestation().getUniqueId());
            startFragment(new SupportFragmentKlassBundle(bundle, SettingsStorageFragment.class));
        }
    }

    public void toNetworkMode() {
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsLTENetworkModeFragment.class));
    }

    /**
     * Does not open Wi-Fi setup directly. The call goes through the base router's
     * runAfterDeviceSupportInitialized with the caller's loading listener, and toWifiSetup runs
     * from there.
     */
    public void toWifiSettings(OnLoadingListener onLoadingListener) {
        runAfterDeviceSupportInitialized(() -> toWifiSetup(), onLoadingListener);
    }

    public void toEditArloSmart() {
        final Bundle bundle = new Bundle(1);
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsArloSmartAlertsFragment.class));
    }

    /**
     * Opens the subscription screen in change-plan mode. No device id is passed, so the screen
     * gets only the flow type.
     */
    public void toAddArloSmart() {
        final Bundle bundle = new Bundle(1);
        bundle.putSerializable("com.lansalor.app.SUBSCRIPTION_FLOW_TYPE", new AccountClientFlow.ChangePlanOptions());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsSubscriptionFragment.class));
    }

    public void toLedSettings() {
        final Bundle bundle = new Bundle(1);
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsCameraLedFragment.class));
    }

    public void toTemperatureSensor() {
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsSensorTemperatureFragment.class));
    }

    public void toHumiditySensor() {
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsSensorHumidityFragment.class));

    }

    public void toAirQualitySensor() {
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsSensorAirQualityFragment.class));
    }

    /**
     * Uses the same subscription screen as toAddArloSmart but with the ManageCameras flow type,
     * again without any device id.
     */
    public void toActivateCamera() {
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("com.lansalor.app.SUBSCRIPTION_FLOW_TYPE", new AccountClientFlow.ManageCameras());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsSubscriptionFragment.class));
    }

    /**
     * The locations flag chooses the help UI. When the flag is on, the web help center opens with
     * the device id and model id; otherwise an in-app help fragment is picked by model.
     */
    public void toHelp() {
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            openHelpCenterForUx4(getDevice().getDeviceId(), getDevice().getModelId());
        } else {
            openHelpScreenForUx3();
        }
    }

    /**
     * The checks run in order and the first match wins, so a device that satisfies two predicates
     * gets the earlier screen. Pro4 and Pro5 share SettingsPro4HelpFragment, RoadRunner and
     * EssentialCuckoo share one screen, and any unmatched model gets SettingsDeviceHelpFragment.
     */
    private void openHelpScreenForUx3() {
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());

        if (DeviceModelUtils.isVideoDoorbell(getDevice())) {
            startFragment(new SupportFragmentKlassBundle(bundle, SettingsDoorbellHelpFragment.class));
        } else if (DeviceModelUtils.isRoadRunner(getDevice()) || DeviceModelUtils.isEssentialCuckoo(getDevice())) {
            startFragment(new SupportFragmentKlassBundle(bundle, SettingsRoadRunnerHelpFragment.class));
        } else if (DeviceModelUtils.isSparrow(getDevice())) {
            startFragment(new SupportFragmentKlassBundle(bundle, SettingsSparrowHelpFragment.class));
        } else if (DeviceModelUtils.isPro4(getDevice())) {
            startFragment(new SupportFragmentKlassBundle(bundle, SettingsPro4HelpFragment.class));
        } else if (DeviceModelUtils.isPro5(getDevice())) {
            startFragment(new SupportFragmentKlassBundle(bundle, SettingsPro4HelpFragment.class));
        } else if (DeviceModelUtils.isGoV2(getDevice())) {
            startFragment(new SupportFragmentKlassBundle(bundle, SettingsKingfisherHelpFragment.class));
        } else {
            startFragment(new SupportFragmentKlassBundle(bundle, SettingsDeviceHelpFragment.class));
        }
    }

    /**
     * Reads the help-center configuration from the app's module provider, and the access token and
     * user id from CommonAccountManager, each time help is opened. getUserInfo() is dereferenced
     * directly, so it must be non-null at that moment. The unavailable-error string is passed
     * along to the launcher together with the device and model ids.
     */
    private void openHelpCenterForUx4(String deviceId, String deviceModelId){
        final HelpCenterWebExtensionConfiguration helpCenterConfiguration = AppSingleton.getInstance().getModuleProvider().getHelpCenterModule().getConfiguration();
        HelpCenterLauncher.launchHelpCenterForArloDevice(
                getContext(),
                helpCenterConfiguration,
                CommonAccountManager.getInstance().getAccessToken(),
                CommonAccountManager.getInstance().getUserInfo().getId(),
                getContext().getString(R.string.help_center_unavailable_error),
                deviceId,
                deviceModelId,
                UiType.UX4);
    }

    /**
     * Navigates only for Sparrow devices; for any other model the call has no visible effect.
     */
    public void toAccess() {
        Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        if(DeviceModelUtils.isSparrow(getDevice())) {
            startFragment(new SupportFragmentKlassBundle(bundle, SettingsAccessFragment.class));
        }
    }

    public void toLocate() {
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsLocateFragment.class));
    }

    public void toPowerManagement() {
        final Bundle bundle = new Bundle(1);
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsCameraVideoPowerFragment.class));
    }

    public void toLte(){
        // if the camera is not set up for LTE, start the LTE setup flow,
        // otherwise open the connected to LTE screen
        final NetworkState.Lte lteState = getDevice().getLteState();
        // A null LTE state counts as not onboarded, so a camera with no LTE data goes into setup
        // rather than the connected screen. SHOULD_RETURN_RESULT asks setup to report back. The
        // consumer reads RESULT_SUCCESSFUL with a default of false and calls toDevices only on
        // success, so a cancelled or failed setup leaves the user on the current screen.
        if (lteState == null || !lteState.isOnboarded()) {
            final Bundle bundle = new Bundle();
            bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
            bundle.putBoolean(SetupActivity.SHOULD_RETURN_RESULT, true);

            final Intent intent = SetupActivity.fastForward(FastForward.MULTIMODE_LTE, getContext(), bundle);
            Consumer<Bundle> resultConsumer = resultBundle -> {
                if (resultBundle.getBoolean(SetupActivity.RESULT_SUCCESSFUL, false)) {
                    toDevices();
                }
            };
            navigator.startActivityForResult(intent, resultConsumer);
        } else {
            final Bundle bundle = new Bundle();
            bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
            startFragment(new SupportFragmentKlassBundle(bundle, SettingsConnectedToLteFragment.class));
        }
    }

    public void toWifi(){
        final NetworkState.Wifi wifiState = getDevice().getWifiState();
        // Only a GoV2 camera whose Wi-Fi state exists and is not onboarded starts multimode Wi-Fi
        // setup. A null state, an onboarded state or any non-GoV2 model opens the
        // connected-to-Wi-Fi screen instead. For example, a GoV2 with isOnboarded false goes to
        // setup, while a non-GoV2 with isOnboarded false gets the fragment.
        if (wifiState == null || wifiState.isOnboarded() || !DeviceModelUtils.isGoV2(getDevice())) {
            final Bundle bundle = new Bundle();
            bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
            startFragment(new SupportFragmentKlassBundle(bundle, SettingsConnectedToWiFiFragment.class));
        } else {
            final Bundle bundle = new Bundle();
            bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
            bundle.putBoolean(SetupActivity.SHOULD_RETURN_RESULT, true);

            final Intent intent = SetupActivity.fastForward(FastForward.MULTIMODE_WIFI, getContext(), bundle);

            // As in toLte, only a result carrying RESULT_SUCCESSFUL true moves on to the device
            // list.
            Consumer<Bundle> resultConsumer = resultBundle -> {
                if (resultBundle.getBoolean(SetupActivity.RESULT_SUCCESSFUL, false)) {
                    toDevices();
                }
            };

            navigator.startActivityForResult(intent, resultConsumer);
        }
    }

    public void toSecureLinkConnectionFragment() {
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsConnectedToArloRFFragment.class));
    }

    /**
     * Unlike the other entries, this one passes the device id under CAMERA_ID and starts
     * SetupActivity at WIFI_5GHZ_SETUP with onboarding state SET_UP_ARLO_RF. It goes through
     * navigator.startActivity, so no result is awaited.
     */
    public void toSecureLinkSetupFlow() {
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.CAMERA_ID", getDevice().getDeviceId());
        bundle.putSerializable("com.lansalor.app.USER_ONBOARD_STATE", UserOnboardingState.SET_UP_ARLO_RF);
        final Intent intent = SetupActivity.fastForward(FastForward.WIFI_5GHZ_SETUP, getContext(), bundle);
        navigator.startActivity(intent);
    }

    public void toNightVision() {
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        // The low-light factory returns the fragment and bundle pair itself, whereas toSpotLight
        // always opens SettingsCameraVideoLowLightFragment directly.
        startFragment(SettingsCameraViewLowLightFragmentFactory.getINSTANCE().create(bundle));
    }

    public void toSensorSettings() {
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsAmbientSensorFragment.class));
    }

    public void toSpotLight(){
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsCameraVideoLowLightFragment.class));
    }
}
