/*
 * A pager page that fills a shared layout from a serialized ImageViewItem in its arguments. The
 * title and description are shown only when present, and the image is set as either an animation
 * or a static resource. A learn-more link appears only when the item has an article key and allows
 * showing it there. Link clicks go to the listener given through setImageViewListener.
 */
package com.lansalor.app.settings.privacyshuttertest

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lansalor.app.R
import com.lansalor.app.pager.ImageViewItem
import com.lansalor.app.pager.ImageViewListener
import com.lansalor.app.setup.widget.ImageWithAnimationConstraintLayout

open class ProductIntroImageViewFragment : Fragment(R.layout.image_below_description_view_pager_item_layout) {

    private var listener: ImageViewListener? = null

    @SuppressLint("CutPasteId")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout passed to the Fragment constructor is inflated by the superclass, so rootView
        // is that layout.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        // With no arguments or no item under this key, the layout is returned as inflated. A
        // stored value of another type makes the cast throw.
        arguments?.getSerializable("com.lansalor.app.IMAGE_VIEW_ITEM")?.let {
            val imageViewItem = it as ImageViewItem

            imageViewItem.title?.let {
                // Views are only ever made visible here, never hidden, so a null title keeps the
                // visibility the layout declares.
                rootView?.findViewById<TextView>(R.id.tvTitle)?.visibility = View.VISIBLE
                rootView?.findViewById<TextView>(R.id.tvTitle)?.text = it
            }

            imageViewItem.description?.let {
                rootView?.findViewById<TextView>(R.id.tvDescription)?.visibility = View.VISIBLE
                rootView?.findViewById<TextView>(R.id.tvDescription)?.text = it
            }

            val ivImageWithAnimation = rootView?.findViewById<ImageWithAnimationConstraintLayout>(R.id.ivImageWithAnimation)

            imageViewItem.let {
                if (it.isAnimated) {
                    // The same resourceId is treated as an animation or an image depending on
                    // isAnimated. The !! throws if the layout lacks this view.
                    ivImageWithAnimation!!.setAnimation(it.resourceId)
                } else {
                    ivImageWithAnimation!!.setImageResourceId(it.resourceId)
                }
            }

            imageViewItem.kbArticleKey?.let { kbArticleKey ->
                if (imageViewItem.showKbArticleInItem) {
                    rootView?.findViewById<TextView>(R.id.tvLearnMore)?.visibility = View.VISIBLE
                    // The listener is read when the link is clicked rather than when the view is
                    // built, so one set after creation still gets the clicks. A click with no
                    // listener does nothing.
                    rootView?.findViewById<TextView>(R.id.tvLearnMore)?.setOnClickListener {
                        listener?.onLearnMoreClicked(kbArticleKey)
                    }
                }
            }
        }
        return rootView
    }

    fun setImageViewListener(listener: ImageViewListener) {
        this.listener = listener
    }
}
