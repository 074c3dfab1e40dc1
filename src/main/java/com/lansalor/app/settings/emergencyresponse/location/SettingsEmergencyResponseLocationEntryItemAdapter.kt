/*
 * Turns one EmergencyLocation into the ordered rows of an entry list for the emergency response
 * location screen. convert always emits a description row, the location name row and a phone row.
 * It appends more rows only for owned locations, and some of those only when professional
 * monitoring is enabled for that location. Each clickable row is registered with the shared
 * EntryAdapterItemClickHandler and forwards taps to the matching OnActionListener callback, so the
 * fragment resets that handler before each convert call.
 */
package com.lansalor.app.settings.emergencyresponse.location

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.lansalor.app.R
import com.lansalor.app.databinding.ListItemEntryCustomViewProfileBinding
import com.lansalor.app.settings.emergencyresponse.location.domain.IsProfessionalMonitoringEnabledInteractor
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R.string as RString
import com.lansalor.devices.DeviceUtils
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.emergencyaccess.domain.location.model.Status
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.utils.AttrUtil

/**
 * Keeps no state beyond its constructor arguments. Each convert call builds fresh items, so it can
 * be called again whenever the location changes.
 */
class SettingsEmergencyResponseLocationEntryItemAdapter(
    private val context: Context,
    private val clickHandler: EntryAdapterItemClickHandler,
    val actionListener: SettingsEmergencyResponseLocationView.OnActionListener
) : Adapter<EmergencyLocation, List<Item>> {

    /**
     * Row order follows insertion order. An owned location with monitoring on gives seven rows:
     * description, location, phone, emergency contacts, additional property info, member and pet
     * info, and video verification. An owned location without monitoring gives five rows, and a
     * location that is not owned gives three.
     */
    override fun convert(input: EmergencyLocation): List<Item> {
        return mutableListOf(
            createDescriptionItem(), createLocationItem(input.name), createPhoneNumberItem(input)
        ).apply {
            if (input.isOwned) {
                // The monitoring check runs synchronously on the calling thread, once per convert
                // call, and its result is reused for both conditional rows below.
                val professionalMonitoringEnabled = IsProfessionalMonitoringEnabledInteractor(
                    locationId = input.id,
                    deviceUtils = DeviceUtils.getInstance()
                ).invoke()

                if (professionalMonitoringEnabled) {
                    add(createEmergencyContactsItem())
                }
                add(createAdditionalPropertyInfoItem())
                add(createMemberAndPetInfoItem())

                if (professionalMonitoringEnabled) {
                    add(createVideoVerificationInfoItem(input))
                }
            }
        }

    }

    private fun createDescriptionItem(): Item {
        return DescriptionItem(
            context.getString(RString.afc1d76057ca99dd9ac241a6db10bcec3),
            ContextCompat.getColor(context, R.color.settings_text_color_hint)
        )
    }

    private fun createLocationItem(locationName: String): Item {
        return EntryItem(context.getString(R.string.cwc_edit_location)).apply {
            setText(locationName)
            setArrowVisible(true)
            clickHandler.setOnClickListener(this) { actionListener.onLocationEditClick() }
        }
    }

    private fun createEmergencyContactsItem(): Item {
        return EntryItem(context.getString(RString.a122ed824c93cb43b1faf71062803090e)).apply {
            setArrowVisible(true)
            clickHandler.setOnClickListener(this) { actionListener.onEmergencyContactClick() }
        }
    }

    private fun createAdditionalPropertyInfoItem(): Item {
        return EntryItem(context.getString(RString.a3ec1aa748953565a8c3bf5c473b89e39)).apply {
            setArrowVisible(true)
            clickHandler.setOnClickListener(this) { actionListener.onAdditionalPropertyInfoClick() }
        }
    }

    private fun createMemberAndPetInfoItem(): Item {
        return EntryItem(context.getString(RString.a24a79dac0042eee434871711589111ec)).apply {
            setArrowVisible(true)
            clickHandler.setOnClickListener(this) { actionListener.onMemberAndPetInfoClick() }
        }
    }

    /**
     * Both the row's look and its click target depend on the status of the location passed in at
     * build time. An ACTIVE location shows the phone title with contactPhone and triggers the
     * phone callback. Any other status shows a setup label and triggers the setup callback. A
     * status change only shows up after a new convert call.
     */
    private fun createPhoneNumberItem(location: EmergencyLocation): Item {
        return EntryItem().apply {
            if (location.status == Status.ACTIVE) {
                setTitle(context.getString(RString.cwc_phone))
                setText(location.contactPhone)
            } else {
                setSetupLabel(context.getString(RString.cwc_phone))
            }
            setArrowVisible(true)
            clickHandler.setOnClickListener(this) {
                if (location.status == Status.ACTIVE) {
                    actionListener.onPhoneNumberClick()
                } else {
                    actionListener.onSetupClick()
                }
            }
        }
    }

    private fun createVideoVerificationInfoItem(location: EmergencyLocation): Item {
        // The row's text is the number of verification devices: three devices give "3", and an
        // empty list gives "0".
        val devicesCount = location.verificationDevices.size

        return EntryItem(context.getString(RString.aedff37733da62c9942d989ea5e0eeee0)).apply {
            setArrowVisible(true)
            setText("$devicesCount")
            clickHandler.setOnClickListener(this) { actionListener.onVideoVerificationClick() }
        }
    }

    /**
     * Builds a custom row view in place of the plain title and text. It shows the title plus a
     * setup subtitle coloured from the theme's colorAccent attribute, at size 12 in scaled pixels,
     * since setTextSize(float) uses that unit.
     */
    private fun EntryItem.setSetupLabel(title: String) {
        val binding = ListItemEntryCustomViewProfileBinding.inflate(LayoutInflater.from(context))

        setCustomView(binding.root)

        with(binding) {
            listItemEntryTitle.text = title
            listItemEntryText.apply {
                text = context.getString(RString.settings_manage_arlo_smart_subtitle_set_up)
                setTextColor(AttrUtil.getColorFromAttr(context, ir.mahdi.mzip.R.attr.colorAccent))
                setTextSize(12f)
                visibility = View.VISIBLE
            }
        }
    }
}
