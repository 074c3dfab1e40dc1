/*
 * Fetches article data over the network and converts its migration section into KbArticleUrls
 * through an injected adapter.
 */
package com.lansalor.migration.data.kbarticles

import com.lansalor.base.function.Adapter
import com.lansalor.migration.data.account.remote.KbArticleResponse
import com.lansalor.migration.data.account.remote.MigrationService
import com.lansalor.migration.domain.articles.KbArticleUrls

class KbArticlesNetworkDataStore(
    private val migrationApi: MigrationService,
    private val kbModelAdapter: Adapter<KbArticleResponse.MigrationResponse, KbArticleUrls?>
) : KbArticlesDataStore {

    override suspend fun getKbArticles(): KbArticleUrls? {
        val kbArticleResponse: KbArticleResponse = migrationApi.getKbArticles()
        // Walks from app to the "4.0" section to kbArticles; the rest of the response is
        // discarded.
        val kbArticleMigrations = kbArticleResponse.app.articles40.kbArticles
        return kbModelAdapter.convert(kbArticleMigrations)
    }
}
