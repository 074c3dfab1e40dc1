package com.lansalor.settings.emergency.ui.setup.addressvalidation

import com.lansalor.settings.emergency.ui.setup.addressvalidation.model.AddressStatus
import com.lansalor.ui.mvp.BasePresenter
import com.lansalor.ui.mvp.BaseView

internal interface AddressValidationContract {

    interface View : BaseView {
        /**
         * Receives the address state; the fragment switches between add and update layouts.
         */
        fun setupView(addressStatus: AddressStatus)
    }

    abstract class Presenter : BasePresenter<View>()

}
