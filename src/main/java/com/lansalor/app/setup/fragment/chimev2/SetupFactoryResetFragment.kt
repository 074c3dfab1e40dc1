/*
 * Shows a static factory reset screen, with no logic of its own. It inflates a fixed layout into
 * the base fragment's main content area and returns the base class's root view, not the inflated
 * layout.
 */
package com.lansalor.app.setup.fragment.chimev2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.setup.fragment.SetupSimpleFragment

class SetupFactoryResetFragment : SetupSimpleFragment() {
    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateContentView(inflater, container, savedInstanceState)

        // The layout is inflated without being attached to container, because setMainContentView
        // is what places it.
        val contentView = inflater.inflate(R.layout.setup_lyrebird_factory_reset_fragment, container, false)
        setMainContentView(contentView)

        return rootView
    }
}
