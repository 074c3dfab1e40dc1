/*
 * Tracks erasing progress for a device, with a nullable outcome per storage where null means still
 * running. The array and list extensions combine several results into overall progress, completion
 * and flat pair lists.
 */
package com.lansalor.privacycenter.domain.model

import kotlin.Pair

data class LocalStorageErasingResult(
    val progress: Int,
    // Map<storage, isErasingSucceeded?>
    val erasingStorages: Map<LocalStorageData, Boolean?>
) {
    var arloDevice: ArloDevice? = null

    /**
     * An empty map counts as success.
     */
    val isErasingSucceeded: Boolean
        get() = erasingStorages.run {
            isEmpty() || values.all { it == true }
        }

    fun getFailedStorages(): List<LocalStorageData> {
        return erasingStorages.filter { (_, value) -> value == false }.keys.toList()
    }

    /**
     * Null marks a pending storage, so any null keeps this false; an empty map counts as finished.
     */
    val isErasingFinished: Boolean
        get() = erasingStorages.run {
            isEmpty() || values.all { it != null }
        }
}

/**
 * Integer average, e.g. progresses 40 and 75 give 115/2 = 57.
 */
internal fun Array<LocalStorageErasingResult>.getCombinedProgress(): Int {
    return this.sumOf { it.progress } / this.size
}

internal fun Array<LocalStorageErasingResult>.erasingFinished(): Boolean {
    return this.all { it.isErasingFinished }
}

/**
 * Pending (null) outcomes are reported as false.
 */
internal fun List<LocalStorageErasingResult>.toListStoragePairResult(): List<Pair<LocalStorageData, Boolean>> {
    return this.map { it.erasingStorages }
        .flatMap { it.entries.toList() }
        .map { Pair(it.key, it.value ?: false) }
}

internal fun List<LocalStorageErasingResult>.toListDevicePairResult(): List<Pair<ArloDevice, Boolean>> {
    return this.filter { it.arloDevice != null }
        .map{ Pair(it.arloDevice!!, it.isErasingSucceeded) }
}
