/*
 * Read-through cache that serves article URLs from the in-memory store and queries the network
 * store only on a miss, storing non-null results.
 */
package com.lansalor.migration.data.kbarticles

import com.lansalor.migration.domain.articles.KbArticleUrls
import com.lansalor.migration.domain.articles.KbArticlesRepository

class KbArticlesRepositoryImpl(
    private val kbArticlesDataStore: KbArticlesDataStore,
    private val cacheKbArticlesDataStore: CacheKbArticlesDataStore
) : KbArticlesRepository {

    override suspend fun getKbArticles(): KbArticleUrls? {
        val cachedUrls = cacheKbArticlesDataStore.getKbArticles()
        if (cachedUrls != null) {
            return cachedUrls
        }

        val urls = kbArticlesDataStore.getKbArticles()
        // Null results are not cached, so the next call tries the network again.
        if (urls != null) {
            cacheKbArticlesDataStore.setKbArticles(urls)
        }
        return urls
    }
}
