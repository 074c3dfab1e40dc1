/*
 * Decides whether a device or a model id qualifies for a free trial by looking it up in a fixed
 * list of model ids, comparing both sides in upper case so the match ignores letter case.
 */
package com.lansalor.app.arlosmart.common.predicate

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.ui.extensions.string.toUpperCaseLocaleInsensitive

/**
 * Each entry is upper-cased once when the file loads, which also turns the array into a List, so
 * "vmc4030P" and "VMC4030p" both match.
 */
private val modelIdsWithFreeTrialEligible = arrayOf(
    "VMC4030p",
    "VMC5040",
    "VMC4040p",
    "FB1001A",
    "FB1001B",
    "AVD1001A",
    "AVD1001B",
    "VMC2030B",
    "VMC2030A",
    "VMC2040B",
    "VMC2040A",
    "AVD2001A",
    "AVD2001B",
    "VMC4041PA",
    "VMC4041PB",
    "VMC4060A",
    "VMC4060B",
    "VMC2020A",
    "VMC2020B",
    "VML2030A",
    "VMC2060A",
    "VMC3060A",
    "VMC2050A",
    "VMC2052A",
    "VMC3050A",
    "VMC3052A",
    "VMC2060B",
    "VMC3060B",
    "VMC2050B",
    "VMC2052B",
    "VMC3050B",
    "VMC3052B",
    "AVD4001A",
    "AVD3001A",
    "AVD4001B",
    "AVD3001B",
).map { it.toUpperCaseLocaleInsensitive() }

/**
 * A device whose modelId is null is never eligible.
 */
fun isFreeTrialEligible(device: ArloSmartDevice): Boolean = device.modelId?.let { isFreeTrialEligible(it) } ?: false

fun isFreeTrialEligible(modelId: String) = modelIdsWithFreeTrialEligible.contains(modelId.toUpperCaseLocaleInsensitive())
