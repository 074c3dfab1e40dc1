package com.lansalor.app.utils

import android.view.View

/**
 * Sets a content description only for in-house builds.
 */
fun View.setContentDescriptionForQa(charSequence: CharSequence){
    // Other builds keep whatever content description the view already has.
    if (isInHouseBuild()) {
        this.contentDescription = charSequence
    }
}
