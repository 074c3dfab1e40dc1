package com.lansalor.app.settings.faces.domain

/**
 * How much of a faces group an update names: all of its faces, some of them, or none.
 */
enum class InclusionTypeOfGroupToUpdatedModel {
    FULLY,
    PARTIALLY,
    NONE
}
