/*
 * Shows a confirmation screen for cancelling an active emergency response of one action type,
 * which is read from the fragment arguments. The fragment injects its presenter, which binds to it
 * and registers itself as the action listener. The confirm button calls that listener, and the
 * presenter reports back through startLoading, stopLoading, showErrorDialog and
 * startCanceledScreen. Navigation goes through an EmergencyRouter created in onViewCreated and
 * cleared in onDestroyView, together with the listener.
 */
package com.lansalor.ui.presentation.fragment.cancel

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.lansalor.commonresources.R as CommonLocalization
import com.lansalor.emergencyresponse.R
import com.lansalor.emergencyresponse.databinding.FragmentEmergencyCancelBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.di.component.EmergencyResponseUiComponentHolder
import com.lansalor.ui.presentation.dialog.EmergencyErrorDialog
import com.lansalor.ui.presentation.fragment.BaseEmergencyFragment
import com.lansalor.ui.presentation.navigation.EmergencyRouter
import com.lansalor.ui.presentation.state.EmergencyAction
import com.lansalor.ui.utils.getActionName
import com.lansalor.ui.utils.getEmergencyGradientBackground
import java.util.Date
import javax.inject.Inject

class CancelEmergencyFragment : BaseEmergencyFragment<CancelEmergencyView, CancelEmergencyPresenter>(
    R.layout.fragment_emergency_cancel
),
    CancelEmergencyView {
    private val binding: FragmentEmergencyCancelBinding? by viewBinding(FragmentEmergencyCancelBinding::bind)

    /**
     * Read on every access: the stored int is used as an index into EmergencyAction.values(), so
     * it must be a valid ordinal, and requireNotNull throws when the fragment has no arguments.
     */
    private val actionType: EmergencyAction
        get() = EmergencyAction.values()[requireNotNull(arguments?.getInt(EMERGENCY_ACTION_TYPE_KEY))]
    private var actionListener: CancelEmergencyView.ActionListener? = null
    private var router: EmergencyRouter? = null

    /**
     * Set in onAttach; createPresenter returns it, so the presenter must not be requested before
     * injection has run.
     */
    @Inject
    lateinit var cancelEmergencyPresenter: CancelEmergencyPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        EmergencyResponseUiComponentHolder.internal.inject(this)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initNavigation()
        initViews()
    }

    override fun createPresenter(): CancelEmergencyPresenter = cancelEmergencyPresenter

    override fun enabledEmergencyBanner(): Boolean? = false

    /**
     * Clearing these before super means later presenter callbacks or clicks reach null-safe calls
     * and do nothing.
     */
    override fun onDestroyView() {
        actionListener = null
        router = null
        super.onDestroyView()
    }

    override fun startLoading() {
        binding?.confirmAction?.showLoading(true)
    }

    override fun stopLoading() {
        binding?.confirmAction?.showLoading(false)
    }

    override fun showErrorDialog() {
        EmergencyErrorDialog(requireContext()).showDialog()
    }

    /**
     * Passes the action type and the date as epoch milliseconds to the next screen.
     */
    override fun startCanceledScreen(date: Date) {
        router?.startCanceledScreen(actionType, date.time)
    }

    private fun initViews() {
        initBackground()
        initTitle()
        initActionButtons()
    }

    private fun initTitle() {
        binding?.title?.text = getString(
            when (actionType) {
                EmergencyAction.MEDICAL -> CommonLocalization.string.a2dd83a213da0c11e0309f75de3e73b4e
                EmergencyAction.FIRE -> CommonLocalization.string.a584bde6f9c36f0fac289055aa5f7e85a
                EmergencyAction.POLICE -> CommonLocalization.string.a845e37af8311846fa11b9d0c42ff28da
                else -> throw IllegalStateException("Unexpected actionType value $actionType ")
            }
        )
    }

    private fun initBackground() {
        binding?.root?.background = getEmergencyGradientBackground(requireContext(), actionType)
    }

    private fun initActionButtons() {
        binding?.confirmAction?.let { button ->
            val text = getString(
                CommonLocalization.string.a54dc4cc27d0f04828ec1e83928137bdc,
                getActionName(requireContext(), actionType)
            )
            button.setActionText(text)
            // Confirm only reaches the presenter once it has registered itself through
            // setActionListener.
            button.setOnClickListener {
                actionListener?.disableEmergencyResponse()
            }
        }

        binding?.cancelAction?.setOnClickListener {
            // Cancel only goes back and never touches the presenter.
            router?.back()
        }
    }

    private fun initNavigation() {
        // Built from the base fragment's containerId and the parent fragment manager.
        router = EmergencyRouter(containerId, parentFragmentManager)
    }

    override fun setActionListener(actionListener: CancelEmergencyView.ActionListener) {
        this.actionListener = actionListener
    }

    companion object {
        private const val EMERGENCY_ACTION_TYPE_KEY = "emergency_action_type_key"

        /**
         * The int must be an EmergencyAction ordinal, since actionType indexes values() with it.
         */
        fun newInstance(actionType: Int): CancelEmergencyFragment {
            return CancelEmergencyFragment().apply {
                arguments = bundleOf(EMERGENCY_ACTION_TYPE_KEY to actionType)
            }
        }
    }
}
