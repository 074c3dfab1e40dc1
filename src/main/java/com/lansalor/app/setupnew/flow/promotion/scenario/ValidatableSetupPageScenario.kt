/*
 * Contract for a setup page scenario: whether it applies, and building its page.
 */
package com.lansalor.app.setupnew.flow.promotion.scenario

import com.lansalor.app.setupnew.SetupPageModel

interface ValidatableSetupPageScenario {
    fun isValid(): Boolean

    fun createSetupPageModel(): SetupPageModel
}
