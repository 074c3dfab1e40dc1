/*
 * Fetches a location's routine documents and their revision numbers from the remote API and
 * converts them into domain objects. getRoutinesDocumentsRevisions reads only the revision
 * numbers, while getRoutinesDocuments reads the full documents and sends each section through its
 * injected mapper. Most sections go through mapDocument, which pairs the server revision with the
 * mapped properties or falls back to a default model. Device settings are instead built directly
 * into a per-device map. The two public methods keep no state between calls and can be called in
 * any order.
 */
package com.lansalor.routines.data.documents.remote

import com.lansalor.base.function.BaseMapper
import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.common.remote.BaseAutomationsResponse
import com.lansalor.routines.data.device.settings.DeviceAutomationSettings
import com.lansalor.routines.data.device.settings.remote.AutomationSettingsDto
import com.lansalor.routines.data.documents.RoutinesDocument
import com.lansalor.routines.data.documents.RoutinesDocuments
import com.lansalor.routines.data.documents.RoutinesDocumentsRemoteDataSource
import com.lansalor.routines.data.documents.RoutinesDocumentsRevisions
import com.lansalor.routines.data.geofences.remote.GeofenceMapper
import com.lansalor.routines.data.modes.active.remote.ActiveModeDto
import com.lansalor.routines.data.modes.active.remote.EntryExitDelayDto
import com.lansalor.routines.data.modes.active.remote.ExceptionDevicesDto
import com.lansalor.routines.data.modes.remote.ModeMapper
import com.lansalor.routines.data.panic.remote.dto.EmergencySettingsDto
import com.lansalor.routines.data.rules.remote.RuleDtoMapper
import com.lansalor.routines.data.schedules.remote.ScheduleMapper
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.AutomationSettings
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ActiveModeState
import com.lansalor.routines.domain.modes.active.EntryExitDelayState
import com.lansalor.routines.domain.modes.active.ExceptionDevice
import com.lansalor.routines.domain.panic.EmergencySettings
import com.lansalor.routines.domain.panic.PanicSettings
import com.lansalor.routines.domain.panic.SirensSettings
import com.lansalor.routines.domain.rules.RuleId

/**
 * Each injected mapper converts one document section. modeTypeMapper turns a mode's string key
 * into a ModeType before modeMapper receives the value.
 */
