/*
 * Maps the response's routines string unchanged into the domain URL model, the only field the
 * domain object receives.
 */
package com.lansalor.routines.data.kb.remote

import com.lansalor.base.function.Adapter
import com.lansalor.routines.domain.kb.KbArticleUrls

internal class KbArticlesAdapter : Adapter<KbArticleResponseDto.ArticlesResponse, KbArticleUrls> {

    override fun convert(input: KbArticleResponseDto.ArticlesResponse): KbArticleUrls {
        return KbArticleUrls(routinesArticleUrl = input.routines)
    }
}
