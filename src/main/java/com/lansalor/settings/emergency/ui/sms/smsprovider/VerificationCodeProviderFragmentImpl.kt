/*
 * Builds a VerificationCodeProvider tied to one Fragment by handing back the fragment's host
 * activity and an SMS-consent result launcher registered on it. The factory supplies the fragment
 * when it is called, and Dagger supplies the parser.
 */
package com.lansalor.settings.emergency.ui.sms.smsprovider

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lansalor.app.OneTimeVerificationCodeSmsParser
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class VerificationCodeProviderFragmentImpl @AssistedInject constructor(
    @Assisted fragment: Fragment,
    verificationCodeSmsParser: OneTimeVerificationCodeSmsParser
) : VerificationCodeProvider(verificationCodeSmsParser) {

    /**
     * requireActivity throws if the fragment is not attached, so create this only from an attached
     * fragment.
     */
    private val fragmentActivity: FragmentActivity = fragment.requireActivity()
    /**
     * A null result from SmsConsentContract is dropped, and a message is delivered only if
     * onMessageReceivedListener is set when the result arrives.
     */
    private val smsConsentLauncher: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(SmsConsentContract()) { message ->
        message?.let { onMessageReceivedListener?.invoke(it) }
    }

    override fun getActivity(): FragmentActivity = fragmentActivity

    override fun getLauncher(): ActivityResultLauncher<Intent> = smsConsentLauncher

    @AssistedFactory
    interface VerificationCodeProviderFactory {
        fun create(fragment: Fragment): VerificationCodeProviderFragmentImpl
    }
}
