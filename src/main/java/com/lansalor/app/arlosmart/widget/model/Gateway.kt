/*
 * Gateway keyed by uniqueId and bsName, with an optional current mode.
 */
package com.lansalor.app.arlosmart.widget.model

data class Gateway(
    var uniqueId: String,
    var bsName: String
) {
  /**
   * Starts null; being outside the constructor, equals, hashCode and copy ignore it.
   */
  var mode: Mode? = null
}
