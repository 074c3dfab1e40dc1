/*
 * Contract for a suspending invoke returning a string-to-string map.
 */
package com.lansalor.privacycenter.domain

interface GetUserNamesInteractor {
    suspend operator fun invoke(): Map<String, String>
}
