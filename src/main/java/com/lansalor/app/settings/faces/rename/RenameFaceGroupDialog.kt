/*
 * Runs the rename screen for one face group: it shows the group's name and image, lists known face
 * groups as hints, and hands the chosen name back when confirm is tapped. Binding the presenter in
 * onViewCreated pushes the first hints and sets the actions listener. After that, each edit of the
 * name field goes to the presenter, which answers through setSelectedHint or unselectHint. Tapping
 * a hint also goes to the presenter, and the view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.lansalor.app.settings.faces.rename

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.app.databinding.RenameFaceGroupDialogBinding
import com.lansalor.app.settings.faces.mapper.FaceItemModelMapper
import com.lansalor.app.settings.faces.mapper.KnownSmartFaceGroupModelMapper
import com.lansalor.app.settings.faces.models.KnownSmartFaceGroupModel
import com.lansalor.app.settings.faces.models.SmartFaceGroupModel
import com.lansalor.app.utils.SimpleTextWatcher
import com.lansalor.app.utils.keyboard.KeyboardUtils
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.ui.dialog.FullscreenDialogFragment
import com.lansalor.ui.utils.AppTypeface
import com.bumptech.glide.Glide

/**
 * Fullscreen dialog for renaming a face group; it is the presenter's view, and the confirmed name
 * goes to onNameSelectedListener. An instance the system recreates (rotation, process restore) has
 * no inputs and closes itself.
 */
class RenameFaceGroupDialog(
    private val initialFace: SmartFaceGroupModel? = null,
    private val onNameSelectedListener: (String) -> Unit = {}
) : FullscreenDialogFragment(), RenameFaceGroupView {

    companion object {
        @JvmField
        val TAG = RenameFaceGroupDialog::class.qualifiedName
    }

    // Lazy, so initialFace is dereferenced only when the presenter is first used in onViewCreated.
    private val presenter by lazy { RenameFaceGroupPresenter(initialFace!!, KnownSmartFaceGroupModelMapper(FaceItemModelMapper())) }
    private val facesHintsAdapter by lazy {
        FacesHintsRecyclerAdapter(Glide.with(this), ::onFaceHintSelected)
    }
    private val nameViewTextChangedListener = EnteredNameChangedListener()

    private lateinit var actionsListener: RenameFaceGroupView.ActionsListener
    private var _binding: RenameFaceGroupDialogBinding? = null
    // Throws when read before onCreateView or after onDestroyView, so view callbacks must not run
    // outside that window.
    private val binding get() = _binding ?: throw IllegalArgumentException("Required value was null.")

    override fun setActionsListener(listener: RenameFaceGroupView.ActionsListener) {
        this.actionsListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (initialFace == null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RenameFaceGroupDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding first sets actionsListener, a lateinit the text watcher reads on every edit, and
        // fills the hint list for the initial name.
        presenter.bind(this)

        binding.actionClose.setOnClickListener { dismiss() }
        binding.faceNameView.addTextChangedListener(nameViewTextChangedListener)
        binding.faceNameView.requestFocus()
        // setFace fills the field without firing the watcher, so opening the dialog sends no
        // newNameTextChanged.
        setFace(initialFace!!)
        KeyboardUtils.showSoftKeyboard(context)

        binding.faceImageView.clipToOutline = true

        binding.knownFacesView.layoutManager = LinearLayoutManager(context)
        binding.knownFacesView.adapter = facesHintsAdapter

        binding.confirmView.typeface = AppTypeface.MEDIUM
        binding.confirmView.setOnClickListener(::onConfirmClicked)

        KeyboardUtils.hideKeyboardOnTouchOutsideView(requireView())
    }

    override fun onDestroyView() {
        super.onDestroyView()

        presenter.unbind()
        _binding = null
    }

    private fun setFace(face: SmartFaceGroupModel) {
        // The watcher is detached while the text is set; otherwise setText would call
        // newNameTextChanged, whose answer through setSelectedHint calls setFace again.
        binding.faceNameView.removeTextChangedListener(nameViewTextChangedListener)
        binding.faceNameView.setText(face.smartFaceName)
        binding.faceNameView.addTextChangedListener(nameViewTextChangedListener)
        // Puts the cursor after the last character so that typing continues the name.
        binding.faceNameView.setSelection(binding.faceNameView.text.length)
        setFaceImage(face.bestImage?.imageUrl)
    }

    private fun setFaceImage(imageUrl: String?) {
        loadFaceGroupImageForRenameDialog(imageUrl, binding.faceImageView, Glide.with(this))
    }

    override fun setFacesHints(hints: List<KnownSmartFaceGroupModel>) {
        // Here the field still holds the initial face's name, so that name is the text highlighted
        // in the first hints.
        facesHintsAdapter.setData(initialFace!!.smartFaceName, hints)
    }

    private fun onFaceHintSelected(selectedHint: KnownSmartFaceGroupModel) {
        KeyboardUtils.hideSoftKeyboard(requireView())
        actionsListener.faceHintSelected(selectedHint)
    }

    override fun setSelectedHint(hint: KnownSmartFaceGroupModel, facesHints: List<KnownSmartFaceGroupModel>) {
        setFace(hint)
        facesHintsAdapter.setData(hint.smartFaceName, facesHints)
        // Confirm is enabled without checking the text, because the field now holds the hint's
        // name.
        binding.confirmView.isEnabled = true
        binding.faceSelectedCheckMarkView.visibility = View.VISIBLE
    }

    override fun unselectHint(facesHints: List<KnownSmartFaceGroupModel>) {
        // Only the image goes back to the initial face and the typed text stays. Confirm is
        // enabled when the text has a non-blank character, so "  " leaves it disabled.
        setFaceImage(initialFace!!.bestImage?.imageUrl)
        facesHintsAdapter.setData(binding.faceNameView.text.toString(), facesHints)
        binding.confirmView.isEnabled = binding.faceNameView.text.trim().isNotEmpty()
        // INVISIBLE keeps the check mark's space in the layout, so nothing shifts when it toggles.
        binding.faceSelectedCheckMarkView.visibility = View.INVISIBLE
    }

    override fun setConfirmEnabled(enabled: Boolean) {
        binding.confirmView.isEnabled = enabled
    }

    override fun startLoading() {

    }

    override fun stopLoading() {

    }

    override fun finish() {
        dismiss()
    }

    override fun post(runnable: () -> Unit): Boolean {
        // Returns false when there is no view and otherwise the result of View.post. The runnable
        // is checked again when it runs, because the view may be gone by then.
        return view?.post {
            // view is tested first because viewLifecycleOwner throws when no view exists.
            if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                runnable()
            } else {
                ArloLog.w(this.TAG, "post called after view destroyed")
            }
        } ?: false
    }

    private fun onConfirmClicked(confirmButton: View) {
        dismiss()
        // The listener gets the field text exactly as typed, untrimmed, read after dismiss is
        // requested.
        onNameSelectedListener.invoke(binding.faceNameView.text.toString())
    }

    private inner class EnteredNameChangedListener : SimpleTextWatcher() {
        override fun afterTextChanged(text: Editable) {
            // Every edit, typed or pasted, goes to the presenter as the full current text.
            actionsListener.newNameTextChanged(text.toString())
        }
    }
}
