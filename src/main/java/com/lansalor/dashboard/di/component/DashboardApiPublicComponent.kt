/*
 * Public dashboard component type, adding nothing to the shared base component.
 */
package com.lansalor.dashboard.di.component

import com.lansalor.commondi.component.base.BaseComponent

interface DashboardApiPublicComponent : BaseComponent
