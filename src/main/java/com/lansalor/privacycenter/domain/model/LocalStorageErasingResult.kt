package com.lansalor.privacycenter.domain.model

data class LocalStorageErasingResult(
    val progress: Int,
    // Map<storage, isErasingSucceeded?>
    val erasingStorages: Map<LocalStorageData, Boolean?>
) {
    var arloDevice: ArloDevice? = null

    fun isErasingSucceeded(): Boolean {
        return erasingStorages.run {
            // An empty map counts as success; any pending null or false value fails.
            isEmpty() || values.all { it == true }
        }
    }

    fun getFailedStorages(): List<LocalStorageData> {
        return erasingStorages.filter { (_, value) -> value == false }.keys.toList()
    }

    fun isErasingFinished(): Boolean {
        return erasingStorages.run {
            // Finished when no value is null, or when the map is empty.
            isEmpty() || values.all { it != null }
        }
    }
}
