/*
 * Shows the firmware test setup step by inflating its own layout inside the informational setup
 * frame. Text updates from the presenter go into one of two bindings. The presenter is built from
 * the setup flow on first use and is started once the bindings exist. The bindings are cleared
 * with the view, but the presenter is released only when the fragment is destroyed.
 */
package com.lansalor.app.setup.security.sensor.fwtest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.databinding.SetupSensorFwTestFragmentBinding
import com.lansalor.app.databinding.SetupSimpleFragmentBinding
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow

class SetupSensorFwTestFragment : SetupInformationalFragment(), SetupSensorFwTestContract.View {

    /**
     * Non-null accessors over the nullable backing fields; using them before onCreateContentView
     * or after onDestroyView throws.
     */
    private val binding : SetupSensorFwTestFragmentBinding
        get() = _binding!!

    private val parentBinding : SetupSimpleFragmentBinding
        get() = _parentBinding!!

    private var _binding: SetupSensorFwTestFragmentBinding? = null
    private var _parentBinding: SetupSimpleFragmentBinding? = null

    /**
     * The cast requires the host flow to be a SecuritySensorSetupFlow; any other flow throws
     * ClassCastException when the presenter is first used.
     */
    private val presenter: SetupSensorFwTestPresenter by lazy {
        SetupSensorFwTestPresenter(
            this,
            setupFlow as SecuritySensorSetupFlow
        )
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val parentView = super.onCreateContentView(inflater, container, savedInstanceState)
        _binding = SetupSensorFwTestFragmentBinding.inflate(inflater, container, false)
        // If the base class returns no view, parentBinding stays null and setTitle or
        // setDescription would throw.
        _parentBinding = parentView?.let { SetupSimpleFragmentBinding.bind(it) }
        setMainContentView(binding.root)

        // This runs only after both bindings and the main content are set, because the presenter
        // may call the view setters right away.
        presenter.onViewVisible()
        return parentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        _parentBinding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun setTitle(titleRes: Int) {
        parentBinding.setupTextTitle.text = getString(titleRes)
    }

    override fun setDescription(descRes: Int) {
        parentBinding.setupTextDescription.text = getString(descRes)
    }

    /**
     * Sets the accessibility label of the title view, not the description text.
     */
    override fun setContentDescription(titleRes: Int) {
        parentBinding.setupTextTitle.contentDescription = getString(titleRes)
    }

    override fun setStatusHeader(headerRes: Int) {
        binding.tvStatusHeader.text = getString(headerRes)
    }

    override fun setStatusMessage(statusRes: Int) {
        binding.tvStatusMessage.text = getString(statusRes)
    }
}
