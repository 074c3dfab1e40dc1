/*
 * Shows a two-entry list in the security sensor setup flow where the user picks whether pet sense
 * should be on for the sensor being set up. The presenter is built from the flow's associated
 * device. It calls back into createEntryItems to fill the list and into finish to move the flow
 * on. A list click is matched against the two stored entries and passed to the presenter as true
 * or false. The list needs the view binding, so entries can only be built between
 * onCreateContentView and onDestroyView.
 */
package com.lansalor.app.setup.security.sensor.petsense

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.lansalor.app.databinding.SetupBottomListSelectionFragmentBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.sensor.motion.domain.interactor.UpdateSensorPetSenseEnabledInteractorFactory
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item

class SetupSensorPetSenseFragment :
    SetupBaseViewFragment<SetupSensorPetSenseContract.SelectionView, SetupSensorPetSenseContract.SelectionPresenter>(),
    SetupSensorPetSenseContract.SelectionView,
    AdapterView.OnItemClickListener {

    private var _binding: SetupBottomListSelectionFragmentBinding? = null
    /**
     * Throws if read before onCreateContentView or after onDestroyView, since the backing field is
     * null outside that window.
     */
    private val binding: SetupBottomListSelectionFragmentBinding get() = _binding!!

    /**
     * Kept so onItemClick can tell the entries apart; being lateinit, createEntryItems must run
     * before any click arrives.
     */
    private lateinit var positiveItem: EntryItem
    private lateinit var negativeItem: EntryItem

    override fun createPresenter(): SetupSensorPetSenseContract.SelectionPresenter {
        // The cast and requireNotNull throw if this fragment runs in another flow type or the flow
        // has no associated device id.
        val securitySensorFlow = setupFlow as SecuritySensorSetupFlow
        val deviceId = requireNotNull(securitySensorFlow.associatedDevice?.deviceId)
        // The non-null cast throws if the lookup yields nothing or something other than a
        // SensorInfo.
        val sensor = DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, SensorInfo::class.java) as SensorInfo
        return SetupSensorPetSensorPresenter(
            securitySensorFlow,
            sensor,
            UpdateSensorPetSenseEnabledInteractorFactory(
                ::provideUserLocationsRepository,
                RoutinesModule::getDevicesAutomationsSettingsRepository
            )
        )
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base view is what gets returned, while the list layout is placed inside it via
        // setMainContentView.
        val mainView = super.onCreateContentView(inflater, container, savedInstanceState)
        _binding = SetupBottomListSelectionFragmentBinding.inflate(inflater, container, false)
        binding.setupListView.onItemClickListener = this
        if (setupPageModel.imageResourceId != null) {
            binding.setupImageWithAnimationContainer.setImageResourceId(setupPageModel.imageResourceId)
        }
        this.setMainContentView(binding.root)
        // No next button is shown because choosing an entry is what moves the flow forward.
        this.setNextButtonVisible(false)

        return mainView
    }

    override fun onDestroyView() {
        // Cleared before the base teardown so the fragment does not keep views that are being
        // destroyed.
        _binding = null
        super.onDestroyView()
    }

    /*
     * Builds the yes/no list entries
     */
    override fun createEntryItems() {
        val items: MutableList<EntryItem> = ArrayList()
        var item = EntryItem(resources.getString(R.string.ac6bf3687ca525d0f7aaf8153b421f96c), null)
        item.contentDescription = resources.getString(com.lansalor.app.R.string.auto_maple_onboarding_motion_pet_sense_item_1)
        item.isTitleMultiline = true
        item.isArrowVisible = true
        items.add(item)
        positiveItem = item
        item = EntryItem(resources.getString(R.string.ac66fa0356460b443e2458328826989a3), null)
        item.contentDescription = resources.getString(com.lansalor.app.R.string.auto_maple_onboarding_motion_pet_sense_item_2)
        item.isTitleMultiline = true
        item.isArrowVisible = true
        items.add(item)
        negativeItem = item

        // The adapter gets its own copy of the list.
        binding.setupListView.adapter = EntryAdapter(activity, ArrayList(items))
    }

    override fun setError(errorMessage: String?) {
        // okay to ignore
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialogManager.showProgress()
        } else {
            progressDialogManager.hideProgress()
        }
    }

    override fun finish() {
        // Moves the setup flow to its next step rather than closing only this fragment.
        setupFlow.onNext()
    }

    /*
     * EntryAdapter click events
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = parent!!.adapter.getItem(position)

        if (item is Item) {
            // Clicks on anything other than the two stored entries are ignored.
            if (item == positiveItem) {
                presenter.onPetSenseSelected(true) // Yes
            } else if (item == negativeItem) {
                presenter.onPetSenseSelected(false) // No
            }
        }
    }

}
