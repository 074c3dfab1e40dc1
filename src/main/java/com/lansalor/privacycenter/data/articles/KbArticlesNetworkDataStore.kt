/*
 * Fetches KB article URLs from the privacy center API and turns the response model into the domain
 * model through the injected adapter.
 */
package com.lansalor.privacycenter.data.articles

import com.lansalor.base.function.Adapter
import com.lansalor.privacycenter.domain.model.KbArticleUrls
import com.lansalor.privacycenter.domain.network.PrivacyCenterApi
import com.lansalor.privacycenter.domain.network.model.KbArticleResponse.KbArticleUrlsResponse

/**
 * Provides access to Knowledgebase articles from network.
 */
class KbArticlesNetworkDataStore(
   private val privacyCenterApi: PrivacyCenterApi,
   kbModelAdapter: Adapter<in KbArticleUrlsResponse, KbArticleUrls>
) : KbArticlesDataStore {
   private val kbModelAdapter: Adapter<KbArticleUrlsResponse, KbArticleUrls> =
      kbModelAdapter as Adapter<KbArticleUrlsResponse, KbArticleUrls>

   /**
    * Unlike the interface, this never returns null; only the nested data.privacyCenter.kbArticles
    * part of the response is passed to conversion.
    */
   override suspend fun getKbArticles(): KbArticleUrls = kbModelAdapter.convert(
      privacyCenterApi.getKbArticles().data.privacyCenter.kbArticles
   )
}
