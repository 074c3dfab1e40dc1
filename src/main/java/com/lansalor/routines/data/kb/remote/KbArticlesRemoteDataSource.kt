/*
 * Contract for fetching article URLs; the repository caches its result locally.
 */
package com.lansalor.routines.data.kb.remote

import com.lansalor.routines.domain.kb.KbArticleUrls

internal interface KbArticlesRemoteDataSource {

    suspend fun getKbArticles(): KbArticleUrls
}
