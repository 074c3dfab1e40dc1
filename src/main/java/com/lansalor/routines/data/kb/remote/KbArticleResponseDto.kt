/*
 * Gson model of the response path app, then "4.0", then kbArticles, then routines; other JSON
 * fields are ignored.
 */
package com.lansalor.routines.data.kb.remote

import com.google.gson.annotations.SerializedName

internal class KbArticleResponseDto(
    var app: AppKbData
) {
    class AppKbData(
        @SerializedName("4.0") var articles40: Kb40Data
    )

    class Kb40Data(
        var kbArticles: ArticlesResponse
    )

    class ArticlesResponse(
        var routines: String
    )
}
