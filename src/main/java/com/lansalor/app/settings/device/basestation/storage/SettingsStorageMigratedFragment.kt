/*
 * Shows a base station's storage settings and its local recordings for one day, driven by a
 * presenter built from the base station id in the arguments. The presenter must call
 * setActionsListener and setConfiguration before the methods that read those lateinit fields.
 * setStorageState rebuilds the banner and the settings list. The RATLS methods toggle the error,
 * progress, list and empty views and fill the clip list. The date row opens a picker whose day
 * goes back to the presenter as a timestamp. Every binding-based method works only while the view
 * exists.
 */
package com.lansalor.app.settings.device.basestation.storage

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.app.databinding.SettingsStorageNewFragmentBinding
import com.lansalor.app.library.RecordingDetectionTextAdapter
import com.lansalor.app.library.view.LibraryThumbnailGlideRequestFactory
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.recordings.RatlsDayRecordingItem
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.device.basestation.storage.ratls.RatlsClipsAdapter
import com.lansalor.app.settings.device.basestation.storage.type.StorageDeviceType
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.storage.StorageType
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.ArloToolbar
import java.text.DateFormat
import java.util.Calendar
import java.util.TimeZone

/**
 * Storage screen used when locations are enabled: the record-locally switch, a row to the local
 * storage settings and, while local recording is on, the day's local (RATLS) recordings.
 */
class SettingsStorageMigratedFragment : SettingsListViewFragment(com.lansalor.app.R.layout.settings_storage_new_fragment), SettingsStorageMigratedView {

    /**
     * Set in onCreateView from the view the base class inflates, and cleared in onDestroyView.
     */
    private var _binding: SettingsStorageNewFragmentBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; accessing it otherwise throws.
     */
    private val binding: SettingsStorageNewFragmentBinding
        get() = requireNotNull(_binding)

    /**
     * Set by setConfiguration. Reading any of these three earlier throws, because they are
     * lateinit.
     */
    private lateinit var deviceType: StorageDeviceType
    private lateinit var storageType: StorageType
    private lateinit var textProvider: SettingsStorageTextProvider

    /**
     * Set by the presenter. The click handlers and switch callbacks read it at tap time, so a tap
     * before it is set throws.
     */
    private lateinit var actionsListener: SettingsStorageMigratedView.ActionsListener

    /**
     * Maps each switch item in the current list to its handler. A switch with no entry does
     * nothing when toggled.
     */
    private val switchCheckedListeners = mutableMapOf<EntryItemSwitch, (Boolean) -> Unit>()

    override fun setActionsListener(listener: SettingsStorageMigratedView.ActionsListener) {
        actionsListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding wraps the view returned by super. If super returns null, _binding stays
        // unset.
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            _binding = SettingsStorageNewFragmentBinding.bind(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One listener serves every switch. It looks the tapped item up in switchCheckedListeners
        // and passes along the switch's new state.
        setOnSwitchClickListener { eis ->
            switchCheckedListeners[eis]?.invoke(eis.isSwitchOn)
        }
        // An empty listener. Rows here handle taps through their own click actions, as the local
        // storage row does.
        setOnItemClickListener(object : SettingsListView.OnItemClickListener {})

        binding.ratlsListview.layoutManager = LinearLayoutManager(requireContext())
        binding.ratlsSelectedDate.setOnClickListener { actionsListener.onCalendarClick() }
        binding.tryAgain.setOnClickListener { actionsListener.onTryAgain() }
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)

        arloToolbar.title = getString(R.string.settings_storage_title_storage_settings)
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        // A missing bundle, a missing id or an unknown base station all throw here.
        requireNotNull(bundle)

        val baseStationId = bundle.getString(BASE_STATION_UNIQUE_ID_BUNDLE_KEY)
        require(baseStationId != null) {
            "Bundle must contain com.lansalor.app.BASESTATION. Passed bundle: $bundle"
        }

        val baseStation = DeviceUtils.getInstance().getBaseStationByUniqueId(baseStationId)!!

        // The factory builds the presenter for this base station and passes it a location lookup
        // that reads cached user locations.
        return SettingsStorageMigratedPresenterFactory.createPresenter(
            baseStation,
            GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(provideUserLocationsRepository())
        )
    }

    /**
     * Must be called before setStorageState, which reads these fields.
     */
    override fun setConfiguration(deviceType: StorageDeviceType, storageType: StorageType) {
        this.deviceType = deviceType
        this.storageType = storageType

        // Made here because resources needs the fragment to be attached.
        textProvider = SettingsStorageTextProvider(resources)
    }

