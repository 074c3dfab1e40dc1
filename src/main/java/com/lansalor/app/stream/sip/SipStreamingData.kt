/*
 * Pairs a SipInfo with the PjSipAccount built from it.
 */
package com.lansalor.app.stream.sip

import com.lansalor.app.sip.pjsip.PjSipAccount

data class SipStreamingData(
    val sipInfo: SipInfo,
    val pjSipAccount: PjSipAccount
)
