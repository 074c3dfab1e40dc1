/*
 * Drives a camera settings screen where the user adds, names, selects, deletes and saves activity
 * zones and, when enabled, privacy zones. Loaded zones live in the two saved maps;
 * refreshScreenData reloads them, the restore methods copy clones into the editable deviceZones,
 * and the view-update methods push deviceZones to the view. Every edit compares deviceZones with
 * the saved maps to enable saving and to decide whether leaving a tab or the screen needs a
 * confirmation dialog. Saves and server deletes run inside executeWithProgress and reload
 * afterwards; while the view is visible, each device notification also triggers a reload.
 */
package com.lansalor.app.settings.devicezones.presenter

import com.lansalor.app.activityzones.domain.interactors.IsCameraUsingCloudActivityZonesInteractor
import com.lansalor.app.activityzones.domain.interactors.IsPrivacyZonesEnabledInteractor
import com.lansalor.app.activityzones.domain.interactors.LogDeviceZoneEventInteractor
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.settings.devicezones.DeviceZonesContract
import com.lansalor.app.utils.waitUntil
import com.lansalor.app.utils.logging.EventKey
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.base.utils.extension.collection.replaceContent
import com.lansalor.device.zones.domain.interactors.AddCloudActivityZoneInteractor
import com.lansalor.device.zones.domain.interactors.CreateDefaultActivityZoneInteractor
import com.lansalor.device.zones.domain.interactors.CreateDefaultPrivacyZoneInteractor
import com.lansalor.device.zones.domain.interactors.DeleteCloudActivityZoneInteractor
import com.lansalor.device.zones.domain.interactors.DeletePrivacyZoneInteractor
import com.lansalor.device.zones.domain.interactors.GenerateNewActivityZoneColorInteractor
import com.lansalor.device.zones.domain.interactors.GenerateNewZoneNameInteractor
import com.lansalor.device.zones.domain.interactors.GetActivityZonesInteractor
import com.lansalor.device.zones.domain.interactors.GetCloudActivityZonesInteractor
import com.lansalor.device.zones.domain.interactors.GetPrivacyZonesInteractor
import com.lansalor.device.zones.domain.interactors.Is8PointZonesSupportedInteractor
import com.lansalor.device.zones.domain.interactors.IsWrongChangerForActivityZonesInteractor
import com.lansalor.device.zones.domain.interactors.SaveActivityZonesInteractor
import com.lansalor.device.zones.domain.interactors.SavePrivacyZonesInteractor
import com.lansalor.device.zones.domain.interactors.UpdateCloudActivityZonesInteractor
import com.lansalor.device.zones.domain.repository.ActivityZonesRepository
import com.lansalor.device.zones.model.DeviceZoneType
import com.lansalor.device.zones.model.DeviceZones
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.devices.domain.interactor.settings.IsAutoZoomAndTrackingEnabledInteractor
import com.lansalor.devices.domain.interactor.settings.SetAutoZoomAndTrackingAbilityInteractor
import com.lansalor.devices.zones.model.ActivityZone
import com.lansalor.devices.zones.model.DeviceZone
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All collaborators come in through the constructor; isFromFastForward makes bind wait for the
 * camera to come online before loading zones.
 */
