/*
 * Nested payload, data then privacyCenter then kbArticles, holding knowledge-base article URLs
 * that KbArticlesModelAdapter copies into the domain KbArticleUrls.
 */
package com.lansalor.privacycenter.domain.network.model

class KbArticleResponse(var data: DataModel) {
      open class DataModel(var privacyCenter: PrivacyCenterKbData)
      open class PrivacyCenterKbData(var kbArticles: KbArticleUrlsResponse)

      /**
       * Every URL is nullable and passed on unchanged, so consumers of the domain model must
       * handle a missing article link.
       */
      open class KbArticleUrlsResponse(var privacyPledge: String?,
                                  var privacyPolicy: String?,
                                  var removeDevice: String?,
                                  var changeOrCancelPlan: String?,
                                  var aboutPrivacyCneter: String?,
                                  var closeAccount: String?)
}
