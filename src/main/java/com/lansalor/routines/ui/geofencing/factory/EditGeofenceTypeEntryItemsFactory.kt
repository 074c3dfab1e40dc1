/*
 * Builds the list of entry items for choosing a geofence trigger, laid out as two sections:
 * arrivals, then departures. Each section has a header with an edit button, a radio row for the
 * group-wide trigger, a separator, a radio row for the specific-people trigger, and a grid of
 * checkable devices. Every radio click, row click or checkbox change is reported to
 * ActionsListener.onEventTypeChanged as a complete new GeofenceEventType. Which rows are selected,
 * and which grid is editable, is read once from the constructor's currentEventType, so a changed
 * trigger only shows up in items built from a new factory.
 */
package com.lansalor.routines.ui.geofencing.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.lansalor.base.creation.Factory
import com.lansalor.commonresources.R
import com.lansalor.routines.databinding.EntryItemGridLayoutBinding
import com.lansalor.routines.databinding.RoutinesGeofenceDevicesSectionItemBinding
import com.lansalor.routines.domain.geofences.GeofenceDevice
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.ui.geofencing.people.CheckItemModel
import com.lansalor.routines.ui.geofencing.people.CheckItemsAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemRadio
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem

class EditGeofenceTypeEntryItemsFactory(
    private val context: Context,
    private val currentEventType: GeofenceEventType,
    private val smartDevices: List<GeofenceDevice>,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val actionsListener: ActionsListener,
) : Factory<List<Item>> {

    /**
     * onEventTypeChanged always receives the whole replacement trigger, never a partial change,
     * while onGeofenceDevicesEdit is fired by the edit button in either section header.
     */
    interface ActionsListener {
        fun onEventTypeChanged(eventType: GeofenceEventType)
        fun onGeofenceDevicesEdit()
    }

    /**
     * Both sections use the same layout in the same order, and the sections differ only in which
     * GeofenceEventType variants they build and test.
     */
    override fun create(): List<Item> {
        val items = mutableListOf<Item>()

        // People arrive
        items.add(createCustomSectionItem(R.string.a95c5772a45165558d7253dd770b6258f))
        items.add(createEveryoneItem(GeofenceEventType.AnyoneArrives))
        items.add(SeparatorItem().apply {
            // getDimension returns a float pixel value, and toInt truncates it to a whole pixel
            // height.
            setHeightSeparator(context.resources.getDimension(R.dimen.divider_height).toInt())
        })
        items.add(createSpecificPeopleArriveItem())
        items.add(createPeopleArriveDevices())

        // People leave
        items.add(createCustomSectionItem(R.string.a7dedc564a2e905ca8d63dba818254c51))
        items.add(createEveryoneItem(GeofenceEventType.EveryoneLeaves))
        items.add(SeparatorItem().apply {
            setHeightSeparator(context.resources.getDimension(R.dimen.divider_height).toInt())
        })
        items.add(createSpecificPeopleLeaveItem())
        items.add(createPeopleLeaveDevices())

        return items
    }

    /**
     * The row is selected whenever the current trigger is Arrive, even with an empty device list.
     * A row click always resets the trigger to Arrive with no devices, but a radio click keeps the
     * current device choice. For example, from Arrive([A, B]) a row click reports Arrive([]) and a
     * radio click reports Arrive([A, B]).
     */
    private fun createSpecificPeopleArriveItem() = EntryItemRadio().apply {
        title = context.getString(R.string.ac057a2e11bcd74b24926e9afd300eb1a)
        setClickable(true)
        setSelected(currentEventType is GeofenceEventType.Arrive)
        clickHandler.setOnClickListener(this) {
            actionsListener.onEventTypeChanged(GeofenceEventType.Arrive(emptyList()))
        }
        setRadioButtonClickedListener {
            if (currentEventType is GeofenceEventType.Arrive) {
                actionsListener.onEventTypeChanged(currentEventType)
            } else {
                actionsListener.onEventTypeChanged(GeofenceEventType.Arrive(emptyList()))
            }
        }
        selectedCheckMarkResourceId = R.drawable.ic_checkcircle_icon
    }

    /**
     * Builds one check model per smartDevices entry, in that order, checked when its id is in
     * devices. For smartDevices [A, B, C] and devices [B], the checked flags are false, true,
     * false. A null list, meaning the current trigger is not this section's type, leaves every
     * entry unchecked.
     */
    private fun devicesToItems(devices: List<GeofenceDevice.DeviceId>?) = smartDevices.map {
        CheckItemModel(
            it.id.value,
            it.name,
            devices?.contains(it.id) ?: false,
            com.lansalor.routines.R.drawable.ic_profile_vector,
        )
    }

    /**
     * The grid is editable only while the current trigger is Arrive. Any change in it replaces the
     * trigger with Arrive holding exactly the checked ids, in grid order.
     */
    private fun createPeopleArriveDevices() = EntryItem().apply {
        customView = createPeopleCheckView(
            devicesToItems((currentEventType as? GeofenceEventType.Arrive)?.devices),
            currentEventType is GeofenceEventType.Arrive) {
            actionsListener.onEventTypeChanged(GeofenceEventType.Arrive(it.filter { item ->
                item.isChecked
            }.map { model ->
                GeofenceDevice.DeviceId(model.id)
            }))
        }
    }

    /**
     * Selection uses equality with the given type. EveryoneLeaves gets one title, and any other
     * type, such as AnyoneArrives here, gets the other. Row and radio clicks both report the same
     * fixed type.
     */
    private fun createEveryoneItem(type: GeofenceEventType) = EntryItemRadio().apply {
        title = context.getString(
            when (type) {
                GeofenceEventType.EveryoneLeaves -> R.string.a6fa60cef2962959203a5711f98a2a065
                else -> R.string.a46fb273897ee47257a586120aad7c129
            }
        )
        setClickable(true)
        setSelected(currentEventType == type)
        clickHandler.setOnClickListener(this) {
            actionsListener.onEventTypeChanged(type)
        }
        setRadioButtonClickedListener {
            actionsListener.onEventTypeChanged(type)
        }
        selectedCheckMarkResourceId = R.drawable.ic_checkcircle_icon
    }

    /**
     * Mirrors the Arrive row. A row click resets the trigger to Leave([]), while a radio click
     * keeps the existing Leave devices.
     */
    private fun createSpecificPeopleLeaveItem() = EntryItemRadio().apply {
        title = context.getString(R.string.a1d4b851f87b782fd2b1b5f4acbe0f688)
        setClickable(true)
        setSelected(currentEventType is GeofenceEventType.Leave)
        clickHandler.setOnClickListener(this) {
            actionsListener.onEventTypeChanged(GeofenceEventType.Leave(emptyList()))
        }
        setRadioButtonClickedListener {
            if (currentEventType is GeofenceEventType.Leave) {
                actionsListener.onEventTypeChanged(currentEventType)
            } else {
                actionsListener.onEventTypeChanged(GeofenceEventType.Leave(emptyList()))
            }
        }
        selectedCheckMarkResourceId = R.drawable.ic_checkcircle_icon
    }

    /**
     * Each call inflates its own grid and adapter. checkItemChanged receives the adapter's list of
     * models, from which the callers keep only the checked ones.
     */
    private fun createPeopleCheckView(
        items: List<CheckItemModel>,
        isEditEnabled: Boolean,
        checkItemChanged: (List<CheckItemModel>) -> Unit
    ): View {
        return EntryItemGridLayoutBinding.inflate(
            LayoutInflater.from(
                context
            )
        ).also { binding ->
            val adapter =
                CheckItemsAdapter(checkItemChanged)
            binding.recyclerView.adapter = adapter
            adapter.setItems(items)
            adapter.setEditModeAndUpdate(isEditEnabled)
        }.root
    }

    /**
     * The grid is editable only while the current trigger is Leave. A change here reports Leave
     * with the checked ids, in grid order.
     */
    private fun createPeopleLeaveDevices() = EntryItem().apply {
        customView = createPeopleCheckView(
            devicesToItems((currentEventType as? GeofenceEventType.Leave)?.devices),
            currentEventType is GeofenceEventType.Leave) {
            actionsListener.onEventTypeChanged(GeofenceEventType.Leave(it.filter { item ->
                item.isChecked
            }.map { model ->
                GeofenceDevice.DeviceId(model.id)
            }))
        }
    }

    /**
     * title is a string resource id. The edit button calls the same onGeofenceDevicesEdit callback
     * whichever section the header belongs to.
     */
    private fun createCustomSectionItem(title: Int): Item {
        val item = EntryItem()
        val binding = RoutinesGeofenceDevicesSectionItemBinding.inflate(
            LayoutInflater.from(context)
        )
        item.customView = binding.root
        binding.sectionTitle.setText(title)
        binding.edit.setOnClickListener {
            actionsListener.onGeofenceDevicesEdit()
        }
        return item
    }
}
