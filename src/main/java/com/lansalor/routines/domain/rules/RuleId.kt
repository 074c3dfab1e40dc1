/*
 * Inline wrapper that types a rule's String id; the companion holds a shared NEW_RULE_ID constant.
 */
package com.lansalor.routines.domain.rules

import java.io.Serializable
import kotlin.jvm.JvmInline

@JvmInline
value class RuleId(val value: String) : Serializable {
    companion object {
        val NEW_RULE_ID = RuleId("")
    }
}
