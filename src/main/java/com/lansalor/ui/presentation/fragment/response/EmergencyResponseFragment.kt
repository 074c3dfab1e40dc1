/*
 * Shows an emergency response screen split into a header container holding the map and a footer
 * container holding the response flow. After injection on attach, view creation asks the presenter
 * to start the map. The presenter comes back through startMapScreen, which replaces the header
 * map. The footer flow container is added once, tagged with its class name, and fast-forward
 * requests use that same tag to reach it.
 */
package com.lansalor.ui.presentation.fragment.response

import android.content.Context
import android.os.Bundle
import android.view.View
import com.lansalor.emergencyresponse.R
import com.lansalor.emergencyresponse.databinding.FragmentEmergencyResponseContainerBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.di.component.EmergencyResponseUiComponentHolder
import com.lansalor.ui.presentation.fragment.BaseEmergencyFragment
import com.lansalor.ui.presentation.fragment.map.EmergencyMapFragment
import com.lansalor.ui.presentation.fragment.response.wrapper.EmergencyResponseFlowContainerFragment
import com.lansalor.ui.presentation.model.MapInfo
import com.lansalor.ui.presentation.provider.FragmentContainerProvider
import javax.inject.Inject

open class EmergencyResponseFragment :
    BaseEmergencyFragment<EmergencyResponseView, EmergencyResponsePresenter>(
        R.layout.fragment_emergency_response_container
    ),
    FragmentContainerProvider, EmergencyResponseView {

    @Inject
    lateinit var emergencyResponsePresenter: EmergencyResponsePresenter

    val binding: FragmentEmergencyResponseContainerBinding by viewBinding(
        FragmentEmergencyResponseContainerBinding::bind
    )
    private var actionListener: EmergencyResponseView.ActionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the lateinit presenter that createPresenter returns; reading it before this point
        // throws.
        EmergencyResponseUiComponentHolder.internal.inject(this)
    }

    override fun createPresenter() = emergencyResponsePresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStop() {
        super.onStop()
        // Each stop turns the inherited banner controller's banner on, if a controller is present.
        emergencyBannerController?.isBannerEnabled = true
    }

    private fun initView() {
        presenter?.startMapScreen()
        // The child manager restores its fragments after recreation, so the tag check stops a
        // second flow container being added; commitNow makes it findable by tag at once.
        if (childFragmentManager.findFragmentByTag(EmergencyResponseFlowContainerFragment::class.java.simpleName) == null) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.footerContainer,
                    EmergencyResponseFlowContainerFragment(),
                    EmergencyResponseFlowContainerFragment::class.java.simpleName
                ).commitNow()
        }
    }

    override val containerId get() = R.id.footerContainer

    override fun onDestroyView() {
        // Drops the listener together with the view so it is not held past the view's lifetime.
        actionListener = null
        super.onDestroyView()
    }

    override fun startMapScreen(locationName: String?, lat: Double?, lng: Double?) {
        startMapFragment(R.id.headerContainer, locationName, lat, lng)
    }

    private fun startMapFragment(
        containerId: Int,
        locationName: String?,
        lat: Double?,
        lng: Double?
    ) {
        // The map replaces any map already in the container, with fade animations on enter, exit
        // and pop. It is never added to the back stack, so Back does not remove it.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out
            )
            .setReorderingAllowed(true)
            .replace(
                containerId,
                EmergencyMapFragment.newInstance(MapInfo(locationName, lat, lng))
            )
            .commit()
    }

    /**
     * Forwards to the flow container found by tag; if none is attached or the cast fails, the
     * request is ignored.
     */
    protected fun handleFastForward(emergencyFastForward: EmergencyFastForward) {
        (childFragmentManager.findFragmentByTag(
            EmergencyResponseFlowContainerFragment::class.java.simpleName
        ) as? EmergencyResponseFlowContainerFragment)?.handleFastForward(emergencyFastForward)
    }

    override fun setActionListener(actionListener: EmergencyResponseView.ActionListener) {
        this.actionListener = actionListener
    }
}
