/*
 * Runs the reset and erase screen for the account's devices: it loads the sorted device list and
 * kbArticles when created, turns view callbacks into confirmation dialogs, and after confirmation
 * runs reset, library-erase and local-storage-erase interactors in presenterScope. Each operation
 * follows the same order: optional local-storage erasing behind a progress dialog, then
 * startLoading, interactor calls wrapped in runCatching so any exception counts as false,
 * stopLoading, a result message, and reloadDevices. The devices field is the shared state; every
 * reload refreshes it, and the lookups, content checks and all-device loops read it. Local erasing
 * runs one flow per device, combined so that progress and results are reported for all devices
 * together.
 */
package com.lansalor.privacycenter.ui.fragments.resetdevices

import com.lansalor.privacycenter.data.arlodevices.ArloDevicesRepository
import com.lansalor.privacycenter.data.articles.KbArticlesRepository
import com.lansalor.privacycenter.domain.ClearCacheDayRecordingsInteractor
import com.lansalor.privacycenter.domain.EraseLocalStorageInteractorFactory
import com.lansalor.privacycenter.domain.GetAllSortedArloDevicesInteractor
import com.lansalor.privacycenter.domain.GetKbArticlesInteractor
import com.lansalor.privacycenter.domain.InternetAvailabilityFlowFactory
import com.lansalor.privacycenter.domain.ReloadDevicesInteractor
import com.lansalor.privacycenter.domain.RemoveDeviceInteractor
import com.lansalor.privacycenter.domain.ResetDeviceInteractor
import com.lansalor.privacycenter.domain.ResetLibraryForAllDevicesInteractor
import com.lansalor.privacycenter.domain.ResetLibraryInteractor
import com.lansalor.privacycenter.domain.model.ArloDevice
import com.lansalor.privacycenter.domain.model.KbArticleUrls
import com.lansalor.privacycenter.domain.model.LocalStorageErasingResult
import com.lansalor.privacycenter.domain.model.erasingFinished
import com.lansalor.privacycenter.domain.model.getCombinedProgress
import com.lansalor.privacycenter.domain.model.toListDevicePairResult
import com.lansalor.privacycenter.domain.model.toListStoragePairResult
import com.lansalor.privacycenter.ui.PrivacyCenterPresenter

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * Every view call goes through view?. so it is skipped whenever the presenter has no view; the
 * interactors still run.
 */
