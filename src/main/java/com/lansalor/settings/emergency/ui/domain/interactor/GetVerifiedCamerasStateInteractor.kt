/*
 * Suspending contract that maps one location identifier to Available or NotAvailable camera state.
 */
package com.lansalor.settings.emergency.ui.domain.interactor

import com.lansalor.settings.emergency.ui.domain.model.VerifiedCamerasState

interface GetVerifiedCamerasStateInteractor {

    suspend fun execute(locationIdentifier: String): VerifiedCamerasState

}
