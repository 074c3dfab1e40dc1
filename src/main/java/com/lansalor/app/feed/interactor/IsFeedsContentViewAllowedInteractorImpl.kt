/*
 * Answers whether feed content may be viewed by delegating to FeaturesAccessUtils' library access
 * check, so feed and library follow one rule.
 */
package com.lansalor.app.feed.interactor

import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.feed.network.interactor.IsFeedsContentViewAllowedInteractor

class IsFeedsContentViewAllowedInteractorImpl : IsFeedsContentViewAllowedInteractor {
    override fun invoke(): Boolean {
        return FeaturesAccessUtils.isLibraryAccessAllowed()
    }
}
