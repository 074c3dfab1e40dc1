/*
 * Triggers a repository refresh of automation info, suspending until the repository's refresh call
 * finishes.
 */
package com.lansalor.routines.domain.info.interactor

import com.lansalor.routines.domain.info.AutomationsInfoRepository

public class RefreshAutomationsInfoInteractor(
    private val repository: AutomationsInfoRepository
) {
    public suspend operator fun invoke() {
        repository.refresh()
    }
}
