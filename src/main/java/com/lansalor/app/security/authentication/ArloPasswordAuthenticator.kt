/*
 * Shows a dialog that checks a typed password against the stored account password, with the
 * signed-in account's email filled in. The listener gets onAuthenticationSuccess only after a
 * match. It gets onAuthenticationFail only when the close action is tapped. A wrong password keeps
 * the dialog open and shows an error instead.
 */
package com.lansalor.app.security.authentication

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.lansalor.app.R
import com.lansalor.app.databinding.AuthenticationUserDialogBinding
import com.lansalor.commonaccount.CommonAccountManager

/** Class for showing dialog to authenticate Arlo account password */
class ArloPasswordAuthenticator(
    private val activity: FragmentActivity,
    private val arloAuthenticatorTitle: String,
    private val arloNegativeButtonText: String
) : Authenticator {

    override fun authenticate(listener: AuthenticationHelper.OnUserAuthenticationListener) {

        val builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val binding = AuthenticationUserDialogBinding.inflate(inflater, null, false)
        builder.setView(binding.root)
        val alertDialog: AlertDialog = builder.create()
        // Back presses and outside taps can't dismiss the dialog. Only the close action or a
        // correct password closes it, and each of these notifies the listener.
        alertDialog.setCancelable(false)

        // A blank string keeps the layout's own title and button text. AuthenticationHelper's
        // shorter overload passes "" for exactly this.
        if (arloAuthenticatorTitle.isNotBlank()) {
            binding.textTitle.text = arloAuthenticatorTitle
        }
        if (arloNegativeButtonText.isNotBlank()) {
            binding.submitPasswordButton.text = arloNegativeButtonText
        }

        binding.txtEmailAddress.setText(CommonAccountManager.getInstance().userEmail)
        binding.actionClose.setOnClickListener {
            listener.onAuthenticationFail()
            alertDialog.dismiss()
        }

        binding.txtPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Clears the incorrect-password error as soon as the user edits the field.
                binding.textInputLayoutPassword.error = ""
            }
        })

        binding.submitPasswordButton.setOnClickListener {
            // The match is exact and case-sensitive: "Secret" against a stored "secret" fails.
            val correctPassword = CommonAccountManager.getInstance()
                .userPassword.equals(
                    binding.txtPassword.text.toString(),
                    ignoreCase = false
                )

            if (correctPassword) {
                // The dialog is dismissed before the listener is told, so it is already gone when
                // onAuthenticationSuccess runs.
                alertDialog.dismiss()
                listener.onAuthenticationSuccess()
            } else {
                binding.textInputLayoutPassword.error =
                    activity.resources.getString(R.string.authentication_user_incorrect_password)
            }

        }
        alertDialog.show()
    }

}
