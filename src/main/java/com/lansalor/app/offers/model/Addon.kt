/*
 * Pairs an addon code with a flag marking it as recommended.
 */
package com.lansalor.app.offers.model

data class Addon(val addonCode: String, val isRecommended: Boolean)
