/*
 * Runs the screen where a user draws and edits a camera's activity zones and, once
 * initPrivacyZoneUI has run, its privacy zones. createPresenter resolves the camera from the
 * bundle and builds SettingsDeviceZonesPresenter; after that the fragment is a passive view. The
 * presenter pushes zone lists, selection, edit modes, button states and dialog requests in through
 * the contract methods. Clicks, tab changes, list callbacks and dialog answers go back out through
 * actionListener. A single snapshot drawable is shared by both list adapters and the zone image
 * view, and a tab listener is detached while a tab is selected in code.
 */
package com.lansalor.app.settings.devicezones.view

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.lansalor.app.R
import com.lansalor.app.activityzones.domain.interactors.IsCameraUsingCloudActivityZonesInteractor
import com.lansalor.app.activityzones.domain.interactors.IsPrivacyZonesEnabledInteractor
import com.lansalor.app.activityzones.domain.interactors.LogDeviceZoneEventInteractor
import com.lansalor.app.arlosmart.client.DeviceEngagementsPendingClient
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.settings.SettingsImageMarginsProvider
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.devicezones.DeviceZonesContract
import com.lansalor.app.settings.devicezones.NoScrollVerticalLinearLayoutManager
import com.lansalor.app.settings.devicezones.adapter.SettingsDeviceZonesAdapter
import com.lansalor.app.settings.devicezones.dialogs.EditZoneNameDialogFragment
import com.lansalor.app.settings.devicezones.presenter.AlertDialogError
import com.lansalor.app.settings.devicezones.presenter.ConfirmDeleteZoneDialog
import com.lansalor.app.settings.devicezones.presenter.ConfirmQuitDialog
import com.lansalor.app.settings.devicezones.presenter.ConfirmTabChangeDialog
import com.lansalor.app.settings.devicezones.presenter.DeviceIsOffline
import com.lansalor.app.settings.devicezones.presenter.DeviceZoneDialog
import com.lansalor.app.settings.devicezones.presenter.DeviceZoneEditMode
import com.lansalor.app.settings.devicezones.presenter.DisableAutoZoomDialog
import com.lansalor.app.settings.devicezones.presenter.EditNameDialog
import com.lansalor.app.settings.devicezones.presenter.EmptyFieldError
import com.lansalor.app.settings.devicezones.presenter.SettingsDeviceZonesPresenter
import com.lansalor.app.settings.devicezones.presenter.UnexpectedError
import com.lansalor.app.databinding.SettingsDeviceZoneEditBinding
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.camera.CameraSnapshotFetcher
import com.lansalor.app.utils.camera.CameraSnapshotFetcherParams
import com.lansalor.app.widget.DeviceZonesImageView
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.device.zones.model.DeviceZoneType
import com.lansalor.device.zones.model.DeviceZones
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.di.component.DevicesApiComponentHolder
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.logger.ArloLog
import com.lansalor.privacycenter.utils.setMultilineTitle
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.extensions.button.setTextColorExt
import com.lansalor.ui.extensions.dialog.getNegativeButton
import com.lansalor.ui.view.ArloToolbar
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import kotlin.math.roundToInt

/**
 * Implements both the presenter's view contract and the adapter's zone callbacks, so list rows
 * report selection, edit and delete requests straight into this class. Zone data itself is not
 * held here; it only passes through to the adapters and the image view.
 */
