/*
 * Suspending contract that returns a terms-of-service URL string, or null.
 */
package com.lansalor.settings.emergency.ui.domain.interactor

interface GetTermsOfServiceUrlInteractor {
    suspend fun execute(): String?
}
