package com.lansalor.app.library.domain

import com.lansalor.app.camera.Library
import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.library.data.compose.Source
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

/**
 * Reads the metadata of [source] again from the source itself and refreshes its cache. A failure
 * is logged and gives null.
 */
class SyncMetadataInteractor(private val source: Source) {

    suspend operator fun invoke(): Library? =
        runCatching {
            GetMetadataInteractor(source, CachePolicy.REFRESH).invoke()
        }.onFailure {
            ArloLog.e(tag = TAG, message = "Error when getting metadata ${it.message}", throwable = it)
        }.getOrNull()
}
