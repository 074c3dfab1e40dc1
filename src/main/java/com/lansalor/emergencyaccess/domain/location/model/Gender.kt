/*
 * Gender choices stored on each Member, including declining to state.
 */
package com.lansalor.emergencyaccess.domain.location.model

enum class Gender {
    Male,
    Female,
    Other,
    DeclineToState
}
