/*
 * Shows the known face groups offered as name hints under the rename field, each row with its
 * round face image and its name, and reports a tapped row through the callback the dialog passes
 * in. setData stores the entered text next to the list, and each bind reads that text to color the
 * same number of leading characters of the name.
 */
package com.lansalor.app.settings.faces.rename

import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.databinding.FaceHintItemBinding
import com.lansalor.app.settings.faces.models.KnownSmartFaceGroupModel
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter
import com.lansalor.ui.utils.AttrUtil
import com.bumptech.glide.RequestManager

class FacesHintsRecyclerAdapter(
    private val glideRequestManager: RequestManager,
    private val onHintSelectedCallback: (KnownSmartFaceGroupModel) -> Unit
) : BaseRecyclerAdapter<KnownSmartFaceGroupModel, BaseRecyclerAdapter.ItemViewHolder<KnownSmartFaceGroupModel>>() {

    private var enteredText = ""

    /**
     * The text is saved before setItems so that rows bound from the new list use the new text.
     */
    fun setData(enteredText: String, hints: List<KnownSmartFaceGroupModel>) {
        this.enteredText = enteredText
        setItems(hints)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FaceHintHolder(parent)

    inner class FaceHintHolder(parent: ViewGroup) : BaseRecyclerAdapter.ItemViewHolder<KnownSmartFaceGroupModel>(
        parent,
        R.layout.face_hint_item
    ) {
        private val binding = FaceHintItemBinding.bind(itemView)

        init {
            // Set once per holder so the image is cut to its view's outline.
            binding.image.clipToOutline = true
        }

        override fun bind(item: KnownSmartFaceGroupModel) {
            val imageUrl = item.bestImage?.imageUrl
            loadFaceGroupImageForRenameDialog(imageUrl, binding.image, glideRequestManager)
            // Highlight the part of the name that matches the entered text
            val spannable = SpannableString(item.smartFaceName)
            val color = AttrUtil.getResourceFromAttr(itemView.context, android.R.attr.textColorPrimary)
            // Colors the first enteredText.length characters with the theme's primary text color;
            // for entered "Jo" and the name "John", only "Jo" is colored.
            spannable.setSpan(
                ForegroundColorSpan(color),
                0,
                enteredText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.name.text = spannable
            binding.root.setOnClickListener { onHintSelectedCallback(item) }
        }
    }
}
