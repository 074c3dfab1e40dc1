/*
 * View contract the presenter uses to register its learn more listener.
 */
package com.lansalor.app.setup.security.fwtest.base

import com.lansalor.app.setup.SetupBaseView

interface BaseSetupSensorFwTestView : SetupBaseView {
    fun setBaseActionListener(actionListener: BaseSetupSensorActionListener)
}
