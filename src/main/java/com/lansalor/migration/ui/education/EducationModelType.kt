/*
 * Lists the four kinds of education content that EducationModelFactory can build.
 */
package com.lansalor.migration.ui.education

enum class EducationModelType {
    DASHBOARD, FEED, ROUTINES, LOCATIONS
}
