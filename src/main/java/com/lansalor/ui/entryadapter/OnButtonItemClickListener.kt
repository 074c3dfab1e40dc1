/*
 * Callback that receives the ButtonItem that was clicked.
 */
package com.lansalor.ui.entryadapter

interface OnButtonItemClickListener {
    fun onButtonItemClicked(buttonItem: ButtonItem)
}
