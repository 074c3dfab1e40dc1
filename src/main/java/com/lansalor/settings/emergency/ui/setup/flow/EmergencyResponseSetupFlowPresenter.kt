/*
 * Injectable presenter for the setup flow that adds nothing to the contract's base presenter.
 */
package com.lansalor.settings.emergency.ui.setup.flow

import javax.inject.Inject

class EmergencyResponseSetupFlowPresenter @Inject constructor() :
    EmergencyResponseSetupFlowContract.Presenter()
