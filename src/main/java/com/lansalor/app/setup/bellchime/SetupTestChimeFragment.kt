/*
 * A setup screen for a doorbell that lists three chime choices (mechanical, digital and none). It
 * sends the chosen type and duration to the device and can play a test chime. onCreate takes
 * doorbellModule from whichever setup flow is active. onCreateContentView builds the rows through
 * getChimeListItems, which highlights one row from the device capabilities. Row and check taps go
 * through refreshSelection and then updateChimeType, which sends a JSON message with setDoorbell,
 * while button taps call onPlayChime. selectedChimeType is shared between onItemClick and
 * onNextClick and decides whether Next must send the highlighted type before advancing.
 */
package com.lansalor.app.setup.bellchime

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import com.lansalor.app.R
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeResumedMountingSetupFlow
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.ap.VideoDoorbellWireFreeApModeSetupFlow
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.bs.VideoDoorbellWirefreeBsModeSetupFlow
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R.string as RString
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.doorbell.DoorbellModule.TraditionalChimeType.digital
import com.lansalor.devices.doorbell.DoorbellModule.TraditionalChimeType.mechanical
import com.lansalor.devices.doorbell.DoorbellModule.TraditionalChimeType.none
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItemCheck
import com.lansalor.ui.entryadapter.IButtonClickedListener
import com.lansalor.ui.entryadapter.ICheckClickedListener

import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the listener for three things: whole-row clicks from the ListView, the per-row button
 * (test play) and the per-row check from EntryAdapter.
 */
class SetupTestChimeFragment : SetupSimpleFragment(), AdapterView.OnItemClickListener, IButtonClickedListener, ICheckClickedListener {

    private lateinit var adapter: EntryAdapter
    /**
     * Holds the three rows in fixed order (mechanical, digital, none), so a ListView position
     * indexes it directly in onItemClick.
     */
    private var chimeList: ArrayList<EntryItemCheck> = ArrayList()

    /**
     * The three item fields are compared in when blocks to tell which row was acted on. They are
     * assigned only in getChimeListItems, so nothing may read them before onCreateContentView has
     * run.
     */
    private lateinit var mechanicalItem: EntryItemCheck
    private lateinit var digitalItem: EntryItemCheck
    private lateinit var noneItem: EntryItemCheck

    /**
     * Can stay unset for some flows, so the readers check isInitialized first. onPlayChime and the
     * send callbacks run only after a non-null capabilities check, and that check already implies
     * the field is set.
     */
    private lateinit var doorbellModule: DoorbellModule

    /**
     * Only a successful update started by a row tap makes this non-null. Check taps through
     * onSelectedItem never set it, so after a check tap Next still sends the highlighted type
     * again.
     */
    private var selectedChimeType: DoorbellModule.TraditionalChimeType? = null

    /**
     * getDefaultMsec compares RangeHolder.units with this value, and treats any other units string
     * as already in milliseconds.
     */
    private val UNITS_SEC = "sec"

