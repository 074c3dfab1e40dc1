/*
 * Suspending callable returning a yes/no answer; implementations supply the check.
 */
package com.lansalor.privacycenter.domain

interface ArloSubscriptionExistInteractor {
    suspend operator fun invoke(): Boolean
}
