/*
 * Shows a dialog for editing a pass name, filled in from the argument given to newInstance, and
 * hands the edited text to the parent fragment manager under REQUEST_KEY when finish runs. Text
 * changes go from the TextWatcher to actionListener, which the presenter sets when it binds. The
 * presenter answers through setSaveButtonEnable and calls finish on save. The view binding exists
 * only from onCreateView to onDestroyView, so only calls made in that span reach the widgets.
 */
package com.lansalor.app.settings.nfc.edit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsEditPassNameFragmentBinding
import com.lansalor.app.settings.nfc.edit.SettingsEditGooglePassNameContract.Presenter
import com.lansalor.app.settings.nfc.edit.SettingsEditGooglePassNameContract.View
import com.lansalor.app.settings.securitypin.ui.BasePinDialogFragment

class SettingsEditGooglePassNameFragment :
    BasePinDialogFragment<View, Presenter>(R.layout.settings_edit_pass_name_fragment), View {
    private var binding: SettingsEditPassNameFragmentBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
       binding = SettingsEditPassNameFragmentBinding.inflate(inflater)
        return binding?.root
    }
    override var actionListener: View.ActionListener? = null
    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.also { binding ->
            with(binding) {
                arloToolbar.setBackClickListener { dismiss() }
                // Starts disabled. The prefill below runs before the watcher is attached, so the
                // initial name does not enable it, and save stays off until the user edits the
                // text.
                save.isEnabled = false
                save.setOnClickListener { actionListener?.onSave() }
                passName.setText(arguments?.getString(NFC_PASS_NAME_BUNDLE_KEY) ?: "")
                passName.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(result: Editable?) {
                        // A null Editable is sent as an empty string, which the presenter treats
                        // as blank.
                        actionListener?.onPassNameChanges(result?.toString() ?: "")
                    }

                })
            }
        }
    }

    override fun setSaveButtonEnable(isEnable: Boolean) {
        binding?.save?.isEnabled = isEnable
    }

    override fun createPresenter(): Presenter =
        SettingsEditGooglePassNamePresenter()

    override fun finish() {
        // The result bundle carries the field's text as it is when finish is called, under
        // REQUEST_RESULT_BUNDLE_KEY.
        parentFragmentManager.setFragmentResult(
            REQUEST_KEY,
            bundleOf(REQUEST_RESULT_BUNDLE_KEY to binding?.passName?.text.toString())
        )
        super.finish()
    }

    override fun onDestroyView() {
        // Cleared so that later calls such as setSaveButtonEnable do nothing once the view is
        // gone.
        binding = null
        super.onDestroyView()
    }

    companion object {
        const val REQUEST_KEY = "SettingsEditGooglePassNameFragment-REQUEST_KEY"
        const val REQUEST_RESULT_BUNDLE_KEY = "REQUEST_RESULT_BUNDLE_KEY"
        private const val NFC_PASS_NAME_BUNDLE_KEY = "NFC_PASS_NAME_BUNDLE_KEY"

        fun newInstance(passName: String) = SettingsEditGooglePassNameFragment().also {
            it.arguments = bundleOf(NFC_PASS_NAME_BUNDLE_KEY to passName)
        }
    }
}
