package com.lansalor.app.setup.model

/**
 * One row of the setup help list: a subtitle and the text shown under it.
 */
data class NeedHelpItem(val title: String, val description: String)
