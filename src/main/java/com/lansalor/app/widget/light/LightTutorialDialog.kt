package com.lansalor.app.widget.light

import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R

/**
 * Full-screen tutorial showing a light widget with sample states; the OK button closes it.
 */
class LightTutorialDialog : DialogFragment() {

    private var onDismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.light_tutorial, container, false)
        view.findViewById<LightWidget>(R.id.light_tutorial_widget).setTutorial(true)
        view.findViewById<View>(R.id.light_tutorial_ok_button).setOnClickListener { dismiss() }
        return view
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        onDismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }
}
