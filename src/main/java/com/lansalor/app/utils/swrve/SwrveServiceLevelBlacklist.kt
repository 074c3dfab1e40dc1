package com.lansalor.app.utils.swrve

/**
 * Attributes in the serviceLevel object data payload which are not sent to analytics.
 */
enum class SwrveServiceLevelBlacklist(val key: String) {
    /**
     * Compared exactly, case-sensitively, against raw JSON key names.
     */
    DeviceId("deviceId"),
    DeviceName("deviceName"),
    Country("country"),
    CurrencyCode("currencyCode"),
    LanguageCode("languageCode")
}
