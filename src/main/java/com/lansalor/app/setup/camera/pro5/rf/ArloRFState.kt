/*
 * Fixed set of RF state names; ArloRFStateAdapter maps each one from a string spelled exactly like
 * its name, so renaming a constant needs a matching adapter change.
 */
package com.lansalor.app.setup.camera.pro5.rf

internal enum class ArloRFState {
    ISPCM_EVT_NONE,
    ISPCM_WIFI_DOWN,
    ISPCM_WIFI_UP,
    ISPCM_ARF_DOWN,
    ISPCM_ARF_UP,
    ISPCM_HUB_INTERNET_DOWN,
    ISPCM_HUB_INTERNET_UP,
    ISPCM_ARF_PAIR_SUCCESS,
    ISPCM_IF_EVT_PAIRING_SUCCESS,
    ISPCM_ARF_PAIR_FAIL,
    ISPCM_IF_EVT_UNPAIRING_SUCCEED,
    ISPCM_EVT_RF_STATE_READY,
    ISPCM_ARF_PAIR_IN_PROG,
    ISPCM_IF_EVT_PAIRING_IN_PROG,
    ISPCM_IF_EVT_IP_LINK_UP,
    ISPCM_IF_EVT_RADIO_LINK_UP,
    ISPCM_IF_EVT_IP_LINK_DOWN,
    NONE;
}
