/*
 * Suspending interactor that triggers a repository refresh and returns Unit, so it must be invoked
 * from a coroutine.
 */
package com.lansalor.app.serviceplan.domain

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.base.clean.domain.SuspendInteractor

class RefreshServicePlansInteractor constructor(
    val repository: ServicePlanRepository
) : SuspendInteractor<Unit> {
    override suspend operator fun invoke() {
        repository.refresh()
    }
}
