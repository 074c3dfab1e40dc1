package com.lansalor.settings.emergency.ui.setup.allset.carousel

import androidx.fragment.app.Fragment
import com.lansalor.settingsemergencyresponse.R

/**
 * First page of the "all set" carousel.
 */
internal class FirstAllSetFragment : Fragment(R.layout.fragment_all_set_first)
