/*
 * Wires the deprecated zones module. Each module instance creates one in-memory cache and one
 * cloud activity-zones repository, which is built from the network data store it is given. Every
 * activity-zone interactor returned here shares that same repository, and reset() forwards to it.
 * Privacy-zone interactors instead fetch their repository from
 * DeviceZonesApiComponentHolder.internal on each call. Every provide method builds a new object
 * per call, and composite interactors build their inner interactors the same way.
 */
package com.lansalor.device.zones.di

import android.graphics.PointF
import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.device.zones.data.ActivityZonesCache
import com.lansalor.device.zones.data.ActivityZonesDataStore
import com.lansalor.device.zones.data.impl.ActivityZoneMapperImplWrapper
import com.lansalor.device.zones.data.impl.ActivityZonesInMemoryCache
import com.lansalor.device.zones.data.impl.CloudActivityZonesRepositoryImpl
import com.lansalor.device.zones.data.mapper.ActivityZoneMapper
import com.lansalor.device.zones.di.component.DeviceZonesApiComponentHolder
import com.lansalor.device.zones.domain.interactors.CreateDefaultActivityZoneInteractor
import com.lansalor.device.zones.domain.interactors.CreateDefaultPrivacyZoneInteractor
import com.lansalor.device.zones.domain.interactors.DeleteAllActivityZonesInteractor
import com.lansalor.device.zones.domain.interactors.DeleteAllDeviceZonesInteractor
import com.lansalor.device.zones.domain.interactors.DeleteAllPrivacyZonesInteractor
import com.lansalor.device.zones.domain.interactors.DeletePrivacyZoneInteractor
import com.lansalor.device.zones.domain.interactors.GenerateNewActivityZoneColorInteractor
import com.lansalor.device.zones.domain.interactors.GenerateNewZoneNameInteractor
import com.lansalor.device.zones.domain.interactors.GetActivityZonesInteractor
import com.lansalor.device.zones.domain.interactors.GetCloudActivityZonesInteractor
import com.lansalor.device.zones.domain.interactors.GetPrivacyZonesInteractor
import com.lansalor.device.zones.domain.interactors.HasDeviceActivityZoneInteractor
import com.lansalor.device.zones.domain.interactors.HasDevicePrivacyZoneInteractor
import com.lansalor.device.zones.domain.interactors.Is8PointZonesSupportedInteractor
import com.lansalor.device.zones.domain.interactors.IsWrongChangerForActivityZonesInteractor
import com.lansalor.device.zones.domain.interactors.SaveActivityZonesInteractor
import com.lansalor.device.zones.domain.interactors.SavePrivacyZonesInteractor
import com.lansalor.device.zones.domain.repository.ActivityZonesRepository
import com.lansalor.devices.zones.ActivityZoneColorsUtils
import com.lansalor.devices.zones.mapper.ActivityZoneMapperImpl
import com.lansalor.devices.zones.mapper.PointMapperImpl
import com.lansalor.devices.zones.model.ActivityZone
import org.json.JSONObject

/**
 * Module dependencies required for the zones-impl module.
 */
