/*
 * Billing payload whose arlo section may be null, in which case BillingInfoResponseAdapter assumes
 * auto-renewal.
 */
package com.lansalor.privacycenter.domain.network.model

class BillingInformationResponse(val arlo: ArloBillingResponse?)
