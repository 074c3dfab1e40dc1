/*
 * Keeps the product-info widget in step with a camera. After the shared service-plan refresh, one
 * posted task pushes motion, audio, network, power, solar and storage states, then silent mode and
 * a charging alert. The constructor refreshes once, so the widget is filled as soon as the
 * controller exists.
 */
package com.lansalor.app.widget.productinfo;

import com.lansalor.app.devices.StorageIconStateFactory;
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.WrongChargerScenario;
import com.lansalor.app.widget.settings.device.ArloSettingsProductInfoWidget;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.network.NetworkUtils;

public class ProductInfoCameraController extends ProductInfoController<CameraInfo> {
    public ProductInfoCameraController(ArloSettingsProductInfoWidget widget, CameraInfo device) {
        super(widget, device);
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        post(() -> {
            CameraInfo device = getDevice();

            getWidget().setMotionState(device.getMotionState());
            getWidget().setAudioState(device.getAudioState());
            getWidget().setNetworkState(device.getNetworkState());
            getWidget().setPowerState(device.getPowerState());
            getWidget().setSolarState(device.getSolarState());
            getWidget().setStorageState(new StorageIconStateFactory(device).create());

            // Silent mode is shown only when the capability exists and the doorbell module and its
            // silent mode are both present. If any piece is missing, the state is set to null
            // rather than keeping an older value.
            if (device.getDeviceCapabilities() != null && device.getDeviceCapabilities().hasSilentMode() && device.getDoorbellModule() != null && device.getDoorbellModule().getSilentMode() != null) {
                getWidget().setSilentModeState(device.getDoorbellModule().getSilentModeState());
            } else {
                getWidget().setSilentModeState(null);
            }

            // The wrong-charger warning wins over the charging-only alert. When neither applies,
            // the alert is cancelled, so a condition that has cleared also removes its alert.
            if (WrongChargerScenario.INSTANCE.isSuitable(device)) {
                getWidget().showWrongChargingstatus();
            } else if (device.getPropertiesData().isBatteryChargingOnly()) {
                getWidget().showChargingStatusAlertWidget();
            } else {
                getWidget().canceStatusAlertWidget();
            }
        });
    }

    /**
     * True when the internet is reported unavailable or the given connection state is unavailable.
     */
    private boolean shouldShowOfflineMessage(IBSNotification.ConnectionState connectionState) {
        return !NetworkUtils.getInstance().isInternetAvailable() || connectionState == IBSNotification.ConnectionState.unavailable;
    }
}
