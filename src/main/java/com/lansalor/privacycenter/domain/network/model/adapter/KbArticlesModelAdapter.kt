/*
 * Copies the six knowledge-base article URLs from the network payload into the domain
 * KbArticleUrls, field for field, keeping nulls.
 */
package com.lansalor.privacycenter.domain.network.model.adapter

import com.lansalor.base.function.Adapter
import com.lansalor.privacycenter.domain.model.KbArticleUrls
import com.lansalor.privacycenter.domain.network.model.KbArticleResponse

class KbArticlesModelAdapter : Adapter<KbArticleResponse.KbArticleUrlsResponse, KbArticleUrls> {
    override fun convert(input: KbArticleResponse.KbArticleUrlsResponse): KbArticleUrls {
        // Arguments are positional, so their order must match the KbArticleUrls constructor;
        // swapping two would mislabel URLs without any compile error.
        return KbArticleUrls(input.privacyPledge,
            input.privacyPolicy,
            input.removeDevice,
            input.changeOrCancelPlan,
            input.aboutPrivacyCneter,
            input.closeAccount)
    }
}
