/*
 * Returns the same UserData given at construction on every invoke.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.domain.model.UserData

class GetUserDataInteractor constructor(private val userData: UserData) {
    operator fun invoke(): UserData {
        return userData
    }
}
