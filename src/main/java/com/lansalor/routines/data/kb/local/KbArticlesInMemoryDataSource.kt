/*
 * Keeps the article URLs in one field: reads return null until the first set, and each set
 * overwrites the previous value.
 */
package com.lansalor.routines.data.kb.local

import com.lansalor.routines.domain.kb.KbArticleUrls

internal class KbArticlesInMemoryDataSource : KbArticlesLocalDataSource {
    private var cachedKbArticles: KbArticleUrls? = null

    override fun getKbArticles(): KbArticleUrls? {
        return cachedKbArticles
    }

    override fun setKbArticles(kbArticles: KbArticleUrls) {
        cachedKbArticles = kbArticles
    }
}
