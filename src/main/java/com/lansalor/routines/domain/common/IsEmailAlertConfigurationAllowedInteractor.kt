/*
 * Declares a callable that answers whether email alerts may be configured.
 */
package com.lansalor.routines.domain.common

interface IsEmailAlertConfigurationAllowedInteractor {
    operator fun invoke(): Boolean
}
