/*
 * Shows a full-width dialog with a title, a description and one text field, and passes the typed
 * text to a caller-supplied callback when the continue button is pressed. The two companion
 * factories build the argument Bundle, one for entering a network name and one for a password,
 * where the hint shows the SSID. onViewCreated reads those arguments back under the same private
 * keys. A fragment built with no arguments keeps the layout's own texts and input type. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.lansalor.app.setup.fragment.chimev2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.lansalor.app.databinding.DialogWifiCredentialsInputLyrebirdBinding
import com.lansalor.commonresources.R

class EnterWifiCredentialsDialogFragment : DialogFragment() {

    private var _binding: DialogWifiCredentialsInputLyrebirdBinding? = null
    /**
     * Reading binding before onCreateView or after onDestroyView throws, because _binding is null
     * then.
     */
    private val binding get() = requireNotNull(_binding)

    /**
     * A callback to pass the text to the classes
     * which instantiated this dialog.
     */
    var textInputCallback: ((String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DialogWifiCredentialsInputLyrebirdBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load all the provided arguments.
        arguments?.run {
            // A missing KEY_PASSWORD defaults to false, so such a dialog is set up as plain text
            // entry.
            val password = getBoolean(KEY_PASSWORD, false)
            binding.tvTitle.text = getString(KEY_HEADER)
            binding.tvDescription.text = getString(KEY_DESCRIPTION)
            binding.textInputLayout.apply {
                hint = getString(KEY_HINT)
                // Only the password flag picks the input type: createSsidDialog stores false,
                // which gives 0, and createPasswordDialog stores true, which gives 2.
                inputType = when (password) {
                    true -> 2
                    else -> 0
                }
            }
        }

        binding.textInputLayout.requestFocus()

        binding.btnContinue.setOnClickListener {
            // Nothing here dismisses the dialog, so the callback runs on every press and the
            // caller decides when to close it; with no callback set, the press does nothing.
            textInputCallback?.invoke(binding.textInputLayout.text!!)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to stop it holding the
        // destroyed view hierarchy.
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        // Make this dialog take up the width of the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    companion object {
        /**
         * These keys are written by the factories and read in onViewCreated, so both sides must
         * use the same constants.
         */
        private const val KEY_HEADER: String = "KEY_HEADER"
        private const val KEY_DESCRIPTION: String = "KEY_DESCRIPTION"
        private const val KEY_HINT: String = "KEY_HINT"
        private const val KEY_PASSWORD: String = "KEY_PASSWORD"

        fun createSsidDialog(context: Context) = EnterWifiCredentialsDialogFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_HEADER, context.getString(R.string.setup_network_title_enter_network_name))
                putString(KEY_DESCRIPTION, context.getString(R.string.a94bf4bc7c1d9d8eedfb2a089054a74d1))
                putString(KEY_HINT, context.getString(R.string.system_setup_powered_cam_label_ssid_name))
                putBoolean(KEY_PASSWORD, false)
            }
        }

        /**
         * The hint is set to the SSID, so the password field shows which network it belongs to,
         * and the title can be overridden per caller.
         */
        fun createPasswordDialog(
            context: Context,
            ssid: String,
            title: String = context.getString(R.string.setup_wifi_title_verify_wifi_password),
        ): EnterWifiCredentialsDialogFragment = EnterWifiCredentialsDialogFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_HEADER, title)
                putString(KEY_DESCRIPTION, context.getString(R.string.a94bf4bc7c1d9d8eedfb2a089054a74d1))
                putString(KEY_HINT, ssid)
                putBoolean(KEY_PASSWORD, true)
            }
        }
    }
}
