/*
 * Public component type handed to other code; it adds nothing to BaseComponent.
 */
package com.lansalor.app.settings.callafriend.di.component

import com.lansalor.commondi.component.base.BaseComponent

interface CallAFriendPublicComponent : BaseComponent {
}
