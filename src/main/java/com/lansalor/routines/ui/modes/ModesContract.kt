/*
 * MVP contract for the modes screen. The presenter pushes mode settings state, education banner
 * visibility and loading state to the View. The View forwards user actions through actionListener
 * and supplies a Router for navigation.
 */
package com.lansalor.routines.ui.modes

import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.ui.modes.domain.model.ModeSettingsInfoState
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

internal interface ModesContract {

    interface View : BaseView {

        /**
         * Null until assigned; the View's callers use it to reach the presenter.
         */
        var actionListener: ActionListener?

        fun setModeSettingsInfo(state: ModeSettingsInfoState.Container)

        fun setEducationBannersVisibility(visible: Boolean)

        fun getRouter(): Router
    }

    abstract class Presenter : BasePresenter<View>()

    interface ActionListener {

        fun onModeConfigAction(modeType: ModeType)

        fun onModeSelectAction(modeType: ModeType)

        fun onDismiss()

    }

    interface Router {

        fun toModeSettings(modeType: ModeType)

        fun toLearnMore(url: String)

        fun toExceptionSensorOverride(modeType: ModeType)

    }
}
