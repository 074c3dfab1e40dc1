/*
 * Pairs an MVP view type with a presenter type for the emergency response setup flow.
 */
package com.lansalor.settings.emergency.ui.setup.flow

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface EmergencyResponseSetupFlowContract {

    interface View : BaseView
    abstract class Presenter : BasePresenter<View>()

}
