/*
 * Shows a dialog that tells the user how to charge a camera, with the device name filled into its
 * description, a close button and a learn-more link. newInstance stores the name in the arguments
 * bundle, and onCreateView reads it back. Learn more waits for DeviceSupport to initialize, then
 * opens a support web popup for the knowledge-base article found under KB_ARTICLE_KEY.
 */
package com.lansalor.app.camera.roadrunner.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lansalor.app.R
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.app.widget.dialog.ConstraintHeightDialogFragment
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.ui.view.ArloTextView

class RoadRunnerChargingInstructionDialog : ConstraintHeightDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.dialog_road_runner_charging_instruction, container, false)

        val descriptionTextView = view.findViewById<AppCompatTextView>(R.id.road_runner_charge_description)
        // If the arguments bundle or the stored name is missing, null is passed as the format
        // argument.
        descriptionTextView.text = getString(com.lansalor.commonresources.R.string.aa580a00b1706a71bcc782f83275c8ffd, arguments?.getString(DEVICE_NAME_KEY))

        val closeButton = view.findViewById<AppCompatImageView>(R.id.actionClose)
        closeButton.setOnClickListener { dismiss() }

        val learnMoreTextView = view.findViewById<ArloTextView>(R.id.road_runner_charge_learn_more)
        learnMoreTextView.setOnClickListener {
            // Going through runAfterInitialized makes the device-description lookup run only once
            // DeviceSupport reports it is initialized.
            DeviceSupport.getInstance().runAfterInitialized(object : DeviceSupport.AfterInitializedRunnable() {
                override fun run() {
                    PopupWebSupportDialog.newInstance(
                        null,
                        DeviceSupport.getInstance().getDeviceDescription(ProductType.essentialCameraGroup).getKbArticleUrl(
                            KB_ARTICLE_KEY
                        )
                    ).show(childFragmentManager, "PopupWebSupportDialog")
                }
            })
        }

        return view
    }

    companion object {
        private const val KB_ARTICLE_KEY = "chargeCamera"
        /**
         * newInstance and onCreateView share this bundle key; renaming it on only one side loses
         * the device name.
         */
        private const val DEVICE_NAME_KEY = "DEVICE_NAME_KEY"

        fun newInstance(deviceName: String?): RoadRunnerChargingInstructionDialog {
            // The bundle is sized for its single entry.
            val args = Bundle(1).apply { putString(DEVICE_NAME_KEY, deviceName) }
            return RoadRunnerChargingInstructionDialog().apply { arguments = args }
        }
    }
}
