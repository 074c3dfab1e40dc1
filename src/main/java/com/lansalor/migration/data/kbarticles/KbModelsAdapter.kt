/*
 * Maps the migration response onto KbArticleUrls, passing education, help and warning positionally
 * and unchanged, nulls included; the result is never null.
 */
package com.lansalor.migration.data.kbarticles

import com.lansalor.base.function.Adapter
import com.lansalor.migration.data.account.remote.KbArticleResponse
import com.lansalor.migration.domain.articles.KbArticleUrls

class KbModelsAdapter : Adapter<KbArticleResponse.MigrationResponse, KbArticleUrls?> {

    override fun convert(input: KbArticleResponse.MigrationResponse): KbArticleUrls {
        return KbArticleUrls(input.migrationEducation, input.migrationHelp, input.migrationWarning)
    }
}
