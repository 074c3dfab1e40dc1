/*
 * Moves the mute period between MutePeriodDevRepository and the view's text field.
 */
package com.lansalor.app.arlosmart.utils.developer.muteperiod

import com.lansalor.app.arlosmart.utils.developer.base.DeveloperOptionController

class MutePeriodOptionController : DeveloperOptionController<MutePeriodOptionView>() {
    override fun init(view: MutePeriodOptionView) {
        view.value = MutePeriodDevRepository.period
    }

    override fun apply(view: MutePeriodOptionView) {
        // Unparseable text arrives as -1, which the repository rejects, keeping the old period.
        MutePeriodDevRepository.period = view.value
    }
}
