/*
 * An empty public class with no fields, methods or state.
 */
package com.bumptech.glide.annotation.compiler;

public class GlideIndexer_GlideModule_com_lansalor_feed_module_FeedGlideModule {
}
