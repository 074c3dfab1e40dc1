/*
 * Formats and parses dates as yyyyMMdd, with no separators between year, month and day.
 */
package com.lansalor.ratls.recordings

import com.lansalor.ratls.utils.LocaleProvider
import java.text.SimpleDateFormat

class RatlsApiDateFormat : SimpleDateFormat("yyyyMMdd", LocaleProvider.defaultFormat)
