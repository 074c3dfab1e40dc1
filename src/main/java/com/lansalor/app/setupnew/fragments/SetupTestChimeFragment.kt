/*
 * Shows a setup screen listing three chime choices (mechanical, digital, none) and sends the
 * chosen one to a doorbell found by the discovery flow. onCreate takes the doorbell module from
 * that flow, and the chimeListItems getter builds the rows and preselects the capabilities'
 * default type. Picking a row goes through onSelectedItem, which marks it and sends the type with
 * its default duration. The button on a mechanical or digital row instead sends a play request for
 * that duration. Both requests open a shared wait dialog through AppSingleton, and their response
 * callbacks close it.
 */
package com.lansalor.app.setupnew.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import com.lansalor.app.R
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.IAsyncSSEResponseProcessor
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.app.logger.ArloLog
import com.lansalor.app.settings.EntryAdapter
import com.lansalor.app.settings.EntryItemCheck
import com.lansalor.app.settings.IButtonClickedListener
import com.lansalor.app.settings.ICheckClickedListener
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment
import com.lansalor.app.setupnew.flow.VideoDoorbellDiscoverySetupFlow
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Row taps and check taps both go to onSelectedItem and save the choice, while button taps go to
 * onButtonClick, which only plays a test chime.
 */
class SetupTestChimeFragment : SetupSimpleFragment(), AdapterView.OnItemClickListener, IButtonClickedListener, ICheckClickedListener {
    /**
     * Holds the rows in the order mechanical, digital, none, so a list position indexes straight
     * into it.
     */
    private val chimeList = ArrayList<EntryItemCheck?>()
    private lateinit var adapter: EntryAdapter
    private lateinit var doorbellModule: DoorbellModule
    /**
     * These three items are compared by reference in onButtonClick and updateChimeType to choose
     * which chime type's duration is sent, and each run of chimeListItems replaces them.
     */
    private lateinit var mechanicalItem: EntryItemCheck
    private lateinit var digitalItem: EntryItemCheck
    private lateinit var noneItem: EntryItemCheck

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // doorbellModule is assigned only in the discovery flow, and only when the discovered
        // doorbell has a module; otherwise its reads below give no capabilities.
        if (setupFlow is VideoDoorbellDiscoverySetupFlow) {
            if (null != (setupFlow as VideoDoorbellDiscoverySetupFlow).discoveredDoorbell) {
                val discoveredDoorbell = (setupFlow as VideoDoorbellDiscoverySetupFlow).discoveredDoorbell
                // Returning here only skips the assignment, since super.onCreate has already run.
                if (null == discoveredDoorbell || null == discoveredDoorbell.doorbellModule) return
                doorbellModule = discoveredDoorbell.doorbellModule
            }
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateContentView(inflater, container, savedInstanceState)
        // The inflated layout becomes the main content through setMainContentView, while the view
        // returned to the caller is the one from super.
        val mainView = inflater.inflate(R.layout.setup_test_chime_fragment, null)
        val listView = mainView.findViewById<ListView>(R.id.setup_list_view)
        // The adapter gets a new list holding the same item objects, so selection flags changed
        // through chimeList show after notifyDataSetChanged.
        adapter = EntryAdapter(activity, ArrayList(this.chimeListItems))
        adapter.setOnButtonClickedListener(this)
        adapter.setOnCheckClickedListener(this)
        listView.onItemClickListener = this
        listView.adapter = adapter
        setMainContentView(mainView)
        // The builder is empty at this point, so the bold span runs from 0 to the length of the
        // note prefix; the space and the second string appended after it stay unstyled.
        if (null != tvTipTextAction) {
            val tip: String = resources.getString(R.string.cw_note)
            val builder = SpannableStringBuilder()
            val tipStyle: Any = StyleSpan(Typeface.BOLD)
            val start: Int = builder.length
            builder.append(tip)
            builder.setSpan(tipStyle, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(" ").append(resources.getString(R.string.ae81fe19f43b32dc0d8b9f9762479e7c0))
            tvTipTextAction!!.text = builder
        }
        return view
    }

    private val UNITS_SEC = "sec"

    /**
     * Clearing first lets the getter run again without duplicating rows. It also assigns the three
     * lateinit items, so it must run before any click handler reads them, which
     * onCreateContentView ensures. Only the none row hides its button, so a test chime can only be
     * played from mechanical or digital.
     */
    private val chimeListItems: ArrayList<EntryItemCheck?>
        private get() {
            chimeList.clear()
            mechanicalItem = EntryItemCheck(resources.getString(R.string.add3fd69a3dc207b62378555c12c9839a), null)
            mechanicalItem.setCustomLayoutResource(R.layout.list_item_entry_test_chime)
            mechanicalItem.setTickIcon(true)
            mechanicalItem.setClickable(true)
            mechanicalItem.setCheckButton(true)
            mechanicalItem.setShowButton(true)
            mechanicalItem.setTextColorIdOnSelected(null)
            mechanicalItem.itemObject = DoorbellModule.TraditionalChimeType.mechanical
            chimeList.add(mechanicalItem)
            digitalItem = EntryItemCheck(resources.getString(R.string.a730b89a392d05e6a12bb65b5acfd4fb4), null)
            digitalItem.setCustomLayoutResource(R.layout.list_item_entry_test_chime)
            digitalItem.setTickIcon(true)
            digitalItem.setClickable(true)
            digitalItem.setCheckButton(true)
            digitalItem.setShowButton(true)
            digitalItem.setTextColorIdOnSelected(null)
            digitalItem.itemObject = DoorbellModule.TraditionalChimeType.digital
            chimeList.add(digitalItem)
            noneItem = EntryItemCheck(resources.getString(R.string.label_none), null)
            noneItem.setCustomLayoutResource(R.layout.list_item_entry_test_chime)
            noneItem.setTickIcon(true)
            noneItem.setClickable(true)
            noneItem.setCheckButton(true)
            noneItem.setShowButton(false)
            noneItem.setTextColorIdOnSelected(null)
            noneItem.itemObject = DoorbellModule.TraditionalChimeType.none
            chimeList.add(noneItem)
            // With no module, no capabilities or no traditional chime capability, mechanical is
            // preselected.
            val deviceCapabilities = if (::doorbellModule.isInitialized) doorbellModule.getDeviceCapabilities() else null
            if (null == deviceCapabilities || null == deviceCapabilities.getTraditionalChime()) {
                mechanicalItem.setSelected(true)
                return chimeList
            }
            val type = deviceCapabilities.getTraditionalChime().getDefaultChimeType()
            // A null default type falls through to selecting mechanical below.
            if (null != type) {
                when (type) {
                    DoorbellModule.TraditionalChimeType.mechanical -> mechanicalItem.setSelected(true)
                    DoorbellModule.TraditionalChimeType.digital -> digitalItem.setSelected(true)
                    DoorbellModule.TraditionalChimeType.none -> noneItem.setSelected(true)
                    else -> mechanicalItem.setSelected(true)
                }
                return chimeList
            }
            mechanicalItem.setSelected(true)
            return chimeList
        }

    /**
     * Unselecting every row before selecting one keeps exactly one row marked; selectedItem must
     * not be null here.
     */
    private fun refreshSelection(selectedItem: EntryItemCheck?) {
        for (item in chimeList) item!!.setSelected(false)
        selectedItem!!.setSelected(true)
        adapter.notifyDataSetChanged()
    }

    // Default of the range in milliseconds; ranges given in seconds are converted.
    private fun getDefaultMsec(range: DeviceCapabilities.RangeHolder): Int {
        // For example, units "sec" with default 3 gives 3000, while a range in other units returns
        // its default unchanged.
        if (range.getUnits() == UNITS_SEC) {
            return range.getDefault() * 1000
        }
        return range.getDefault()
    }

    override fun onButtonClick(selectedItem: EntryItemCheck?) {
        // The row is marked even when capabilities are missing, but no chime type is saved here,
        // because updateChimeType is not called.
        refreshSelection(selectedItem)
        val deviceCapabilities = if (::doorbellModule.isInitialized) doorbellModule.getDeviceCapabilities() else null
        if (null == deviceCapabilities || null == deviceCapabilities.getTraditionalChime()) return
        // A click on the none row matches neither branch, so nothing is played.
        if (selectedItem == mechanicalItem) {
            val chimeType = deviceCapabilities.getTraditionalChime().getTraditionalChimeType(DoorbellModule.TraditionalChimeType.mechanical)
            val chimeDuration = chimeType.getDurationRange()
            onPlayChime(getDefaultMsec(chimeDuration))
        } else if (selectedItem == digitalItem) {
            val chimeType = deviceCapabilities.getTraditionalChime().getTraditionalChimeType(DoorbellModule.TraditionalChimeType.digital)
            val chimeDuration = chimeType.getDurationRange()
            onPlayChime(getDefaultMsec(chimeDuration))
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Positions match chimeList because the adapter's list has the same items in the same
        // order.
        onSelectedItem(chimeList[position])
    }

    override fun onCheckClick(selectedItem: EntryItemCheck?) {
        if (null == selectedItem) return
        onSelectedItem(selectedItem)
    }

    private fun onSelectedItem(selectedItem: EntryItemCheck?) {
        // The UI selection changes before the request is sent, so the row stays selected even if
        // the request fails.
        refreshSelection(selectedItem)
        updateChimeType(selectedItem)
    }

    /**
     * The wait dialog opens before the message is built. It closes on an HTTP or event failure, or
     * on a JSON object response.
     */
    private fun onPlayChime(duration: Int) {
        AppSingleton.getInstance().startWaitDialog(activity)
        val msg = JSONObject()
        try {
            // The value is the duration in milliseconds from getDefaultMsec.
            msg.put("playTraditionalChime", duration)
        } catch (ex: JSONException) {
            ArloLog.e(TAG, "Failed to build message.")
            return
        }
        val api = HttpApi.getInstance()
        // doorbellModule is initialized here, because onButtonClick calls this only after finding
        // capabilities on it.
        api.setDoorbell(msg, doorbellModule, object : IAsyncSSEResponseProcessor {
            // On success the dialog stays open until parseJsonResponseObject or onHttpSSEFailed closes it.
            override fun onHttpFinished(success: Boolean, id: Int, errMessage: String?) {
                ArloLog.d(TAG, "onPlayChime success: $success")
                if (!success) {
                    AppSingleton.getInstance().stopWaitDialog()
                    VuezoneModel.reportUIError(null, errMessage
                            ?: CommonFlowBaseFragment.getResourceString(R.string.error_operation_failed))
                }
            }

            override fun parseJsonResponseArray(jsonexp: JSONArray) {}
            override fun parseJsonResponseObject(jsonexp: JSONObject) {
                AppSingleton.getInstance().stopWaitDialog()
            }

            // This path closes the dialog without reporting an error, unlike a failed
            // onHttpFinished.
            override fun onHttpSSEFailed(isTimeout: Boolean, id: Int, errMessage: String?, transID: String?) {
                AppSingleton.getInstance().stopWaitDialog()
            }
        })
    }

    private fun updateChimeType(selectedItem: EntryItemCheck?) {
        // An item whose itemObject is not a chime type is sent as none.
        val type: DoorbellModule.TraditionalChimeType = if (selectedItem!!.itemObject is DoorbellModule.TraditionalChimeType) {
            selectedItem.itemObject as DoorbellModule.TraditionalChimeType
        } else {
            DoorbellModule.TraditionalChimeType.none
        }
        val deviceCapabilities = if (::doorbellModule.isInitialized) doorbellModule.getDeviceCapabilities() else null
        // This returns before the wait dialog is shown, so a missing capability set never leaves a
        // dialog open. None needs no traditional chime capability, since it is sent without a
        // duration.
        if (null == deviceCapabilities || (selectedItem != noneItem && null == deviceCapabilities.getTraditionalChime())) {
            ArloLog.e(TAG, "Capabilities not available. Cannot update chime type")
            return
        }
        AppSingleton.getInstance().startWaitDialogWithTitleAndMessage(activity, null, getString(R.string.a26339c8385c08e66056a7edc151a4105))
        val msg = JSONObject()
        try {
            // For example, mechanical with a duration range of default 2 in "sec" sends the type
            // plus a traditionalChimeDuration of 2000, while none sends only the type.
            msg.put("traditionalChimeType", type)
            if (selectedItem == mechanicalItem) {
                val chimeType = deviceCapabilities.getTraditionalChime().getTraditionalChimeType(DoorbellModule.TraditionalChimeType.mechanical)
                val chimeDuration = chimeType.getDurationRange()
                msg.put("traditionalChimeDuration", getDefaultMsec(chimeDuration))
            } else if (selectedItem == digitalItem) {
                val chimeType = deviceCapabilities.getTraditionalChime().getTraditionalChimeType(DoorbellModule.TraditionalChimeType.digital)
                val chimeDuration = chimeType.getDurationRange()
                msg.put("traditionalChimeDuration", getDefaultMsec(chimeDuration))
            }
        } catch (ex: JSONException) {
            ArloLog.e(TAG, "Failed to build message.")
            return
        }
        val api = HttpApi.getInstance()
        api.setDoorbell(msg, doorbellModule, object : IAsyncSSEResponseProcessor {
            override fun onHttpFinished(success: Boolean, id: Int, errMessage: String?) {
                ArloLog.d(TAG, "changeChimeType success: $success")
                if (!success) {
                    AppSingleton.getInstance().stopWaitDialog()
                    VuezoneModel.reportUIError(null, errMessage
                            ?: CommonFlowBaseFragment.getResourceString(R.string.error_operation_failed))
                }
            }

            override fun parseJsonResponseArray(jsonexp: JSONArray) {}
            // After a successful response the dialog closes, and any properties object is parsed
            // into doorbellModule so its state follows the device; a response without that key
            // leaves the module unchanged.
            override fun parseJsonResponseObject(jsonexp: JSONObject) {
                AppSingleton.getInstance().stopWaitDialog()
                try {
                    if (jsonexp.has("properties")) {
                        doorbellModule.parsePropertiesJsonObject(jsonexp.getJSONObject("properties"))
                    }
                } catch (ex: JSONException) {
                    // A malformed properties object is only logged, and the dialog has already
                    // been closed above.
                    ex.printStackTrace()
                }
            }

            override fun onHttpSSEFailed(isTimeout: Boolean, id: Int, errMessage: String?, transID: String?) {
                AppSingleton.getInstance().stopWaitDialog()
            }
        })
    }
}
