/*
 * Network payload carrying one Arlo billing flag: whether the plan renews automatically.
 */
package com.lansalor.privacycenter.domain.network.model

class ArloBillingResponse(val autoRenew: Boolean)
