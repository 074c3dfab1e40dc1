package com.lansalor.feed.module

import com.bumptech.glide.module.LibraryGlideModule

/**
 * Glide module of the feed library.
 */
class FeedGlideModule : LibraryGlideModule()
