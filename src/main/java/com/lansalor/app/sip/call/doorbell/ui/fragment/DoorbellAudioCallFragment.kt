/*
 * Shows an audio-only doorbell call and supplies its views to the shared DoorbellCallFragment base
 * class. The base class inflates the layout whose id it is given, and this fragment attaches view
 * binding to that result. The overridden properties hand the bound views to the base class. The
 * fragment also allows any user-chosen orientation and builds the presenter from the call handler
 * and the two repositories.
 */
package com.lansalor.app.sip.call.doorbell.ui.fragment

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.app.databinding.FragmentDoorbellAudioCallBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.sip.call.doorbell.DoorbellCallHandler
import com.lansalor.app.sip.call.doorbell.ui.mvp.DoorbellCallPresenter
import com.lansalor.app.sip.call.doorbell.ui.mvp.DoorbellCallView

class DoorbellAudioCallFragment : DoorbellCallFragment<DoorbellCallView, DoorbellCallPresenter<DoorbellCallView>>(
    R.layout.fragment_doorbell_audio_call
) {
    companion object {
        fun newInstance(callId: String) = DoorbellAudioCallFragment().apply {
            // The call id travels in the fragment arguments under this key.
            arguments = bundleOf("com.lansalor.app.UNIQUE_ID" to callId)
        }
    }

    private var _binding: FragmentDoorbellAudioCallBinding? = null
    /**
     * requireNotNull throws if a view is read before onCreateView or after onDestroyView.
     */
    private val binding get() = requireNotNull(_binding)

    override val rootView: View get() = binding.doorbellCallRoot

    override val deviceNameView: TextView get() = binding.doorbellCallDeviceName

    override val callDurationView: TextView get() = binding.doorbellCallTimer

    override val speakerButton: ImageButton get() = binding.doorbellCallSpeakerButton

    override val emergencyButton: ImageButton get() = binding.doorbellCallEmergencyButton

    override val quickReplyMessageButton: ImageButton get() = binding.doorbellCallQrmButton

    override val muteButton: ImageButton get() = binding.doorbellCallMuteButton

    override val finishCallButton: ImageButton get() = binding.doorbellCallEndButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)?.apply {
            // Binds to the view the base class inflated, so no second inflation takes place.
            _binding = FragmentDoorbellAudioCallBinding.bind(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callFragmentHolder.setOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER)
    }

    override fun createPresenter(callHandler: DoorbellCallHandler): DoorbellCallPresenter<DoorbellCallView> = DoorbellCallPresenter(
        callHandler,
        provideServicePlanRepository(),
        provideUserLocationsRepository()
    )

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the view is destroyed so the fragment does not keep the old view
        // hierarchy.
        _binding = null
    }
}
