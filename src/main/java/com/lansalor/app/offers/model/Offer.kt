package com.lansalor.app.offers.model

/**
 * An offered plan, identified by its plan code.
 *
 * @property isRecommended whether this plan is recommended
 * @property recommendedForLocations locations this recommendation applies to
 */
data class Offer(val planCode: String, val addonsAvailableToBeAdded: List<Addon>, val isRecommended: Boolean,
                    val recommendedForLocations: List<String>)
