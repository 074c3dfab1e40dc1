package com.lansalor.app.siren

/**
 * Marks a class whose fields are stored in WorkManager Data by a hand-written adapter
 * (e.g. SirenEnableWorkerDataAdapter). Documentation only.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class Container

/**
 * Names the Data entry a field of a Container class is stored under. Documentation only.
 */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.SOURCE)
annotation class DataItem(val key: String)
