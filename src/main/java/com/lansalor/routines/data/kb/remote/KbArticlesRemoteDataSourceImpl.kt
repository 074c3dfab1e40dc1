/*
 * Calls the service, then passes the nested kbArticles object through the injected adapter to
 * build domain URLs, so the mapping can change without touching the fetch.
 */
package com.lansalor.routines.data.kb.remote

import com.lansalor.base.function.Adapter
import com.lansalor.routines.domain.kb.KbArticleUrls

internal class KbArticlesRemoteDataSourceImpl(
    private val kbArticlesService: KbArticlesService,
    private val kbModelAdapter: Adapter<KbArticleResponseDto.ArticlesResponse, KbArticleUrls>
) : KbArticlesRemoteDataSource {

    override suspend fun getKbArticles(): KbArticleUrls {
        return kbArticlesService.getKbArticles().run {
            kbModelAdapter.convert(app.articles40.kbArticles)
        }
    }
}
