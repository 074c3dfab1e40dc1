/*
 * Exposes, through invoke, the repository's flow of the live dashboard for the location fixed at
 * construction. Emitted elements may be null.
 */
package com.lansalor.app.dashboard.interactor

import com.lansalor.dashboard.data.storage.DashboardWithLiveWidgets
import com.lansalor.dashboard.repository.DashboardRepository
import kotlinx.coroutines.flow.Flow

class GetDashboardInteractor(private val repository: DashboardRepository, private val locationId: String) {
    operator fun invoke(): Flow<DashboardWithLiveWidgets?> {
        return repository.getLiveDashboard(locationId)
    }
}
