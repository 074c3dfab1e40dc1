/*
 * Holds one list row's views so they can be filled again without repeated lookups; each field must
 * be set before it is read.
 */
package com.lansalor.app.modes.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class ViewHolder {
    lateinit var controllerContainer: LinearLayout
    lateinit var textName: TextView
    lateinit var textStatus: TextView
    lateinit var textActive: TextView
    lateinit var imageIcon: ImageView
    lateinit var infoContainer: View
}
