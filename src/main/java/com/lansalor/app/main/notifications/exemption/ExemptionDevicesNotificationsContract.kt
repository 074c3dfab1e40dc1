/*
 * Defines the two-way contract for the exemption screen: the presenter feeds device lists and
 * article URLs to the view, and the view reports row actions back to the presenter.
 */
package com.lansalor.app.main.notifications.exemption

import com.lansalor.app.main.notifications.model.ActionType
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface ExemptionDevicesNotificationsContract {
    interface View : BaseView {
        fun showKBArticle(url: String)

        fun updateExceptions(
            permanentExemptionDevices: List<ArloDevice>,
            bypassExemptionDevices: List<SensorInfo>,
            offlineExceptionDevices: List<ArloDevice>
        )
    }

    abstract class Presenter : BasePresenter<View>() {
       /**
        * deviceId is null for learn-more rows.
        */
       abstract fun onDeviceAction(actionType: ActionType, deviceId: String?)
    }
}
