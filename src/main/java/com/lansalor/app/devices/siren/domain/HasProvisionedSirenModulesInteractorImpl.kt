/*
 * Reports whether DeviceUtils lists any provisioned siren module, regardless of location; an empty
 * list yields false.
 */
package com.lansalor.app.devices.siren.domain

import com.lansalor.devices.DeviceUtils
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInteractor

class HasProvisionedSirenModulesInteractorImpl : HasProvisionedSirenModulesInteractor {

    override fun invoke(): Boolean {
        return DeviceUtils.getInstance().provisionedSirenModules.count() > 0
    }
}
