/*
 * Starts a user session: the four child initializers run through the composed base, then a
 * coroutine on the IO dispatcher restores application data and only afterwards fires a batch of
 * refreshes. These cover lookups, device support, time zones, friends, mute notifications, device
 * communication, emergency locations and alarm state, plus a contact migration when a UX flag is
 * on. The friends and E911 requests keep AsyncTask handles that their own callbacks clear, so stop
 * can cancel whichever is still running. Stop also cancels the scope's children, which abandons
 * the restore-then-initialize sequence if it is still in progress.
 */
package com.lansalor.app.account.session.initializer

import android.os.AsyncTask
import com.lansalor.app.alarm.provideCAFMigrationInteractor
import com.lansalor.app.arlosmart.mute.LocationMuteNotificationClient
import com.lansalor.app.arlosmart.mute.MuteNotificationClient
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.offers.data.OffersRepository
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.RestoreApplicationDataInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.feature.access.is911GlobalFeaturePresent
import com.lansalor.app.utils.feature.access.is911GlobalFeaturePresentForAnyLocation
import com.lansalor.app.utils.feature.access.isEmergencyResponseGlobalFeaturePresent
import com.lansalor.app.utils.feature.access.isEmergencyResponseGlobalFeaturePresentForAnyLocation
import com.lansalor.app.utils.initializer.ComposedInitializer
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.base.clean.domain.Callback
import com.lansalor.base.clean.domain.SuspendInteractorWrapper
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.devices.utils.TimeZoneUtils
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
import com.lansalor.emergencyaccess.domain.EmergencyAccessTransactionException
import com.lansalor.emergencyaccess.domain.alarm.dispatch.RefreshEmergencyResponseStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.documents.RoutinesDocumentsRepository
import com.lansalor.ui.utils.logging.AppseeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * The four child initializers are built here and handed to the composed base, which super.start
 * and super.stop drive; the routines repository arrives as a provider lambda passed straight to
 * RoutinesInitializer.
 */
