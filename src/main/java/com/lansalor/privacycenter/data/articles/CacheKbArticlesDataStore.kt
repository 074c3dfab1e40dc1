/*
 * Keeps the most recently stored KB article URLs in memory; reads return null until setKbArticles
 * is first called.
 */
package com.lansalor.privacycenter.data.articles

import com.lansalor.privacycenter.domain.model.KbArticleUrls

/**
 * Provides access to cached KB articles.
 */
class CacheKbArticlesDataStore : KbArticlesDataStore {
   private var cachedKbArticles: KbArticleUrls? = null

   override suspend fun getKbArticles(): KbArticleUrls? = cachedKbArticles

   fun setKbArticles(kbArticles: KbArticleUrls) {
      cachedKbArticles = kbArticles
   }
}
