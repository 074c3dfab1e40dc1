/*
 * Shows the screen that follows sensor removal and sends the user to the main screen when they
 * press continue.
 */
package com.lansalor.app.settings.removal.sensor

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsSensorPostRemovalFragmentBinding
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.settings.fragments.SettingsBaseFragment

class SettingsSensorPostRemovalFragment :
    SettingsBaseFragment(R.layout.settings_sensor_post_removal_fragment) {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = SettingsSensorPostRemovalFragmentBinding.inflate(
            inflater,
            container, false
        )

        binding.btnContinue.setOnClickListener {
            val intent = Intent(context, MainScreenActivity::class.java)
            // NEW_TASK together with CLEAR_TASK discards the current task, including the settings
            // screens, so Back cannot return to the removal flow and the main screen starts fresh.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }

        return binding.root
    }
}
