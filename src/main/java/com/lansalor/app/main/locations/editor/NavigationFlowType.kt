package com.lansalor.app.main.locations.editor

/**
 * Why the location editor was opened: while creating the account's first location, or to edit an
 * existing location's name or address. Passed as a navigation argument.
 */
enum class NavigationFlowType {
    FROM_ACCOUNT_CREATION,
    EDIT_LOCATION_NAME,
    EDIT_LOCATION_ADDRESS
}
