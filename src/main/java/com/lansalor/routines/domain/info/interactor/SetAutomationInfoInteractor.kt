/*
 * Stores an automation info fixed at construction; each invocation passes that same instance to
 * the repository's setInfo.
 */
package com.lansalor.routines.domain.info.interactor

import com.lansalor.routines.domain.info.AutomationInfo
import com.lansalor.routines.domain.info.AutomationsInfoRepository

public class SetAutomationInfoInteractor(
    private val info: AutomationInfo,
    private val repository: AutomationsInfoRepository
) {
    public suspend operator fun invoke() {
        repository.setInfo(info)
    }

}
