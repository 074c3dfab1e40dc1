/*
 * Hosts the all-set carousel: it pages two fragments in a ViewPager2, ties tab dots to it, and
 * forwards page selections and continue taps to the presenter. The presenter answers through
 * showContinueButton and router, so continue shows only while the video page is selected.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.allset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager2.widget.ViewPager2

import com.lansalor.app.databinding.EmergencyResponseSetUpAllSetFragmentBinding
import com.lansalor.app.settings.emergencyresponse.setup.hybrid.EmergencyResponseSetUpNativeContracts
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.ui.mvp.BaseViewFragment
import com.google.android.material.tabs.TabLayoutMediator

internal class EmergencyResponseSetUpAllSetFragment :
    BaseViewFragment<EmergencyResponseSetUpAllSetContracts.View, EmergencyResponseSetUpAllSetPresenter>(),
    EmergencyResponseSetUpAllSetContracts.View {

    /**
     * Set only between onCreateView and onDestroyView; safe calls make late presenter calls do
     * nothing.
     */
    private var binding: EmergencyResponseSetUpAllSetFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        binding = EmergencyResponseSetUpAllSetFragmentBinding.inflate(inflater, container, false)
        // Set the adapter for the ViewPager2
        binding?.carouselViewPager?.adapter =
            EmergencyResponseSetUpAllSetAdapter(requireActivity())
        binding?.let {
            // The empty tab callback leaves tabs unlabelled so they act as page dots; the two true
            // flags refresh tabs on adapter changes and smooth-scroll on tab taps.
            TabLayoutMediator(
                it.tabDots,
                it.carouselViewPager,
                true,
                true
            ) { _, _ -> }.attach()
        }

        binding?.carouselViewPager?.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Converts the raw position to AllSetPage before handing it on.
                presenter.onPageChange(AllSetPage.getPageFromVal(position))
                super.onPageSelected(position)
            }
        })

        binding?.allSetContinue?.setOnClickListener {
            presenter.onContinueAction()
        }

        return binding?.root
    }

    override fun createPresenter(): EmergencyResponseSetUpAllSetPresenter {
        return EmergencyResponseSetUpAllSetPresenter(PreferencesManagerProvider.getPreferencesManager())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override val router: EmergencyResponseSetUpNativeContracts.Router?
        get() = (activity as? EmergencyResponseSetUpNativeContracts.View)?.getRouter()

    override fun showContinueButton(isVisible: Boolean) {
        // GONE also frees the button's layout space.
        binding?.allSetContinue?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