class SessionStartInitializer(
    servicePlanRepository: ServicePlanRepository,
    offersRepository: OffersRepository,
    routinesDocumentsRepositoryProvider: () -> RoutinesDocumentsRepository,
    private val restoreApplicationDataInteractor: RestoreApplicationDataInteractor
) : ComposedInitializer(
    ServiceLevelInitializer(servicePlanRepository, offersRepository),
    DevicesInitializer(),
    ClearOutdateCacheInitializer(),
    RoutinesInitializer(routinesDocumentsRepositoryProvider)
) {

    /**
     * Handle of the in-flight E911 locations request; it is null when no request was made or after
     * its callback has run.
     */
    private var emergencyTask: AsyncTask<*, *, *>? = null
    private var friendsTask: AsyncTask<*, *, *>? = null

    /**
     * Only this scope's children are ever cancelled, never the scope's own job, so a later start
     * can still launch here after stop.
     */
    private val initializerScope = CoroutineScope(Dispatchers.IO)

    /**
     * Recreated when the initializer is built, so the alarm-state refresh below reads the
     * repository instance made for this initializer from the module.
     */
    init {
        AppSingleton.getInstance().moduleProvider.emergencyAccessModule.recreateEmergencyAlarmStateRepository()
    }

    override fun start(processor: IAsyncResponseProcessor?) {
        // The composed children are started first; the launch below returns at once, so start does
        // not wait for the data restore or anything after it.
        super.start(processor)
        // Application data has to be restored before the rest of the session is initialized
        initializerScope.launch {
            restoreApplicationDataInteractor.invoke()
            // Runs on the IO dispatcher after the restore returns, so every call in the follow-up
            // method is issued off the main thread.
            initializeAfterDataRestored()
        }
    }

    private fun initializeAfterDataRestored() {
        VuezoneModel.CreateLookups()
        DeviceSupport.getInstance().initializeSilently()
        TimeZoneUtils.asyncGetNetgearTimeZones(null)
        // The handle is stored so stop can cancel the request; both outcomes null it so stop does
        // not cancel a task that has already finished.
        friendsTask = HttpApi.getInstance().getFriends(object : OnResultProcessor<List<Friend?>?> {
            override fun onSuccess(result: List<Friend?>?) {
                friendsTask = null
            }

            override fun onFailure(code: Int, error: String?) {
                friendsTask = null
            }
        })
        // Mute state is invalidated only with the feature on and a known user ID; when locations
        // are enabled the location-scoped client built on HttpApi is used, otherwise the global
        // client.
        if (FeatureAvailability.isMuteNotificationsEnabled() && VuezoneModel.getUserID() != null) {
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                val api = HttpApi.getInstance()
                LocationMuteNotificationClient(api).invalidate()
            } else {
                MuteNotificationClient().invalidate()
            }
        }
        AppseeUtils.sendUserId(VuezoneModel.getUserID())
        AppSingleton.getInstance().moduleProvider.deviceCommunicationModule.start()
        // E911 locations are fetched when smart data is null or the 911 feature is present
        // globally or for any location; the callback ignores the outcome and raises
        // SETTINGS_UPDATE in every case.
        if (VuezoneModel.getArloSmart() == null || is911GlobalFeaturePresent() || is911GlobalFeaturePresentForAnyLocation()) {
            emergencyTask = HttpApi.getInstance()
                .getE911Locations { success, code, error ->
                    emergencyTask = null
                    VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.SETTINGS_UPDATE)
                }
        }

        // Same gating pattern as the E911 fetch, but for the emergency response feature; both
        // refreshes below start together without waiting on each other.
        if (VuezoneModel.getArloSmart() == null
            || isEmergencyResponseGlobalFeaturePresent()
            || isEmergencyResponseGlobalFeaturePresentForAnyLocation()
        ) {

            // The wrapper runs the interactor on Dispatchers.IO and reports through the callback;
            // no handle is kept, so stop does not reach these two calls.
            SuspendInteractorWrapper(
                EmergencyResponseApiComponentHolder.get().refreshEmergencyLocationsInteractor(),
                object : Callback<Unit> {
                    override fun onSuccess(result: Unit) {}

                    override fun onFailure(throwable: Throwable) {
                        // Transaction exceptions are logged as warnings, any other throwable as an
                        // error; neither case is rethrown or retried.
                        when (throwable) {
                            is EmergencyAccessTransactionException -> ArloLog.w(
                                TAG,
                                "Failed locations update after session start",
                                throwable
                            )
                            else -> ArloLog.e(
                                TAG,
                                "Failed locations update after session start",
                                throwable
                            )
                        }
                    }
                },
                Dispatchers.IO
            )
                .invoke()

            SuspendInteractorWrapper(
                RefreshEmergencyResponseStateInteractor(
                    AppSingleton.getInstance().moduleProvider.emergencyAccessModule.emergencyAlarmStateRepository
                ),
                object : Callback<EmergencyAlarmState> {
                    override fun onSuccess(result: EmergencyAlarmState) {}

                    override fun onFailure(throwable: Throwable) {
                        when (throwable) {
                            is EmergencyAccessTransactionException -> ArloLog.w(
                                TAG,
                                "Failed alarm state update after session start.",
                                throwable
                            )
                            else -> ArloLog.e(
                                TAG,
                                "Failed alarm state update after session start.",
                                throwable
                            )
                        }
                    }
                },
                Dispatchers.IO
            )
                .invoke()
        }

        // The contact migration is attempted only when the UX4 check reports true.
        if (IsUx4EnabledInteractor().invoke()) {
            startCAFContactsMigration()
        }
    }

    private fun startCAFContactsMigration() {
        // Success is ignored and failure is only logged, so session start goes on whatever the
        // migration's outcome.
        SuspendInteractorWrapper(
            provideCAFMigrationInteractor(),
            object : Callback<Unit> {
                override fun onSuccess(result: Unit) {
                    // no-op
                }

                override fun onFailure(throwable: Throwable) {
                    ArloLog.e(TAG, "Failed CAF migration", throwable)
                }
            },
            Dispatchers.IO
        ).invoke()
    }

    override fun stop() {
        super.stop()
        if (friendsTask != null) {
            // cancel(true) asks the task to interrupt its running thread, not just skip callbacks
            // that have not started.
            friendsTask!!.cancel(true)
        }
        if (emergencyTask != null) {
            emergencyTask!!.cancel(true)
        }
        // Both handles are cleared even if they were already null, so a repeated stop is harmless.
        friendsTask = null
        emergencyTask = null
        // Cancels the restore coroutine if it is still suspended; a step of the follow-up method
        // that has already begun is not undone.
        initializerScope.coroutineContext.cancelChildren()
    }
}
