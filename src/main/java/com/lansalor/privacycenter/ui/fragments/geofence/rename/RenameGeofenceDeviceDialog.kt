/*
 * Lets the user edit a geofence device's name and hands the result back to the calling fragment.
 * The presenter, built by an injected factory from the navigation arguments, registers an
 * ActionsListener through setActionsListener; text edits and Save taps go to it, and it pushes the
 * name and the Save state back through setDeviceName and setSaveEnabled. On finish the dialog
 * posts the id and name as a fragment result on the activity's fragment manager, which the caller
 * receives only if it registered through registerResultListener. Cancel dismisses without posting
 * a result.
 */
package com.lansalor.privacycenter.ui.fragments.geofence.rename

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.lansalor.privacycenter.databinding.DialogRenameGeofenceDeviceBinding
import com.lansalor.privacycenter.di.component.PrivacyCenterUiComponentHolder
import com.lansalor.routines.domain.geofences.GeofenceDevice
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.extensions.text.updateText
import com.lansalor.ui.mvp.BaseViewDialogFragment
import javax.inject.Inject

internal class RenameGeofenceDeviceDialog :
    BaseViewDialogFragment<RenameGeofenceDeviceContract.View, RenameGeofenceDeviceContract.Presenter>(0),
    RenameGeofenceDeviceContract.View {
    private val binding by viewBinding { DialogRenameGeofenceDeviceBinding.bind(it) }

    /**
     * Null until the presenter sets it; taps and text changes made before then are ignored by the
     * safe calls.
     */
    private var actionsListener: RenameGeofenceDeviceContract.ActionsListener? = null

    @Inject
    lateinit var presenterFactory: RenameGeofenceDevicePresenter.Factory

    interface ResultListener {
        fun onDeviceNameSelected(deviceId: GeofenceDevice.DeviceId, deviceName: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills presenterFactory, which createPresenter needs in order to build the presenter.
        PrivacyCenterUiComponentHolder.internal.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        return DialogRenameGeofenceDeviceBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            save.setOnClickListener {
                actionsListener?.onSave()
            }

            cancel.setOnClickListener {
                dismiss()
            }

            // Reports the full current text after each change, not only the edited part.
            deviceName.addTextChangedListener(
                afterTextChanged = {
                    actionsListener?.onDeviceNameChanged(deviceName = it.toString())
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Sets the window to full screen width and content height each time the dialog resumes.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun setActionsListener(listener: RenameGeofenceDeviceContract.ActionsListener?) {
        this@RenameGeofenceDeviceDialog.actionsListener = listener
    }

    override fun setDeviceName(deviceName: String) {
        binding?.deviceName?.updateText(deviceName)
    }

    override fun setSaveEnabled(isEnabled: Boolean) {
        binding?.save?.isEnabled = isEnabled
    }

    override fun finish(deviceId: GeofenceDevice.DeviceId, deviceName: String) {
        // Posts on the activity's fragment manager, the same one registerResultListener listens
        // on, so the result reaches the caller whichever manager hosts this dialog; the id is
        // stored as its raw string value.
        requireActivity().supportFragmentManager.setFragmentResult(
            RESULT_KEY,
            bundleOf(
                ARG_DEVICE_ID to deviceId.value,
                ARG_DEVICE_NAME to deviceName
            )
        )
        dismiss()
    }

    override fun createPresenter(): RenameGeofenceDeviceContract.Presenter {
        // navArgs reads the fragment arguments through RenameGeofenceDeviceDialogArgs.fromBundle,
        // so a missing or null deviceId or deviceName throws here.
        val args by navArgs<RenameGeofenceDeviceDialogArgs>()
        return presenterFactory.create(args.deviceId, args.deviceName)
    }

    companion object {
        /**
         * Resolves to "RenameGeofenceDeviceDialog.RESULT_KEY" and is the only link between finish
         * and registerResultListener.
         */
        private val RESULT_KEY = "${RenameGeofenceDeviceDialog::class.simpleName}.RESULT_KEY"

        private const val ARG_DEVICE_ID = "ARG_DEVICE_ID"
        private const val ARG_DEVICE_NAME = "ARG_DEVICE_NAME"

        fun registerResultListener(
            caller: Fragment,
            listener: ResultListener
        ) {
            // Tied to the caller's lifecycle: a result is delivered once the caller is at least
            // started, and the listener is removed when the caller is destroyed. Both values are
            // required, so a bundle missing either one throws from requireNotNull.
            caller.requireActivity().supportFragmentManager
                .setFragmentResultListener(RESULT_KEY, caller) { _, bundle ->
                    listener.onDeviceNameSelected(
                        deviceId = GeofenceDevice.DeviceId(requireNotNull(bundle.getString(ARG_DEVICE_ID))),
                        deviceName = requireNotNull(bundle.getString(ARG_DEVICE_NAME))
                    )
                }
        }
    }
}
