/*
 * Contract for a suspending invoke that answers with a Boolean.
 */
package com.lansalor.privacycenter.domain

interface HasOwnRemoteContentInteractor {
    suspend operator fun invoke(): Boolean
}
