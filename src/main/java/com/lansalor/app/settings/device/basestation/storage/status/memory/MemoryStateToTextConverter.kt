package com.lansalor.app.settings.device.basestation.storage.status.memory

import android.content.res.Resources
import com.lansalor.commonresources.R
import java.util.Locale

/**
 * Shows the free space of a storage device as "free / total" in gigabytes. A device that must be
 * formatted has no usable space, so it shows the formatting status instead.
 */
class MemoryStateToTextConverter {

    fun convert(state: StorageFreeMemoryState, isFormattingRequired: Boolean, resources: Resources): String {
        if (isFormattingRequired) {
            return resources.getString(R.string.system_settings_usb_storage_label_status_requires_formatting)
        }
        return String.format(
            Locale.getDefault(),
            "%.1f GB / %.1f GB",
            state.freeSpaceBytes / BYTES_IN_GIGABYTE,
            state.totalSpaceBytes / BYTES_IN_GIGABYTE
        )
    }

    private companion object {
        const val BYTES_IN_GIGABYTE = 1024.0 * 1024.0 * 1024.0
    }
}
