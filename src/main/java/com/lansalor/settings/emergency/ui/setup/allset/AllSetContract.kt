/*
 * Declares the all-set screen's presenter, view, user actions and navigation; the presenter also
 * follows carousel steps through CarouselTutorialContract.
 */
package com.lansalor.settings.emergency.ui.setup.allset

import com.lansalor.settings.emergency.ui.setup.CarouselTutorialContract
import com.lansalor.settings.emergency.ui.setup.allset.model.AllSetStep
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface AllSetContract {

    abstract class Presenter : BasePresenter<View>(), ActionListener,
        CarouselTutorialContract<AllSetStep>
    {
        override fun onStepChanged(selectedStep: AllSetStep) {
            // Forwards explicitly to the CarouselTutorialContract implementation, so subclasses
            // that call super.onStepChanged still reach it before adding their own handling.
            super<CarouselTutorialContract>.onStepChanged(selectedStep)
        }
    }

    interface ActionListener {
        fun onFinishButtonClick()
    }

    interface View : BaseView {
        fun showFinishFlowButton(isVisible: Boolean)
        fun finishSetupFlow()
    }

    interface Router {
        fun navigateBack()
        fun finishFlow()
    }
}
