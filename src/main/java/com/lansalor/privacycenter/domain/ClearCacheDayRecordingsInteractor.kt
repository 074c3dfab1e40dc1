/*
 * Declares a suspending action that clears cached day recordings and returns nothing.
 */
package com.lansalor.privacycenter.domain

interface ClearCacheDayRecordingsInteractor {
    suspend operator fun invoke()
}
