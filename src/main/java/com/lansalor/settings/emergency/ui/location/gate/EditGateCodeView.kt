/*
 * Callbacks the gate code presenter uses to show, return or reject an edited code.
 */
package com.lansalor.settings.emergency.ui.location.gate

import com.lansalor.base.clean.ui.BaseView

interface EditGateCodeView : BaseView {
    fun setData(gateCode: String?)
    fun finishWithResult(newGateCode: String)
    fun showLocationUpdateError()
}
