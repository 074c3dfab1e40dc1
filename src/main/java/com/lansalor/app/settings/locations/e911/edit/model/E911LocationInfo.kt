/*
 * Holds the editable emergency location fields plus an optional list of state spinner entries;
 * every property defaults to null, so callers set only what they have.
 */
package com.lansalor.app.settings.locations.e911.edit.model

import com.lansalor.app.utils.VuezoneModel

data class E911LocationInfo(
    val locationName: String? = null,
    val address1: String? = null,
    val address2: String? = null,
    val city: String? = null,
    val postalCode: String? = null,
    val phoneNumber: String? = null,
    val state: String? = null,
    val states: List<VuezoneModel.JSONSpinnerEntity>? = null
)