class ResetDevicesPresenter(
    private val kbArticlesRepository: KbArticlesRepository,
    private val arloDevicesRepository: ArloDevicesRepository,
    private val arloDevicesInteractor: GetAllSortedArloDevicesInteractor,
    private val eraseLocalStorageInteractorFactory: EraseLocalStorageInteractorFactory,
    private val reloadDevicesInteractor: ReloadDevicesInteractor,
    private val clearCacheDayRecordingsInteractor: ClearCacheDayRecordingsInteractor,

    internetAvailabilityFlowFactory: InternetAvailabilityFlowFactory
    ) : PrivacyCenterPresenter<ResetDevicesView>(internetAvailabilityFlowFactory), ResetDevicesView.ActionsListener {

    /**
     * Stays null until the init load succeeds, and onHelp does nothing while it is null or has no
     * removeDevice entry.
     */
    private var kbArticles: KbArticleUrls? = null
    /**
     * Empty until the first successful load; a failed reload leaves the previous list in place
     * because the assignment sits inside runCatching.
     */
    private var devices: List<ArloDevice> = emptyList()

    override fun bind(view: ResetDevicesView) {
        super.bind(view)
        // Registers this presenter as the view's ActionsListener, so the view's callbacks arrive
        // in the on... methods below.
        view.init(this)
    }

    /**
     * Loads devices first, then kbArticles, each in its own runCatching, so a failed device load
     * still lets the articles load; the loading indicator covers only the device load.
     */
    init {
        presenterScope.launch {
            view?.startLoading()
            runCatching {
                devices = arloDevicesInteractor()
                showDevices(devices)
            }
            view?.stopLoading()
            runCatching {
                kbArticles = GetKbArticlesInteractor(kbArticlesRepository)()
            }
        }
    }

    override fun onHelp() {
        kbArticles?.removeDevice?.let { view?.kbArticlesRouter?.toKbArticle(it) }
    }

    /**
     * A device with content gets the choice dialog for reset, erase or both, while a device with
     * no content goes straight to the reset confirmation.
     */
    override fun onArloDeviceItem(arloDevice: ArloDevice) {
        if (arloDevice.hasContent())
            view?.showActionDialogForDevice(arloDevice)
        else if (!arloDevice.hasContent())
            view?.showDialogReset(arloDevice)
    }

    override fun onResetDevice(arloDevice: ArloDevice) {
        resetDevice(arloDevice)
    }

    /**
     * Returns null when no loaded device has a deviceId equal to parentId.
     */
    private fun getParent(parentId: String?): ArloDevice? =
        devices.find { it.deviceId == parentId }

    /**
     * The local-storage path needs local content plus support on the device or its parent; for
     * example, a device without support whose parent supports it and which has local content takes
     * eraseDeviceWithLocalContent. The == true check treats a missing parent as not supporting.
     */
    override fun onEraseDevice(arloDevice: ArloDevice) {
        if ((arloDevice.supportClearLocalStorage ||
                    getParent(arloDevice.parentId)?.supportClearLocalStorage == true) &&
            arloDevice.hasLocalContent)
            eraseDeviceWithLocalContent(arloDevice)
        else
            eraseDevice(arloDevice)
    }

    /**
     * Uses the same local-storage rule as onEraseDevice, choosing between the two reset-and-erase
     * paths.
     */
    override fun onResetAndEraseDevice(arloDevice: ArloDevice) {
        if ((arloDevice.supportClearLocalStorage ||
                    getParent(arloDevice.parentId)?.supportClearLocalStorage == true) &&
            arloDevice.hasLocalContent)
            resetAndEraseWithLocalStorage(arloDevice)
        else
            resetAndEraseDevice(arloDevice)
    }

    /**
     * Erases only the library; an exception and a false result both reach showMessageErase as
     * false through getOrDefault(false).
     */
    private fun eraseDevice(arloDevice: ArloDevice) {
        presenterScope.launch {
            view?.startLoading()
            val result = runCatching {
                ResetLibraryInteractor(arloDevice, arloDevicesRepository)()
            }
            view?.stopLoading()
            view?.showMessageErase(arloDevice, result.getOrDefault(false))
            reloadDevices()
        }
    }

    /**
     * Erases local storage on every given device at once and returns the last combined results,
     * one per device in input order. It returns an empty list for an empty input, or when no
     * combined emission arrives before completion or failure.
     */
    private suspend fun handleEraseStatusAndReturnErasingResult(devices: List<ArloDevice>)
        : List<LocalStorageErasingResult> {
        // Returns early because combining zero flows emits nothing, so the dialog would stay open.
        if (devices.isEmpty()) return emptyList()
        view?.showLocalStorageIsErasingDialog()
        // Builds one flow per device, indexed like devices, and onEach tags every emission with
        // its device before combine sees it.
        val flows = Array(devices.size) {
            val device = devices[it]
            eraseLocalStorageInteractorFactory.createInteractor(devices[it])()
                .onEach { deviceErasingResult -> eraseProgressOnEach(device, deviceErasingResult) }
        }
        // combine emits only after every device flow has emitted once, so progress shows up only
        // when all devices have reported. lastOrNull() waits for every flow to complete, and gives
        // null when a flow fails before that first combined emission.
        return combine(*flows) { deviceResults -> deviceResults }
            .catch { view?.hideLocalStorageIsErasingDialog() }
            .onEach { allDevicesResult ->
            if (allDevicesResult.erasingFinished())
                // The dialog closes once erasingFinished() holds for the combined array; any other
                // emission updates the progress value from getCombinedProgress().
                view?.hideLocalStorageIsErasingDialog()
            else view?.showLocalStorageProgressValue(allDevicesResult.getCombinedProgress())
        }
            .lastOrNull()
            ?.toList() ?: emptyList()
    }

    /**
     * Tags every result with its device, so the combined results can be paired back to devices.
     */
    private fun eraseProgressOnEach(device: ArloDevice, deviceErasingResult: LocalStorageErasingResult) {
        deviceErasingResult.arloDevice = device
    }

    /**
     * Local erasing runs to completion before the library erase and its loading indicator start.
     * An empty pairing falls back to the plain erase message.
     */
    private fun eraseDeviceWithLocalContent(arloDevice: ArloDevice) {
        presenterScope.launch {
            val erasingResult =
                handleEraseStatusAndReturnErasingResult(listOf(arloDevice)).toListStoragePairResult()
            view?.startLoading()
            val result = runCatching {
                ResetLibraryInteractor(arloDevice, arloDevicesRepository)()
            }
            view?.stopLoading()
            if (erasingResult.isNullOrEmpty())
                view?.showMessageErase(arloDevice, result.getOrDefault(false))
            else
                view?.showMessageEraseWithLocalStorage(arloDevice, result.getOrDefault(false), erasingResult)
            reloadDevices()
        }
    }

    /**
     * Online devices are reset with the flag false, while the reset-and-erase paths pass true;
     * offline devices are removed instead of reset.
     */
    private fun resetDevice(arloDevice: ArloDevice) {
        presenterScope.launch {
            view?.startLoading()
            val result = runCatching {
                when (arloDevice.isOnline) {
                    true -> ResetDeviceInteractor(arloDevice, arloDevicesRepository, false)()
                    else -> RemoveDeviceInteractor(arloDevicesRepository, arloDevice)()
                }
            }
            view?.stopLoading()
            view?.showMessageReset(arloDevice, result.getOrDefault(false))
            reloadDevices()
        }
    }

    private fun resetAndEraseDevice(arloDevice: ArloDevice) {
        presenterScope.launch {
            view?.startLoading()
            // For an online device the library result is reported as true with no separate call.
            // An offline device gets the ResetLibraryInteractor result. If that call throws,
            // libraryResult stays true from its start value, result is false, and
            // RemoveDeviceInteractor is never called.
            var libraryResult = arloDevice.isOnline
            val result = runCatching {
                when (arloDevice.isOnline) {
                    true -> ResetDeviceInteractor(arloDevice, arloDevicesRepository, true)()
                    else -> {
                        libraryResult = ResetLibraryInteractor(arloDevice, arloDevicesRepository)()
                        RemoveDeviceInteractor(arloDevicesRepository, arloDevice)()
                    }
                }
            }
            view?.stopLoading()
            view?.showMessageResetAndErase(arloDevice, libraryResult, result.getOrDefault(false))
            reloadDevices()
        }
    }

    private fun resetAndEraseWithLocalStorage(arloDevice: ArloDevice) {
        presenterScope.launch {
            val erasingResult =
                handleEraseStatusAndReturnErasingResult(listOf(arloDevice)).toListStoragePairResult()
            view?.startLoading()
            // Starts false. Online, it takes the reset result; offline, it takes the library
            // result. An exception inside runCatching leaves whatever was last assigned.
            var removeDeviceResult = false
            val result = runCatching {
                when (arloDevice.isOnline) {
                    true -> ResetDeviceInteractor(arloDevice, arloDevicesRepository, true)().also {
                        removeDeviceResult = it
                    }
                    else -> {
                        removeDeviceResult = ResetLibraryInteractor(arloDevice, arloDevicesRepository)()
                        RemoveDeviceInteractor(arloDevicesRepository, arloDevice)()
                    }
                }
            }
            view?.stopLoading()
            if (erasingResult.isNullOrEmpty())
                view?.showMessageResetAndErase(arloDevice, removeDeviceResult, result.getOrDefault(false))
            else
                view?.showMessageResetAndEraseWithLocalStorage(arloDevice, removeDeviceResult, erasingResult, result.getOrDefault(false))
            reloadDevices()
        }
    }

    /**
     * Runs as a separate coroutine, so the caller's result message is shown before the reload
     * finishes. Each of the three steps has its own runCatching, so a failed reload still
     * refreshes the list and clears the cached day recordings.
     */
    private fun reloadDevices() {
        presenterScope.launch {
            view?.startLoading()
            runCatching {
                reloadDevicesInteractor()
            }
            runCatching {
                devices = arloDevicesInteractor()
                showDevices(devices)
            }
            runCatching {
                clearCacheDayRecordingsInteractor()
            }
            view?.stopLoading()
        }
    }

    /**
     * An empty list is both set on the view and flagged, so the view can show its empty state.
     */
    private fun showDevices(devices: List<ArloDevice>) {
        view?.setArloDevices(devices)
        if (devices.isEmpty())
            view?.setDevicesListIsEmpty()
    }



    /**
     * Only devices that themselves support clearing local storage and have local content are
     * erased locally; parent support is not checked here. After that, every loaded device is reset
     * or removed concurrently.
     */
    override fun onResetAndEraseAllDevices() {
        presenterScope.launch {
            val erasingResult =
                handleEraseStatusAndReturnErasingResult(
                    devices.filter {
                    it.supportClearLocalStorage && it.hasLocalContent
                    }
                ).toListDevicePairResult()
            view?.startLoading()
            // lateinit is safe to read after supervisorScope, because that scope returns only
            // after every child has finished and the assignment is done.
            lateinit var results: List<Pair<ArloDevice, Boolean>>
            // Every device is handled in its own child, so one failure doesn't cancel the others
            supervisorScope {
                // awaitAll keeps the order of devices. Each async body catches its own failure, so
                // one failing device yields a false pair instead of an exception.
                results = devices.map { device ->
                    async {
                        device to runCatching {
                            when (device.isOnline) {
                                true -> ResetDeviceInteractor(device, arloDevicesRepository, true)()
                                else -> {
                                    ResetLibraryInteractor(device, arloDevicesRepository)()
                                    RemoveDeviceInteractor(arloDevicesRepository, device)()
                                }
                            }
                        }.getOrDefault(false)
                    }
                }.awaitAll()
            }
            view?.stopLoading()
            if (erasingResult.isNullOrEmpty())
                view?.showMessageResetAndEraseAllDevices(results, results)
            else
                view?.showMessageResetAndEraseWithLocalStorageAllDevices(erasingResult, results, results)
            reloadDevices()
        }
    }

    /**
     * Same per-device rule as resetDevice: online devices are reset with false and offline ones
     * are removed, all running concurrently.
     */
    override fun onResetAllDevices() {
        presenterScope.launch {
            view?.startLoading()
            lateinit var results: List<Pair<ArloDevice, Boolean>>
            // Every device is handled in its own child, so one failure doesn't cancel the others
            supervisorScope {
                results = devices.map { device ->
                    async {
                        device to runCatching {
                            when (device.isOnline) {
                                true -> ResetDeviceInteractor(device, arloDevicesRepository, false)()
                                else -> RemoveDeviceInteractor(arloDevicesRepository, device)()
                            }
                        }.getOrDefault(false)
                    }
                }.awaitAll()
            }
            view?.stopLoading()
            view?.showMessageResetAllDevices(results)
            reloadDevices()
        }
    }

    /**
     * Local erasing is filtered as in onResetAndEraseAllDevices. Then one
     * ResetLibraryForAllDevicesInteractor call erases the library for all devices and yields a
     * single success flag.
     */
    override fun onEraseAllDevices() {
        presenterScope.launch {
            val erasingResult = handleEraseStatusAndReturnErasingResult(
                devices.filter {
                    it.supportClearLocalStorage && it.hasLocalContent
                }).toListDevicePairResult()
            view?.startLoading()
            val good = runCatching { ResetLibraryForAllDevicesInteractor(arloDevicesRepository)() }
            view?.stopLoading()
            if (erasingResult.isNullOrEmpty())
                view?.showMessageEraseAllDevices(good.getOrDefault(false))
            else
                view?.showMessageEraseAllDevices(erasingResult, good.getOrDefault(false))
            reloadDevices()
        }
    }

    override fun onResetAndEraseAllButton() {
        // The dialog options depend on whether any loaded device has cloud or local content.
        val hasCloudContent = devices.any { it.hasCloudContent }
        val hasLocalContent = devices.any { it.hasLocalContent }
        view?.showActionDialogForAllDevices(hasCloudContent, hasLocalContent)
    }

    private fun handleAllDevicesAction(action: DeviceAction.AllDevicesAction) {
        val hasCloudContent = devices.any { it.hasCloudContent }
        val hasLocalContent = devices.any { it.hasLocalContent }
        when (action) {
            // Local content takes precedence over cloud content; if no device has either, no
            // dialog is shown because the when has no else.
            DeviceAction.EraseAllDevicesAction ->
                when {
                    hasLocalContent -> view?.showDialogEraseWithLocalContentAllDevices()
                    hasCloudContent -> view?.showDialogEraseContentAllDevices()
                }
            DeviceAction.ResetAllDevicesAction -> view?.showDialogResetAllDevices()
            DeviceAction.ResetAndEraseAllDevicesAction -> view?.showDialogResetAndEraseAllDevices(hasLocalContent)
        }
    }

    private fun handleOneDeviceAction(action: DeviceAction.OneDeviceAction) {
        // An id that no longer matches a loaded device, for example after a reload removed it,
        // ends the call silently.
        val device = devices.find { it.deviceId == action.deviceId } ?: return
        when (action) {
            is DeviceAction.ResetDeviceAction -> view?.showDialogReset(device)
            is DeviceAction.EraseDeviceAction ->
                when {
                    device.hasLocalContent -> view?.showDialogEraseWithLocalContent(device)
                    else -> view?.showDialogEraseContent(device)
                }
            is DeviceAction.ResetAndEraseDeviceAction -> view?.showDialogResetAndErase(device)
        }
    }

    /**
     * Routes all-device actions and single-device actions to their own handlers.
     */
    override fun onDevicesAction(action: DeviceAction) {
        when (action) {
            is DeviceAction.AllDevicesAction -> handleAllDevicesAction(action)
            is DeviceAction.OneDeviceAction -> handleOneDeviceAction(action)
        }
    }
}
