/*
 * Revision numbers for each section of RoutinesDocumentsDto, with settings revisions kept per
 * string key.
 */
package com.lansalor.routines.data.documents.remote

data class RoutinesDocumentsRevisionsDto(
    val activeMode: Long?,
    val modes: Long?,
    val rules: Long?,
    val schedules: Long?,
    val geofences: Long,
    val settings: Map<String, Long>?,
    val entryExitDelay: Long?,
    val exceptionSensors: Long?,
    val panicSettings: Long?,
)
