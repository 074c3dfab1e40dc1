package com.lansalor.app.setup.essential2.setupnetwork

import android.os.Bundle
import androidx.core.os.bundleOf
import com.lansalor.app.setup.args.SetupFlowArgs
import com.lansalor.app.setup.enums.ConnectionErrorType
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.fragment.SetupInformationalFragment

/**
 * Connection fail fragment.
 */
class SetupConnectionFailFragment : SetupInformationalFragment() {

    companion object {
        const val BUNDLE_ERROR_TYPE = "ERROR_TYPE"
    }

    private var connectionErrorType : ConnectionErrorType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The error type travels as its int value, and a missing key reads as 0. It stays null
        // only when no arguments were given.
        connectionErrorType = arguments?.let { ConnectionErrorType.fromValue(it.getInt(BUNDLE_ERROR_TYPE)) }
    }

    override fun onNextClick() {
        // Handle button click based on error type.
        when (connectionErrorType) {
            // For these errors the flow is asked to go back to the wifi list, so
            // user able to select and connect new wifi network.
            ConnectionErrorType.NO_INTERNET, ConnectionErrorType.GENERAL -> {
                // Notify flow.
                val listener = setupFlow as? ConnectionFailActionListener
                // If the flow does not implement the listener, the click does nothing.
                listener?.onBackToWifiListIfFailed()
            }
            else -> onBackClick()
        }
    }

    /**
     * Arguments for this fragment.
     * @param connectionErrorType Specific error type can be provided as argument.
     */
    class Arguments(private val connectionErrorType : ConnectionErrorType) : SetupFlowArgs() {
        override fun generateBundle(): Bundle {
            // This is stored as an int so that onCreate can map it back with fromValue.
            return bundleOf(BUNDLE_ERROR_TYPE to connectionErrorType.value)
        }
    }
}
