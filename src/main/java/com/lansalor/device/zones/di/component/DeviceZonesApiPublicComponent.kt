/*
 * Public face of the device-zones component, letting other modules obtain PrivacyZonesRepository.
 */
package com.lansalor.device.zones.di.component

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.device.zones.domain.repository.PrivacyZonesRepository

interface DeviceZonesApiPublicComponent : BaseComponent {
    fun privacyZonesRepository(): PrivacyZonesRepository
}
