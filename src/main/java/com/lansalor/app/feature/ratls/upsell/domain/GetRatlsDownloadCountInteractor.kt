package com.lansalor.app.feature.ratls.upsell.domain

import com.lansalor.devices.utils.PreferencesManagerProvider

/**
 * How many RATLS recordings were downloaded from cameras without a smart plan; 0 until one is.
 */
class GetRatlsDownloadCountInteractor {
    operator fun invoke(): Int = PreferencesManagerProvider.getPreferencesManager().ratlsDownloadCount
}
