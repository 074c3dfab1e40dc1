/*
 * Hosts the device notifications screen. getIntent packs a NotificationInputProperties into an
 * Intent extra, and onCreate reads it back under the same key. onCreate then starts the navigation
 * graph with those properties as the fragment's arguments, after setting up the toolbar and the
 * decorated app bar.
 */
package com.lansalor.app.main.notifications

import android.content.Context
import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import com.lansalor.app.R
import com.lansalor.app.databinding.DeviceNotificationsActivityBinding
import com.lansalor.app.main.notifications.model.NotificationInputProperties
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder
import android.os.Bundle

class DeviceNotificationsActivity : RequestPermissionsCompatActivity() {

    private lateinit var binding: DeviceNotificationsActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DeviceNotificationsActivityBinding.inflate(layoutInflater)
        // setContentView must run before the fragment lookup below, because the NavHostFragment is
        // found by the container id from this layout.
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        UIUtilsApiPublicComponentHolder.get().getDecoratedToolbarController(binding.appBar, this).setup()
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        // The extra is required: if the Intent lacks it, the !! throws a NullPointerException
        // inside onCreate.
        navHostFragment.navController.setGraph(R.navigation.device_notifications_nav_graph,DeviceNotificationsFragmentArgs.Builder(
            intent.getParcelableExtra<NotificationInputProperties>(NOTIFICATION_DATA_SCENARIO_BUNDLE_KEY)!!
        ).build().toBundle())
    }

    companion object {
        /**
         * The same key is used to write the extra in getIntent and to read it in onCreate, so
         * changing it affects both.
         */
        const val NOTIFICATION_DATA_SCENARIO_BUNDLE_KEY = "properties_data"

        fun getIntent(context: Context, data : NotificationInputProperties): Intent {
            val result = Intent(context, DeviceNotificationsActivity::class.java)
            result.putExtra(NOTIFICATION_DATA_SCENARIO_BUNDLE_KEY,data)
            return result
        }
    }
}