    /**
     * Picks doorbellModule from the active setup flow. If the matched flow's device has no
     * doorbell module, the field stays unset and the later reads in this fragment find no
     * capabilities.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A flow without a device falls through to the next check
        when {
            (setupFlow as? VideoDoorbellDiscoverySetupFlow)?.discoveredDoorbell != null -> {
                val device = (setupFlow as VideoDoorbellDiscoverySetupFlow).discoveredDoorbell ?: return

                if (device.doorbellModule != null) {
                    doorbellModule = device.doorbellModule
                }
            }
            (setupFlow as? VideoDoorbellWireFreeApModeSetupFlow)?.getSelectedCamera() != null -> {
                val device = (setupFlow as VideoDoorbellWireFreeApModeSetupFlow).getSelectedCamera() ?: return
                if (device.doorbellModule == null) return

                doorbellModule = device.doorbellModule
            }
            (setupFlow as? VideoDoorbellWirefreeBsModeSetupFlow)?.getSelectedCamera() != null -> {
                val device = (setupFlow as VideoDoorbellWirefreeBsModeSetupFlow).getSelectedCamera() ?: return
                if (device.doorbellModule == null) return

                doorbellModule = device.doorbellModule
            }
            // This flow carries no camera object, so the device is looked up by selectedDeviceId
            // as CameraInfo. If no device is found, or it has no doorbell module, doorbellModule
            // stays unset.
            setupFlow is VideoDoorbellWireFreeResumedMountingSetupFlow -> {
                val flow = setupFlow as VideoDoorbellWireFreeResumedMountingSetupFlow
                val device = DeviceUtils.getInstance().getDeviceByDeviceId(flow.selectedDeviceId, CameraInfo::class.java)
                if (device != null && device.doorbellModule != null) {
                    doorbellModule = device.doorbellModule
                }
            }
            else -> {
                // Unknown flows reach this branch. The three camera flows also reach it when their
                // device is null, because they fall through, and then creation fails.
                throw IllegalStateException("DoorbellModule not set as a valid flow is not being followed.")
            }
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateContentView(inflater, container, savedInstanceState)

        // Inflated without a parent and installed through setMainContentView, while the root from
        // the superclass is what gets returned.
        val v = inflater.inflate(R.layout.setup_test_chime_fragment, null)

        val listView: ListView = v.findViewById(R.id.setup_list_view)

        // The adapter gets a copy of the list that holds the same item objects, so selection flags
        // set on chimeList items show up after notifyDataSetChanged.
        adapter = EntryAdapter(activity, ArrayList(getChimeListItems()))
        adapter.setOnButtonClickedListener(this)
        adapter.setOnCheckClickedListener(this)

        listView.onItemClickListener = this
        listView.adapter = adapter

        setMainContentView(v)

        // When the base class provides no tip view, no note is shown.
        tvTipTextAction?.let { tvNote ->
            val text = resources.getString(RString.cw_note)

            val builder = SpannableStringBuilder()
            val boldSpan = StyleSpan(Typeface.BOLD)
            val start = builder.length
            builder.append(text)
            // The builder is empty here, so start is 0 and the bold span covers only the note
            // label. The text appended after the space stays regular.
            builder.setSpan(boldSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            builder.append(" ").append(resources.getString(RString.ae81fe19f43b32dc0d8b9f9762479e7c0))

            tvNote.text = builder
        }

        return root
    }

    private fun getChimeListItems(): ArrayList<EntryItemCheck> {
        // Clearing first means that building the view again rebuilds three rows instead of adding
        // duplicates, and the item fields point to the new objects.
        chimeList.clear()

        mechanicalItem = EntryItemCheck(resources.getString(RString.add3fd69a3dc207b62378555c12c9839a), null).apply {
            setCustomLayoutResource(R.layout.setup_option_check_list_item)
            setTickIcon(true)
            setClickable(true)
            setCheckButton(true)
            setShowButton(true)
            setTextColorIdOnSelected(null)
            // updateChimeType reads itemObject to fill traditionalChimeType.
            itemObject = DoorbellModule.TraditionalChimeType.mechanical
        }
        chimeList.add(mechanicalItem)

        digitalItem = EntryItemCheck(resources.getString(RString.a730b89a392d05e6a12bb65b5acfd4fb4), null).apply {
            setCustomLayoutResource(R.layout.setup_option_check_list_item)
            setTickIcon(true)
            setClickable(true)
            setCheckButton(true)
            setShowButton(true)
            setTextColorIdOnSelected(null)
            itemObject = DoorbellModule.TraditionalChimeType.digital
        }
        chimeList.add(digitalItem)

        noneItem = EntryItemCheck(resources.getString(R.string.ab73e5dfd7e697fa162761b10ca9e1335), null).apply {
            setCustomLayoutResource(R.layout.setup_option_check_list_item)
            setTickIcon(true)
            setClickable(true)
            setCheckButton(true)
            // This row shows no button, and onButtonClick has no branch for it either.
            setShowButton(false)
            setTextColorIdOnSelected(null)
            itemObject = DoorbellModule.TraditionalChimeType.none
        }
        chimeList.add(noneItem)

        val capabilities = if (::doorbellModule.isInitialized) doorbellModule.getDeviceCapabilities() else null

        // If there is no traditional chime capability, mechanical is highlighted. A default type
        // of mechanical, or any value not listed, also highlights mechanical.
        if (capabilities?.traditionalChime != null) {
            // Add selection
            when (capabilities.traditionalChime?.defaultChimeType) {
                DoorbellModule.TraditionalChimeType.digital -> digitalItem.isSelected = true
                DoorbellModule.TraditionalChimeType.none -> noneItem.isSelected = true
                else -> mechanicalItem.isSelected = true
            }
        } else {
            mechanicalItem.isSelected = true
        }

        return chimeList
    }

    private fun refreshSelection(selectedItem: EntryItemCheck) {
        // Keeps exactly one row selected: every flag is cleared, then one is set, and the adapter
        // redraws.
        chimeList.forEach { it.isSelected = false }
        selectedItem.isSelected = true
        adapter.notifyDataSetChanged()
    }

    /**
     * For example, a default of 4 with units equal to UNITS_SEC returns 4000, while a default of
     * 4000 in any other units returns 4000 unchanged.
     */
    private fun getDefaultMsec(rangeHolder: DeviceCapabilities.RangeHolder): Int {
        if (rangeHolder.units == UNITS_SEC) {
            // Get default in msec
            return rangeHolder.default * 1000
        }

        return rangeHolder.default
    }

