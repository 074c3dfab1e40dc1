/*
 * Builds a settings screen for one camera, found by the unique id in the fragment arguments. The
 * screen has an SSID row, a description row with a link to a support article, and a button that
 * starts a change-network flow. onCreateView creates the camera, list rows and adapter, and
 * refresh later fills in the SSID from the camera's Wi-Fi state. onChangeNetwork picks a flow from
 * the model id: a confirmation alert first for one model, a direct setup launch for the other.
 */
package com.lansalor.app.settings

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lansalor.app.R
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.DeviceUtils
import com.lansalor.app.logger.ArloLog
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment
import com.lansalor.app.settings.fragments.SettingsBaseFragment
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.app.setup.SetupActivity
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.app.utils.spannable.ClickableString
import com.lansalor.app.utils.spannable.ClickableStringBuilder
import com.lansalor.app.widget.ArloButton
import com.lansalor.app.widget.AutoHeightListView

class SettingsConnectedToFragment : SettingsBaseFragment(R.layout.settings_connected_to) {

    private lateinit var cameraInfo: CameraInfo
    private lateinit var ssidItem: EntryItem
    private lateinit var adapter: EntryAdapter

    override fun setupHeader(v: View) {
        bar.setup(
            v.findViewById(R.id.settings_bar_connected_to),
            arrayOf(
                backString,
                getString(R.string.chime_device_settings_connected_to),
                null
            ),
            null,
            this
        )
    }

    override fun onTextCmdClick(text: String) {
        when (text) {
            backString -> {
                onBack()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The super call returns a nullable view, and the assertion throws if the layout was not
        // inflated.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        val deviceUtils = DeviceUtils.getInstance()
        val cameraInfo = deviceUtils.getCameraByUniqueId(arguments?.getString("com.lansalor.app.UNIQUE_ID"))

        // cameraInfo, ssidItem and adapter are only set in this branch, so code that runs later
        // must check that they were initialized.
        if (cameraInfo != null) {
            this.cameraInfo = cameraInfo

            val removeButton = view.findViewById<ArloButton>(R.id.settings_change_network)
            // The listener reads the field when clicked rather than capturing values now, so it
            // uses whatever camera the fragment holds at that moment.
            removeButton.setOnClickListener {
                onChangeNetwork(
                    this@SettingsConnectedToFragment.cameraInfo.modelId,
                    this@SettingsConnectedToFragment.cameraInfo.uniqueId
                )
            }

            val listView = view.findViewById<AutoHeightListView>(R.id.customize_listview)
            listView.dividerHeight = 0
            val list = ArrayList<Item>()
            // The adapter is given the list before any rows are added, which is why
            // notifyDataSetChanged is called once both rows are in.
            adapter = EntryAdapter(activity, list)
            val lv = view.findViewById<AutoHeightListView>(R.id.customize_listview)
            lv.adapter = adapter

            // The SSID value starts as null and is only filled by refresh, which onResume calls
            // after the view exists.
            ssidItem = EntryItem(
                getString(R.string.system_settings_device_settings_wifi_label_ssid),
                null
            )
            ssidItem.setTextColorId(R.color.arlo_green)
            list.add(ssidItem)

            // Opens the support article once device support data is initialized
            val items = object : ClickableStringBuilder.SpannableClick {
                // The click parameter is ignored; the article always comes from the video doorbell
                // product description under the key "connectSmartHub", whatever this camera's
                // model is.
                override fun onClick(param: String?) {
                    DeviceSupport.getInstance()
                        .runAfterInitialized(object : DeviceSupport.AfterInitializedRunnable() {
                            override fun run() {
                                val myfragmentManager = fragmentManager
                                // fragmentManager is null once the fragment is detached, and by
                                // the time this callback runs the user may have left, so the
                                // dialog is then skipped.
                                if (myfragmentManager != null) {
                                    PopupWebSupportDialog.newInstance(
                                        null,
                                        DeviceSupport.getInstance()
                                            .getDeviceDescription(ProductType.videoDoorbell)
                                            .getKbArticleUrl("connectSmartHub")
                                    ).show(myfragmentManager, PopupWebSupportDialog::class.java.simpleName)
                                }
                            }
                        })
                }
            }

            val clickableString = ClickableString()
            // The text is built as the description string, a space, then a green "learn more" link
            // that runs the click handler above.
            clickableString.append(resources.getString(R.string.a6b1c9c0ea2bc9e044eb367b3920b8f4c))
            clickableString.append(" ")
            clickableString.appendLink(
                items,
                resources.getString(R.string.activity_learn_more),
                resources.getColor(R.color.arlo_green),
                false
            )
            val descriptionItem = DescriptionItem(clickableString.build())
            descriptionItem.setBackgroundColor(
                getResourceColor(R.color.arlo_pure_white)
            )
            list.add(descriptionItem)

            adapter.notifyDataSetChanged()

        } else {
            // No camera matches the id, so the view is returned without a list or button listener
            // and the fragment calls delayedFinish.
            delayedFinish()
        }
        return view
    }

    fun refresh() {
        // onResume calls this even when no camera was found, and without this return the lateinit
        // fields would throw.
        if (!::cameraInfo.isInitialized) return
        val wifiState = cameraInfo.wifiState
        // With no Wi-Fi state the SSID row keeps its old text until a later resume finds one.
        if (wifiState != null) {
            ssidItem.setText(wifiState.ssid)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * sndi is compared with literal model ids: "AVD1001A" asks for confirmation first, "FB1001A"
     * starts setup at once, and any other value, including null, is only logged.
     */
    fun onChangeNetwork(sndi: String?, uniqueId: String?) {
        when (sndi) {
            "AVD1001A" -> {
                videoDoorbellChangeNetwork(uniqueId)
            }
            "FB1001A" -> {
                // A null context means the fragment is detached, and then nothing is launched.
                context?.let { context ->
                    val args = Bundle()
                    args.putString("com.lansalor.app.UNIQUE_ID", uniqueId)
                    // The unique id and product type are the arguments the setup activity receives
                    // for its change-network fast-forward.
                    args.putSerializable("com.lansalor.app.PRODUCT_TYPE", ProductType.VideoFloodlight)
                    startActivity(
                        SetupActivity.fastForward(
                            FastForward.CHANGE_NETWORK,
                            context,
                            args
                        )
                    )
                }
            }
            else -> ArloLog.e(getTAG(this), "onChangeNetwork: Unhandled model $sndi")
        }
    }

    private fun videoDoorbellChangeNetwork(uniqueId: String?) {
        val alertModel = AlertModel()
        alertModel.setTitle(getString(R.string.system_setup_bridge_label_wifi_network_change))
        alertModel.setMessage(
            String.format(
                getString(R.string.aaffebd1698b951776bfb8e7a3ea8d91d),
            )
        )
        // The negative button has neither a label nor a listener set here.
        alertModel.setNegativeButton(AlertButton(null, null))
        // Only confirming the alert opens the change-network setup for the video doorbell, with
        // the same argument keys as the floodlight branch.
        alertModel.setPositiveButton(AlertButton(null, DialogInterface.OnClickListener { _, _ ->
            context?.let { context ->
                val args = Bundle()
                args.putString("com.lansalor.app.UNIQUE_ID", uniqueId)
                args.putSerializable("com.lansalor.app.PRODUCT_TYPE", ProductType.videoDoorbell)
                startActivity(
                    SetupActivity.fastForward(
                        FastForward.CHANGE_NETWORK,
                        context,
                        args
                    )
                )
            }
        }))
        AlertCreator(alertModel).createAndShowAlert(this)
    }
}
