/*
 * A view contract that adds a switch to enable or disable its controls.
 */
package com.lansalor.privacycenter.ui

import com.lansalor.base.clean.ui.BaseView

interface PrivacyCenterView: BaseView {
    fun setViewsEnable(enable: Boolean)
}
