package com.lansalor.app.utils.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options that {@link GlideRequests} keeps as its defaults, in the form Glide's
 * annotation processor gives them.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
