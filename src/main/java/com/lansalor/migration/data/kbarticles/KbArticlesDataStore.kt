/*
 * Source of migration article URLs, where null means none are available.
 */
package com.lansalor.migration.data.kbarticles

import com.lansalor.migration.domain.articles.KbArticleUrls

interface KbArticlesDataStore {
    suspend fun getKbArticles(): KbArticleUrls?
}
