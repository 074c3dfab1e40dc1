/*
 * Stateless presenter for the education step: continue routes to video verification setup and skip
 * routes to all-set. Assisted injection lets the fragment pass in its own router when creating it.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.education

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

internal class SetUpVideoVerificationEducationPresenter @AssistedInject constructor(
    @Assisted private val router: SetUpVideoVerificationEducationContract.Router
): SetUpVideoVerificationEducationContract.Presenter() {

    override fun onContinue() {
        router.navigateToVideoVerificationSetup()
    }

    override fun onSkip() {
        router.navigateToAllSet()
    }

    /**
     * Dagger implements this factory; create is how the router reaches the presenter.
     */
    @AssistedFactory
    interface SetUpVideoVerificationEducationPresenterFactory {
        fun create(@Assisted router: SetUpVideoVerificationEducationContract.Router):
                SetUpVideoVerificationEducationPresenter
    }
}
