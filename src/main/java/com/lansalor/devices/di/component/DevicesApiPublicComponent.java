package com.lansalor.devices.di.component;

import com.lansalor.commondi.component.base.BaseComponent;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.communication.DeviceNotificationManager;
import com.lansalor.devices.domain.interactor.GetLocationDevicesInteractor;
import com.lansalor.devices.domain.interactor.settings.IsAutoZoomAndTrackingEnabledInteractor;
import com.lansalor.devices.domain.interactor.settings.SetAutoZoomAndTrackingAbilityInteractor;
import com.lansalor.devices.siren.domain.HasProvisionedSirenModulesOnlineInLocationInteractor;

/**
 * The surface other modules see through DevicesApiComponentHolder. Declared in Java so that Kotlin
 * callers may read each accessor both as a getter call and as a property.
 */
public interface DevicesApiPublicComponent extends BaseComponent {

    GetLocationDevicesInteractor getLocationDevicesInteractor();

    DeviceUtils deviceUtils();

    IsAutoZoomAndTrackingEnabledInteractor isAutoZoomAndTrackingEnabledInteractor();

    SetAutoZoomAndTrackingAbilityInteractor setAutoZoomAndTrackingAbilityInteractor();

    DeviceNotificationManager deviceNotificationManager();

    HasProvisionedSirenModulesOnlineInLocationInteractor hasProvisionedSirenModulesOnlineInLocationInteractor();
}