class RoutinesDocumentsRemoteDataSourceImpl(
    private val api: RoutinesDocumentsApi,
    private val modeTypeMapper: BaseMapper<String, ModeType>,
    private val modeMapper: ModeMapper,
    private val ruleMapper: RuleDtoMapper,
    private val scheduleMapper: ScheduleMapper,
    private val geofenceMapper: GeofenceMapper,
    private val automationSettingsMapper: BaseTwoWayMapper<AutomationSettingsDto, AutomationSettings>,
    private val activeModeMapper: BaseMapper<ActiveModeDto, ActiveModeState>,
    private val exceptionDevicesMapper: BaseMapper<ExceptionDevicesDto, Map<ModeType, List<ExceptionDevice>>>,
    private val entryExitDelayMapper: BaseMapper<EntryExitDelayDto, EntryExitDelayState>,
    private val emergencySettingsMapper: BaseMapper<EmergencySettingsDto, EmergencySettings>
) : RoutinesDocumentsRemoteDataSource {

    /**
     * Nullable revisions go through toRevision, but geofences is passed to Revision without that
     * fallback. Device settings keep one revision per device: for example, settings {"abc": 5}
     * becomes {DeviceId("abc"): Revision(5)}, and a null settings map gives an empty map.
     */
    override suspend fun getRoutinesDocumentsRevisions(locationId: String): RoutinesDocumentsRevisions {
        // A null id becomes Revision.NOT_INITIALIZED, so an absent section is told apart from a
        // real one; for example, 7 becomes Revision(7).
        fun toRevision(revisionId: Long?): Revision =
            revisionId?.let { Revision(it) } ?: Revision.NOT_INITIALIZED

        // One API call per invocation; nothing here catches its exceptions, so they propagate to
        // the caller.
        val routinesDocumentsRevisions = api.getRevisions(locationId)
        return RoutinesDocumentsRevisions(
            modes = toRevision(routinesDocumentsRevisions.modes),
            rules = toRevision(routinesDocumentsRevisions.rules),
            schedules = toRevision(routinesDocumentsRevisions.schedules),
            activeMode = toRevision(routinesDocumentsRevisions.activeMode),
            geofences = Revision(routinesDocumentsRevisions.geofences),
            deviceSettings = routinesDocumentsRevisions.settings?.mapKeys { (id, _) -> DeviceId(id) }?.mapValues { (_, rev) -> Revision(rev) }
                ?: emptyMap(),
            exceptionDevices = toRevision(routinesDocumentsRevisions.exceptionSensors),
            entryExitDelay = toRevision(routinesDocumentsRevisions.entryExitDelay),
            panicSettings = toRevision(routinesDocumentsRevisions.panicSettings)
        )
    }

    /**
     * Keyed sections (modes, rules, schedules, geofences) arrive as maps and become lists in the
     * map's iteration order, with each key turned into that item's id. Rules use mapInverse with a
     * RuleId, and geofenceMapper takes the value before the id.
     */
    override suspend fun getRoutinesDocuments(locationId: String): RoutinesDocuments {
        val document = api.getRoutinesDocuments(locationId)
        // The defaults are empty lists and maps, Standby with an empty list,
        // EntryExitDelayState.Inactive, and emergency settings made of disabled zero-valued
        // PanicSettings. The same PanicSettings instance fills both of the first two slots. Device
        // settings bypass mapDocument: each entry supplies its own revision, and a missing section
        // gives an empty map with no revision at all.
        return RoutinesDocuments(
            modesDocument = mapDocument(
                document.modes,
                defaultDomainModel = { listOf() },
                mapper = { response -> response.entries.map { (key, value) -> modeMapper.map(modeTypeMapper.map(key), value) } }
            ),
            rulesDocument = mapDocument(
                document.rules,
                defaultDomainModel = { listOf() },
                mapper = { response -> response.entries.map { (key, value) -> ruleMapper.mapInverse(RuleId(key), value) } }
            ),
            schedulesDocument = mapDocument(
                document.schedules,
                defaultDomainModel = { listOf() },
                mapper = { response -> response.entries.map { (key, value) -> scheduleMapper.map(key, value) } }
            ),
            geofencesDocument = mapDocument(
                document.geofences,
                defaultDomainModel = { listOf() },
                mapper = { response -> response.entries.map { (key, value) -> geofenceMapper.map(value, GeofenceId(key)) } }
            ),
            deviceSettingsDocument = document.settings
                ?.map { (id, settings) -> DeviceId(id) to DeviceAutomationSettings(settings.revision, automationSettingsMapper.map(settings.properties)) }
                ?.toMap()
                ?: emptyMap(),
            activeMode = mapDocument(
                document.activeMode,
                defaultDomainModel = { ActiveModeState(ModeType.Standby, listOf()) },
                mapper = { response -> activeModeMapper.map(response) }
            ),
            exceptionDevices = mapDocument(
                document.exceptionSensors,
                defaultDomainModel = { mapOf() },
                mapper = { response -> exceptionDevicesMapper.map(response) }
            ),
            entryExitDelay = mapDocument(
                document.entryExitDelay,
                defaultDomainModel = { EntryExitDelayState.Inactive },
                mapper = { response -> entryExitDelayMapper.map(response) }
            ),
            emergencySettings = mapDocument(
                document.panicSettings,
                defaultDomainModel = {
                    val panicSettings = PanicSettings(false, emptySet(), false, 0)
                    EmergencySettings(panicSettings, panicSettings, SirensSettings(0, emptySet()))
                },
                mapper = { response -> emergencySettingsMapper.map(response) }
            )
        )
    }

    // A missing document falls back to the default model with an uninitialized revision.
    private fun <Dto, Domain> mapDocument(
        response: BaseAutomationsResponse<Dto>?,
        defaultDomainModel: () -> Domain,
        mapper: (Dto) -> Domain
    ): RoutinesDocument<Domain> {
        // The mapper runs only when a response is present, and the default lambda runs only when
        // it is absent, so defaults are built lazily and never mapped.
        return response
            ?.let { RoutinesDocument(it.revision, mapper(it.properties)) }
            ?: RoutinesDocument(Revision.NOT_INITIALIZED, defaultDomainModel())
    }
}
