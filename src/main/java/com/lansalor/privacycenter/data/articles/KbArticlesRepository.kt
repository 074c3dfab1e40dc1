/*
 * Domain-facing entry point for loading KB article URLs, possibly null.
 */
package com.lansalor.privacycenter.data.articles

import com.lansalor.privacycenter.domain.model.KbArticleUrls

interface KbArticlesRepository {
   suspend fun getKbArticles(): KbArticleUrls?
}
