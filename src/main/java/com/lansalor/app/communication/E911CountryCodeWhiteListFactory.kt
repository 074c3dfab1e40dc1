package com.lansalor.app.communication

import android.content.Context

import com.lansalor.app.R
import com.lansalor.base.creation.Factory

class E911CountryCodeWhiteListFactory(val context: Context) : Factory<Collection<String>> {
    /**
     * The country codes where E911 is offered, read from the e911_country_code_white_list string
     * array on each call.
     */
    override fun create(): Collection<String> =
        context.resources.getStringArray(R.array.e911_country_code_white_list).toList()
}
