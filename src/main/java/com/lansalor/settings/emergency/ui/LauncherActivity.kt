/*
 * Hosts the emergency settings screen in an activity and provides the entry points that start it.
 * start and getIntent first hand the router, locations repository and web configuration to
 * EmergencyDependenciesProviderImpl. They then pack the location id, access token and optional
 * section path into intent extras. onCreate only inflates the layout and sets it as the content.
 */
package com.lansalor.settings.emergency.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.settings.emergency.providers.EmergencyDependenciesProviderImpl
import com.lansalor.settings.emergency.routers.OutsideEmergencyRouter
import com.lansalor.settingsemergencyresponse.databinding.ActivityLauncherBinding
import com.lansalor.webextension.domain.WebExtensionConfiguration
import kotlin.jvm.JvmStatic

class LauncherActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; reading it before then throws.
     */
    private lateinit var binding: ActivityLauncherBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLauncherBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    companion object {
        /**
         * Public so other code can read these extras with the same keys.
         */
        const val USER_LOCATION_ID_BUNDLE_KEY = "USER_LOCATION_ID_BUNDLE_KEY"
        const val ACCESS_TOKEN_BUNDLE_KEY = "ACCESS_TOKEN_BUNDLE_KEY"
        private const val RELATIVE_SECTION_URL_BUNDLE_KEY = "RELATIVE_SECTION_URL_BUNDLE_KEY"

        /**
         * Exposed to Java callers as a static method.
         */
        @JvmStatic
        fun start(
            context: Context,
            locationId: String,
            sectionUrl: String? = null,
            accessToken: String,
            outsideEmergencyRouter: OutsideEmergencyRouter,
            emergencyLocationsRepository: EmergencyLocationsRepository,
            webConfiguration: WebExtensionConfiguration
        ) {
            context.startActivity(
                getIntent(
                    context = context,
                    locationId = locationId,
                    sectionUrl = sectionUrl,
                    accessToken = accessToken,
                    outsideEmergencyRouter = outsideEmergencyRouter,
                    emergencyLocationsRepository = emergencyLocationsRepository,
                    webConfiguration = webConfiguration
                )
            )
        }

        /**
         * sectionUrl has a default but comes before required parameters, so Kotlin callers that
         * leave it out must pass the remaining arguments by name.
         */
        fun getIntent(
            context: Context,
            locationId: String,
            sectionUrl: String? = null,
            accessToken: String,
            outsideEmergencyRouter: OutsideEmergencyRouter,
            emergencyLocationsRepository: EmergencyLocationsRepository,
            webConfiguration: WebExtensionConfiguration
        ): Intent {
            // The dependencies are set as a side effect of building the intent, so they are in
            // place before the activity can start, even if the intent is never launched.
            EmergencyDependenciesProviderImpl.init(
                outsideEmergencyRouter = outsideEmergencyRouter,
                emergencyLocationsRepository = emergencyLocationsRepository,
                webConfiguration = webConfiguration
            )
            val intent = Intent(context, LauncherActivity::class.java).apply {
                putExtra(USER_LOCATION_ID_BUNDLE_KEY, locationId)
                putExtra(ACCESS_TOKEN_BUNDLE_KEY, accessToken)
                // The section extra is written only when sectionUrl is non-null, so a missing
                // extra means no section was given.
                sectionUrl?.let {
                    putExtra(RELATIVE_SECTION_URL_BUNDLE_KEY, sectionUrl)
                }
            }
            return intent
        }
    }
}
