/*
 * Pairs each disarm, arm-away and arm-home constant, in variants 2 and 3, with its string value.
 */
package com.lansalor.feed.database.model

enum class ActiveMode(val value: String){
    STATUS_DISARM_AUTOMATION_2("mode0"),
    STATUS_DISARM_AUTOMATION_3("standby"),
    STATUS_ARM_AWAY_AUTOMATION_2("mode1"),
    STATUS_ARM_AWAY_AUTOMATION_3("armAway"),
    STATUS_ARM_HOME_AUTOMATION_2("mode2"),
    STATUS_ARM_HOME_AUTOMATION_3("armHome")
}
