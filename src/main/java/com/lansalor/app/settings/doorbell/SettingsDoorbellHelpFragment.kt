/*
 * Shows a doorbell help menu as a list: a product tour entry first, then mounting and battery
 * charging entries only when the device passed in the arguments is a wire-free video doorbell, and
 * a support entry last. onCreateView builds the entries in display order and keeps each in a
 * field. onItemClick matches the tapped row against those fields. It then starts the doorbell tour
 * setup flow, or opens a web dialog with a knowledge-base article or the localized support page.
 * The two article entries wait for DeviceSupport to finish initializing before building their
 * URLs.
 */
package com.lansalor.app.settings.doorbell

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import com.lansalor.app.R
import com.lansalor.app.settings.fragments.SettingsBaseFragment
import com.lansalor.app.setup.SetupActivity
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.utils.getArloWebsiteLocale
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item

class SettingsDoorbellHelpFragment : SettingsBaseFragment(R.layout.settings_doorbell_help), AdapterView.OnItemClickListener {

    /**
     * Backs the adapter directly, so a row's position is the index of the entry that was added in
     * that order.
     */
    private lateinit var listItems: ArrayList<Item>
    private lateinit var productTourItem: EntryItem
    /**
     * Stays null unless the device is a wire-free video doorbell, so no row can ever match it in
     * onItemClick.
     */
    private var mountingInstructionsItem: EntryItem? = null
    private var chargingBatteryItem: EntryItem? = null
    private lateinit var supportItem: EntryItem
    private var deviceId: String? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {

        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        // The ListView must exist in R.layout.settings_doorbell_help, or this cast throws.
        val mListView = view.findViewById<View>(R.id.customize_listview) as ListView
        mListView.dividerHeight = 0
        listItems = ArrayList()

        // The adapter is attached while the list is still empty and is filled below, which is why
        // notifyDataSetChanged runs at the end.
        val adapter = EntryAdapter(activity, listItems)
        mListView.adapter = adapter
        mListView.onItemClickListener = this

        val tourTitle = getString(com.lansalor.commonresources.R.string.productTourLabel)
        productTourItem = EntryItem(tourTitle, null)
        productTourItem.isArrowVisible = true
        listItems.add(productTourItem)

        // Without the unique id argument, only the tour and support rows appear.
        if(arguments?.containsKey("com.lansalor.app.UNIQUE_ID") == true){
            val deviceId = arguments?.getString("com.lansalor.app.UNIQUE_ID").toString()
            val doorbell = DeviceUtils.getInstance().getDeviceByUniqueId(deviceId, ArloSmartDevice::class.java)
            // Both optional entries are added together here and sit between tour and support, so a
            // doorbell list is tour, mounting, charging, support, and any other list is tour,
            // support.
            if (DeviceModelUtils.isVideoDoorbellWireFree(doorbell)) {
                this.deviceId = doorbell.deviceId.toString()
                val mountingInstructionsTitle = getString(com.lansalor.commonresources.R.string.mountingInstructionsLabel)
                mountingInstructionsItem = EntryItem(mountingInstructionsTitle, null)
                mountingInstructionsItem?.isArrowVisible = true
                listItems.add(mountingInstructionsItem!!)

                val chargingBatteryTitle = getString(com.lansalor.commonresources.R.string.chargingBatteryLabel)
                chargingBatteryItem = EntryItem(chargingBatteryTitle, null)
                chargingBatteryItem?.isArrowVisible = true
                listItems.add(chargingBatteryItem!!)
            }
        }

        val supportTitle = getString(com.lansalor.commonresources.R.string.supportLabel)
        supportItem = EntryItem(supportTitle, null)
        supportItem.isArrowVisible = true
        listItems.add(supportItem)
        // Tells the already attached adapter about the entries added after it was created.
        adapter.notifyDataSetChanged()

        return view
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Takes the entry at the tapped position and compares it with each stored field in turn; a
        // row that matches none of the branches does nothing.
        when(listItems[position]){
            productTourItem -> {
                val intent = SetupActivity.fastForward(FastForward.VIDEO_DOORBELL_TOUR, context!!, null)
                startActivity(intent)
            }

            mountingInstructionsItem -> showDoorbellMountingInstructions()

            chargingBatteryItem -> showDoorbellChargingInstructions()

            supportItem-> showSupportPage()
        }
    }

    private fun showSupportPage() {
        val defaultSupportUrl = getString(R.string.settings_video_doorbell_support_url)
        val lang = getArloWebsiteLocale()
        // For the "en-us" locale the doorbell-specific support URL is used; any other locale fills
        // the general support URL template with the locale string.
        val supportUrl = if(lang == "en-us") defaultSupportUrl else getString(R.string.settings_general_support_url, lang)

        ArloLog.d(TAG, "Support URL $supportUrl")
        val dialog = PopupWebSupportDialog.newInstance(null, supportUrl)
        // Shown through the fragment's own FragmentManager, while the article dialogs below use
        // the child FragmentManager.
        dialog.show(fragmentManager!!, "ARLO_SUPPORT")
    }

    private fun showDoorbellChargingInstructions() {
        // The URL is looked up inside the callback because the device description is only read
        // once DeviceSupport has initialized. It always uses the wire-free doorbell description
        // with the "batteryCharging" article key.
        DeviceSupport.getInstance().runAfterInitialized(object : DeviceSupport.AfterInitializedRunnable() {
            override fun run() {
                val dialogFragment = PopupWebSupportDialog.newInstance(null,
                        DeviceSupport.getInstance()
                                .getDeviceDescription(
                                    ProductType.videoDoorbellWireFree
                                )
                                .getKbArticleUrl("batteryCharging"))
                dialogFragment.show(childFragmentManager, "PopupWebSupportDialog")
            }
        })
    }

    private fun showDoorbellMountingInstructions() {
        // Same deferred lookup as the charging entry, with the "mountingInstructions" article key.
        DeviceSupport.getInstance().runAfterInitialized(object : DeviceSupport.AfterInitializedRunnable() {
            override fun run() {
                val dialogFragment = PopupWebSupportDialog.newInstance(null,
                        DeviceSupport.getInstance()
                                .getDeviceDescription(
                                    ProductType.videoDoorbellWireFree
                                )
                                .getKbArticleUrl("mountingInstructions"))
                dialogFragment.show(childFragmentManager, "PopupWebSupportDialog")
            }
        })
    }

}
