/*
 * View contract that receives the phone number the presenter loads.
 */
package com.lansalor.settings.emergency.ui.phone

import com.lansalor.base.clean.ui.BaseView

interface PhoneNumberView : BaseView {

    fun setPhoneNumber(number: String)
}
