package com.lansalor.app.arlosmart.common.predicate

import com.lansalor.devices.ArloSmartDevice

/**
 * True for the models that come without a basic cloud plan, so cloud features depend on the smart
 * plan's entitlements. These are the models listed as free trial eligible. A device with a null
 * model ID needs none.
 */
fun isSmartEntitlementsRequiredForDevice(device: ArloSmartDevice): Boolean = isFreeTrialEligible(device)
