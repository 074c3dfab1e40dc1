/*
 * Supplies the consent flow with a fragment activity and a launcher whose non-null result goes to
 * the base class's message listener.
 */
package com.lansalor.settings.emergency.ui.sms.smsprovider

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.lansalor.app.OneTimeVerificationCodeSmsParser
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class VerificationCodeProviderActivityImpl @AssistedInject constructor(
    @Assisted private val fragmentActivity: FragmentActivity,
    verificationCodeSmsParser: OneTimeVerificationCodeSmsParser,
) : VerificationCodeProvider(verificationCodeSmsParser) {

    /**
     * registerForActivityResult has to run before the activity is started, so this object must be
     * created early in the activity's lifecycle.
     */
    private val smsConsentLauncher = fragmentActivity.registerForActivityResult(SmsConsentContract()) {
        // A declined consent or missing text gives null, which is dropped, so the pending code
        // request keeps waiting.
        if (it != null) {
            onMessageReceivedListener?.invoke(it)
        }
    }

    override fun getActivity(): FragmentActivity = fragmentActivity

    override fun getLauncher(): ActivityResultLauncher<Intent> = smsConsentLauncher
}
