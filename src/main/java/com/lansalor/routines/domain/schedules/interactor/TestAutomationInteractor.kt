/*
 * Runs a trial of a list of actions through the automations repository; the actions are passed on
 * each call and nothing is returned.
 */
package com.lansalor.routines.domain.schedules.interactor

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.automation.AutomationsRepository

class TestAutomationInteractor(
    private val repository: AutomationsRepository,
) {

    suspend operator fun invoke(actions: List<Action>) {
        repository.testAutomation(actions)
    }
}
