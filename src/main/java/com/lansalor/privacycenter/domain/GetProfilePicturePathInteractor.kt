/*
 * Contract for a suspending invoke that returns a nullable string.
 */
package com.lansalor.privacycenter.domain

interface GetProfilePicturePathInteractor {
    suspend operator fun invoke(): String?
}
