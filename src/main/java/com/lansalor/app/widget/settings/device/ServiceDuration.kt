/*
 * Length of a service: either a month count with an expiration date, or lifetime.
 */
package com.lansalor.app.widget.settings.device

import java.util.Date

sealed class ServiceDuration {
    data class Limited(val durationMonths: Int, val expirationDate: Date) :
        ServiceDuration()

    object Lifetime : ServiceDuration()
}
