/*
 * Decides each time the chat becomes visible whether the stored chat session should be cleared,
 * then configures the chat. It parses the meta-field string and compares the current time and
 * productName with the visited flag, last init timestamp and product name held in
 * AdaPreferenceManager. It then writes back new values so the next visit is compared against this
 * one. The device language and a build-dependent handle complete the configuration.
 */
package com.lansalor.helpcenter.ui.ada

import com.lansalor.helpcenter.model.HelpCenterWebConfiguration
import com.lansalor.helpcenter.utils.AdaChatMetaFieldAdapter
import com.lansalor.helpcenter.utils.preferences.AdaPreferenceManager
import com.lansalor.logger.ArloLog
import java.util.Locale

class AdaChatPresenter(
  val metaFieldDataString: String,
  val adaPreferenceManager: AdaPreferenceManager
) : AdaChatContract.Presenter() {

  companion object {
    private const val ADA_CHAT_PROD_HANDLE = "YOUR_ADA_HANDLE"
    private const val ADA_CHAT_DEV_HANDLE = "YOUR_ADA_DEV_HANDLE"
    /**
     * The comparison below uses >=, so a gap of exactly this many milliseconds already resets.
     */
    private const val ADA_CHAT_SESSION_EXPIRY_LIMIT_MS = 86400000L // 1 day in millis
    private const val ADA_CHAT_META_PRODUCT_NAME_KEY = "productName"
  }

  /**
   * Reset on each onViewVisible and left empty when the field is absent; reading it before the
   * first onViewVisible throws.
   */
  lateinit var metaProductName: String

  override fun onViewVisible() {
    val metaFields = convertMetaFields(metaFieldDataString)
    metaProductName = metaFields[ADA_CHAT_META_PRODUCT_NAME_KEY] ?: ""
    if (shouldResetAdaChat(
        adaPreferenceManager.isAdaVisitedAtLeastOnce,
        adaPreferenceManager.adaInitTimestamp,
        System.currentTimeMillis(),
        lastProductName = adaPreferenceManager.adaProductName,
        currentProductName = metaProductName)
    ) {
      // Clears the chat, then stores the current time and product, so later checks measure from
      // this new session.
      view?.resetAdaChat()
      adaPreferenceManager.adaInitTimestamp = System.currentTimeMillis()
      adaPreferenceManager.adaProductName = metaProductName
    } else {
      // The product name and the visited flag are recorded only on the first visit.
      if (!adaPreferenceManager.isAdaVisitedAtLeastOnce) {
        adaPreferenceManager.adaProductName = metaProductName
        adaPreferenceManager.isAdaVisitedAtLeastOnce = true
      }
      // Refreshed on every visit that does not reset, so expiry counts from the latest visit.
      // Visits at 0h, 20h and 30h never reset.
      adaPreferenceManager.adaInitTimestamp = System.currentTimeMillis()
    }
    view?.setAdaChat(
      locale = getLanguage(),
      handle = getHandle(),
      metaFields = metaFields
    )
  }

  private fun convertMetaFields(dataString: String): Map<String, String> {
    val adapter = AdaChatMetaFieldAdapter()
    return adapter.convert(dataString)
  }

  private fun getLanguage(): String {
    return Locale.getDefault().language
  }

  private fun getHandle(): String {
    // The production handle is used only when the current web configuration reports a prod build.
    return if (HelpCenterWebConfiguration.current.isProdBuild) ADA_CHAT_PROD_HANDLE else ADA_CHAT_DEV_HANDLE
  }

  private fun shouldResetAdaChat(
    isAdaVisitedAtLeastOnce: Boolean,
    lastInitTimestamp: Long,
    currentTimestamp: Long,
    expiryLimit: Long = ADA_CHAT_SESSION_EXPIRY_LIMIT_MS,
    lastProductName: String?,
    currentProductName: String
  ): Boolean {
    return when {
      // A first visit never resets, even with a stale timestamp. Expiry is checked before a
      // product change. Example: last 1,000, now 86,401,000 gives a gap of 86,400,000, which is at
      // the limit, so it returns true.
      isAdaVisitedAtLeastOnce.not() -> false
      (currentTimestamp - lastInitTimestamp >= expiryLimit) -> {
        ArloLog.i(AdaChatPresenter::class.java.simpleName, "Ada chat has reached session expiry. Resetting chat.")
        true
      }
      (lastProductName != currentProductName) -> {
        ArloLog.i(AdaChatPresenter::class.java.simpleName, "Ada chat metafield productName has changed from ${lastProductName} to ${currentProductName}. Resetting chat.")
        true
      }
      else -> false
    }
  }
}
