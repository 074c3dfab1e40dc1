/*
 * Describes an animation's source: either a raw resource with optional position and scale, or a
 * pair of asset paths.
 */
package com.lansalor.app.setup.widget

import androidx.annotation.RawRes
import java.io.Serializable

sealed class AnimationSource: Serializable{
    data class RawResource(@RawRes val resourceId: Int, val animationPosition: SetupAnimationPosition? = null, val scale: Float? = null) : AnimationSource()
    data class AssetsResource(val animationFilePath: String, val imagesFilePath: String) : AnimationSource() {
        /**
         * Builds both paths from one name; for example "intro" gives animations/intro/data.json
         * and animations/intro/images.
         */
        constructor(animationName: String) :
                this("animations/$animationName/data.json", "animations/$animationName/images" )
    }
}
