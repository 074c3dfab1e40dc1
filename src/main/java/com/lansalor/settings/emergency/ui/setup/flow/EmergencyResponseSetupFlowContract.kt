package com.lansalor.settings.emergency.ui.setup.flow

import com.lansalor.ui.mvp.BasePresenter
import com.lansalor.ui.mvp.BaseView

interface EmergencyResponseSetupFlowContract {

    interface View : BaseView
    /**
     * Empty contract: this flow screen declares no presenter-driven view methods.
     */
    abstract class Presenter : BasePresenter<View>()

}
