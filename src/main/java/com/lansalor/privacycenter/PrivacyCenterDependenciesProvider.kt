/*
 * Declares, as read-only properties, each repository, interactor, factory, router and plain
 * account value the privacy center can reach through one object. The interface has no setup or
 * lifecycle methods of its own, so whatever implements it must have every property ready before a
 * reader asks for it. The plain values (EU flag, grant-access flag, user id, login, password,
 * device id) sit beside the interactors; several of them match fields of the configuration class,
 * but how they are filled is not decided here. The whole contract is marked deprecated in favour
 * of PrivacyCenterComponent.
 */
package com.lansalor.privacycenter

import com.lansalor.privacycenter.data.account.AccountRepository
import com.lansalor.privacycenter.data.account.connected.ConnectedAccountsRepository
import com.lansalor.privacycenter.data.activesessions.ActiveSessionsRepository
import com.lansalor.privacycenter.data.arlodevices.ArloDevicesRepository
import com.lansalor.privacycenter.data.articles.KbArticlesRepository
import com.lansalor.privacycenter.domain.ArloSubscriptionExistInteractor
import com.lansalor.privacycenter.domain.ClearAllArloContentInteractor
import com.lansalor.privacycenter.domain.ClearAllLocalStorageInteractor
import com.lansalor.privacycenter.domain.ClearCacheDayRecordingsInteractor
import com.lansalor.privacycenter.domain.ClearCloudContentInteractor
import com.lansalor.privacycenter.domain.EraseLocalStorageInteractorFactory
import com.lansalor.privacycenter.domain.GetActiveSessionsInteractor
import com.lansalor.privacycenter.domain.GetAllSortedArloDevicesInteractor
import com.lansalor.privacycenter.domain.GetConnectedAccountsInteractor
import com.lansalor.privacycenter.domain.GetKbArticlesInteractor
import com.lansalor.privacycenter.domain.GetProfilePicturePathInteractor
import com.lansalor.privacycenter.domain.GetUserDataInteractor
import com.lansalor.privacycenter.domain.HasOwnRemoteContentInteractor
import com.lansalor.privacycenter.domain.InternetAvailabilityFlowFactory
import com.lansalor.privacycenter.domain.IsAutoRenewBillingInteractor
import com.lansalor.privacycenter.domain.LogoutAllActiveSessionsInteractor
import com.lansalor.privacycenter.domain.LogoutInteractorFactory
import com.lansalor.privacycenter.domain.PrivacyCenterCapabilitiesInteractor
import com.lansalor.privacycenter.domain.ReloadDevicesInteractor
import com.lansalor.privacycenter.domain.RemoveConnectedAccountInteractorFactory
import com.lansalor.privacycenter.ui.baseclasses.ArloExternalRouter

/**
 * With the default deprecation level this only raises warnings where the interface is used, so
 * existing implementers and readers keep working while new code is pointed at
 * PrivacyCenterComponent.
 */
@Deprecated(message = "Use [PrivacyCenterComponent]")
interface PrivacyCenterDependenciesProvider {

    val isAutoRenewBillingInteractor: IsAutoRenewBillingInteractor

    val accountRepository: AccountRepository

    val activeSessionsRepository: ActiveSessionsRepository

    val arloDevicesRepository: ArloDevicesRepository

    val connectedAccountsRepository: ConnectedAccountsRepository

    val kbArticlesRepository: KbArticlesRepository

    /**
     * Typed as the sorted-devices interactor, so readers get whatever ordering that interactor
     * applies even though the property name omits it.
     */
    val getAllArloDevicesInteractor: GetAllSortedArloDevicesInteractor

    /**
     * Several members are factories rather than interactors; readers obtain the actual interactor
     * from the factory instead of from this interface.
     */
    val eraseLocalStorageInteractorFactory: EraseLocalStorageInteractorFactory

    val clearAllArloContentInteractor: ClearAllArloContentInteractor

    val clearAllLocalStorageInteractor: ClearAllLocalStorageInteractor

    val clearCacheDayRecordingsInteractor: ClearCacheDayRecordingsInteractor

    val clearCloudContentInteractor: ClearCloudContentInteractor

    val reloadDevicesInteractor: ReloadDevicesInteractor

    val getActiveSessionsInteractor: GetActiveSessionsInteractor

    val logoutAllActiveSessionsInteractor: LogoutAllActiveSessionsInteractor

    val arloSubscriptionExistInteractor: ArloSubscriptionExistInteractor

    val arloExternalRouter: ArloExternalRouter

    val getKbArticlesInteractor: GetKbArticlesInteractor

    val privacyCenterCapabilitiesInteractor: PrivacyCenterCapabilitiesInteractor

    /**
     * Typed as GetUserDataInteractor; the property name drops the Get prefix, so search by type
     * when tracing its use.
     */
    val userDataInteractor: GetUserDataInteractor

    val logoutInteractorFactory: LogoutInteractorFactory

    /**
     * Plain values rather than interactors: readers get the value itself, not something they must
     * call to load it.
     */
    val isEuUser: Boolean

    val isGrantAccessAvailable: Boolean

    val userId: String

    val userLogin: String

    val userPassword: String

    val getConnectedAccountsInteractor: GetConnectedAccountsInteractor

    val removeConnectedAccountInteractorFactory: RemoveConnectedAccountInteractorFactory

    val deviceId: String

    /**
     * Typed as GetProfilePicturePathInteractor despite the shorter property name.
     */
    val userPicturePathInteractor: GetProfilePicturePathInteractor

    /**
     * Typed as HasOwnRemoteContentInteractor although the property name speaks of cloud content;
     * go by the type when wiring or replacing it.
     */
    val hasCloudContentInteractor: HasOwnRemoteContentInteractor

    val internetAvailableFlowFactory: InternetAvailabilityFlowFactory
}
