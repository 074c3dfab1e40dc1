/*
 * Reports whether at least one provisioned siren module exists, by counting the list from
 * DeviceUtils' shared instance.
 */
package com.lansalor.app.devices.siren.domain

import com.lansalor.devices.DeviceUtils
import com.lansalor.base.clean.domain.Interactor

class HasProvisionedSirenModulesInteractor : Interactor<Boolean> {

    override fun execute(): Boolean {
        return DeviceUtils.getInstance()
            .getProvisionedSirenModules()
            .count() > 0
    }
}
