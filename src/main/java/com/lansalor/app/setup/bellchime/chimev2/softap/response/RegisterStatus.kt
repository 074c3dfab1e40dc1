/*
 * Models registration as Ready with a claim code and identifiers, Waiting, or Unknown.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.response

sealed class RegisterStatus {

    data class Ready(val claimCode: String, val xCloudId: String, val modelId: String) : RegisterStatus()

    object Waiting : RegisterStatus()

    object Unknown : RegisterStatus()

}
