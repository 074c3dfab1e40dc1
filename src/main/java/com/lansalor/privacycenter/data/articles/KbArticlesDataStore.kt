/*
 * Common contract for sources of KB article URLs; null means none are available.
 */
package com.lansalor.privacycenter.data.articles

import com.lansalor.privacycenter.domain.model.KbArticleUrls

interface KbArticlesDataStore {
   suspend fun getKbArticles(): KbArticleUrls?
}
