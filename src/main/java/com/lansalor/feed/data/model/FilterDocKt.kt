/*
 * Holds the format version that new filter documents get by default.
 */
@file:JvmName("FilterDocKt")

package com.lansalor.feed.data.model

const val FILTER_VERSION = 1
