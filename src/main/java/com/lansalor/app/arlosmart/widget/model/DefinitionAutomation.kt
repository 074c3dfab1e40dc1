/*
 * Plain record pairing an automation id with its name and type.
 */
package com.lansalor.app.arlosmart.widget.model

data class DefinitionAutomation(var id: String, var name: String, var type: String)
