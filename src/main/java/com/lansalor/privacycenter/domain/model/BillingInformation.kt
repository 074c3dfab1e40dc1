/*
 * Nests the auto-renew billing data under one arlo field.
 */
package com.lansalor.privacycenter.domain.model

import androidx.annotation.Keep

@Keep
class BillingInformation(val arlo: ArloBilling)
