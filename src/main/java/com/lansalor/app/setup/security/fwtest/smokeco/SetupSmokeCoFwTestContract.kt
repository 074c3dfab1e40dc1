/*
 * Pairs a View, which renders SettingsSensorSmokeCoState values and a hub-or-sensor flag, with an
 * abstract Presenter built on the shared sensor test presenter over a SetupFlow.
 */
package com.lansalor.app.setup.security.fwtest.smokeco

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestPresenter
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestView
import com.lansalor.app.setup.security.fwtest.smokeco.domain.SettingsSensorSmokeCoState

interface SetupSmokeCoFwTestContract {
    interface View : BaseSetupSensorFwTestView {
        fun setSmokeCoTestState(
            smokeCoState: SettingsSensorSmokeCoState,
            isVirtualSensor: Boolean = false,
        )

        /**
         * Like setSmokeCoTestState, this defaults to false, so a call without an argument takes
         * the non-virtual branch.
         */
        fun isVirtualSensor(isVirtual: Boolean = false)
    }

    abstract class Presenter(setupFlow: SetupFlow) : BaseSetupSensorFwTestPresenter<View>(setupFlow)

}
