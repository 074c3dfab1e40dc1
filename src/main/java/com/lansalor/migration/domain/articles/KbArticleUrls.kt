/*
 * Holds the three optional article links; every field is mutable and nullable.
 */
package com.lansalor.migration.domain.articles

data class KbArticleUrls(
    var migrationEducation: String?,
    var migrationHelp: String?,
    var migrationWarning: String?,
)
