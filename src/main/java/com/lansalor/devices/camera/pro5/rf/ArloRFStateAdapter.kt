/*
 * Converts RF state names that arrive as strings into ArloRFState constants through an adapter
 * whose single convert call does the whole lookup.
 */
package com.lansalor.devices.camera.pro5.rf

import com.lansalor.base.function.Adapter

class ArloRFStateAdapter : Adapter<String, ArloRFState> {

    /**
     * Matching is exact and case-sensitive, so a lowercase name or one with surrounding spaces
     * falls to the else branch. Any string not listed, including an empty one, throws
     * IllegalStateException carrying the input, so callers must catch it rather than expect a null
     * or default state.
     */
    override fun convert(input: String) = when (input) {

        "ISPCM_ARF_PAIR_IN_PROG" -> ArloRFState.ISPCM_ARF_PAIR_IN_PROG
        "ISPCM_WIFI_UP" -> ArloRFState.ISPCM_WIFI_UP
        "ISPCM_ARF_PAIR_SUCCESS" -> ArloRFState.ISPCM_ARF_PAIR_SUCCESS
        "ISPCM_IF_EVT_IP_LINK_UP" -> ArloRFState.ISPCM_IF_EVT_IP_LINK_UP
        "ISPCM_HUB_INTERNET_DOWN" -> ArloRFState.ISPCM_HUB_INTERNET_DOWN
        "ISPCM_IF_EVT_RADIO_LINK_UP" -> ArloRFState.ISPCM_IF_EVT_RADIO_LINK_UP
        "ISPCM_WIFI_DOWN" -> ArloRFState.ISPCM_WIFI_DOWN
        "ISPCM_IF_EVT_UNPAIRING_SUCCEED" -> ArloRFState.ISPCM_IF_EVT_UNPAIRING_SUCCEED
        "ISPCM_ARF_UP" -> ArloRFState.ISPCM_ARF_UP
        "ISPCM_EVT_NONE" -> ArloRFState.ISPCM_EVT_NONE
        "NONE" -> ArloRFState.NONE
        "ISPCM_HUB_INTERNET_UP" -> ArloRFState.ISPCM_HUB_INTERNET_UP
        "ISPCM_IF_EVT_IP_LINK_DOWN" -> ArloRFState.ISPCM_IF_EVT_IP_LINK_DOWN
        "ISPCM_EVT_RF_STATE_READY" -> ArloRFState.ISPCM_EVT_RF_STATE_READY
        "ISPCM_ARF_PAIR_FAIL" -> ArloRFState.ISPCM_ARF_PAIR_FAIL
        "ISPCM_IF_EVT_PAIRING_IN_PROG" -> ArloRFState.ISPCM_IF_EVT_PAIRING_IN_PROG
        "ISPCM_IF_EVT_PAIRING_SUCCESS" -> ArloRFState.ISPCM_IF_EVT_PAIRING_SUCCESS
        "ISPCM_ARF_DOWN" -> ArloRFState.ISPCM_ARF_DOWN
        else -> throw IllegalStateException("Unknown arloRFState - $input")
    }

}
