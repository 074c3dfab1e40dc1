package com.lansalor.ui.presentation.fragment.canceled

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.lansalor.emergencyresponse.R
import com.lansalor.emergencyresponse.databinding.FragmentEmergencyCanceledBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.di.component.EmergencyResponseUiComponentHolder
import com.lansalor.ui.presentation.fragment.BaseEmergencyFragment
import com.lansalor.ui.presentation.state.EmergencyAction
import com.lansalor.ui.utils.getActionName
import com.lansalor.ui.utils.getEmergencyGradientBackground
import java.util.Date
import javax.inject.Inject

/**
 * Shown after the user cancelled an emergency response: the response type and the time it was
 * cancelled, on the gradient of that type.
 */
class CanceledEmergencyFragment : BaseEmergencyFragment<CanceledEmergencyView, CanceledEmergencyPresenter>(
    R.layout.fragment_emergency_canceled
),
    CanceledEmergencyView {
    private val binding: FragmentEmergencyCanceledBinding? by viewBinding(FragmentEmergencyCanceledBinding::bind)

    /**
     * Read from the ordinal stored by newInstance; missing arguments fail requireNotNull.
     */
    private val actionType: EmergencyAction
        get() = EmergencyAction.values()[requireNotNull(arguments?.getInt(EMERGENCY_ACTION_TYPE_KEY))]

    private val canceledDate: Date
        get() = Date(requireNotNull(arguments?.getLong(CANCELED_DATE_KEY)))

    private var actionListener: CanceledEmergencyView.ActionListener? = null

    @Inject
    lateinit var cancelEmergencyPresenter: CanceledEmergencyPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // createPresenter returns the lateinit field, so injection has to happen before it.
        EmergencyResponseUiComponentHolder.internal.inject(this)
    }

    override fun createPresenter(): CanceledEmergencyPresenter = cancelEmergencyPresenter

    override fun enabledEmergencyBanner(): Boolean? = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.root?.background = getEmergencyGradientBackground(requireContext(), actionType)
        binding?.title?.text = getActionName(requireContext(), actionType)
        // The presenter formats the date and hands the text back through setCanceledDate.
        actionListener?.formatCanceledDate(canceledDate)
    }

    override fun onDestroyView() {
        actionListener = null
        super.onDestroyView()
    }

    override fun setCanceledDate(date: String) {
        binding?.canceledDate?.text = date
    }

    override fun setActionListener(actionListener: CanceledEmergencyView.ActionListener) {
        this.actionListener = actionListener
    }

    companion object {
        private const val EMERGENCY_ACTION_TYPE_KEY = "emergency_action_type_key"
        private const val CANCELED_DATE_KEY = "canceled_date_key"

        /**
         * actionType is an EmergencyAction ordinal; canceledDate is in epoch milliseconds.
         */
        fun newInstance(actionType: Int, canceledDate: Long): CanceledEmergencyFragment {
            return CanceledEmergencyFragment().apply {
                arguments = bundleOf(
                    EMERGENCY_ACTION_TYPE_KEY to actionType,
                    CANCELED_DATE_KEY to canceledDate
                )
            }
        }
    }
}
