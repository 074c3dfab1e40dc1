package com.lansalor.app.arlosmart.security

import com.lansalor.devices.communication.modules.network.properties.SimState

/**
 * Data class defining the data plan for LTE, based on the SIM card installed
 */
data class LteDataPlan(val simStatus: SimState, val iccid: String)
