/*
 * True only on API 21 and 22, where follow-system theming is not offered.
 */
@file:JvmName("UtilsKt")

package com.lansalor.app.settings.apptheme.fragment

import android.os.Build

import com.lansalor.base.utils.equalsAny

fun shouldIgnoreFollowSystemMode() = Build.VERSION.SDK_INT.equalsAny(
    Build.VERSION_CODES.LOLLIPOP,
    Build.VERSION_CODES.LOLLIPOP_MR1
)
