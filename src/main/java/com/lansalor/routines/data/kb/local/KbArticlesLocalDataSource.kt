/*
 * Cache contract for article URLs; a null read makes the repository fetch remotely.
 */
package com.lansalor.routines.data.kb.local

import com.lansalor.routines.domain.kb.KbArticleUrls

internal interface KbArticlesLocalDataSource {

    fun getKbArticles(): KbArticleUrls?
    fun setKbArticles(kbArticles: KbArticleUrls)
}