    /**
     * A button tap moves the highlight but sends no chime type. It only plays a test chime, and it
     * does so only when the device reports a traditional chime capability.
     */
    override fun onButtonClick(selectedItem: EntryItemCheck) {
        refreshSelection(selectedItem)

        val capabilities = if (::doorbellModule.isInitialized) doorbellModule.getDeviceCapabilities() else null

        if (capabilities?.traditionalChime == null) return

        // There is no branch for noneItem, so the none row plays nothing.
        when (selectedItem) {
            mechanicalItem -> {
                val chimeItem = capabilities.traditionalChime.getTraditionalChimeType(mechanical)
                onPlayChime(getDefaultMsec(chimeItem.durationRange))
            }
            digitalItem -> {
                val chimeItem = capabilities.traditionalChime.getTraditionalChimeType(digital)
                onPlayChime(getDefaultMsec(chimeItem.durationRange))
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val selected = chimeList[position]

        // Stays null until the device confirms the update for this row.
        selectedChimeType = null
        refreshSelection(selected)

        // The lambda runs only from the device success callback. A failure leaves
        // selectedChimeType null.
        updateChimeType(selected) {
            ArloLog.d(TAG, "Successfully updated traditional chime")
            when (selected) {
                mechanicalItem -> selectedChimeType = mechanical
                digitalItem -> selectedChimeType = digital
                noneItem -> selectedChimeType = none
            }
        }
    }

    /**
     * A null item is ignored.
     */
    override fun onCheckClick(selectedItem: EntryItemCheck?) {
        selectedItem?.let { onSelectedItem(it) }
    }

    /**
     * Sends the type like onItemClick does, but leaves selectedChimeType untouched.
     */
    private fun onSelectedItem(selectedItem: EntryItemCheck) {
        refreshSelection(selectedItem)

        updateChimeType(selectedItem) {
            ArloLog.d(TAG, "Successfully updated traditional chime")
        }
    }

    /**
     * The duration is in milliseconds, from getDefaultMsec. It is sent as playTraditionalChime,
     * and both outcomes hide the progress dialog.
     */
    private fun onPlayChime(duration: Int) {
        progressDialogManager.showProgress()
        val data = JSONObject()

        try {
            data.put("playTraditionalChime", duration)
        } catch (e: JSONException) {
            ArloLog.e(TAG, "Failed to build message.", e)
            return
        }

        DeviceFirmwareApiUtils.getFirmwareApi(doorbellModule).setDoorbell(data, callback = object : DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                progressDialogManager.hideProgress()
            }

            override fun onError(error: DeviceMessengerException) {
                progressDialogManager.hideProgress()
                // When the exception has no message, the generic ip_camera_message resource is
                // reported instead.
                VuezoneModel.reportUIError(null, error.message
                        ?: CommonFlowBaseFragment.getResourceString(R.string.ip_camera_message))
            }
        })
    }

