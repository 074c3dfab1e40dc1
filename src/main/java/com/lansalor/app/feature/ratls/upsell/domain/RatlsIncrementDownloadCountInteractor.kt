package com.lansalor.app.feature.ratls.upsell.domain

import com.lansalor.devices.utils.PreferencesManagerProvider

/**
 * Adds one to the stored RATLS download count.
 */
class RatlsIncrementDownloadCountInteractor {
    operator fun invoke() {
        val preferencesManager = PreferencesManagerProvider.getPreferencesManager()
        preferencesManager.ratlsDownloadCount = preferencesManager.ratlsDownloadCount + 1
    }
}
