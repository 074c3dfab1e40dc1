/*
 * Each create call reads the eu_countries string-array resource through the given context and
 * returns it as a list.
 */
package com.lansalor.app.communication

import android.content.Context

import com.lansalor.app.R
import com.lansalor.base.creation.Factory

class EuropeanCountriesListFactory(val context: Context) : Factory<List<String>> {
    override fun create(): List<String> = context.resources.getStringArray(R.array.eu_countries).toList()
}
