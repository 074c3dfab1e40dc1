/*
 * Returns the automation info by handing the call straight to the repository's getInfo, adding
 * nothing of its own.
 */
package com.lansalor.routines.domain.info.interactor

import com.lansalor.routines.domain.info.AutomationInfo
import com.lansalor.routines.domain.info.AutomationsInfoRepository

public class GetAutomationInfoIntercator(
    private val repository: AutomationsInfoRepository
) {
    public suspend operator fun invoke(): AutomationInfo {
        return repository.getInfo()
    }
}
