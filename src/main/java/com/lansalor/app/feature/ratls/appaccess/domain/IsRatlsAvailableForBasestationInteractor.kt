/*
 * True only when the feature is allowed and the station is capable. The capability check is
 * skipped when the flag is off.
 */
package com.lansalor.app.feature.ratls.appaccess.domain

import com.lansalor.devices.camera.BaseStation

class IsRatlsAvailableForBasestationInteractor {

    operator fun invoke(basestation: BaseStation): Boolean =
        IsRatlsFeatureEnabledInteractor()() && IsRatlsCapableBasestationInteractor(
            basestation
        )()
}
