/*
 * Gson model of the device support response, nested down to three nullable migration article
 * strings.
 */
package com.lansalor.migration.data.account.remote

import com.google.gson.annotations.SerializedName

class KbArticleResponse(
    var app: AppKbData
) {
    /**
     * The JSON key "4.0" is not a valid Kotlin identifier, so the field annotation binds it to
     * articles40.
     */
    open class AppKbData(
        @field:SerializedName("4.0")
        var articles40: Kb40Data
    )

    open class Kb40Data(
        var kbArticles: MigrationResponse
    )

    open class MigrationResponse(
        var migrationEducation: String?,
        var migrationHelp: String?,
        var migrationWarning: String?
    )
}
