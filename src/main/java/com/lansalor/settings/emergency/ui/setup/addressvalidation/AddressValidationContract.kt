/*
 * Pairs the address validation view, which renders an AddressStatus through setupView, with an
 * abstract presenter bound to that view by BasePresenter.
 */
package com.lansalor.settings.emergency.ui.setup.addressvalidation

import com.lansalor.settings.emergency.ui.setup.addressvalidation.model.AddressStatus
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface AddressValidationContract {

    interface View : BaseView {
        fun setupView(addressStatus: AddressStatus)
    }

    abstract class Presenter : BasePresenter<View>()

}
