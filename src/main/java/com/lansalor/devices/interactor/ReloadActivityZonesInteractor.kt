/*
 * Fixes SuspendInteractor's type parameter to Unit and adds no members.
 */
package com.lansalor.devices.interactor

import com.lansalor.base.clean.domain.SuspendInteractor

interface ReloadActivityZonesInteractor : SuspendInteractor<Unit>
