/*
 * Bundles resolutions, a library access day count, and smart features.
 */
package com.lansalor.app.offers.model

data class MaxValues(val resolutions: Resolutions, val libraryAccessDays: Int, val smartFeatures: SmartFeatures)
