/*
 * Calls setAllDaysNeedSync on two metadata stores, first RatlsMetadataRepository and then the
 * cached metadata from RemoteMetadataRepository.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.feature.ratls.data.RatlsMetadataRepository
import com.lansalor.app.library.data.RemoteMetadataRepository

class SetMetadataAllDaysNeedSyncInteractor {
    operator fun invoke() {
        RatlsMetadataRepository.setAllDaysNeedSync()
        RemoteMetadataRepository.getMetadataWithCache().setAllDaysNeedSync()
    }
}
