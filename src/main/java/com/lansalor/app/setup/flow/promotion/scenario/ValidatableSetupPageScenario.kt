/*
 * Contract pairing a validity check with building a SetupPageModel.
 */
package com.lansalor.app.setup.flow.promotion.scenario

import com.lansalor.app.setup.SetupPageModel

interface ValidatableSetupPageScenario {

    fun isValid(): Boolean

    fun createSetupPageModel(): SetupPageModel
}
