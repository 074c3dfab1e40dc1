/*
 * Shows a bottom-sheet dialog for renaming a device zone and returns the result through the
 * fragment result API. showDialog stores an EditNameDialog in the arguments, and onViewCreated
 * reads it back and pre-fills the text field. The save button stays enabled only while the text is
 * not blank. On save, a copy with the trimmed name is sent under REQUEST_KEY and
 * RESULT_ACTION_KEY, then the dialog is dismissed.
 */
package com.lansalor.app.settings.devicezones.dialogs

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.lansalor.app.databinding.EditDeviceZoneNameDialogBinding
import com.lansalor.app.settings.devicezones.presenter.EditNameDialog
import com.lansalor.commonaccount.util.Util
import com.lansalor.commonresources.R
import com.lansalor.device.zones.model.DeviceZoneType
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.utils.MultiplySpaceFilter

class EditZoneNameDialogFragment : DialogFragment() {

    companion object {
        const val REQUEST_KEY = "REQUEST_KEY"
        const val RESULT_ACTION_KEY = "RESULT_ACTION_KEY"

        private const val TAG = "EditZoneNameDialogFragment"
        private const val BUNDLE_DIALOG_INFO = "dialog_info"

        /**
         * The data goes into arguments so it survives the fragment being recreated, and TAG names
         * the fragment in the manager.
         */
        fun showDialog(fragmentManager: FragmentManager, dialogInfo: EditNameDialog) {
            EditZoneNameDialogFragment().apply {
                arguments = bundleOf(BUNDLE_DIALOG_INFO to dialogInfo)
            }.show(
                fragmentManager,
                TAG
            )
        }
    }

    private val viewBinding by viewBinding(EditDeviceZoneNameDialogBinding::bind)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_Dialog4_BottomSheet)
    }

    override fun onStart() {
        super.onStart()
        // The window only exists once the dialog is created, so the full width and content height
        // are applied here rather than in onCreate.
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        EditDeviceZoneNameDialogBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // From API 33 the typed getParcelable is used; older versions cast the untyped result,
        // which gives null if the stored value is of another type.
        val dialogInfo: EditNameDialog? = arguments?.let { arg ->
            if (Build.VERSION.SDK_INT >= 33) {
                arg.getParcelable(BUNDLE_DIALOG_INFO, EditNameDialog::class.java)
            } else {
                @Suppress("DEPRECATION")
                arg.getParcelable<Parcelable>(BUNDLE_DIALOG_INFO) as? EditNameDialog
            }
        }

        // Fails at once when the arguments were not set through showDialog, since later steps need
        // the name, position and zone type.
        if (dialogInfo == null) {
            throw IllegalArgumentException("Parameter with EditNameDialog is required!")
        }

        viewBinding?.apply {
            deviceName?.apply {
                innerEditText.apply {
                    filters = arrayOf<InputFilter>(MultiplySpaceFilter())

                    // The watcher is added before setText below, so the initial name already sets
                    // the save button state, and a blank name leaves it disabled.
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            text: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) = Unit

                        override fun onTextChanged(
                            text: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                                viewBinding?.saveButton?.isEnabled =
                                    !text.isNullOrBlank()
                            }

                        override fun afterTextChanged(s: Editable?) = Unit
                    })

                    setText(dialogInfo.name)

                    // Places the cursor after the last character, for example at index 5 for a
                    // five-letter name.
                    text?.let { setSelection(it.length) }
                    requestFocus()
                }

                // This when is an expression with no else branch, so each DeviceZoneType value
                // needs a branch here or the code will not compile.
                hint = when (dialogInfo.deviceZoneType) {
                    DeviceZoneType.ACTIVITY_ZONE -> getString(R.string.adf8da7c2de2fa3520c6aafe696d87aa6)
                    DeviceZoneType.PRIVACY_ZONE -> getString(R.string.af6e891ceaf0887acdaf33f5b5f3fddbe)
                }
                Util.showKeyboard(activity)
            }
        }
        viewBinding?.saveButton?.setOnClickListener {
            // Any null along the chain gives an empty string; otherwise surrounding spaces are
            // dropped, so "  Hall " becomes "Hall".
            val newName = viewBinding?.deviceName?.text?.trim()?.toString().orEmpty()

            // The copy keeps the position and zone type so the receiver knows which zone to
            // rename, and the result is set before dismiss.
            setFragmentResult(
                REQUEST_KEY, bundleOf(
                    RESULT_ACTION_KEY to dialogInfo.copy(name = newName)
                )
            )
            dismiss()
        }
    }
}
