/*
 * Carries a single billing flag telling whether auto-renew is on.
 */
package com.lansalor.privacycenter.domain.model

import androidx.annotation.Keep

@Keep
class ArloBilling(val autoRenew: Boolean)
