/*
 * Holds one partner deeplink as plain strings: the original data and the values taken from it,
 * with the value equality and copy of a data class.
 */
package com.lansalor.app.partner

data class PartnerDeeplinkData(val originalData: String,
                               val deeplinkType: String,
                               val partnerId: String,
                               val referenceId: String,
                               val installerId: String,
                               val customerId: String,
                               val deviceId: String,
                               val ttl: String)
