/*
 * The two migration outcomes that the result screen can show.
 */
package com.lansalor.migration.ui.result

enum class ResultType {
    Succeeded,
    Failed
}
