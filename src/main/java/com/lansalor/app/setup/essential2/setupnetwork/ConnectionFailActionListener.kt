/*
 * Declares callbacks for returning to the network list after a failed connection.
 */
package com.lansalor.app.setup.essential2.setupnetwork

import com.lansalor.app.setup.enums.ConnectionErrorType

interface ConnectionFailActionListener {
    fun onBackToWifiListIfFailed()
    fun setConnectionErrorType(errorType: ConnectionErrorType?)
}
