/*
 * Runs a three-page chime setup flow: choose which doorbells the chime is paired with, test the
 * chime, then pick a default melody. Page order is chosen from the current page type, and a null
 * result hands the decision to the base SetupFlow. Pairing, melody loading and default-melody
 * writes run as coroutines on one IO scope, with their callbacks delivered on the Main dispatcher.
 * While a status listener is registered, the flow receives server-sent notifications and forwards
 * changes to any listed doorbell to that listener.
 */
package com.lansalor.app.setup.bellchime.chimev2.pairing

import android.content.res.Resources
import androidx.annotation.VisibleForTesting
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.chimev2.melody.ChimeV2MelodiesInteractor
import com.lansalor.app.setup.bellchime.chimev2.melody.ChimeV2MelodySelectionController
import com.lansalor.app.setup.bellchime.chimev2.melody.SetDefaultChimeMelodyInteractor
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.utils.CancellableJob
import com.lansalor.base.async.Cancellable
import com.lansalor.commonresources.R
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.chime.ChimeSoundRepository
import com.lansalor.devices.chime.MelodyInfo
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.SseUtils
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.doorbell.DoorbellChimesGroup
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.enums.ConnectionState
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.OperationCallback
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException

/**
 * The doorbell list is fixed at construction, while paired state is recomputed from basestation
 * groups on every query.
 */
