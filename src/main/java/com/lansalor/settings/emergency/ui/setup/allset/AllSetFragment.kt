/*
 * Hosts the all-set carousel: a two-page ViewPager2 with dot indicators and a finish button whose
 * visibility the presenter sets for each page. Page changes go to the presenter as steps, and
 * finish clicks come back as finishSetupFlow. That path and an invite-friends result from a child
 * fragment both end in AllSetRouter.finishSetupFlow. Dependencies must be injected in onAttach
 * before the presenter or the routers are used.
 */
package com.lansalor.settings.emergency.ui.setup.allset

import android.content.Context
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.lansalor.settings.emergency.di.component.SettingsEmergencyResponseUiComponentHolder
import com.lansalor.settings.emergency.routers.EmergencyResponseSetupOuterRouter
import com.lansalor.settings.emergency.ui.setup.allset.model.AllSetStep
import com.lansalor.settings.emergency.ui.setup.onHandleBackPress
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.settingsemergencyresponse.databinding.FragmentEmergencyResponseAllSetBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.google.android.material.tabs.TabLayoutMediator
import javax.inject.Inject

class AllSetFragment :
    BaseNavigationViewFragment<AllSetContract.View, AllSetContract.Presenter>(
        R.layout.fragment_emergency_response_all_set
    ),
    AllSetContract.View
{
    @Inject
    lateinit var allSetPresenter: AllSetPresenter
    @Inject
    lateinit var outerRouter: EmergencyResponseSetupOuterRouter
    @Inject
    lateinit var router: AllSetRouter
    private val viewBinding: FragmentEmergencyResponseAllSetBinding? by viewBinding(FragmentEmergencyResponseAllSetBinding::bind)

    override fun createPresenter(): AllSetPresenter = allSetPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the lateinit fields; reading allSetPresenter through createPresenter before this
        // runs would throw.
        SettingsEmergencyResponseUiComponentHolder.internal.inject(this)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is bound to this fragment's lifecycle. A child fragment that sets a result
        // under this key sends the user to the invite-friends screen, and the setup flow is then
        // closed the same way the finish button closes it.
        childFragmentManager.setFragmentResultListener(ALL_SET_INVITE_FRIENDS_REQUEST_KEY, this) { _, _ ->
            childFragmentManager.clearFragmentResult(ALL_SET_INVITE_FRIENDS_REQUEST_KEY)
            outerRouter.navigateToInviteFriendsScreen(requireActivity())
            router.finishSetupFlow(findNavController(), this)
        }

        viewBinding?.run {
            this.viewPager.adapter = AllSetAdapter(STEPS_COUNT, this@AllSetFragment)
            // The empty configure block leaves the tabs without text, so the tab layout shows only
            // one dot per page.
            TabLayoutMediator(this.tabDots, this.viewPager, true, true) { _, _ -> }.attach()
            this.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Each selected position is converted to a step for the presenter, which
                    // decides whether the finish button is visible.
                    presenter?.onStepChanged(AllSetStep.convertIntToStep(position))
                }
            })
            this.toolbar.setBackClickListener {
                this@AllSetFragment.onHandleBackPress()
            }
            this.finishSetup.setOnClickListener {
                presenter?.onFinishButtonClick()
            }
        }
    }

    override fun showFinishFlowButton(isVisible: Boolean) {
        viewBinding?.finishSetup?.isVisible = isVisible
    }

    override fun finishSetupFlow() {
        router.finishSetupFlow(findNavController(), this)
    }

    override fun startLoading() {}

    override fun stopLoading() {}

    companion object {
        private const val STEPS_COUNT = 2
        const val ALL_SET_INVITE_FRIENDS_REQUEST_KEY =
            "ALL_SET_INVITE_FRIENDS_REQUEST_KEY"
    }
}
