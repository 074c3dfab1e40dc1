/*
 * Shows a floating, frameless dialog that explains video verification. Its body is two string
 * resources joined by a blank line, and its toolbar back button dismisses it. On resume and pause
 * it updates a YouTube player manager when one is present, setting its parent-resumed flag and, on
 * resume, asking it to play.
 */
package com.lansalor.app.settings.emergencyresponse.location.videoverification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lansalor.app.databinding.SettingsEmergencyResponseVideoVerificationLearnMoreBinding
import com.lansalor.app.utils.youtube.YouTubePlayerManager
import com.lansalor.commonresources.R

class SettingsEmergencyResponseVideoVerificationLearnMoreDialogFragment : DialogFragment() {

    companion object {
        private const val videoId = "ldwvo369eKw"
    }

    private var binding: SettingsEmergencyResponseVideoVerificationLearnMoreBinding? = null
    private var youTubePlayerManager: YouTubePlayerManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that it is in place before the dialog window is created.
        setStyle(STYLE_NO_FRAME, R.style.Theme_AppCompat_Arlogreen_NoActionBar_Dialog_Floating_Border)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = SettingsEmergencyResponseVideoVerificationLearnMoreBinding.inflate(inflater, container, false)

        inflate.arloToolbar.setBackButtonVisible(true)
        inflate.arloToolbar.setBackClickListener {
            dismiss()
        }

        // The separator adds a space on each side of the blank line, so the paragraphs break with
        // a trailing and a leading space.
        inflate.videoVerificationSettingsLearnMoreBody.text =
            getString(R.string.a7a7edf38e8545919a0208791307a7492) +
                    " \n\n " +
                    getString(R.string.stringResource2132017565)

        binding = inflate

        return inflate.root
    }

    override fun onResume() {
        super.onResume()
        // When no manager exists, resume and pause do nothing beyond the superclass calls.
        youTubePlayerManager?.let {
            it.isParentFragmentResumed = false
            it.playOnResume()
        }
    }

    override fun onPause() {
        super.onPause()
        youTubePlayerManager?.isParentFragmentResumed = false
    }
}
