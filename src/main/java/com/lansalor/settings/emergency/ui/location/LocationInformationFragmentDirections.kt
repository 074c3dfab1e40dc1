/*
 * Builds the navigation request that opens gate code editing, pairing the R.id.toEditGateCode
 * action with a Bundle that holds gateCode and locationId. The companion factory is the only way
 * to get one, since both the class and the data class are private.
 */
package com.lansalor.settings.emergency.ui.location

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lansalor.settingsemergencyresponse.R

class LocationInformationFragmentDirections private constructor() {
    private data class ToEditGateCode(
        val gateCode: String,
        val locationId: String,
    ) : NavDirections {
        override val actionId: Int = R.id.toEditGateCode

        /**
         * The Bundle is rebuilt on each read, so every access returns a new instance.
         */
        override val arguments: Bundle
            get() {
                val __result = Bundle()
                __result.putString("gateCode", this.gateCode)
                __result.putString("locationId", this.locationId)
                return __result
            }
    }

    companion object {
        fun toEditGateCode(gateCode: String, locationId: String): NavDirections =
            ToEditGateCode(gateCode, locationId)
    }
}
