/*
 * Describes the actions offered in the share options sheet. Each option carries whether it is
 * enabled and the callback run when it is chosen, and the sealed hierarchy fixes the set of option
 * kinds.
 */
package com.lansalor.app.ui.library.carousel.item.share

import java.io.Serializable

sealed class Option(val enabled: Boolean, val clickListener: () -> Unit) : Serializable {

    class Delete(enabled: Boolean, clickListener: () -> Unit) : Option(enabled, clickListener)

    class Donate(enabled: Boolean, clickListener: () -> Unit) : Option(enabled, clickListener)

    class Favorite(
        enabled: Boolean,
        val favorite: Boolean,
        clickListener: () -> Unit
    ) : Option(enabled, clickListener)

    class Save(enabled: Boolean, clickListener: () -> Unit) : Option(enabled, clickListener)

    class Share(enabled: Boolean, clickListener: () -> Unit) : Option(enabled, clickListener)

}
