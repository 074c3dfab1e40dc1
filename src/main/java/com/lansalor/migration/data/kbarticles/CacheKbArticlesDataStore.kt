/*
 * Keeps the last stored article URLs in memory; it starts empty, so reads return null until
 * setKbArticles is called.
 */
package com.lansalor.migration.data.kbarticles

import com.lansalor.migration.domain.articles.KbArticleUrls

class CacheKbArticlesDataStore: KbArticlesDataStore {

    private var cachedKbArticles: KbArticleUrls? = null

    override suspend fun getKbArticles(): KbArticleUrls? {
        return cachedKbArticles
    }

    fun setKbArticles(kbArticles: KbArticleUrls) {
        this.cachedKbArticles = kbArticles
    }
}
