/*
 * Shows a tutorial dialog with a title, body text, an animation and two buttons, built from the
 * arguments that newInstance packs. onCreate reads those arguments into fields. onViewCreated puts
 * them into the inflated layout and wires both buttons to this fragment. onClick reports which
 * button was pressed, passing the dialog itself. The listener lives only in a field set by
 * setOnActionListener and not in the arguments, so a recreated instance has none until it is set
 * again, and clicks are ignored until then.
 */
package com.lansalor.app.settings.arlosmart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf

import com.lansalor.app.R
import com.lansalor.app.setup.widget.ImageWithAnimationConstraintLayout
import com.lansalor.app.widget.dialog.ConstraintHeightDialogFragment
import com.lansalor.ui.view.ArloTextView

class ArloAnimatedSmartTutorialDialogFragment: ConstraintHeightDialogFragment(),
    View.OnClickListener {

    private var title: String? = null
    private var text: String? = null
    private var animationResId: Int? = null

    private var onActionListener: OnAnimatedArloSmartDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments all three fields stay null, the text views get null text and no
        // animation is set.
        arguments?.apply {
            title = getString(KEY_TITLE)
            text = getString(KEY_TEXT)
            // getInt returns 0 when the key is missing, so once arguments exist animationResId is
            // never null, and the let below is skipped only when arguments are absent.
            animationResId = getInt(KEY_ANIMATION_RES_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated with the activity's inflater rather than the one passed in, and is
        // not attached to the container.
        return requireActivity().layoutInflater.inflate(R.layout.settings_html_arlo_smart_tutorial, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(R.id.arlo_smart_tutorial_primary_button).run {
            setOnClickListener(this@ArloAnimatedSmartTutorialDialogFragment)
        }

        // The secondary action is a text view but uses the same click listener; onClick tells the
        // two apart by view id.
        view.findViewById<ArloTextView>(R.id.arlo_smart_tutorial_secondary_button).run {
            setOnClickListener(this@ArloAnimatedSmartTutorialDialogFragment)
        }

        view.findViewById<ArloTextView>(R.id.arlo_smart_tutorial_title).run {
            setText(this@ArloAnimatedSmartTutorialDialogFragment.title)
        }

        view.findViewById<ArloTextView>(R.id.arlo_smart_tutorial_text).run {
            setText(this@ArloAnimatedSmartTutorialDialogFragment.text)
        }

        view.findViewById<ImageWithAnimationConstraintLayout>(R.id.arlo_smart_tutorial_image_with_animation).run {
            this@ArloAnimatedSmartTutorialDialogFragment.animationResId?.let {
                setAnimation(it)
            }
        }
    }

    fun setOnActionListener(onActionListener: OnAnimatedArloSmartDialogListener){
        this.onActionListener = onActionListener
    }

    override fun onClick(view: View) {
        // Clicks from views with any other id do nothing.
        when(view.id) {
            R.id.arlo_smart_tutorial_primary_button -> onActionListener?.onPrimaryActionClick(this)
            R.id.arlo_smart_tutorial_secondary_button -> onActionListener?.onSecondaryActionClick(this)
        }
    }

    companion object {

        val TAG = "ArloAnimatedSmartTutorialDialogFragment"
        private const val KEY_TITLE = "com.lansalor.app.ARLO_SMART_TUTORIAL_TITLE"
        private const val KEY_TEXT = "com.lansalor.app.ARLO_SMART_TUTORIAL_TEXT"
        private const val KEY_ANIMATION_RES_ID = "com.lansalor.app.ARLO_SMART_TUTORIAL_ANIMATION_RES_ID"

        /**
         * Instances should be made here, since onCreate reads only the keys this method writes.
         */
        @JvmStatic
        fun newInstance(title: String, text: String, animationResourceId: Int): ArloAnimatedSmartTutorialDialogFragment = ArloAnimatedSmartTutorialDialogFragment()
            .apply {
                arguments = bundleOf(
                    KEY_TITLE to title,
                    KEY_TEXT to text,
                    KEY_ANIMATION_RES_ID to animationResourceId
                )
            }
    }
}