@Deprecated("Use [DeviceZonesApiComponent]")
class DeviceZonesModuleImpl(
    private val networkActivityZonesDataStore: ActivityZonesDataStore
) : DeviceZonesApiModule {

    /**
     * Must stay above activityZonesRepository. Kotlin runs property initializers in declaration
     * order, and createCloudActivityZonesRepository reads this field, so placing it lower would
     * hand the repository a null cache.
     */
    private val activityZonesCache: ActivityZonesCache = ActivityZonesInMemoryCache()

    /**
     * Created once per module instance. Every activity-zone interactor below receives this same
     * object, so they all see one shared cache.
     */
    override val activityZonesRepository: ActivityZonesRepository = createCloudActivityZonesRepository()

    /**
     * Takes no arguments, so the result has no tie to this module's repository or cache.
     */
    override fun provideGenerateActivityZoneInteractor(): CreateDefaultActivityZoneInteractor =
        CreateDefaultActivityZoneInteractor()

    override fun provideCreateDefaultPrivacyZoneInteractor(): CreateDefaultPrivacyZoneInteractor =
        CreateDefaultPrivacyZoneInteractor()

    override fun provideGenerateNewZoneNameInteractor(): GenerateNewZoneNameInteractor =
        GenerateNewZoneNameInteractor()

    /**
     * The interactor receives the fixed palette list from ActivityZoneColorsUtils.COLORS.
     */
    override fun provideGenerateNewActivityZoneColorInteractor(): GenerateNewActivityZoneColorInteractor =
        GenerateNewActivityZoneColorInteractor(ActivityZoneColorsUtils.COLORS)

    override fun provideGetActivityZonesInteractor(): GetActivityZonesInteractor =
        GetActivityZonesInteractor(activityZonesRepository)

    /**
     * Builds a fresh getter for the save interactor, and that getter is backed by the same
     * repository the save writes to.
     */
    override fun provideSaveActivityZonesInteractor(): SaveActivityZonesInteractor =
        SaveActivityZonesInteractor(provideGetActivityZonesInteractor(), activityZonesRepository)

    /**
     * The privacy repository is looked up from the component holder at each call, not kept in a
     * field, so the result follows whatever the holder returns at that moment.
     */
    override fun provideSavePrivacyZonesInteractor(): SavePrivacyZonesInteractor =
        SavePrivacyZonesInteractor(DeviceZonesApiComponentHolder.internal.privacyZonesRepository())

    override fun provideIs8PointZonesSupportedInteractor(): Is8PointZonesSupportedInteractor =
        Is8PointZonesSupportedInteractor()

    override fun provideIsWrongChangerForActivityZonesInteractor(): IsWrongChangerForActivityZonesInteractor =
        IsWrongChangerForActivityZonesInteractor()

    /**
     * The camera id is fixed when the interactor is built, so each camera needs its own instance.
     */
    override fun provideGetCloudActivityZonesInteractor(cameraUniqueId: String): GetCloudActivityZonesInteractor =
        GetCloudActivityZonesInteractor(cameraUniqueId, activityZonesRepository)

    override fun provideGetPrivacyZonesInteractor(): GetPrivacyZonesInteractor =
        GetPrivacyZonesInteractor(DeviceZonesApiComponentHolder.internal.privacyZonesRepository())

    override fun provideDeletePrivacyZoneInteractor(): DeletePrivacyZoneInteractor =
        DeletePrivacyZoneInteractor(DeviceZonesApiComponentHolder.internal.privacyZonesRepository())

    override fun provideDeleteAllPrivacyZonesInteractor(): DeleteAllPrivacyZonesInteractor =
        DeleteAllPrivacyZonesInteractor(DeviceZonesApiComponentHolder.internal.privacyZonesRepository())

    /**
     * Deletes through the shared repository, so the cleared zones are gone for every other
     * activity-zone interactor from this module.
     */
    override fun provideDeleteAllActivityZonesInteractor(): DeleteAllActivityZonesInteractor =
        DeleteAllActivityZonesInteractor(activityZonesRepository)

    /**
     * Combines two newly built delete interactors: one on the shared activity repository and one
     * on the holder's privacy repository.
     */
    override fun provideDeleteAllDeviceZonesInteractor(): DeleteAllDeviceZonesInteractor =
        DeleteAllDeviceZonesInteractor(provideDeleteAllActivityZonesInteractor(), provideDeleteAllPrivacyZonesInteractor())

    override fun provideHasDeviceActivityZoneInteractor(): HasDeviceActivityZoneInteractor =
        HasDeviceActivityZoneInteractor(activityZonesRepository)

    override fun provideHasDevicePrivacyZoneInteractor(): HasDevicePrivacyZoneInteractor =
        HasDevicePrivacyZoneInteractor(DeviceZonesApiComponentHolder.internal.privacyZonesRepository())

    /**
     * Builds a new mapper chain per call. A point mapper feeds ActivityZoneMapperImpl, which is
     * then wrapped to fit the ActivityZoneMapper interface.
     */
    override fun provideActivityZoneMapper(): ActivityZoneMapper = ActivityZoneMapperImplWrapper(provideActivityZoneBaseMapper())

    private fun provideActivityZoneBaseMapper(): BaseTwoWayMapper<ActivityZone, JSONObject> =
        ActivityZoneMapperImpl(providePointMapper())

    /**
     * Used only by provideActivityZoneBaseMapper to map the individual points of a zone.
     */
    private fun providePointMapper(): BaseTwoWayMapper<PointF, JSONObject> = PointMapperImpl()

    override fun reset() {
        // Resets only the activity-zone repository. The privacy repository obtained from the
        // holder is not touched here.
        activityZonesRepository.reset()
    }

    /**
     * Called only from the activityZonesRepository initializer, pairing the network data store
     * with the cache above.
     */
    private fun createCloudActivityZonesRepository() = CloudActivityZonesRepositoryImpl(
         networkActivityZonesDataStore,
        activityZonesCache
    )
}
