/*
 * Wraps a list of available offers, which may be empty.
 */
package com.lansalor.app.offers.model

data class Offers(val availableOffers: List<Offer>)