class SettingsDeviceZonesFragment :
    BaseSettingsViewFragment(R.layout.settings_device_zone_edit),
    DeviceZonesContract.SettingsDevicesZonesView, SettingsDeviceZonesAdapter.OnZoneSelectedListener {

    /**
     * One params object reused by every refreshSnapshot call.
     */
    private val cameraSnapshotFetcherParams = CameraSnapshotFetcherParams(true)
    /**
     * Set only in createPresenter when the unique id resolves to a camera. While it is null,
     * onViewCreated skips creating the fetcher, marking the engagement and loading the first
     * image.
     */
    private var cameraInfo: CameraInfo? = null
    /**
     * Created in onViewCreated, then cancelled and cleared in onDestroyView, so a fetch started by
     * refreshSnapshot does not outlive the view.
     */
    private var snapshotFetcher: CameraSnapshotFetcher? = null
    /**
     * The presenter side of the contract. It is null before setActionListener and after
     * onDestroyView, and every forward uses ?. so user events in those windows are dropped.
     */
    private var actionListener: DeviceZonesContract.ActionListener? = null
    /**
     * Built in onViewCreated and shown first in the list; changeAdapterFor swaps between it and
     * the privacy adapter.
     */
    private var activityZonesAdapter: SettingsDeviceZonesAdapter? = null
    /**
     * Stays null until initPrivacyZoneUI runs, so privacy updates made before then do nothing.
     */
    private var privacyZonesAdapter: SettingsDeviceZonesAdapter? = null
    /**
     * Kept as a field so setTabSelected can detach it around a selection made in code, and
     * onDestroyView can remove it.
     */
    private var onTabSelectedListener: OnTabSelectedListener? = null

    /**
     * Read with ?. everywhere, so view updates made while it yields null are silently skipped.
     */
    private val binding by viewBinding(SettingsDeviceZoneEditBinding::bind)

    /**
     * Pixel radius given to both adapters. It is 0 until onViewCreated computes it, so
     * initPrivacyZoneUI picks up the real value only when it runs after that.
     */
    private var cornerRadius: Int = 0

    companion object {
        /**
         * Packs the camera's unique id and an optional transaction id under the keys
         * createPresenter reads. FAST_FORWARD is not set here, so getBoolean in createPresenter
         * reads false unless a caller adds that key itself.
         */
        @JvmStatic
        @JvmOverloads
        fun bundleForDevice(
            arloSmartDevice: ArloSmartDevice,
            transactionId: String? = null
        ): SupportFragmentKlassBundle =
            SupportFragmentKlassBundle(
                bundleOf("com.lansalor.app.UNIQUE_ID" to arloSmartDevice.uniqueId, "com.lansalor.app.BUNDLE_TRANSACTION_ID" to transactionId),
                SettingsDeviceZonesFragment::class.java)
    }

    /**
     * Returns null, after logging, when the unique id key is missing or no camera matches it.
     * Otherwise it stores the camera for the snapshot and image code, then wires the presenter
     * with repositories and interactors from the app's module provider and the devices component.
     */
    override fun createPresenter(bundle: Bundle): SettingsDeviceZonesPresenter? {
        if (!bundle.containsKey("com.lansalor.app.UNIQUE_ID")) {
            ArloLog.w(TAG, "createPresenter: camera UNIQUE_ID required!", null, false, getArloContext())
            return null
        } else {
            // The key's presence was checked above, so a null here means DeviceUtils knows no
            // camera with that id.
            val cameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(bundle.getString("com.lansalor.app.UNIQUE_ID"))
            if(cameraInfo == null) {
                ArloLog.e(TAG, "createPresenter: wrong UNIQUE_ID passed!", null, false, getArloContext())
                return null
            } else {
                this.cameraInfo = cameraInfo
                // A missing key reads as false, the standard Bundle default.
                val isFastForward = bundle.getBoolean("com.lansalor.app.FAST_FORWARD")

                val deviceZonesModule = AppSingleton.getInstance().moduleProvider.deviceZonesModule
                val remoteConfigModule = AppSingleton.getInstance().moduleProvider.remoteConfigModule
                return SettingsDeviceZonesPresenter(
                    cameraInfo = cameraInfo,
                    arloContext = getArloContext(),
                    deviceNotificationManager = DeviceNotificationManager,
                    activityZonesRepository = deviceZonesModule.activityZonesRepository,
                    isFromFastForward = isFastForward,
                    is8PointZonesSupportedInteractor = deviceZonesModule.provideIs8PointZonesSupportedInteractor(),
                    createDefaultActivityZoneInteractor = deviceZonesModule.provideGenerateActivityZoneInteractor(),
                    createDefaultPrivacyZoneInteractor = deviceZonesModule.provideCreateDefaultPrivacyZoneInteractor(),
                    generateNewZoneNameInteractor = deviceZonesModule.provideGenerateNewZoneNameInteractor(),
                    generateNewActivityZoneColorInteractor = deviceZonesModule.provideGenerateNewActivityZoneColorInteractor(),
                    logDeviceZoneEventInteractor = LogDeviceZoneEventInteractor(AppSingleton.getLogger()),
                    getActivityZonesInteractor = deviceZonesModule.provideGetActivityZonesInteractor(),
                    saveActivityZonesInteractor = deviceZonesModule.provideSaveActivityZonesInteractor(),
                    isWrongChangerForActivityZonesInteractor = deviceZonesModule.provideIsWrongChangerForActivityZonesInteractor(),
                    isCameraUsingCloudActivityZonesInteractor = IsCameraUsingCloudActivityZonesInteractor(),
                    isPrivacyZonesEnabledInteractor = IsPrivacyZonesEnabledInteractor(remoteConfigModule.remoteConfigRepo),
                    getPrivacyZonesInteractor = deviceZonesModule.provideGetPrivacyZonesInteractor(),
                    savePrivacyZonesInteractor = deviceZonesModule.provideSavePrivacyZonesInteractor(),
                    deletePrivacyZoneInteractor = deviceZonesModule.provideDeletePrivacyZoneInteractor(),
                    isAutoZoomAndTrackingEnabledInteractor = DevicesApiComponentHolder.get().isAutoZoomAndTrackingEnabledInteractor(),
                    setAutoZoomAndTrackingAbilityInteractor = DevicesApiComponentHolder.get().setAutoZoomAndTrackingAbilityInteractor())
            }
        }
    }

    override fun setDeviceZoneImageMargins() {
        val context = context ?: return
        binding?.settingsDeviceZoneImageview?.layoutParams =
            SettingsImageMarginsProvider.getSettingsImageMargins(
                context,
                binding?.settingsDeviceZoneImageview?.layoutParams as ViewGroup.MarginLayoutParams
            )
    }

    /**
     * Creates the privacy adapter and a tab listener that maps tab position 0 to the activity-zone
     * callback and 1 to the privacy-zone callback. It then sets the toolbar title and makes the
     * tab row visible, with the listener attached.
     */
    override fun initPrivacyZoneUI() {
        privacyZonesAdapter = SettingsDeviceZonesAdapter(DeviceZoneType.PRIVACY_ZONE, cornerRadius, this)

        val onTabSelectedListener = object : OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab gives a null position, and any position other than 0 or 1 matches no
                // branch, so nothing is forwarded.
                val position: Int? = tab?.position
                when (position) {
                    DeviceZoneTab.ACTIVITY_ZONES.positionIndex -> {
                        actionListener?.onActivityZoneTabSelected()
                    }
                    DeviceZoneTab.PRIVACY_ZONES.positionIndex -> {
                        actionListener?.onPrivacyZoneTabSelected()
                    }
                }
            }

            // Unselect and reselect are ignored, so tapping the current tab again does not notify
            // the presenter.
            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        }
        this.onTabSelectedListener = onTabSelectedListener
        binding?.apply {
            arloToolbar.title = getString(com.lansalor.commonresources.R.string.a1baa5f254a4998acb9238d1a5409bb88)
            deviceZonesTab.visible()
            deviceZonesTab.addOnTabSelectedListener(onTabSelectedListener)
        }
    }

    /**
     * Only swaps which adapter the list shows. Other zone types leave the list untouched.
     */
    override fun changeAdapterFor(deviceZoneType: DeviceZoneType) = when (deviceZoneType) {
        DeviceZoneType.ACTIVITY_ZONE -> {
            binding?.settingsDeviceZonesList?.adapter = activityZonesAdapter
        }
        DeviceZoneType.PRIVACY_ZONE -> {
            binding?.settingsDeviceZonesList?.adapter = privacyZonesAdapter
        }
        else -> Unit
    }

    /**
     * Maps a zone type to its tab index, for example PRIVACY_ZONE to 1, for use with getTabAt.
     */
    private fun getTabPositionIndex(deviceZoneTabType: DeviceZoneType): Int {
        val deviceTab: DeviceZoneTab
        when (deviceZoneTabType) {
            DeviceZoneType.ACTIVITY_ZONE -> {
                deviceTab = DeviceZoneTab.ACTIVITY_ZONES
            }
            DeviceZoneType.PRIVACY_ZONE -> {
                deviceTab = DeviceZoneTab.PRIVACY_ZONES
            }
        }
        return deviceTab.positionIndex
    }

    /**
     * The listener is removed before select() and added back after it. Without that, selecting a
     * tab in code would fire onActivityZoneTabSelected or onPrivacyZoneTabSelected back into the
     * presenter.
     */
    private fun setTabSelected(deviceZoneTabType: DeviceZoneType) {
        onTabSelectedListener?.let { binding?.deviceZonesTab?.removeOnTabSelectedListener(it) }
        binding?.deviceZonesTab?.getTabAt(
            getTabPositionIndex(deviceZoneTabType)
        )?.select()
        onTabSelectedListener?.let { binding?.deviceZonesTab?.addOnTabSelectedListener(it) }
    }

    /**
     * The count is passed as a string format argument, for example 3 becomes "3".
     */
    override fun updateActivityZonesHintText(count: Int) {
        binding?.hintText?.text = getString(com.lansalor.commonresources.R.string.a7db6af28c4597eb812789572810518f1, count.toString())
    }

    override fun updatePrivacyZonesHintText(count: Int) {
        binding?.hintText?.text = getString(com.lansalor.commonresources.R.string.ab63cfb0d147c22b15c05a1d7a5f36886, count.toString())
    }

    /**
     * Resolved from resources on every read.
     */
    override val labelZone: String
        get() = getString(com.lansalor.commonresources.R.string.camera_settings_label_zone)

    /**
     * The order matters here: the corner radius is computed before the activity adapter is built,
     * and the list gets its layout manager and adapter before any camera-driven image loading can
     * call onDeviceImageLoaded.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // The dimension is a float in pixels and is rounded to the nearest whole pixel, for
        // example 12.6 becomes 13.
        cornerRadius = resources.getDimension(R.dimen.device_zones_card_corner_radius).roundToInt()

        activityZonesAdapter = SettingsDeviceZonesAdapter(DeviceZoneType.ACTIVITY_ZONE, cornerRadius, this)

        binding?.apply {
            this.settingsActivityZonesWarning.setButtonOnClickListener {
                actionListener?.onGotItButtonClicked()
            }

            // The image view starts in edit mode, so zones drawn on the snapshot can be
            // manipulated.
            settingsDeviceZoneImageview.setInEditMode(true)

            settingsDeviceZonesAdd.setOnClickListener { actionListener?.onCreateZone() }

            settingsDeviceZonesList.layoutManager = NoScrollVerticalLinearLayoutManager(context, RecyclerView.VERTICAL, false)
            settingsDeviceZonesList.adapter = activityZonesAdapter
        }

        cameraInfo?.let {
            // One fetcher is made per view. The numeric arguments are passed through unchanged.
            snapshotFetcher = CameraSnapshotFetcher(it, requireContext(), 30000L, 50000L, 1)

            // Marks the ACTIVITY_ZONE_READJUSTMENT engagement as engaged each time this view is
            // created for a resolved camera.
            DeviceEngagementsPendingClient.create(it, VuezoneModel.getArloSmart())
                .setEngaged(Engagement.ACTIVITY_ZONE_READJUSTMENT)

            // When the camera has a previous presigned snapshot URL, that image is loaded as the
            // starting background. With no URL, nothing is shown until refreshSnapshot succeeds.
            it.previousPresignedSnapshotUrl?.let { thumbnailUrl ->
                loadImage(context = requireContext(),
                    url = thumbnailUrl,
                    onImageReady = { bitmapImage -> onDeviceImageLoaded(bitmapImage) })
            }
        }

        // Receives results that child fragments post under REQUEST_KEY; the edit-name dialog is
        // shown on childFragmentManager in showDialog. API 33 and later use the typed
        // getParcelable, and earlier versions use the deprecated untyped call with a safe cast. A
        // missing or differently typed parcel gives null and is ignored.
        childFragmentManager.setFragmentResultListener("REQUEST_KEY", this) { _, data ->
            val result: EditNameDialog? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data.getParcelable("RESULT_ACTION_KEY", EditNameDialog::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    data.getParcelable<Parcelable>("RESULT_ACTION_KEY") as? EditNameDialog
                }
            result?.let{
                actionListener?.onZoneNameChanged(it)
            }
        }
    }

    /**
     * Returns early when detached. Otherwise one BitmapDrawable is built and shared by both
     * adapters and the image view, so all of them show the same snapshot.
     */
    private fun onDeviceImageLoaded(bitmapImage: Bitmap) {
        val context = context ?: return
        val deviceImage: Drawable = BitmapDrawable(context.resources, bitmapImage)
        activityZonesAdapter?.setLastImage(deviceImage)
        privacyZonesAdapter?.setLastImage(deviceImage)
        binding?.settingsDeviceZoneImageview?.setImageDrawable(deviceImage)
    }

    /**
     * When locations are enabled, the toolbar action adds a zone. Otherwise it saves.
     * setAddButtonVisible follows the same branch to choose between the toolbar action and the
     * inline add button.
     */
    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            arloToolbar.showActionButton(com.lansalor.commonresources.R.drawable.ic_routines_add_accent_color) {
                actionListener?.onActionAddZone()
            }
        } else {
            arloToolbar.showActionButton(saveString) {
                actionListener?.onSaveZones()
            }
        }
    }

    /**
     * Only notifies the presenter; any relayout decision is left to it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        actionListener?.onConfigurationChanged()
    }


    /**
     * Both zone lists go to the image view in either mode, so the zones of the other type can
     * still be drawn, while only the adapter matching the type gets new rows.
     */
    override fun setDeviceZones(deviceZoneType: DeviceZoneType, deviceZones: DeviceZones) {
        when (deviceZoneType) {
            DeviceZoneType.ACTIVITY_ZONE -> {
                binding?.settingsDeviceZoneImageview?.setDeviceZones(DeviceZonesImageView.DrawingMode.ACTIVITY_ZONE,
                    deviceZones.activityZones, deviceZones.privacyZones)

                activityZonesAdapter?.setItems(deviceZones)
            }
            DeviceZoneType.PRIVACY_ZONE -> {
                binding?.settingsDeviceZoneImageview?.setDeviceZones(DeviceZonesImageView.DrawingMode.PRIVACY_ZONE,
                    deviceZones.activityZones, deviceZones.privacyZones)

                privacyZonesAdapter?.setItems(deviceZones)
            }
            else -> Unit
        }
    }

    private fun updateImageLoading(isLoading: Boolean) {
        binding?.progressBarImageviewLoading?.isVisible = isLoading
    }

    /**
     * Routes each dialog request to its builder. A DeviceZoneDialog that matches none of these
     * branches is ignored.
     */
    override fun showDialog(dialogInfo: DeviceZoneDialog) {
        when (dialogInfo) {
            is AlertDialogError -> {
                showAlertDialog(dialogInfo.message)
            }
            is EditNameDialog -> {
                EditZoneNameDialogFragment.showDialog(childFragmentManager, dialogInfo)
            }
            is ConfirmQuitDialog -> {
                showExitConfirmDialog(dialogInfo)
            }
            is ConfirmDeleteZoneDialog -> {
                showConfirmDeleteZoneDialog(dialogInfo)
            }
            is ConfirmTabChangeDialog -> {
                showConfirmChangeTabDialog(dialogInfo)
            }
            is DisableAutoZoomDialog -> {
                showDisableAutoZoomDialog()
            }
        }
    }

    /**
     * The title is always the generic error. A message is set only when one is given, prefixed by
     * the configuration error text and a space, so "timeout" becomes that text followed by "
     * timeout".
     */
    private fun showAlertDialog(message: String?) {
        AlertModel().apply {
            title = getString(R.string.error)
            message?.let { this.message = getString(R.string.error_selector_configuration) + " " + it }
        }.also { displayAlertDialog(it) }
    }

    /**
     * The three known error objects map to fixed strings. Any other throwable shows its own
     * message, which may be null.
     */
    override fun showError(error: Throwable) {
        when (error) {
            DeviceIsOffline -> displayError(getString(com.lansalor.commonresources.R.string.camera_state_device_offline_due_to_out_of_coverage_header))
            UnexpectedError -> displayError(getString(R.string.camera_setting_picture_failed))
            EmptyFieldError -> displayError(getString(com.lansalor.commonresources.R.string.error_generic_field_cannot_be_blank))
            else -> displayError(error.message)
        }
    }

    /**
     * Shows the progress bar, then fetches a fresh frame; the result is handed to post before
     * touching views. A non-null frame updates the preview, while null logs and shows
     * UnexpectedError. The progress bar is hidden in both cases.
     */
    override fun refreshSnapshot() {
        updateImageLoading(true)
        snapshotFetcher?.fetch(cameraSnapshotFetcherParams) { thumbnail ->
            post {
                if (thumbnail != null) {
                    updateImagePreview(thumbnail, cameraInfo?.previousPresignedSnapshotUrl)
                } else {
                    ArloLog.w(TAG, "last full frame fetch failed.")
                    showError(UnexpectedError)
                }
                updateImageLoading(false)
            }
        }
    }

    /**
     * Skips the update when the camera is unknown or the fragment is detached. Otherwise
     * loadCameraImagePreview does the work and sends the final bitmap to onDeviceImageLoaded, the
     * same path the first image takes.
     */
    private fun updateImagePreview(snapshot: Drawable, thumbnailUrl: String?) {
        val camera = cameraInfo ?: return
        val context = context ?: return

        loadCameraImagePreview(context, camera, snapshot, thumbnailUrl, ::onDeviceImageLoaded)
    }

    /**
     * With locations enabled, the inline add button is always gone and only the toolbar action is
     * toggled. Otherwise the inline button is toggled and the toolbar action is left as it is.
     */
    override fun setAddButtonVisible(addButtonVisible: Boolean) {
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            binding?.apply {
                settingsDeviceZonesAdd.gone()
            }
            arloToolbar?.setActionVisible(addButtonVisible)
        } else {
            binding?.apply {
                settingsDeviceZonesAdd.visibility = if (addButtonVisible) View.VISIBLE else View.GONE
            }
        }
    }

    override fun setZoneHintVisible(zoneHintVisible: Boolean) {
        binding?.apply {
            settingsActivityZonesWarning.visibility = if (zoneHintVisible) View.VISIBLE else View.GONE
        }
    }

    override fun setActivityZoneEditMode(editMode: DeviceZoneEditMode) {
        binding?.apply {
            settingsDeviceZoneImageview.setActivityZoneEditMode(editMode)
        }
    }

    override fun setPrivacyZoneEditMode(editMode: DeviceZoneEditMode) {
        binding?.apply {
            settingsDeviceZoneImageview.setPrivacyZoneEditMode(editMode)
        }
    }

    /**
     * The same position index selects the zone in the drawing and highlights the row in the list,
     * so both must index the zones in the same order.
     */
    override fun selectActivityZone(position: Int) {
        binding?.settingsDeviceZoneImageview?.selectDeviceZone(position)
        activityZonesAdapter?.setSelectedItem(position)
    }

    /**
     * invalidate redraws the zone shapes, and notifyDataSetChanged rebinds every row.
     */
    override fun refreshActivityZones() {
        binding?.settingsDeviceZoneImageview?.invalidate()
        activityZonesAdapter?.notifyDataSetChanged()
    }

    /**
     * Rebinds a single row, for example after a rename, without redrawing the image.
     */
    override fun refreshDeviceZone(deviceZoneType: DeviceZoneType, position: Int) {
        when (deviceZoneType) {
            DeviceZoneType.ACTIVITY_ZONE -> {
                activityZonesAdapter?.notifyItemChanged(position)
            }
            DeviceZoneType.PRIVACY_ZONE -> {
                privacyZonesAdapter?.notifyItemChanged(position)
            }
            else -> Unit
        }
    }

    override fun selectPrivacyZone(position: Int) {
        binding?.settingsDeviceZoneImageview?.selectDeviceZone(position)
        privacyZonesAdapter?.setSelectedItem(position)
    }

    override fun refreshPrivacyZones() {
        binding?.settingsDeviceZoneImageview?.invalidate()
        privacyZonesAdapter?.notifyDataSetChanged()
    }

    /**
     * Adapter row callbacks are forwarded as they are. Deleting a zone happens here only through
     * deleteDeviceZone in the confirm-delete dialog.
     */
    override fun onZoneEditRequested(position: Int) {
        actionListener?.onZoneEditRequested(position)
    }

    override fun onZoneSelected(position: Int) {
        actionListener?.onZoneSelected(position)
    }

    /**
     * The adapter's delete request becomes onDeviceZoneDeleteRequested on the presenter.
     */
    override fun onZoneDeleteRequested(position: Int) {
        actionListener?.onDeviceZoneDeleteRequested(position)
    }

    override fun setActionListener(actionListener: DeviceZonesContract.ActionListener) {
        this.actionListener = actionListener
    }

    override fun setSaveButtonEnabled(enabled: Boolean) {
        binding?.settingsDeviceZonesSave?.isEnabled = enabled
    }

    /**
     * Shows the inline save button and routes its clicks to the same onSaveZones the toolbar uses
     * when locations are disabled.
     */
    override fun initSaveButton() {
        binding?.settingsDeviceZonesSave?.apply {
            visible()
            setOnClickListener {
                actionListener?.onSaveZones()
            }
        }
    }

    /**
     * Drops the presenter link and both adapters, cancels any running snapshot fetch, and detaches
     * the tab listener, so late callbacks find nulls and do nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        actionListener = null
        activityZonesAdapter = null
        privacyZonesAdapter = null
        snapshotFetcher?.cancel()
        snapshotFetcher = null
        onTabSelectedListener?.let { binding?.deviceZonesTab?.removeOnTabSelectedListener(it) }
    }

    /**
     * The presenter decides whether back is consumed, for example by asking for ConfirmQuitDialog.
     * With no listener attached, the base class handles back.
     */
    override fun onBackPressed(): Boolean {
        return actionListener?.backPressed() ?: super.onBackPressed()
    }

    /**
     * Picks the unsaved-changes text by zone type. showConfirmChangeTabDialog uses the same two
     * resources.
     */
    private fun getExitConfirmText(deviceZoneType: DeviceZoneType): String {
        val text: String
        when (deviceZoneType) {
            DeviceZoneType.ACTIVITY_ZONE -> {
                text = getString(com.lansalor.commonresources.R.string.a8645d586ad00575ee6ac6a935b1f1a22)
            }
            DeviceZoneType.PRIVACY_ZONE -> {
                text = getString(com.lansalor.commonresources.R.string.a4222bbebf600bf142f894c6ae2529b34)
            }
        }
        return text
    }

    /**
     * Continue only closes the dialog, the negative button confirms leaving, and cancelling by
     * back or an outside tap reports backPressCancelled. The negative button is recoloured after
     * show(), since AlertDialog creates its buttons when shown.
     */
    private fun showExitConfirmDialog(dialogInfo: ConfirmQuitDialog) {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(com.lansalor.commonresources.R.string.a17dd3ae310494ce582bbea1fdcd2b408)
            .setMessage(getExitConfirmText(dialogInfo.deviceZoneType))
            .setPositiveButton(getString(R.string.activity_continue)) { _, _ -> }
            .setNegativeButton(getString(com.lansalor.commonresources.R.string.abb6a3ec33c3160e5f809cfb85d0185e4)) { _, _ ->
                actionListener?.backPressConfirmed()
            }
            .setOnCancelListener {
                actionListener?.backPressCancelled()
            }
            .create()

        dialog.show()

        dialog.getNegativeButton().setTextColorExt(R.color.neutral0)
    }

    /**
     * The pair is (message, title), in that order, matching the destructuring in
     * showConfirmDeleteZoneDialog.
     */
    private fun getConfirmDeleteZoneTexts(deviceZoneType: DeviceZoneType): Pair<String, String> {
        val zoneTexts: Pair<String, String>
        when (deviceZoneType) {
            DeviceZoneType.ACTIVITY_ZONE -> {
                zoneTexts = Pair(
                    getString(com.lansalor.commonresources.R.string.ad145ec7b60d9403932c5f257484c36a1),
                    getString(com.lansalor.commonresources.R.string.a41c1fe0c52d830aaddbf38fd97f3ce32))
            }
            DeviceZoneType.PRIVACY_ZONE -> {
                zoneTexts = Pair(
                    getString(com.lansalor.commonresources.R.string.ad6bfd8d7fda9a38e1c20752a84e56c07),
                    getString(com.lansalor.commonresources.R.string.ad81537c2511f358ac01bf12b4838624f))
            }
        }
        return zoneTexts
    }

    /**
     * Confirm deletes the zone at the position carried in the request, and cancel does nothing.
     */
    private fun showConfirmDeleteZoneDialog(dialogInfo: ConfirmDeleteZoneDialog) {
        val deleteDeviceZoneTexts = getConfirmDeleteZoneTexts(dialogInfo.deviceZoneType)
        val (message, title) = deleteDeviceZoneTexts
        AlertDialog.Builder(requireContext())
            .setMultilineTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(com.lansalor.commonresources.R.string.activity_confirm)) { _, _ ->
                actionListener?.deleteDeviceZone(dialogInfo.position)
            }
            .setNegativeButton(getString(R.string.button_cancel)) { _, _ -> }
            .create()
            .show()
    }

    /**
     * The message is chosen by the tab being left. Continue re-selects that old tab through
     * setTabSelected, so the presenter is not told of the switch back. The negative button passes
     * the request to confirmChangesForTab.
     */
    private fun showConfirmChangeTabDialog(dialogInfo: ConfirmTabChangeDialog) {
        val text: Int
        when (dialogInfo.deviceZoneOldTabType) {
            DeviceZoneType.ACTIVITY_ZONE -> {
                text = com.lansalor.commonresources.R.string.a8645d586ad00575ee6ac6a935b1f1a22
            }
            DeviceZoneType.PRIVACY_ZONE -> {
                text = com.lansalor.commonresources.R.string.a4222bbebf600bf142f894c6ae2529b34
            }
        }
        val dialog =  AlertDialog.Builder(requireContext())
            .setMultilineTitle(com.lansalor.commonresources.R.string.a1a9f5bb65dfd72de2cdb55544f57e6d9)
            .setMessage(text)
            .setPositiveButton(getString(R.string.activity_continue)) { _, _ ->
                setTabSelected(dialogInfo.deviceZoneOldTabType)
            }
            .setNegativeButton(getString(com.lansalor.commonresources.R.string.a88f1c60a4bab767c1e873532809aaf4a)) { _, _ ->
                actionListener?.confirmChangesForTab(dialogInfo)
            }
            .create()

        dialog.show()

        dialog.getNegativeButton().setTextColorExt(R.color.neutral0)
    }

    /**
     * Here the positive button is the cancel and does nothing. Only the negative Disable button
     * calls disableAutoZoom.
     */
    private fun showDisableAutoZoomDialog() {
        val dialog = AlertDialog.Builder(requireContext())
            .setMultilineTitle(com.lansalor.commonresources.R.string.a77e3e50d21b373de12582868b567b358)
            .setMessage(com.lansalor.commonresources.R.string.a2ddd08ce4a1000bc7d09eed59a3c0ee5)
            .setPositiveButton(getString(R.string.button_cancel)) { _, _ -> }
            .setNegativeButton(getString(R.string.disable)) { _, _ ->
                actionListener?.disableAutoZoom()
            }
            .create()

        dialog.show()

        dialog.getNegativeButton().setTextColorExt(R.color.neutral0)
    }

    /**
     * Indexes compared with TabLayout.Tab.position in the tab listener and passed to getTabAt in
     * setTabSelected.
     */
    private enum class DeviceZoneTab(val positionIndex : Int) {
        ACTIVITY_ZONES(0),
        PRIVACY_ZONES(1)
    }
}
