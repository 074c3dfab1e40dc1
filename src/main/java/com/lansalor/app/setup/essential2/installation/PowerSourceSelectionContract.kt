/*
 * MVP contract for the power source screen: the presenter drives a SetupBaseView that shows the
 * types and reports taps through an ActionListener the presenter registers.
 */
package com.lansalor.app.setup.essential2.installation

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.app.setup.enums.PowerSourceType

interface PowerSourceSelectionContract {
    abstract class Presenter : SetupBasePresenter<View>()

    interface View : SetupBaseView {
        fun setPowerSourceTypes(powerSourceTypes: List<PowerSourceType>)

        fun setActionListener(actionListener: ActionListener?)
    }

    interface ActionListener {
        fun onPowerSourceSelected(type: PowerSourceType)
    }
}