class SettingsDeviceZonesPresenter(
    private val cameraInfo: CameraInfo,
    private val arloContext: ArloContext,
    private val deviceNotificationManager: DeviceNotificationManager,
    private val activityZonesRepository: ActivityZonesRepository,
    private val isFromFastForward: Boolean,
    private val is8PointZonesSupportedInteractor: Is8PointZonesSupportedInteractor,
    private val createDefaultActivityZoneInteractor: CreateDefaultActivityZoneInteractor,
    private val createDefaultPrivacyZoneInteractor: CreateDefaultPrivacyZoneInteractor,
    private val generateNewZoneNameInteractor: GenerateNewZoneNameInteractor,
    private val generateNewActivityZoneColorInteractor: GenerateNewActivityZoneColorInteractor,
    private val logDeviceZoneEventInteractor: LogDeviceZoneEventInteractor,
    private val getActivityZonesInteractor: GetActivityZonesInteractor,
    private val saveActivityZonesInteractor: SaveActivityZonesInteractor,
    private val isWrongChangerForActivityZonesInteractor: IsWrongChangerForActivityZonesInteractor,
    private val isCameraUsingCloudActivityZonesInteractor: IsCameraUsingCloudActivityZonesInteractor,
    private val isPrivacyZonesEnabledInteractor: IsPrivacyZonesEnabledInteractor,
    private val getPrivacyZonesInteractor: GetPrivacyZonesInteractor,
    private val savePrivacyZonesInteractor: SavePrivacyZonesInteractor,
    private val deletePrivacyZoneInteractor: DeletePrivacyZoneInteractor,
    private val isAutoZoomAndTrackingEnabledInteractor: IsAutoZoomAndTrackingEnabledInteractor,
    private val setAutoZoomAndTrackingAbilityInteractor: SetAutoZoomAndTrackingAbilityInteractor
) : DeviceZonesContract.Presenter(),
    DeviceZonesContract.ActionListener {

    companion object {
        /**
         * Twenty seconds expressed in milliseconds, so 20000; passed to waitUntil in
         * waitForCameraToComeOnline.
         */
        private val WAIT_FOR_CAMERA_ONLINE_TIMEOUT = TimeUnit.SECONDS.toMillis(20)

        private const val ASPECT_RATIO_ONE = 1
        /**
         * Tolerance for treating the camera aspect ratio as square: 1.005 differs from 1 by 0.005,
         * under 0.01, so margins are set, while 1.78 differs by 0.78 and gets none.
         */
        private const val MIN_ASPECT_RATIO_DIFF = 0.01f

        /**
         * Fallback limit for both zone kinds, used only when the camera reports no capabilities.
         */
        private const val MAX_ZONES = 3
    }

    // flag, that user confirms him to lose changes on exit
    private var isBackPressConfirmed: Boolean = false

    // keeps the current subscription on notifications
    private var notificationSubscriptionJob: Job? = null

    // selected activity zone position in the view
    private var selectedActivityZonePosition: Int = -1

    // selected privacy zone position in the view
    private var selectedPrivacyZonePosition: Int = -1

    // map of the saved activity zones
    private var savedActivityZones: Map<String, ActivityZone> = mapOf()

    // map of the saved privacy zones
    private var savedPrivacyZones: Map<String, DeviceZone> = mapOf()

    // changes made by user in the view that are not saved yet
    private var deviceZones: DeviceZones = DeviceZones()

    // object of the listener on changes for device zones and updating the save button
    private val deviceZoneChangedListener = object : DeviceZone.OnDeviceZoneChangedListener {
        // Attached to the zones copied in by the restore methods, so any change to one of those
        // zones re-evaluates the save button.
        override fun onDeviceZoneChanged() = updateSaveButton()
    }

    // Read once at construction; when it is null the add button stays hidden for both kinds,
    // because both visibility checks require non-null capabilities.
    private val deviceCapabilities: DeviceCapabilities? = cameraInfo.getDeviceCapabilities()

    // Evaluated once; the cast requires cameraInfo to also be the smart-device type, otherwise
    // construction throws. It gates the privacy zone UI, its edit mode and the loading of saved
    // privacy zones.
    internal val isPrivacyZonesEnabled: Boolean =
        isPrivacyZonesEnabledInteractor(cameraInfo as ArloSmartDevice)

    // this var is used to detect the current tab state
    private var currentTabZoneType: DeviceZoneType = DeviceZoneType.ACTIVITY_ZONE

    // Recomputed on every read: the hint shows only when the first interactor flags the camera and
    // the camera does not use cloud activity zones.
    private val isZoneHintVisible: Boolean
        get() = isWrongChangerForActivityZonesInteractor(cameraInfo)
                && !isCameraUsingCloudActivityZonesInteractor(cameraInfo as ArloSmartDevice)

    // True only when capabilities exist and fewer zones than the limit are present; for example, 2
    // zones with a limit of 3 gives true, 3 zones gives false.
    private val isAddButtonVisibleForAZ: Boolean
        get() = deviceCapabilities?.let {
            deviceZones.activityZones.size < maxActivityZones
        } == true

    private val isAddButtonVisibleForPZ: Boolean
        get() = deviceCapabilities?.let {
            deviceZones.privacyZones.size < maxPrivacyZones
        } == true

    // Both limits come from the capabilities when present, otherwise from MAX_ZONES.
    private val maxPrivacyZones = deviceCapabilities?.maxPrivacyZones ?: MAX_ZONES

    private val maxActivityZones = deviceCapabilities?.maxActivityZones ?: MAX_ZONES

    // True when any edited zone differs by equality from its saved counterpart; a zone without an
    // id has no saved match, so a newly created zone always counts as changed.
    private val hasCratedOrChangedActivityZones
        get() = deviceZones.activityZones.any { it != getSavedActivityZoneById(it.id) }

    // Same rule for privacy zones, matched against savedPrivacyZones by id.
    private val hasCratedOrChangedPrivacyZones
        get() = deviceZones.privacyZones.any { it != getSavedPrivacyZoneById(it.id) }

    override fun bind(view: DeviceZonesContract.SettingsDevicesZonesView) {

        // super.bind runs first so that getView in the helpers below sees this view, and the
        // action listener is registered before any loading starts.
        super.bind(view)
        view.setActionListener(this)
        setEditModes()

        // The save button is set up only when locations are enabled; otherwise updateSaveButton
        // drives the bar action instead.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            view.initSaveButton()
            when (currentTabZoneType) {
                DeviceZoneType.ACTIVITY_ZONE -> view.setSaveButtonEnabled(hasCratedOrChangedActivityZones)
                DeviceZoneType.PRIVACY_ZONE -> view.setSaveButtonEnabled(hasCratedOrChangedPrivacyZones)
                else -> {}
            }
            view.changeAdapterFor(currentTabZoneType)
        }
        setAdditionalMargins()

        // When opened via fast forward, loading waits up to 20 seconds for the camera; if it never
        // reports available, the offline error is shown and the screen closes.
        if (isFromFastForward) {
            executeWithProgress {
                if (waitForCameraToComeOnline()) {
                    initializeView()
                } else {
                    view.showError(DeviceIsOffline)
                    view.finish()
                }
            }
        } else {
            initializeView()
        }

    }

    // Picks polygon editing when 8-point zones are supported for that kind and rectangle editing
    // otherwise; the privacy mode is set only when privacy zones are enabled.
    private fun setEditModes() {
        getView()?.setActivityZoneEditMode(
            if (is8PointZonesSupportedInteractor(cameraInfo, DeviceZoneType.ACTIVITY_ZONE))
                DeviceZoneEditMode.EDIT_MODE_POLYGON
            else
                DeviceZoneEditMode.EDIT_MODE_RECTANGLE
        )

        if (isPrivacyZonesEnabled) {
            getView()?.setPrivacyZoneEditMode(
                if (is8PointZonesSupportedInteractor(cameraInfo, DeviceZoneType.PRIVACY_ZONE))
                    DeviceZoneEditMode.EDIT_MODE_POLYGON
                else
                    DeviceZoneEditMode.EDIT_MODE_RECTANGLE
            )
        }
    }

    // Each time the view becomes visible, notifications are subscribed and all zone data is
    // reloaded; onViewInvisible cancels the subscription again.
    override fun onViewVisible() {
        super.onViewVisible()
        subscribeOnNotifications()
        refreshScreenData()
    }

    /**
     * Inits the screen data when the view appears for the first time
     */
    private fun initializeView() = execute {
        // Only the server load of activity zones is guarded: a failure there shows the error and
        // closes the screen, and the hint visibility is still updated afterwards.
        getView()?.refreshSnapshot()
        if (isPrivacyZonesEnabled) getView()?.initPrivacyZoneUI()

        runCatching { refreshActivityZones() }
            .onFailure {
                getView()?.showError(it)
                getView()?.finish()
            }

        updateZoneHintVisibility()
    }

    // Called from bind and on configuration changes; see MIN_ASPECT_RATIO_DIFF for the square
    // test.
    private fun setAdditionalMargins() {
        // If aspect ratio is close to 1, set margins to the image
        if (abs(cameraInfo.aspectRatio - ASPECT_RATIO_ONE) < MIN_ASPECT_RATIO_DIFF) {
            getView()?.setDeviceZoneImageMargins()
        }
    }

    /**
     *  Loads activity zones from the server and fixes the zones that have no color.
     */
    private suspend fun refreshActivityZones() {

        // Fetches the cloud zone map for this camera; the result is used only to repair missing
        // colors and is not stored, since savedActivityZones is filled by updateLocalCopyAZData.
        val serverActivityZones =
            GetCloudActivityZonesInteractor(
                cameraInfo.uniqueId,
                activityZonesRepository
            ).invoke()

        val zones = getActivityZonesList(serverActivityZones)
        // The filter keeps the same clone objects that are in zones, so colors assigned to them
        // later are visible in the full list too.
        val zonesWithoutColor = zones.filter { zone -> !isZoneHasColor(zone) }

        if (zonesWithoutColor.isEmpty()) return

        // if we caught zones without color on server, let's just fix them automatically
        fixZonesWithoutColor(zones, zonesWithoutColor)
    }

    private suspend fun fixZonesWithoutColor(
        allZones: List<ActivityZone>,
        zonesWithoutColor: List<ActivityZone>
    ) {
        // Colors are assigned one at a time against allZones, which already holds the earlier
        // assignments because the lists share objects, so each new color is generated with the
        // previous ones in view. The repaired zones then go through the normal save path,
        // including its empty-name check.
        zonesWithoutColor.forEach { zone ->
            zone.color = generateNewActivityZoneColorInteractor(allZones)
        }
        saveActivityZones(zonesWithoutColor)
    }

    private fun isZoneHasColor(zone: ActivityZone) = zone.color != null

    // Replaces the saved activity zone map wholesale with the interactor's result; runs on the IO
    // dispatcher from refreshScreenData and after a server delete.
    internal suspend fun updateLocalCopyAZData() {
        savedActivityZones = getActivityZonesInteractor(cameraInfo).toMap()
    }

    internal suspend fun updateLocalCopyPZData() {
        // With no unique id, or with privacy zones disabled, the saved map is left untouched.
        val deviceId = cameraInfo.uniqueId ?: return

        savedPrivacyZones = when (isPrivacyZonesEnabled) {
            true -> {
                // Keyed by id; zones without an id share one fallback key, so only the last of
                // them is kept.
                getPrivacyZonesInteractor(deviceId).associateBy({ zone ->
                    zone.id ?: ""
                }, { zone ->
                    zone
                })
            }
            else -> {
                return
            }
        }
    }

    internal fun restoreActivityZonesFromSaved() {
        // Fresh clones in natural order, so edits made in deviceZones never alter the saved map.
        val newActivityZones = getActivityZonesList(savedActivityZones)

        // Keeps the selection on the same zone: indexOf uses equality, so a selected zone that was
        // edited matches nothing and becomes -1. With no selection, the first zone is picked if
        // any exist. The current position must be a valid index in deviceZones.activityZones, or
        // the lookup throws.
        val selectedActivityZonePositionInRestored = when {
            selectedActivityZonePosition >= 0 -> {
                val selectedActivityZone = deviceZones.activityZones[selectedActivityZonePosition]
                newActivityZones.indexOf(selectedActivityZone)
            }
            newActivityZones.isNotEmpty() -> 0
            else -> -1
        }

        // Listeners move from the old objects to the new ones, so discarded zones stop updating
        // the save button.
        deviceZones.activityZones.forEach { zone ->
            zone.removeOnChangedListener(deviceZoneChangedListener)
        }
        // The contents are swapped only after the selection was resolved against the old list.
        deviceZones.activityZones.replaceContent(newActivityZones)
        deviceZones.activityZones.forEach { zone ->
            zone.addOnChangedListener(deviceZoneChangedListener)
        }

        selectedActivityZonePosition = selectedActivityZonePositionInRestored
    }

    // Pushes deviceZones and the selection to the view; call it after
    // restoreActivityZonesFromSaved so the view sees the refreshed list.
    internal fun updateViewActivityZones() {
        getView()?.setDeviceZones(currentTabZoneType, deviceZones)
        getView()?.selectActivityZone(selectedActivityZonePosition)
        getView()?.refreshActivityZones()
        getView()?.updateActivityZonesHintText(maxActivityZones)
        updateAddButtonVisibility()
    }

    internal suspend fun restorePrivacyZonesFromSaved() {
        // Detaches the listener from the zones in the saved map; the clones made next receive it
        // below.
        savedPrivacyZones.values.forEach { zone ->
            zone.removeOnChangedListener(deviceZoneChangedListener)
        }

        // Cloning and sorting by name run on the IO dispatcher.
        val newPrivacyZones = withContext(Dispatchers.IO) {
            savedPrivacyZones.values.map { it.clone() }
                .sortedBy { it.name }
        }

        // Unlike activity zones, the selection follows the zone id, so an edited zone stays
        // selected after restore; a zone missing after the reload gives -1.
        val selectedPrivacyZonePositionInRestored = when {
            selectedPrivacyZonePosition >= 0 -> {
                val selectedPrivacyZone = deviceZones.privacyZones[selectedPrivacyZonePosition]
                newPrivacyZones.indexOfFirst { it.id == selectedPrivacyZone.id }
            }
            newPrivacyZones.isNotEmpty() -> 0
            else -> -1
        }

        deviceZones.privacyZones.replaceContent(newPrivacyZones)
        deviceZones.privacyZones.forEach { zone ->
            zone.addOnChangedListener(deviceZoneChangedListener)
        }

        selectedPrivacyZonePosition = selectedPrivacyZonePositionInRestored
    }

    // Privacy counterpart of updateViewActivityZones; call after restorePrivacyZonesFromSaved.
    internal fun updateViewPrivacyZones() {
        getView()?.setDeviceZones(currentTabZoneType, deviceZones)
        getView()?.selectPrivacyZone(selectedPrivacyZonePosition)
        getView()?.refreshPrivacyZones()
        getView()?.updatePrivacyZonesHintText(maxPrivacyZones)
        updateAddButtonVisibility()
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        cancelNotificationSubscription()
    }

    // Routes to the creator for the current tab; any other zone type does nothing.
    override fun onCreateZone() {
        when (currentTabZoneType) {
            DeviceZoneType.ACTIVITY_ZONE -> onCreateActivityZone()
            DeviceZoneType.PRIVACY_ZONE -> onCreatePrivacyZone()
            else -> {}
        }
    }

    private fun onCreateActivityZone() {
        // The new zone has no id yet, so it counts as changed and enables saving. It is appended
        // and selected at the last index, for example index 2 when two zones existed.
        deviceZones.activityZones.add(createNewActivityZone())
        selectedActivityZonePosition = deviceZones.activityZones.size - 1
        getView()?.selectActivityZone(selectedActivityZonePosition)
        getView()?.refreshActivityZones()
        // Creating an activity zone hides the hint.
        getView()?.setZoneHintVisible(false)
        updateAddButtonVisibility()
        updateSaveButton()
        // Logs the creation event key and an info line for every creation.
        logDeviceZoneEventInteractor(
            cameraInfo,
            EventKey.FUNC_Camera_Video_Settings_Activity_Zone_Created
        )
        ArloLog.i(getTAG(this), "Camera video settings activity zone created", false, arloContext)
    }

    private fun onCreatePrivacyZone() {
        // Same flow as onCreateActivityZone, bounded by the privacy limit and without touching the
        // hint.
        deviceZones.privacyZones.add(createNewPrivacyZone())
        selectedPrivacyZonePosition = deviceZones.privacyZones.size - 1
        getView()?.selectPrivacyZone(selectedPrivacyZonePosition)
        getView()?.refreshPrivacyZones()
        updateAddButtonVisibility()
        updateSaveButton()
        logDeviceZoneEventInteractor(
            cameraInfo,
            EventKey.FUNC_Camera_Video_Settings_Privacy_Zone_Created
        )
        ArloLog.i(getTAG(this), "Camera video settings privacy zone created", false, arloContext)
    }

    // The position is stored without a bounds check; later deletes and restores index the lists
    // with it.
    override fun onZoneSelected(position: Int) {
        when (currentTabZoneType) {
            DeviceZoneType.ACTIVITY_ZONE -> {
                selectedActivityZonePosition = position
                getView()?.selectActivityZone(selectedActivityZonePosition)
                getView()?.refreshActivityZones()
            }
            DeviceZoneType.PRIVACY_ZONE -> {
                selectedPrivacyZonePosition = position
                getView()?.selectPrivacyZone(selectedPrivacyZonePosition)
                getView()?.refreshPrivacyZones()
            }
            else -> {}
        }
    }

    override fun onZoneEditRequested(position: Int) {
        // The dialog carries the current name, position and tab, so onZoneNameChanged can write
        // the result back to the right list.
        val dialog = when (currentTabZoneType) {
            DeviceZoneType.ACTIVITY_ZONE -> EditNameDialog(
                deviceZones.activityZones[position].name,
                position,
                currentTabZoneType
            )
            DeviceZoneType.PRIVACY_ZONE -> EditNameDialog(
                deviceZones.privacyZones[position].name,
                position,
                currentTabZoneType
            )
        }
        getView()?.showDialog(dialog)
    }

    override fun onZoneNameChanged(dialog: EditNameDialog) {
        // Uses the tab recorded in the dialog, not currentTabZoneType, and refreshes only that one
        // row.
        when (dialog.deviceZoneType) {
            DeviceZoneType.ACTIVITY_ZONE -> deviceZones.activityZones[dialog.position].name =
                dialog.name
            DeviceZoneType.PRIVACY_ZONE -> deviceZones.privacyZones[dialog.position].name =
                dialog.name
            else -> {}
        }
        getView()?.refreshDeviceZone(dialog.deviceZoneType, dialog.position)
    }

    override fun onGotItButtonClicked() {
        getView()?.setZoneHintVisible(false)
    }

    private fun refreshScreenData() {
        // Saved maps are fetched on IO, then clones are restored on Default; any throwable from
        // either step is captured instead of propagating, then logged and shown, leaving the view
        // as it was.
        executeWithProgress {
            val optionalException = try {
                withContext(Dispatchers.IO) {
                    updateLocalCopyAZData()
                    updateLocalCopyPZData()
                }
                withContext(Dispatchers.Default) {
                    restoreActivityZonesFromSaved()
                    restorePrivacyZonesFromSaved()
                }
                null
            } catch (e: Throwable) {
                e
            }
            if (optionalException == null) {
                // Only the current tab is pushed to the view, although both tabs' data were
                // restored.
                when (currentTabZoneType) {
                    DeviceZoneType.ACTIVITY_ZONE -> updateViewActivityZones()
                    DeviceZoneType.PRIVACY_ZONE -> updateViewPrivacyZones()
                    else -> {}
                }
                updateSaveButton()
            } else {
                ArloLog.e(
                    getTAG(this),
                    "Cannot update device zones!",
                    optionalException
                )
                getView()?.showError(optionalException)
            }
        }
    }

    // Saves only the current tab's zones.
    override fun onSaveZones() {
        when (currentTabZoneType) {
            DeviceZoneType.ACTIVITY_ZONE -> saveActivityZones()
            DeviceZoneType.PRIVACY_ZONE -> savePrivacyZones()
            else -> {}
        }
    }

    private fun savePrivacyZones() {
        executeWithProgress {
            val optionalException = try {
                // All privacy zones in deviceZones are handed over at once; whether this succeeds
                // or fails, the screen reloads afterwards to reflect the stored state.
                savePrivacyZonesInteractor(cameraInfo, deviceZones.privacyZones)
                null
            } catch (e: Throwable) {
                e
            }
            optionalException?.let { error ->
                getView()?.showError(error)
                ArloLog.e(
                    getTAG(this),
                    "Error has occured when save Privacy Zones to device with ID ${cameraInfo.uniqueId}",
                    error
                )
            }

            refreshScreenData()
        }
    }

    private fun saveActivityZones() {
        executeWithProgress {
            val optionalException = try {
                // With locations enabled the interactor saves the whole list; otherwise the zones
                // go one by one through the local saveActivityZones, which may throw
                // EmptyFieldError.
                if (UserLocationsStateUtils.isLocationsEnabled()) {
                    saveActivityZonesInteractor(cameraInfo, deviceZones.activityZones, arloContext)
                } else {
                    saveActivityZones(deviceZones.activityZones)
                }
                null
            } catch (e: Throwable) {
                e
            }

            optionalException?.let { error ->
                getView()?.showError(error)
                ArloLog.e(
                    getTAG(this),
                    "Error has occured when save Activity Zones to device with ID ${cameraInfo.uniqueId}",
                    error
                )
            }

            // Reloads whether or not the save failed, so unsaved edits are dropped after a
            // failure.
            refreshScreenData()
        }
    }

    override fun onDeviceZoneDeleteRequested(position: Int) {
        // With locations enabled the delete waits for a confirmation dialog carrying the tab and
        // position; without locations the zone is deleted at once.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            when (currentTabZoneType) {
                DeviceZoneType.ACTIVITY_ZONE -> getView()?.showDialog(
                    ConfirmDeleteZoneDialog(
                        DeviceZoneType.ACTIVITY_ZONE,
                        position
                    )
                )
                DeviceZoneType.PRIVACY_ZONE -> getView()?.showDialog(
                    ConfirmDeleteZoneDialog(
                        DeviceZoneType.PRIVACY_ZONE,
                        position
                    )
                )
                else -> {}
            }
        } else {
            deleteDeviceZone(position)
        }
    }

    // Routes by the current tab, not by any type carried in a dialog.
    override fun deleteDeviceZone(position: Int) {
        when (currentTabZoneType) {
            DeviceZoneType.ACTIVITY_ZONE -> deleteActivityZone(position)
            DeviceZoneType.PRIVACY_ZONE -> deletePrivacyZone(position)
            else -> {}
        }
    }

    private fun deletePrivacyZone(position: Int) {

        // Without a unique id nothing is deleted.
        val deviceId = cameraInfo.uniqueId ?: return
        val zone = deviceZones.privacyZones[position]

        // A zone without an id exists only locally, so it is removed without a server call.
        if (zone.id == null) {
            onPrivacyZoneDeleted(position)
        } else {
            executeWithProgress {
                val optionalException = try {
                    // After the server delete the saved map is reloaded before the local list
                    // changes, so the save-button comparison sees the zone gone from both.
                    deletePrivacyZoneInteractor(deviceId, zone)
                    updateLocalCopyPZData()
                    null
                } catch (e: Throwable) {
                    e
                }

                if (optionalException == null) {
                    onPrivacyZoneDeleted(position)
                } else {
                    getView()?.showError(optionalException)
                    ArloLog.e(
                        getTAG(this),
                        "Delete of Privacy Zone has finished with the error",
                        optionalException
                    )
                    // On failure the whole screen reloads to match the stored state.
                    refreshScreenData()
                }
            }
        }
    }

    private fun onPrivacyZoneDeleted(position: Int) {
        // Returns without touching the list if no view is bound.
        getView() ?: return

        // The removed zone also loses its listeners, so the dropped object no longer updates the
        // save button.
        deviceZones.privacyZones.removeAt(position).removeAllOnChangedListener()

        // If the selected zone was removed, the same index is kept when a zone slid into it, else
        // the previous index, else -1; a removal before the selection shifts it down by one.
        // Example: three zones with 2 selected, deleting 2 leaves size 2, so the selection becomes
        // 1; deleting 0 while 2 is selected also gives 1.
        when {
            position == selectedPrivacyZonePosition -> {
                selectedPrivacyZonePosition = when {
                    position >= deviceZones.privacyZones.size -> when {
                        deviceZones.privacyZones.isNotEmpty() -> position - 1
                        else -> -1
                    }
                    else -> position
                }
                getView()?.selectPrivacyZone(selectedPrivacyZonePosition)
            }
            position < selectedPrivacyZonePosition -> {
                selectedPrivacyZonePosition--
                getView()?.selectPrivacyZone(selectedPrivacyZonePosition)
            }
        }
        // List, add button and save button are refreshed because the zone count changed.
        getView()?.refreshPrivacyZones()
        updateAddButtonVisibility()
        updateSaveButton()
        logDeviceZoneEventInteractor(
            cameraInfo,
            EventKey.FUNC_Camera_Video_Settings_Privacy_Zone_Deleted
        )
        ArloLog.i(getTAG(this), "Camera video settings privacy zone deleted.", false, arloContext)
    }

    /**
     * Deletes the activity zone at the given position.
     */
    private fun deleteActivityZone(position: Int) {
        // The zone's id decides between a purely local removal and a server delete.
        val zone = deviceZones.activityZones[position]

        if (zone.id == null) {
            // zone is not created yet, just delete zone locally
            onActivityZoneDeleted(position)

        } else {
            // zone is created, so we should remove it on server
            executeWithProgress {
                val optionalException = try {
                    // Passing true always takes the delete branch of manageActivityZone.
                    manageActivityZone(zone, true)
                    null
                } catch (e: Throwable) {
                    e
                }

                if (optionalException == null) {  // success
                    // The saved map is reloaded before the local removal, matching the privacy
                    // path.
                    updateLocalCopyAZData()
                    onActivityZoneDeleted(position)
                } else { // operation has failed
                    getView()?.showError(optionalException)
                    ArloLog.e(
                        getTAG(this),
                        "Delete of Activity Zone has finished with the error",
                        optionalException
                    )
                    refreshScreenData()
                }
            }
        }
    }

    /**
     * Called after the activity zone is deleted; removes it from the local list and updates the view.
     */
    private fun onActivityZoneDeleted(position: Int) {
        // Same early return and selection rules as onPrivacyZoneDeleted, applied to activity
        // zones.
        getView() ?: return

        deviceZones.activityZones.removeAt(position).removeAllOnChangedListener()

        when {
            position == selectedActivityZonePosition -> {
                selectedActivityZonePosition = when {
                    position >= deviceZones.activityZones.size -> when {
                        deviceZones.activityZones.isNotEmpty() -> position - 1
                        else -> -1
                    }
                    else -> position
                }
                getView()?.selectActivityZone(selectedActivityZonePosition)
            }
            position < selectedActivityZonePosition -> {
                selectedActivityZonePosition--
                getView()?.selectActivityZone(selectedActivityZonePosition)
            }
        }
        getView()?.refreshActivityZones()
        updateAddButtonVisibility()
        updateSaveButton()

        logDeviceZoneEventInteractor(
            cameraInfo,
            EventKey.FUNC_Camera_Video_Settings_Activity_Zone_Deleted
        )
        ArloLog.i(getTAG(this), "Camera video settings activity zone deleted.", false, arloContext)
    }

    override fun onActionAddZone() {
        // With locations enabled and auto zoom on, the user must first disable it through
        // DisableAutoZoomDialog, which leads to disableAutoZoom; without locations a zone is
        // created and saved immediately.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            if (isAutoZoomAndTrackingEnabledInteractor(cameraInfo)) {
                getView()?.showDialog(DisableAutoZoomDialog)
            } else {
                onCreateZone()
            }
        } else {
            onCreateZone()
            onSaveZones()
        }
    }

    /**
     * Saves activity zones one-by-one: new zones are added, existing ones are updated.
     */
    private suspend fun saveActivityZones(activityZonesToSave: List<ActivityZone>) {

        // if there zones with empty names, just stop here
        when (activityZonesToSave.any { zone -> zone.name.trim { it <= ' ' }.isEmpty() }) {
            // Names are trimmed of every character up to space, so a name of only spaces counts as
            // empty; any such zone aborts the whole save before a server call.
            true -> throw EmptyFieldError
            false -> {}
        }

        // let's filter the changed zones only
        val changedZones = activityZonesToSave.filter {
            // Zones without an id always count as changed here.
            it != getSavedActivityZoneById(it.id)
        }

        // No change means no server traffic; once any zone differs, every zone in the list,
        // changed or not, goes to manageActivityZone in order, where new ones are added and the
        // rest updated.
        when (changedZones.isEmpty()) {
            true -> return
            false -> {}
        }

        // save the zones one-by-one
        activityZonesToSave.forEach { editedZone ->
            manageActivityZone(editedZone, false)
        }
    }

    private fun updateAddButtonVisibility() {
        when (currentTabZoneType) {
            // Uses the current tab's limit; other zone types leave the button as it is.
            DeviceZoneType.ACTIVITY_ZONE -> getView()?.setAddButtonVisible(isAddButtonVisibleForAZ)
            DeviceZoneType.PRIVACY_ZONE -> getView()?.setAddButtonVisible(isAddButtonVisibleForPZ)
            else -> {}
        }
    }

    internal fun updateZoneHintVisibility() {
        // Recomputes the hint condition on each call.
        getView()?.setZoneHintVisible(isZoneHintVisible)
    }

    internal fun updateSaveButton() {
        // With locations enabled the save button follows the current tab; without them the bar
        // action always follows activity zones, whichever tab is shown.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            getView()?.setSaveButtonEnabled(
                when (currentTabZoneType) {
                    DeviceZoneType.ACTIVITY_ZONE -> hasCratedOrChangedActivityZones
                    DeviceZoneType.PRIVACY_ZONE -> hasCratedOrChangedPrivacyZones
                }
            )
        }
        else {
            getView()?.setBarActionEnabled(hasCratedOrChangedActivityZones)
        }
    }

    /**
     * Creates new Activity Zone.
     * The zone name will be specified, but not saved in list of activity Zones yet.
     */
    private fun createNewActivityZone(): ActivityZone {
        // Name and color are derived from the zones currently in the edited list, and the shape
        // follows 8-point support for activity zones.
        return createDefaultActivityZoneInteractor(
            name = generateNewZoneName(deviceZones.activityZones, maxActivityZones),
            color = generateNewActivityZoneColorInteractor(deviceZones.activityZones),
            is8PointZonesSupported = is8PointZonesSupportedInteractor(
                cameraInfo,
                DeviceZoneType.ACTIVITY_ZONE
            )
        )
    }

    private fun createNewPrivacyZone(): DeviceZone {
        // Privacy zones get a fixed color argument and a name from the same generator, bounded by
        // the privacy limit.
        return createDefaultPrivacyZoneInteractor(
            name = generateNewZoneName(deviceZones.privacyZones, maxPrivacyZones),
            color = 0,
            is8PointZonesSupported = is8PointZonesSupportedInteractor(
                cameraInfo,
                DeviceZoneType.PRIVACY_ZONE
            )
        )
    }

    /**
     * Generates new name for a zone to be added.
     *
     * @return  new name for the zone to be added
     */
    private fun generateNewZoneName(zones: MutableList<out DeviceZone>, maxDeviceZones: Int): String =
        generateNewZoneNameInteractor(getView()?.labelZone ?: "", maxDeviceZones, zones)

    private fun getActivityZonesList(zonesMap: Map<String, ActivityZone>?): MutableList<ActivityZone> {
        // A null map gives an empty list; otherwise each value is cloned and the list sorted by
        // ActivityZone's natural order, then made mutable for replaceContent.
        return zonesMap?.toList()
            ?.map { it.second.clone() }
            ?.sorted()
            ?.toMutableList()
            ?: mutableListOf()
    }

    private fun getSavedActivityZoneById(id: String?): ActivityZone? {
        // A null id, as on an unsaved zone, returns null, so comparisons treat that zone as
        // changed.
        if (id == null) return null
        return savedActivityZones[id]
    }

    private fun getSavedPrivacyZoneById(id: String?): DeviceZone? {
        if (id == null) return null
        return savedPrivacyZones[id]
    }

    private suspend fun manageActivityZone(zone: ActivityZone, shouldDeleteZone: Boolean) {
        // Returns without a call when the camera has no unique id. A delete request always wins;
        // otherwise a zone with no id is added and one with an id is updated.
        val deviceId = cameraInfo.uniqueId ?: return

        if (!shouldDeleteZone && zone.id == null) {
            AddCloudActivityZoneInteractor(
                activityZonesRepository,
                deviceId,
                zone,
                arloContext
            ).invoke()
        } else {
            if (shouldDeleteZone) {
                DeleteCloudActivityZoneInteractor(
                    activityZonesRepository,
                    deviceId,
                    zone,
                    arloContext
                ).invoke()
            } else {
                UpdateCloudActivityZonesInteractor(
                    activityZonesRepository,
                    deviceId,
                    zone,
                    arloContext
                ).invoke()
            }
        }
    }

    private suspend fun waitForCameraToComeOnline(): Boolean {
        return try {
            // Polls until the camera's connection state is available; any throwable from waitUntil
            // yields false, which makes bind show the offline error.
            waitUntil(WAIT_FOR_CAMERA_ONLINE_TIMEOUT) {
                cameraInfo.propertiesData.connectionState == IBSNotification.ConnectionState.available
            }
            true
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Subscribes on device notifications
     */
    private fun subscribeOnNotifications() {
        // The job is kept so onViewInvisible can cancel it; each emitted notification reloads all
        // zone data.
        notificationSubscriptionJob = getPresenterScope().launch {

            // Uses deviceId rather than uniqueId; without it the coroutine ends and no
            // subscription happens.
            val deviceId = cameraInfo.deviceId ?: return@launch

            deviceNotificationManager
                .getDeviceNotifications(deviceId)
                .collect { refreshScreenData() }
        }
    }

    private fun cancelNotificationSubscription() {
        // Nothing happens when no job was started; the cancelled job stays in the field until the
        // next subscribe replaces it.
        notificationSubscriptionJob?.cancel()
    }

    override fun onConfigurationChanged() {
        // Rechecks the aspect-ratio margins after a configuration change.
        setAdditionalMargins()
    }

    override fun onActivityZoneTabSelected() {
        // Unsaved privacy edits trigger ConfirmTabChangeDialog with the tab being left and the
        // target tab; otherwise the tab changes at once.
        if (hasCratedOrChangedPrivacyZones) {
            getView()?.showDialog(
                ConfirmTabChangeDialog(
                    DeviceZoneType.PRIVACY_ZONE,
                    DeviceZoneType.ACTIVITY_ZONE
                )
            )
        } else changeTab(DeviceZoneType.ACTIVITY_ZONE)
    }

    override fun onPrivacyZoneTabSelected() {
        // Mirror of onActivityZoneTabSelected for unsaved activity edits.
        if (hasCratedOrChangedActivityZones) {
            getView()?.showDialog(
                ConfirmTabChangeDialog(
                    DeviceZoneType.ACTIVITY_ZONE,
                    DeviceZoneType.PRIVACY_ZONE
                )
            )
        } else {
            changeTab(DeviceZoneType.PRIVACY_ZONE)
        }
    }

    private fun changeTab(deviceZoneType: DeviceZoneType) {
        // Set first because the update methods and updateSaveButton read it; the new tab's zones
        // are rebuilt from the saved copy, dropping any edits left there.
        currentTabZoneType = deviceZoneType
        getView()?.changeAdapterFor(deviceZoneType)
        executeWithProgress {
            when (deviceZoneType) {
                DeviceZoneType.ACTIVITY_ZONE -> {
                    restoreActivityZonesFromSaved()
                    updateViewActivityZones()
                }
                DeviceZoneType.PRIVACY_ZONE -> {
                    restorePrivacyZonesFromSaved()
                    updateViewPrivacyZones()
                }
            }
            updateSaveButton()
        }
    }

    override fun confirmChangesForTab(dialogInfo: ConfirmTabChangeDialog) {
        // drop unsaved changes of the tab being left
        executeWithProgress {
            // Restores the tab being left: moving to activity restores privacy zones and vice
            // versa, and changeTab then restores the new tab.
            when (dialogInfo.deviceZoneNewTabType) {
                DeviceZoneType.ACTIVITY_ZONE -> restorePrivacyZonesFromSaved()
                DeviceZoneType.PRIVACY_ZONE -> restoreActivityZonesFromSaved()
            }
        }
        changeTab(dialogInfo.deviceZoneNewTabType)
    }

    override fun disableAutoZoom() {
        executeWithProgress {
            val optionalException = try {
                // Turns off auto zoom and tracking; on success the snapshot is refreshed and a
                // zone is created for the current tab, on failure only the error is shown.
                setAutoZoomAndTrackingAbilityInteractor(cameraInfo, false)
                null
            } catch (e: Throwable) {
                e
            }
            if (optionalException == null) {
                getView()?.refreshSnapshot()
                onCreateZone()
            } else {
                getView()?.showError(optionalException)
            }
        }
    }

    override fun backPressed(): Boolean {
        // Only with locations enabled and no earlier confirmation: unsaved changes on the current
        // tab show ConfirmQuitDialog and return true; every other case returns false.
        if (UserLocationsStateUtils.isLocationsEnabled() && !isBackPressConfirmed) {
            when (currentTabZoneType) {
                DeviceZoneType.ACTIVITY_ZONE -> {
                    if (hasCratedOrChangedActivityZones) {
                        getView()?.showDialog(ConfirmQuitDialog(DeviceZoneType.ACTIVITY_ZONE))
                        return true
                    }
                }
                DeviceZoneType.PRIVACY_ZONE -> {
                    if (hasCratedOrChangedPrivacyZones) {
                        getView()?.showDialog(ConfirmQuitDialog(DeviceZoneType.PRIVACY_ZONE))
                        return true
                    }
                }
                else -> {}
            }
        }
        return false
    }

    override fun backPressConfirmed() {
        // Sets the flag so a later backPressed skips the dialog, then closes the view.
        isBackPressConfirmed = true
        getView()?.finish()
    }

    override fun backPressCancelled() {
        // Clears the flag so the next back press asks again.
        isBackPressConfirmed = false
    }
}
