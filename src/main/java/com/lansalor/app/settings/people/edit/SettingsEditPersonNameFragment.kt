/*
 * Dialog that lets the user edit a person's first and last name and hands the result back through
 * the parent fragment manager. newInstance puts the starting names in the arguments, and
 * onViewCreated fills the two fields from them. Every text change reports both current values to
 * the presenter through the action listener, and the presenter toggles the save button. Pressing
 * save calls onSave, and the presenter answers with finish, which publishes both names under
 * REQUEST_KEY before closing.
 */
package com.lansalor.app.settings.people.edit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsEditPersonNameFragmentBinding
import com.lansalor.app.settings.securitypin.ui.BasePinDialogFragment

class SettingsEditPersonNameFragment :
    BasePinDialogFragment<SettingsEditPersonNameContract.View, SettingsEditPersonNamePresenter>(
        R.layout.settings_edit_person_name_fragment
    ), SettingsEditPersonNameContract.View {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a safe call and
     * does nothing while no view exists.
     */
    private var binding: SettingsEditPersonNameFragmentBinding? = null
    /**
     * Set by the presenter when it binds and reset to null when it unbinds; while it is null, text
     * changes and save clicks are dropped.
     */
    private var actionListener: SettingsEditPersonNameContract.ActionListener? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        binding = SettingsEditPersonNameFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { binding ->
            binding.toolbar.viewBinding.help.visibility = android.view.View.GONE
            binding.toolbar.setBackClickListener {
                dismiss()
            }
            // Save starts disabled and is enabled again only through setSaveAvailability, after
            // the presenter has seen both names.
            binding.submit.also { button ->
                button.isEnabled = false
                button.setOnClickListener { actionListener?.onSave() }
            }
            binding.firstName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Each watcher reads the other field live, so the presenter always gets the full
                // pair; for example, typing "A" into an empty first name while the last name is
                // "Lee" sends ("A", "Lee").
                override fun afterTextChanged(s: Editable?) {
                    actionListener?.onNameChange(
                        s?.toString() ?: "",
                        binding.lastName.text?.toString() ?: ""
                    )
                }

            })
            binding.lastName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    actionListener?.onNameChange(
                        binding.firstName.text?.toString() ?: "",
                        s?.toString() ?: ""
                    )
                }

            })
            // The fields are filled after both watchers are attached, so setting the text fires
            // afterTextChanged and lets the presenter decide the initial save state, provided the
            // listener is already set by then.
            binding.firstName.setText(requireArguments().getString(BUNDLE_FIRST_NAME_KEY))
            binding.lastName.setText(requireArguments().getString(BUNDLE_LAST_NAME_KEY))
        }

    }

    override fun setSaveAvailability(available: Boolean) {
        binding?.submit?.isEnabled = available
    }

    override fun setActionListener(listener: SettingsEditPersonNameContract.ActionListener?) {
        this.actionListener = listener
    }

    /**
     * The result bundle uses the same keys as the arguments, so the caller reads it the same way
     * it built newInstance. The result is set before super.finish, so it is already posted when
     * the dialog closes.
     */
    override fun finish() {
        val firstName = binding?.firstName?.text.toString()
        val lastName = binding?.lastName?.text.toString()
        parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(
            BUNDLE_FIRST_NAME_KEY to firstName,
            BUNDLE_LAST_NAME_KEY to lastName
        ))
        super.finish()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun createPresenter(): SettingsEditPersonNamePresenter {
        return SettingsEditPersonNamePresenter()
    }


    companion object {
        const val REQUEST_KEY = "SettingsEditPersonNameFragment-REQUEST_KEY"
        const val BUNDLE_FIRST_NAME_KEY = "BUNDLE_FIRST_NAME_KEY"
        const val BUNDLE_LAST_NAME_KEY = "BUNDLE_LAST_NAME_KEY"

        fun newInstance(firstName: String, lastName: String): SettingsEditPersonNameFragment {
            return SettingsEditPersonNameFragment().apply {
                arguments = bundleOf(
                    BUNDLE_FIRST_NAME_KEY to firstName,
                    BUNDLE_LAST_NAME_KEY to lastName
                )
            }
        }
    }

}
