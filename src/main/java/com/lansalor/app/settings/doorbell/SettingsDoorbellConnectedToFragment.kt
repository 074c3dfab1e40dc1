/*
 * Shows which Wi-Fi network a doorbell camera is on and offers to change it. onCreateView looks
 * the camera up by the unique id in the arguments and builds a one-row list for the SSID, and
 * onResume fills that row from the camera's wifi state. The change-network button asks for
 * confirmation, then opens setup in its change-network fast-forward flow for the same camera.
 */
package com.lansalor.app.settings.doorbell

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.DeviceUtils
import com.lansalor.app.settings.EntryAdapter
import com.lansalor.app.settings.EntryItem
import com.lansalor.app.settings.Item
import com.lansalor.app.settings.fragments.SettingsBaseFragment
import com.lansalor.app.setup.SetupScreen
import com.lansalor.app.setup.SetupActivity
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.app.widget.ArloButton
import com.lansalor.app.widget.AutoHeightListView

class SettingsDoorbellConnectedToFragment : SettingsBaseFragment(R.layout.settings_connected_to) {

	private lateinit var cameraInfo: CameraInfo
	private lateinit var ssidItem: EntryItem
	private lateinit var adapter: EntryAdapter

	override fun setupHeader(v: View) {
		bar.setup(v.findViewById(R.id.settings_bar_connected_to),
				arrayOf(getBackString(), getString(R.string.chime_device_settings_connected_to), null),
				null, this)
	}

	override fun onTextCmdClick(text: String) {
		if (text == getBackString()) {
			onBack()
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// The !! throws if the base fragment returns no view for its layout.
		val rootView = super.onCreateView(inflater, container, savedInstanceState)!!

		// A missing arguments bundle or key passes null as the id to the lookup.
		val cameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(arguments?.getString("com.lansalor.app.UNIQUE_ID"))

		if (cameraInfo != null) {
			this.cameraInfo = cameraInfo

			rootView.findViewById<ArloButton>(R.id.settings_change_network).setOnClickListener { showChangeNetworkPopup(this.cameraInfo.uniqueId) }
			rootView.findViewById<AutoHeightListView>(R.id.customize_listview).dividerHeight = 0

			val list = ArrayList<Item>()
			adapter = EntryAdapter(activity, list)
			rootView.findViewById<AutoHeightListView>(R.id.customize_listview).adapter = adapter

			// The SSID row starts with no text; onResume sets it once the camera reports a wifi
			// state.
			ssidItem = EntryItem(getString(R.string.system_settings_device_settings_wifi_label_ssid), null)
			list.add(ssidItem)
			adapter.notifyDataSetChanged()
		} else {
			// cameraInfo, ssidItem and adapter are left unset on this path, so onResume skips
			// them.
			delayedFinish()
		}

		return rootView
	}

	override fun onResume() {
		super.onResume()

		if (!::cameraInfo.isInitialized) return

		(cameraInfo.wifiState)?.let {
			ssidItem.text = it.ssid
			adapter.notifyDataSetChanged()
		}
	}

	fun showChangeNetworkPopup(uniqueId: String?) {
		val alertModel = AlertModel()
		alertModel.title = getString(R.string.system_setup_bridge_label_wifi_network_change)
		alertModel.message = String.format(getString(R.string.aaffebd1698b951776bfb8e7a3ea8d91d))
		alertModel.negativeButton = AlertButton(null, null)
		// Confirming relaunches setup with the camera's unique id and the video doorbell product
		// type, under the same argument key this fragment reads.
		alertModel.positiveButton = AlertButton(null, DialogInterface.OnClickListener { _, _ ->
			context?.let {
				val args = Bundle()
				args.putString("com.lansalor.app.UNIQUE_ID", uniqueId)
				args.putSerializable("com.lansalor.app.PRODUCT_TYPE", ProductType.videoDoorbell)

				startActivity(SetupActivity.fastForward(FastForward.CHANGE_NETWORK, it, args))
			}
		})

		AlertCreator(alertModel)?.createAndShowAlert(this)
	}
}
