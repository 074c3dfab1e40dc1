/*
 * Supplies a FragmentFactory that builds CameraDetailsFragment with its dependencies passed
 * through the constructor and leaves every other fragment class to the default FragmentFactory
 * behaviour. The dependencies come from app-wide singletons and provider functions. The feed
 * repository is assembled in layers: the feed module gives configuration and a token provider to
 * the API factory, the application backs the database factory, and both products plus the
 * configuration go into FeedRepository. Each instantiation creates new factory objects and calls
 * create on them again.
 */
package com.lansalor.app.utils

import android.app.Application
import android.text.method.LinkMovementMethod
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.main.details.camera.CameraDetailsFragment
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenarioLists
import com.lansalor.app.stream.StreamUtils
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.feed.database.FeedDatabase
import com.lansalor.feed.database.FeedDatabaseFactory
import com.lansalor.feed.module.FeedModuleInstance
import com.lansalor.feed.network.FeedApi
import com.lansalor.feed.network.FeedApiFactory
import com.lansalor.feed.network.FeedConfiguration
import com.lansalor.ui.utils.LocaleUtils

/**
 * FragmentManager calls instantiate whenever it needs a fragment by class name, including when it
 * recreates fragments after a configuration change or process restore.
 */
fun createFragmentFactory(): FragmentFactory = object : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        // The lookup is converted to a KClass so that the when branches can compare it with Kotlin
        // class literals.
        val klass = Class.forName(className).kotlin
        return when (klass) {
            // The match is on exact class equality, so a subclass of CameraDetailsFragment falls
            // through to the default path.
            CameraDetailsFragment::class -> provideCameraDetailsFragment()
            else -> super.instantiate(classLoader, className)
        }
    }
}

/**
 * Values such as currentServicePlan and isLocationsEnabled are read once when the fragment is
 * built, while the lambdas read the popup flag and the locale each time they run.
 */
private fun provideCameraDetailsFragment() = CameraDetailsFragment(
    streamMeasurementRepoFactory = AppSingleton.getInstance()
        .moduleProvider.streamingModule.measurementRepo,
    deviceUtils = DeviceUtils.getInstance(),
    streamUtils = StreamUtils.getInstance(),
    preferencesManager = PreferencesManagerProvider.getPreferencesManager(),
    appSingleton = AppSingleton.getInstance(),
    keyStore = AppSingleton.getInstance()
        .moduleProvider.securityModule.androidKeyStore,
    deviceNotificationManager = DeviceNotificationManager,
    arloSmartModel = VuezoneModel.getArloSmart(),
    isLocationsEnabled = UserLocationsStateUtils.isLocationsEnabled(),
    servicePlanRepository = provideServicePlanRepository(),
    userLocationsRepository = provideUserLocationsRepository(),
    currentServicePlan = VuezoneModel.getCurrentServicePlan(),
    isTimelineEducationalPopupShown = { VuezoneModel.isTimelineEducationalPopupShown() },
    setTimelineEducationalPopupShown = {
        VuezoneModel.setTimelineEducationalPopupShown(it)
    },
    getDefaultFormatLocale = { LocaleUtils.getDefaultFormatLocale() },
    cvrExtraTextMovementMethod = LinkMovementMethod.getInstance(),

    deviceSupport = DeviceSupport.getInstance(),
    settingsMessageScenarios = SettingsMessageScenarioLists.getListOfCameraScenarios(),
    feedRepo = provideFeedRepository(AppSingleton.getInstance() as Application)
)

private fun provideFeedDatabaseFactory(application: Application) =
    FeedDatabaseFactory(application)

private fun provideFeedRepository(
    feedService: FeedApi,
    feedDatabase: FeedDatabase,
    feedConfiguration: FeedConfiguration
) = FeedRepository(feedService, feedDatabase, feedConfiguration)

private fun provideFeedApiFactory(feedModule: FeedModuleInstance) =
    FeedApiFactory(feedModule.configuration, feedModule.tokenProvider)

/**
 * If FeedModuleInstance.instance is still null, requireNotNull throws IllegalArgumentException, so
 * the feed module must be set up before a camera details fragment is created.
 */
private fun provideFeedRepository(
    application: Application,
    feedModule:
    FeedModuleInstance = requireNotNull(FeedModuleInstance.instance)
) =
    provideFeedRepository(
        provideFeedApiFactory(feedModule).create(),
        provideFeedDatabaseFactory(application).create(),
        feedModule.configuration
    )

/**
 * Static form of [createFragmentFactory], for callers that write
 * `ArloFragmentFactory.createFragmentFactory()`.
 */
object ArloFragmentFactory {
    // JvmStatic makes this a real static method for Java, and the fully qualified call reaches the
    // top-level function instead of recursing.
    @JvmStatic
    fun createFragmentFactory(): FragmentFactory = com.lansalor.app.utils.createFragmentFactory()
}
