/*
 * Turns an incoming state string into an ArloRFState by exact, case-sensitive match against each
 * constant's name.
 */
package com.lansalor.app.setup.camera.pro5.rf

import com.lansalor.base.function.Adapter

internal class ArloRFStateAdapter : Adapter<String, ArloRFState> {
    /**
     * Every constant has a branch whose string equals its name, so this acts like
     * ArloRFState.valueOf but throws IllegalStateException; for example "ISPCM_WIFI_UP" yields
     * ISPCM_WIFI_UP, while "ispcm_wifi_up" or a blank string reaches else and throws.
     */
    override fun convert(input: String): ArloRFState {
        // A constant added to ArloRFState without a branch here makes its string throw.
        return when (input) {
            "ISPCM_EVT_NONE" -> ArloRFState.ISPCM_EVT_NONE
            "ISPCM_WIFI_DOWN" -> ArloRFState.ISPCM_WIFI_DOWN
            "ISPCM_WIFI_UP" -> ArloRFState.ISPCM_WIFI_UP
            "ISPCM_ARF_DOWN" -> ArloRFState.ISPCM_ARF_DOWN
            "ISPCM_ARF_UP" -> ArloRFState.ISPCM_ARF_UP
            "ISPCM_HUB_INTERNET_DOWN" -> ArloRFState.ISPCM_HUB_INTERNET_DOWN
            "ISPCM_HUB_INTERNET_UP" -> ArloRFState.ISPCM_HUB_INTERNET_UP
            "ISPCM_ARF_PAIR_SUCCESS" -> ArloRFState.ISPCM_ARF_PAIR_SUCCESS
            "ISPCM_IF_EVT_PAIRING_SUCCESS" -> ArloRFState.ISPCM_IF_EVT_PAIRING_SUCCESS
            "ISPCM_ARF_PAIR_FAIL" -> ArloRFState.ISPCM_ARF_PAIR_FAIL
            "ISPCM_IF_EVT_UNPAIRING_SUCCEED" -> ArloRFState.ISPCM_IF_EVT_UNPAIRING_SUCCEED
            "ISPCM_EVT_RF_STATE_READY" -> ArloRFState.ISPCM_EVT_RF_STATE_READY
            "ISPCM_ARF_PAIR_IN_PROG" -> ArloRFState.ISPCM_ARF_PAIR_IN_PROG
            "ISPCM_IF_EVT_PAIRING_IN_PROG" -> ArloRFState.ISPCM_IF_EVT_PAIRING_IN_PROG
            "ISPCM_IF_EVT_IP_LINK_UP" -> ArloRFState.ISPCM_IF_EVT_IP_LINK_UP
            "ISPCM_IF_EVT_RADIO_LINK_UP" -> ArloRFState.ISPCM_IF_EVT_RADIO_LINK_UP
            "ISPCM_IF_EVT_IP_LINK_DOWN" -> ArloRFState.ISPCM_IF_EVT_IP_LINK_DOWN
            "NONE" -> ArloRFState.NONE
            else -> throw IllegalStateException("Unknown arloRFState - $input")
        }
    }
}
