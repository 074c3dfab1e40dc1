/*
 * Settings fragment that only inflates an empty layout and declares no members.
 */
package com.lansalor.app.settings

import com.lansalor.app.R
import com.lansalor.app.settings.fragments.SettingsBaseFragment

class SettingsEmptyFragment : SettingsBaseFragment(R.layout.empty_layout)
