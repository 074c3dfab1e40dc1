/*
 * Serves KB article URLs from the in-memory cache first and falls back to the injected data store.
 */
package com.lansalor.privacycenter.data.articles

import com.lansalor.privacycenter.domain.model.KbArticleUrls

class KbArticlesRepositoryImpl(
   private val kbArticlesDataStore: KbArticlesDataStore,
   private val cacheKbArticlesDataStore: CacheKbArticlesDataStore
) : KbArticlesRepository {

   override suspend fun getKbArticles(): KbArticleUrls? {
      val kbArticles = cacheKbArticlesDataStore.getKbArticles()

      if (kbArticles != null) {
         return kbArticles
      }

      // Only non-null results are cached, so a null fetch is retried on the next call.
      return kbArticlesDataStore.getKbArticles()?.also {
         cacheKbArticlesDataStore.setKbArticles(it)
      }
   }
}
