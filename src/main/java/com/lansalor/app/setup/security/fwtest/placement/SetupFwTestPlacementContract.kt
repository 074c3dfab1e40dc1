/*
 * Pairs the placement step's presenter, built on the base firmware-test presenter from a
 * SetupFlow, with a view that adds one callback telling whether the device is virtual.
 */
package com.lansalor.app.setup.security.fwtest.placement

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestPresenter
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestView

interface SetupFwTestPlacementContract {
    abstract class Presenter(setupFlow: SetupFlow) :
            BaseSetupSensorFwTestPresenter<View>(setupFlow)

    interface View : BaseSetupSensorFwTestView {
        fun isVirtualSensor(isVirtual: Boolean)
    }
}