class ChimeV2DoorbellPairingFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel?,
    setupFlowHandler: SetupFlowHandler?,
    private val chime: ChimeInfo,
    private val availableDoorbells: List<DoorbellModule>
) : SetupFlow(resources, setupSessionModel, setupFlowHandler), ChimeDoorbellPairingController,
    ChimeV2MelodySelectionController, INotificationListener {
    /**
     * Stays null until a listener is set; a non-null value means this flow is registered with
     * SseUtils.
     */
    private var deviceStatusUpdateListener: DeviceStatusUpdateListener? = null
    /**
     * Shared by pairing, melody and default-melody jobs; each job can be stopped through the
     * Cancellable its method returns.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val factory = ChimeV2DoorbellPairingPageModelFactory(resources)

    // region ChimeDoorbellPairingController
    override fun getAvailableDoorbells(): List<DoorbellModule> = availableDoorbells

    // endregion
    override fun getProductType(): ProductType = ProductType.chimeV2

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription =
        DeviceSupport.getInstance().getDeviceDescription(ProductType.chimeV2)

    override fun getInitialSetupPageModel(): SetupPageModel =
        factory.createDoorbellSelectionPage(SetupPageType.doorbellChimeSelection)

    override fun getNextSetupPageModel(): SetupPageModel? =
        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.doorbellChimeSelection -> {
                // With nothing paired after selection, this returns null and
                // super.getNextSetupPageModel decides, so the test page is not shown.
                if (getPairedDoorbells().isNotEmpty()) {
                    factory.createChimeTestPage(SetupPageType.testChime)
                } else {
                    null
                }
            }

            SetupPageType.testChime ->
                factory.createSelectMelodySetupPageModel(SetupPageType.chimeMelody)

            // The last page and a missing current page both fall through to the base flow's next
            // page.
            SetupPageType.chimeMelody -> null

            null -> null

            else -> {
                // Any other page type throws IllegalStateException rather than silently choosing a
                // page.
                error("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
            }
        } ?: super.getNextSetupPageModel()

    override fun getSecondaryActionSetupPageModel(): SetupPageModel? =
        when (val setupPageType = currentSetupPageModel?.setupPageType) {
            // The secondary action on the test page opens the help article stored under the
            // "cantHearChime" key.
            SetupPageType.testChime ->
                getHelpSetupPageModel(getDeviceDescription().getKbArticleUrl("cantHearChime"))

            SetupPageType.chimeMelody -> null

            null -> null

            else -> {
                error("Unexpected setupPageType value $setupPageType")
            }
        } ?: super.getSecondaryActionSetupPageModel()

    /**
     * Not cached: after pairing changes the basestation groups, the next call reflects them.
     */
    override fun getPairedDoorbells(): List<DoorbellModule> =
        availableDoorbells.filter(::isChimePairedToDoorbell)

    @Suppress("SpellCheckingInspection")
    private fun isChimePairedToDoorbell(doorbell: DoorbellModule): Boolean {
        // A doorbell with no parent basestation counts as unpaired; a null doorbell or chime
        // deviceId throws NullPointerException.
        val parentBasestation = doorbell.parentBasestation ?: return false

        val doorbellChimesGroup: DoorbellChimesGroup =
            DoorbellChimesGroup.getGroupByDoorbell(parentBasestation, doorbell.deviceId!!)

        return doorbellChimesGroup.containsChime(chime.deviceId!!)
    }
    // endregion

    // region ChimeDoorbellPairingListener
    override fun onDoorbellsSelectedForPairing(
        doorbells: List<DoorbellModule>,
        callback: OperationCallback
    ): Cancellable {
        val job = scope.launch {
            // onLoading is invoked from the IO dispatcher, not from Main.
            callback.onLoading(true)

            // Only available doorbells are changed. Example: with A selected and available, B
            // selected but offline and C available but unselected, A is paired, C is unpaired and
            // B is left as it was.
            val connectedDev = availableDoorbells
                .filter { it.connectionState == ConnectionState.available }

            // runCatching records an ordinary failure and moves on to the next doorbell, but a
            // CancellationException is rethrown so a cancelled job stops instead of reporting.
            connectedDev
                .map { doorbell ->
                    runCatching {
                        if (doorbells.contains(doorbell)) {
                            pairChimeToDoorbell(chime, doorbell)
                        } else {
                            unpairChimeFromDoorbell(chime, doorbell)
                        }
                    }.onFailure { if (it is CancellationException) throw it }
                }
                .let { results ->
                    val failedResult = results.find { it.isFailure }

                    withContext(Dispatchers.Main) {
                        if (failedResult != null) {
                            // Only the first failure is reported; if its exception carries no
                            // message, the generic "failed to apply changes" string is used.
                            val errorMessage = failedResult.exceptionOrNull()?.message ?: resources.getString(
                                R.string.base_station_settings_message_failed_to_apply_changes
                            )

                            callback.onCompleteAndLoadingFinish(false, errorMessage)
                        } else {
                            callback.onCompleteAndLoadingFinish(true, null)
                        }
                    }
                }
        }
        return CancellableJob(job)
    }

    /**
     * Only shows an alert; no pairing is started for the offline device.
     */
    override fun onOfflineDeviceSelected() {
        flowHandler.showDialog(ChimeV2PairOfflineDeviceSetupAlertModel(resources))
    }
    // endregion

    // region DeviceStatusUpdateInteractor
    override fun setDeviceStatusUpdateListener(listener: DeviceStatusUpdateListener?) {
        // Registering and unregistering with SseUtils follows whether a listener is present, so
        // passing null stops notifications.
        deviceStatusUpdateListener = listener
        if (listener != null) {
            SseUtils.addSSEListener(this)
        } else {
            SseUtils.removeSSEListener(this)
        }
    }

    // endregion
    // region ChimeV2MelodySelectionController
    override fun getMelodies(callback: (List<MelodyInfo>) -> Unit) {
        scope.launch {
            // Melodies are fetched on IO and handed to the callback on Main.
            val melodies = ChimeV2MelodiesInteractor().invoke()
            withContext(Dispatchers.Main) {
                callback.invoke(melodies)
            }
        }
    }

    override fun getVolumeCapability(): DeviceCapabilities.RangeHolder? =
        chime.getDeviceCapabilities()?.melodyVolume

    override fun setMelodyAsDefault(
        trackId: String,
        volume: Int,
        callback: (Throwable?) -> Unit
    ): Cancellable {
        val job = scope.launch {
            // Writes the melody and volume to every paired doorbell. With no paired doorbells, the
            // list is empty and the callback gets null, as it would on success.
            getPairedDoorbells()
                .map { doorbell -> runCatching { setMelodyAsDefault(doorbell, trackId, volume) } }
                .let { results ->
                    val failedResult = results.find { it.isFailure }

                    withContext(Dispatchers.Main) {
                        if (failedResult != null) {
                            callback.invoke(failedResult.exceptionOrNull())
                        } else {
                            callback.invoke(null)
                            // The flow advances only when every write succeeded; on any failure
                            // the callback gets the first error and the page stays.
                            onNext()
                        }
                    }
                }
        }
        return CancellableJob(job)
    }

    override fun getMelodyUrl(trackId: String): String? {
        // Returns null when the repository has no sound for the track ID.
        return ChimeSoundRepository.getInstance().getSound(trackId)?.getUrl()
    }
    // endregion

    // region IBSNotification
    override fun onNotification(notification: IBSNotification?) {
        // Assumes a non-null notification, and treats any doorbell-resource notification as a
        // DeviceNotification in order to match its uniqueId against the listed doorbells.
        if (notification!!.getResource() == DeviceResource.Doorbell &&
            availableDoorbells.any { it.uniqueId == (notification as DeviceNotification).getUniqueId() }
        ) {
            deviceStatusUpdateListener?.onDeviceStatusUpdated()
        }
    }
    // endregion

    // region internal
    @VisibleForTesting
    internal suspend fun pairChimeToDoorbell(chime: ChimeInfo, doorbell: DoorbellModule) {
        // Each call builds a new interactor for this chime and doorbell pair and suspends until it
        // finishes.
        PairChimeToDoorbellInteractor(chime, doorbell).invoke()
    }

    @VisibleForTesting
    internal suspend fun unpairChimeFromDoorbell(chime: ChimeInfo, doorbell: DoorbellModule) {
        // Its exceptions propagate to the runCatching in onDoorbellsSelectedForPairing.
        UnpairChimeFromDoorbellInteractor(chime, doorbell).invoke()
    }

    @VisibleForTesting
    @Throws(JSONException::class)
    private suspend fun setMelodyAsDefault(doorbell: DoorbellModule, trackId: String, volume: Int) {
        // Targets this flow's chime by deviceId on the given doorbell; a null deviceId throws
        // before the interactor runs.
        SetDefaultChimeMelodyInteractor(doorbell, chime.deviceId!!, trackId, volume).invoke()
    }

    // endregion
}