    /**
     * selectedChimeType is set only after a row tap's update succeeds, so Next then
     * just advances. While it is still null, the highlighted row is sent first and the flow
     * advances only from the success callback, so a failed update keeps the user on this screen.
     */
    override fun onNextClick() {
        // getChimeListItems always highlights one row, so one branch normally matches. If none is
        // selected, Next does nothing.
        if (selectedChimeType == null) {
            when {
                mechanicalItem.isSelected -> {
                    updateChimeType(mechanicalItem) {
                        onUpdateSuccess()
                    }
                }
                digitalItem.isSelected -> {
                    updateChimeType(digitalItem) {
                        onUpdateSuccess()
                    }
                }
                noneItem.isSelected -> {
                    updateChimeType(noneItem) {
                        onUpdateSuccess()
                    }
                }
            }
        } else {
            super.onNextClick()
        }
    }

    /**
     * Calls the superclass onNextClick directly, which skips this class's check of
     * selectedChimeType.
     */
    private fun onUpdateSuccess() {
        ArloLog.d(TAG, "Successfully updated traditional chime")
        super.onNextClick()
    }

    /**
     * Checks capabilities, shows progress, builds the message, sends it, and on success refreshes
     * doorbellModule from the response before running successCallback.
     */
    private fun updateChimeType(selectedItem: EntryItemCheck, successCallback: () -> Unit) {
        val itemObject = selectedItem.itemObject
        // An itemObject that is not a TraditionalChimeType is sent as none.
        val selectedType = itemObject as? DoorbellModule.TraditionalChimeType ?: none

        val capabilities = if (::doorbellModule.isInitialized) doorbellModule.getDeviceCapabilities() else null

        // Returns before the progress dialog is shown, so nothing is left to hide. None needs no
        // traditional chime capability, since it is sent without a duration range.
        if (capabilities == null || (selectedItem != noneItem && capabilities.traditionalChime == null)) {
            ArloLog.e(TAG, "Capabilities not available. Cannot update chime type")
            return
        }

        progressDialogManager.showProgress(RString.a26339c8385c08e66056a7edc151a4105)

        val data = JSONObject()

        try {
            data.put("traditionalChimeType", selectedType)

            // For example, mechanical with a durationRange default of 3 in UNITS_SEC sends a
            // duration of 3000, while none always sends 0.
            when (selectedItem) {
                mechanicalItem -> {
                    // traditionalChime is non-null here, because the check above already returned
                    // for non-none rows that lack it.
                    val chimeItem = capabilities.traditionalChime.getTraditionalChimeType(mechanical)
                    data.put("traditionalChimeDuration", getDefaultMsec(chimeItem.durationRange))
                }
                digitalItem -> {
                    val chimeItem = capabilities.traditionalChime.getTraditionalChimeType(digital)
                    data.put("traditionalChimeDuration", getDefaultMsec(chimeItem.durationRange))
                }
                noneItem -> {
                    data.put("traditionalChimeDuration", 0)
                }
            }
        } catch (e: JSONException) {
            ArloLog.e(TAG, "Failed to build message.", e)
            return
        }

        DeviceFirmwareApiUtils.getFirmwareApi(doorbellModule).setDoorbell(data, callback = object : DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                progressDialogManager.hideProgress()
                try {
                    // The device's reply updates the module's properties, so later capability
                    // reads reflect the new chime settings.
                    if (response.has("properties")) {
                        doorbellModule.parsePropertiesJsonObject(response.getJSONObject("properties"))
                    }

                    // If parsing the properties throws, the exception is printed and
                    // successCallback is not run, so the flow does not advance.
                    successCallback.invoke()
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }
            }

            override fun onError(error: DeviceMessengerException) {
                // On failure the error is reported and successCallback never runs, so the user
                // stays on this screen.
                progressDialogManager.hideProgress()
                VuezoneModel.reportUIError(null, error.message
                        ?: CommonFlowBaseFragment.getResourceString(R.string.ip_camera_message))
            }
        })
    }
}
