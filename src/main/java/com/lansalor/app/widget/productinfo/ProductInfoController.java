/*
 * Binds one smart device to a product-info widget and refreshes it on the UI thread. The static
 * factory picks a device-specific subclass. Each subclass refresh first runs the base refresh,
 * which reloads the widget and sets service info, and then posts its own device-state updates.
 * Service info comes from the locations-based plan repositories or from the per-device service
 * lookup, depending on whether locations are enabled.
 */
package com.lansalor.app.widget.productinfo;

import android.os.Handler;
import android.os.Looper;

import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.GetAddonServicePlanForDeviceInteractor;
import com.lansalor.app.locations.domain.GetServiceForDeviceInteractor;
import com.lansalor.app.locations.domain.IsAddonPlanAnalyticsInteractor;
import com.lansalor.app.locations.domain.IsPlanAnalyticsInteractor;
import com.lansalor.app.service.AddonPlanModel;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.serviceplan.model.AddonPlan;
import com.lansalor.app.serviceplan.model.Plan;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.settings.device.ArloSettingsProductInfoWidget;
import com.lansalor.app.widget.settings.device.ServiceInfo;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.security.hub.SecurityHub;

public class ProductInfoController<V extends ArloSmartDevice> {
    private static final String TAG = "ProductInfoController";

    private ArloSettingsProductInfoWidget mWidget;
    private V mDevice;
    /**
     * This is built with no explicit looper, so it posts to the looper of the thread that
     * constructed the controller.
     */
    private Handler mHandler;

    public ProductInfoController(ArloSettingsProductInfoWidget widget, V device) {
        mWidget = widget;
        mDevice = device;

        // The widget gets the device before any refresh, since subclass constructors call refresh
        // right after this constructor returns.
        widget.setArloSmartDevice(device);
        mHandler = new Handler();
    }

    protected ArloSettingsProductInfoWidget getWidget() {
        return mWidget;
    }

    protected V getDevice() {
        return mDevice;
    }

    // Runs immediately when already on the main thread, otherwise posts to the handler.
    protected void post(Runnable r) {
        // On the main thread, work runs at once, so a subclass refresh runs the base task and then
        // its own in call order. Off the main thread, both are queued on the handler in that same
        // order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    public void refresh() {
        post(() -> {
            mWidget.refresh();
            // A null result is passed straight to the widget, so a device with no matching plan
            // gets null service info.
            mWidget.setServiceInfo(createSmartServiceInfo());
        });
    }

    private ServiceInfo createSmartServiceInfo() {
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            String deviceUniqueId = mDevice.getUniqueId();
            // In locations mode, plans are keyed by unique id; without one, no lookup is tried.
            if (deviceUniqueId == null) return null;

            Plan plan = new GetServiceForDeviceInteractor(UserLocationModuleUtilKt.provideUserLocationsRepository(), ServicePlanModuleUtilKt.provideServicePlanRepository(), deviceUniqueId).invoke();
            AddonPlan addon = new GetAddonServicePlanForDeviceInteractor(UserLocationModuleUtilKt.provideUserLocationsRepository(), ServicePlanModuleUtilKt.provideServicePlanRepository(), deviceUniqueId).invoke();

            boolean isPlanAnalytics = new IsPlanAnalyticsInteractor(ServicePlanModuleUtilKt.provideServicePlanRepository(), plan).invoke();
            boolean isAddonPlanAnalytics = new IsAddonPlanAnalyticsInteractor(ServicePlanModuleUtilKt.provideServicePlanRepository(), addon).invoke();

            // Non-analytics plans take precedence; analytics plans are used only as a fallback.
            if (plan != null && !isPlanAnalytics) {
                // Example: if the plan is flagged analytics and the addon is not, this branch is
                // skipped and the next one returns the addon's service info, even though a plan
                // exists.
                return new ProductInfoServiceInfoLocationsFactory(ServicePlanModuleUtilKt.provideServicePlanRepository(), deviceUniqueId, plan).create();
            } else if (addon != null && !isAddonPlanAnalytics) {
                return new AddonProductInfoServiceInfoLocationsFactory(ServicePlanModuleUtilKt.provideServicePlanRepository(), deviceUniqueId, addon).create();
            } else if (plan != null) {
                // This is reached only when the plan is analytics and the addon is absent or also
                // analytics, so the plan still outranks the addon here.
                return new ProductInfoServiceInfoLocationsFactory(ServicePlanModuleUtilKt.provideServicePlanRepository(), deviceUniqueId, plan).create();
            } else if (addon != null) {
                return new AddonProductInfoServiceInfoLocationsFactory(ServicePlanModuleUtilKt.provideServicePlanRepository(), deviceUniqueId, addon).create();
            }
            return null;
        } else {
            // Without locations, the device id drives a lookup through the legacy model. A service
            // whose enabled-devices list is null yields null.
            String deviceId = mDevice.getDeviceId();
            if (deviceId == null) return null;

            AddonPlanModel plan = VuezoneModel.findServiceForDevice(mDevice);
            if (plan != null && plan.getDevicesEnabled() != null) {
                return new ProductInfoServiceInfoFactory(deviceId, plan).create();
            }
        }
        return null;
    }

    /**
     * Checks run in this order and the first matching type wins. The base-station, camera and
     * light controllers refresh in their constructors, but the generic fallback does not, so its
     * widget is filled only when refresh is called on it.
     */
    public static ProductInfoController forDevice(ArloSettingsProductInfoWidget widget, ArloSmartDevice device) {
        if (device instanceof BaseStation) {
            return new ProductInfoBasestationController(widget, (BaseStation) device);
        } else if (device instanceof CameraInfo) {
            return new ProductInfoCameraController(widget, (CameraInfo) device);
        } else if (device instanceof LightInfo) {
            return new ProductInfoLightController(widget, (LightInfo) device);
        } else if (device instanceof SecurityHub) {
            return new ProductInfoSecurityHubController(widget, (SecurityHub) device);
        } else {
            return new ProductInfoController<>(widget, device);
        }
    }
}
