/*
 * Feature-bar variant for local recordings that puts a local-storage icon in front of whatever the
 * base bar shows. The icon is a new ImageView unless a caller passes its own.
 */
package com.lansalor.app.ui.library.carousel.item.local.base.layout

import android.content.Context
import android.widget.ImageView

import com.lansalor.app.R
import com.lansalor.app.ui.library.carousel.item.base.features.RecordingFeatureBarView

class LocalRecordingFeatureBarView @JvmOverloads constructor(
    context: Context,
    imageLocal: ImageView = ImageView(context).apply {
        setImageResource(R.drawable.ic_local_storage)
    }
) : RecordingFeatureBarView(context) {

    init {
        // Index 0 places the icon before any children the base class has already added.
        addView(imageLocal, 0)
    }
}
