/*
 * Three states of repository data, in ordinal order NOT_INITIALIZED, CACHED, UP_TO_DATE.
 */
package com.lansalor.base.clean.data

enum class RepositoryDataStatus {
    NOT_INITIALIZED,
    CACHED,
    UP_TO_DATE
}