    override fun setStorageState(isRecordLocallyEnabled: Boolean, isStorageInserted: Boolean) {
        binding.insertBannerTitle.text = textProvider.getStorageNotInsertedWarning(storageType, deviceType)
        binding.insertBannerDescription.text = textProvider.getDescriptionForRecordLocally(storageType, deviceType)
        // The banner shows only while no storage is inserted.
        binding.insertBanner.isVisible = !isStorageInserted

        val items = mutableListOf<Item>()
        // Cleared before rebuilding, so handlers for switches from earlier lists are dropped.
        switchCheckedListeners.clear()

        val recordLocallySwitch =
            EntryItemSwitch(getString(R.string.a151125699874cb26c51a834a27206208)).also {
                // On only when storage is inserted and local recording is enabled. For example,
                // with storage inserted but recording disabled, the switch shows off yet stays
                // enabled.
                it.isSwitchOn = isStorageInserted && isRecordLocallyEnabled
                // Without storage the switch is OFF, disabled and has no listener.
                it.isEnabled = isStorageInserted
                if (isStorageInserted) {
                    switchCheckedListeners[it] = { isChecked ->
                        actionsListener.onRecordLocallyChanged(isChecked)
                    }
                }
            }
        items.add(recordLocallySwitch)

        // The same record-locally description the banner uses, shown as a list row on the
        // background colour.
        items.add(
            DescriptionItem(
                textProvider.getDescriptionForRecordLocally(storageType, deviceType),
                AttrUtil.getColorFromAttr(requireContext(), R.attr.uiColorBackground)
            )
        )

        if (isStorageInserted) {
            // This row handles its own tap through its click action rather than the list listener.
            val localStorageItem = EntryItem(getString(R.string.a8e070b9e5fc80119781803a1c88144d0)).also {
                it.isArrowVisible = true
                it.setOnItemClickAction {
                    actionsListener.onNavigateToLocalStorageSettings()
                }
            }
            items.add(localStorageItem)
        }

        setItems(items)
    }

    /**
     * Only shows an alert. The OK button has no action, and the list is not redrawn here.
     */
    override fun setRecordLocallyDisabled() {
        AlertModel().apply {
            title = getString(R.string.ae55b73e37d952a13da4a7d7e8c93a37c)
            message = getString(R.string.a9cbb85e91b61bd0784352f4ba122c566)
            setPositiveButton(AlertButton(getString(R.string.button_ok), null))
        }.also { AlertCreator(it).createAndShowAlert(this) }
    }

    override fun setErroContainerVisibility(isVisible: Boolean) {
        binding.ratlsError.isVisible = isVisible
    }

    override fun setRatlsContainerVisibility(isVisible: Boolean) {
        binding.ratlsContainer.isVisible = isVisible
    }

    override fun setIsRatlsDataLoading(isLoading: Boolean) {
        binding.ratlsProgressbar.isVisible = isLoading
        // The list is hidden while a day is loading, so no stale clips show.
        if (isLoading) {
            // When loading ends, setRatlsData chooses between the list and the empty message.
            binding.ratlsListview.isVisible = false
            binding.ratlsNoEvents.isVisible = false
        }
    }

    override fun setRatlsData(items: List<RatlsDayRecordingItem>) {
        // Clip times use the device's default locale and time zone, in short style.
        val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
        // A new adapter for each loaded day replaces the previous one.
        binding.ratlsListview.adapter = RatlsClipsAdapter(
            items,
            RecordingDetectionTextAdapter(requireContext()),
            LibraryThumbnailGlideRequestFactory(),
            DeviceUtils.getInstance(),
            timeFormat,
            object : RatlsClipsAdapter.OnItemClickListener {
                // The view contract has no action for a tapped clip.
                override fun onItemClick(ratlsDayRecordingItem: RatlsDayRecordingItem) = Unit
            }
        )
        // Exactly one of the list and the empty message shows. An empty day shows the message.
        binding.ratlsListview.isVisible = items.isNotEmpty()
        binding.ratlsNoEvents.isVisible = items.isEmpty()
    }

    override fun setCurrentRatlsDateString(dateString: String, isToday: Boolean) {
        binding.ratlsSelectedDate.text = dateString
    }

    /**
     * Opens a date picker at currentSelectedTimestamp (UTC day) that allows no day after
     * locationTimeStamp; the picked day goes back as the UTC midnight timestamp.
     */
    override fun openCalendar(currentSelectedTimestamp: Long, locationTimeStamp: Long) {
        // Both calendars use UTC, so the day the picker opens on and the day returned follow the
        // same UTC day boundaries, whatever the device's time zone.
        val utc = TimeZone.getTimeZone("UTC")
        val selected = Calendar.getInstance(utc).apply { timeInMillis = currentSelectedTimestamp }
        // Calendar months and picker months are both zero-based, so they pass straight through.
        DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                val picked = Calendar.getInstance(utc).apply {
                    // clear zeroes the time fields, so the result is that day's midnight in UTC
                    // rather than the current time of day on that day.
                    clear()
                    set(year, month, dayOfMonth)
                }
                actionsListener.loadRatlsDay(picked.timeInMillis)
            },
            selected.get(Calendar.YEAR),
            selected.get(Calendar.MONTH),
            selected.get(Calendar.DAY_OF_MONTH)
        ).apply {
            datePicker.maxDate = locationTimeStamp
        }.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the binding along with the view while the fragment itself lives on.
        _binding = null
    }

    companion object {
        /**
         * Key under which the presenter's bundle must carry the base station's unique id.
         */
        const val BASE_STATION_UNIQUE_ID_BUNDLE_KEY =
            "com.lansalor.app.BASESTATION_UNIQUE_ID"
    }
}
