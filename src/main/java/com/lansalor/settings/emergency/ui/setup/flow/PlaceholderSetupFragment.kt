package com.lansalor.settings.emergency.ui.setup.flow

import androidx.fragment.app.Fragment

/**
 * Placeholder for the Emergency Response Setup Flow.
 *
 * It is used as the start destination of the Emergency Response Setup Flow,
 * from which the flow navigates to its initial step.
 */
class PlaceholderSetupFragment : Fragment()
