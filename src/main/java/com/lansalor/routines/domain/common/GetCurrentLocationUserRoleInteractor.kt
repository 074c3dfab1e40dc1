/*
 * Declares a callable that supplies the user's role at the current location.
 */
package com.lansalor.routines.domain.common

import com.lansalor.routines.domain.user.UserRole

interface GetCurrentLocationUserRoleInteractor {
    operator fun invoke(): UserRole
}
