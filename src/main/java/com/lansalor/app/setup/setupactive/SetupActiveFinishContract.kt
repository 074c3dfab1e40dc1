package com.lansalor.app.setup.setupactive

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.devices.ArloSmartDevice

interface SetupActiveFinishContract {

    interface View : SetupBaseView

    abstract class Presenter : SetupBasePresenter<View>() {
        /**
         * get devices in SetupSessionModel that are of type [T].
         *
         * a convenience method for all subclasses that want to grab the onboarded devices.
         */
        fun <T: ArloSmartDevice> SetupFlow.getRecentlyOnboardedDevices(clazz: Class<T>): List<T> {
            // filterIsInstance keeps only devices that are instances of clazz, in addedDevices
            // order, and returns an empty list when none match.
            return setupSessionModel.addedDevices.filterIsInstance(clazz)
        }
    }
}
