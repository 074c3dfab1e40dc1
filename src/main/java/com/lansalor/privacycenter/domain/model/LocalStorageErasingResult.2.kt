package com.lansalor.privacycenter.domain.model

import kotlin.Pair

internal class LocalStorageErasingResult(
    val isFolderExists: Boolean,
    val isErasingSucceeded: Boolean,
    val progress: Int,
    val isErasingFinished: Boolean,
    val isCanceled: Boolean,
    val arloDevice: ArloDevice? = null,
    val erasingStorages: Map<LocalStorageData, Boolean?> = mapOf()
)

internal fun Array<LocalStorageErasingResult>.getCombinedProgress(): Int {
    /**
     * Integer mean, truncated: progresses 30 and 45 give 37. An empty array throws
     * ArithmeticException on division by zero.
     */
    return this.sumOf { it.progress } / this.size
}

internal fun Array<LocalStorageErasingResult>.erasingFinished(): Boolean {
    return this.all { it.isErasingFinished }
}

/**
 * A null per-storage outcome is reported as false.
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
