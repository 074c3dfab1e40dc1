/*
 * Hosts the filter screens in a window without a title bar, giving the status and navigation bars
 * dark icons when the app is not in night mode. Window setup runs before super.onCreate and before
 * the content view is set. The view model is made by calling the factory's create directly rather
 * than through a ViewModelProvider.
 */
package com.lansalor.feed.ui.filter

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.lansalor.feed.databinding.FilterSettingsActivityBinding
import com.lansalor.feed.module.FeedModuleInstance

class FilterSettingsActivity : AppCompatActivity() {
    private lateinit var binding: FilterSettingsActivityBinding
    private lateinit var viewModel: FilterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before any content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26, hence the check; on older
        // versions the bars keep their default styling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.decorView.systemUiVisibility = createNavigationAndStatusBarStyleFlags()
        }
        super.onCreate(savedInstanceState)

        this.viewModel = FilterViewModelFactory(application, requireNotNull(FeedModuleInstance.instance)).create(FilterViewModel::class.java)
        binding = FilterSettingsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun createNavigationAndStatusBarStyleFlags(): Int {
        return if (!isDarkTheme()) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            0
        }
    }

    private fun isDarkTheme(): Boolean {
        // Masking keeps only the night bits: UI_MODE_NIGHT_YES gives dark, while NO or UNDEFINED
        // gives light and so light-bar flags.
        val mask = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return mask == Configuration.UI_MODE_NIGHT_YES
    }
}
