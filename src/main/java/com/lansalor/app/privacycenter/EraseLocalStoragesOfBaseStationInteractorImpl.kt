/*
 * Starts erasing the non-null local storages of a base station and reports their joint progress as
 * a flow of LocalStorageErasingResult. invoke looks up the storages, marks each one as Erasing,
 * starts one erase flow per storage and passes those flows to calculateResult. calculateResult
 * merges their latest statuses into an averaged percentage and a map of finished flags. With no
 * storage, one completed result is emitted instead.
 */
package com.lansalor.app.privacycenter

import com.lansalor.app.domain.settings.device.basestation.storage.device.SetStorageStatusInteractor
import com.lansalor.app.storage.EraseLocalStorageInteractor
import com.lansalor.app.storage.LocalStorageErasingStatus
import com.lansalor.devices.camera.BaseStation
import com.lansalor.app.devices.enums.StorageStatus
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.privacycenter.domain.EraseLocalStoragesOfBaseStationInteractor
import com.lansalor.privacycenter.domain.model.LocalStorageErasingResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine

class EraseLocalStoragesOfBaseStationInteractorImpl(
    private val baseStation: BaseStation,
    private val cameraDeviceId: String? = null
) : EraseLocalStoragesOfBaseStationInteractor {

    override operator fun invoke(): Flow<LocalStorageErasingResult> {
        val storageDevices = StorageInfo.getStorageDevicesForBaseStation(baseStation.deviceId)

        // A null map, an empty map or one holding only null entries all count as nothing to erase:
        // one result with progress 100 and no storages is sent, then the flow closes.
        if (storageDevices.isNullOrEmpty() || storageDevices.values.all { it == null }) {
            return callbackFlow {
                val emptyResult = LocalStorageErasingResult(
                    progress = 100,
                    erasingStorages = emptyMap()
                )

                trySend(emptyResult)
                close()
            }
        } else {
            val storageInfoList = storageDevices.filterValues { it != null }
            val erasingProgressList = mutableListOf<Flow<LocalStorageErasingStatus>>()

            storageInfoList.forEach { (_, storageInfo) ->
                storageInfo?.let {
                    // Each storage is set to Erasing before its erase interactor is created and
                    // invoked.
                    SetStorageStatusInteractor(baseStation, it, StorageStatus.Erasing).invoke()

                    val eraseLocalStorageInteractor = EraseLocalStorageInteractor(baseStation, it, cameraDeviceId)
                    erasingProgressList.add(eraseLocalStorageInteractor.invoke())
                }
            }

            return calculateResult(erasingProgressList)
        }
    }

    private fun calculateResult(progressFlowList: List<Flow<LocalStorageErasingStatus>>): Flow<LocalStorageErasingResult> {
        // combine emits only once every erase flow has emitted at least once, then again on each
        // later status.
        return combine(progressFlowList) { progressList: Array<LocalStorageErasingStatus> ->
            val adapter = StorageInfoToPrivacyCenterLocalStorageDataAdapter()

            val progressFinished = toFinishedMap(progressList).mapKeys { adapter.convert(it.key) }
            val progress = getCombinedProgressForErasingStorages(progressList)

            LocalStorageErasingResult(progress = progress, erasingStorages = progressFinished)
        }
    }

    /**
     * Integer average, truncated: statuses at 50, started and finished give (50 + 0 + 100) / 3 =
     * 50, while 33 and 100 give 133 / 2 = 66.
     */
    private fun getCombinedProgressForErasingStorages(progressList: Array<LocalStorageErasingStatus>): Int {
        return progressList.map { status ->
            val progress = when (status) {
                is LocalStorageErasingStatus.ErasingInProgress -> status.progress
                is LocalStorageErasingStatus.ErasingStarted -> 0
                is LocalStorageErasingStatus.ErasingFinished -> 100
            }

            progress
        }.sum() / progressList.size
    }

    /**
     * Storages that have not finished map to null; finished ones map to their success flag.
     */
    private fun toFinishedMap(progressFinishedList: Array<LocalStorageErasingStatus>): Map<StorageInfo, Boolean?> {
        return progressFinishedList.toList().associate { status ->
            status.storageInfo to (status as? LocalStorageErasingStatus.ErasingFinished)?.success
        }
    }
}
