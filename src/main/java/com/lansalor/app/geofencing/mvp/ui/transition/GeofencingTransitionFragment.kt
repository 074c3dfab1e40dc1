/*
 * Shows the transition screen and leaves it to the presenter to decide where the continue button
 * leads. The presenter is attached once the view exists and, on each onStart, calls back into
 * showData, which installs the button listener. The chosen flow is then started through the
 * navigator with the bundle the presenter built.
 */
package com.lansalor.app.geofencing.mvp.ui.transition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.databinding.FragmentTransitionBinding
import com.lansalor.app.geofencing.mvp.GeofencingBaseViewImpl

class GeofencingTransitionFragment : GeofencingBaseViewImpl(),
    GeofencingTransitionContract.View {

    private var _binding: FragmentTransitionBinding? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView.
     */
    private val binding get() = requireNotNull(_binding)
    private val presenter = GeofencingTransitionPresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTransitionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

    }

    override fun onStart() {
        super.onStart()
        presenter.onViewVisible()
    }

    override fun showData() {
        // Until the first onStart the button has no listener; each later start replaces it with an
        // equivalent one.
        binding.transitionButton.setOnClickListener {
            presenter.onContinueButtonClicked()
        }
    }

    override fun startGeofencingFlow(bundle: Bundle) {
        navigator.startGeofencingFlow(bundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
        _binding = null
    }

    override fun canBePoppedFromStack(): Boolean = false

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle = Bundle()) = GeofencingTransitionFragment().apply {
            arguments = bundle
        }
    }
}
