/*
 * Builds a CacheDownloadManager on demand. It first gets a device client from the injected
 * factory, then chooses how recordings are saved based on the permission flag.
 */
package com.lansalor.app.utils.cache

import android.content.Context
import com.lansalor.app.storage.remote.client.DefaultRatlsDeviceClientFactory
import com.lansalor.base.creation.SuspendFactory

class CacheDownloadManagerFactory(
    private val context: Context,
    private val isPermissionRequired: Boolean,
    private val defaultRatlsDeviceClientFactory: DefaultRatlsDeviceClientFactory
) : SuspendFactory<CacheDownloadManager> {

    override suspend fun create(): CacheDownloadManager {
        val defaultRatlsDeviceClient = defaultRatlsDeviceClientFactory.create()
        // True selects a direct file copy into the public DCIM folder; false selects a MediaStore
        // insert under scoped storage.
        return if (isPermissionRequired) {
            ExternalStorageCacheDownloadManager(defaultRatlsDeviceClient)
        } else {
            ScopedStorageCacheDownloadManager(context.contentResolver, defaultRatlsDeviceClient)
        }
    }
}
