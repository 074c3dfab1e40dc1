/*
 * Lists the security device categories offered in guided setup.
 */
package com.lansalor.app.setup.security.guided.categoryselection

enum class SecurityCategoryType {
    MultiSensor, Keypad, Siren
}
