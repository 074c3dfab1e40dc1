/*
 * Alert for an offline doorbell chosen for pairing: the title and message come from common
 * resources, and a single OK button carries a null action.
 */
package com.lansalor.app.setup.bellchime.chimev2.pairing

import android.content.res.Resources
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertModel

class ChimeV2PairOfflineDeviceSetupAlertModel(resources: Resources) : AlertModel() {
    init {
        setTitle(resources.getString(R.string.chime_setup_title_offline_doorbell))
        setMessage(resources.getString(R.string.chime_setup_info_offline_doorbell))
        setPositiveButton(AlertButton(resources.getString(com.lansalor.app.R.string.ok), null))
    }
}
