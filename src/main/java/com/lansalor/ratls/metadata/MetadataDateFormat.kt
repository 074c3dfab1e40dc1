/*
 * A yyyyMMdd date formatter that produces the day keys Metadata.getDay looks up.
 */
package com.lansalor.ratls.metadata

import com.lansalor.ratls.utils.LocaleProvider
import java.text.SimpleDateFormat

internal class MetadataDateFormat : SimpleDateFormat("yyyyMMdd", LocaleProvider.defaultFormat)
