package com.lansalor.app.arlosmart.common.predicate

import java.util.Date
import java.util.concurrent.TimeUnit

const val MAX_DAYS_SERVICE_EXPIRING_SOON = 13L

fun isServiceExpiringSoon(expiryDate: Date): Boolean {

    val dateDays = expiryDate.time - System.currentTimeMillis()

    val days = TimeUnit.MILLISECONDS.convert(MAX_DAYS_SERVICE_EXPIRING_SOON, TimeUnit.DAYS)

    // Already-expired dates give a negative value and are excluded. The upper bound is 13 days,
    // which is 1,123,200,000 ms.
    return dateDays in 0..days
}

/**
 * A free trial counts as expiring soon by the same rule as any service.
 */
fun Date.isFreeTrialExpiringSoon(): Boolean = isServiceExpiringSoon(this)
