/*
 * Builds AddressCreationPresenter objects from two runtime strings plus nine injected interactors.
 * Those interactors cover state modes, localized address metadata, postal-code type, emergency
 * address updates, emergency and user location refreshes, place details, place predictions and
 * cached emergency locations. The constructor only stores providers. get resolves each one when a
 * presenter is requested and forwards everything to newInstance, which calls the presenter
 * constructor. Callers reach get through the AddressCreationPresenterFactory adapter, which
 * supplies locationId and locationEventType. Because get needs arguments, this class does not
 * implement Dagger's Factory interface.
 */
package com.lansalor.settings.emergency.ui.setup.addresscreation;

import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor;
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor;
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationAddressInteractor;
import com.lansalor.location.countrycode.domain.interactor.GetLocalizedAddressMetadataInteractor;
import com.lansalor.location.countrycode.domain.interactor.GetStatesModeByCountryCodeInteractor;
import com.lansalor.locations.domain.GetPostalCodeTypeInteractor;
import com.lansalor.locations.domain.RefreshUserLocationsInteractor;
import com.lansalor.servicesfactories.geo.places.GetPlaceDetailsInteractor;
import com.lansalor.servicesfactories.geo.places.GetPlacePredictionsInteractor;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class AddressCreationPresenter_Factory {
  /**
   * Each field holds a javax.inject Provider rather than an instance. A provider can therefore
   * return a new or a shared object on each get, and this class behaves the same either way.
   */
  private final Provider<GetStatesModeByCountryCodeInteractor> getStatesModeInteractorProvider;

  private final Provider<GetLocalizedAddressMetadataInteractor> getLocalizedAddressMetadataInteractorProvider;

  private final Provider<GetPostalCodeTypeInteractor> getPostalCodeTypeInteractorProvider;

  private final Provider<UpdateEmergencyLocationAddressInteractor> updateEmergencyLocationAddressInteractorProvider;

  private final Provider<RefreshEmergencyLocationsInteractor> refreshEmergencyLocationsInteractorProvider;

  private final Provider<RefreshUserLocationsInteractor> refreshUserLocationsInteractorProvider;

  private final Provider<GetPlaceDetailsInteractor> getPlaceDetailsInteractorProvider;

  private final Provider<GetPlacePredictionsInteractor> getPlacePredictionsInteractorProvider;

  private final Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider;

  /**
   * Only stores the nine providers. No interactor is requested until get runs, so wiring this
   * factory costs nothing beyond holding the references.
   */
  public AddressCreationPresenter_Factory(
      Provider<GetStatesModeByCountryCodeInteractor> getStatesModeInteractorProvider,
      Provider<GetLocalizedAddressMetadataInteractor> getLocalizedAddressMetadataInteractorProvider,
      Provider<GetPostalCodeTypeInteractor> getPostalCodeTypeInteractorProvider,
      Provider<UpdateEmergencyLocationAddressInteractor> updateEmergencyLocationAddressInteractorProvider,
      Provider<RefreshEmergencyLocationsInteractor> refreshEmergencyLocationsInteractorProvider,
      Provider<RefreshUserLocationsInteractor> refreshUserLocationsInteractorProvider,
      Provider<GetPlaceDetailsInteractor> getPlaceDetailsInteractorProvider,
      Provider<GetPlacePredictionsInteractor> getPlacePredictionsInteractorProvider,
      Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider) {
    this.getStatesModeInteractorProvider = getStatesModeInteractorProvider;
    this.getLocalizedAddressMetadataInteractorProvider = getLocalizedAddressMetadataInteractorProvider;
    this.getPostalCodeTypeInteractorProvider = getPostalCodeTypeInteractorProvider;
    this.updateEmergencyLocationAddressInteractorProvider = updateEmergencyLocationAddressInteractorProvider;
    this.refreshEmergencyLocationsInteractorProvider = refreshEmergencyLocationsInteractorProvider;
    this.refreshUserLocationsInteractorProvider = refreshUserLocationsInteractorProvider;
    this.getPlaceDetailsInteractorProvider = getPlaceDetailsInteractorProvider;
    this.getPlacePredictionsInteractorProvider = getPlacePredictionsInteractorProvider;
    this.getEmergencyLocationFromCacheInteractorProvider = getEmergencyLocationFromCacheInteractorProvider;
  }

  /**
   * Resolves all nine providers on every call, in field order, then builds the presenter. For
   * example, two calls with location ids "a" and "b" yield two presenters, and these share
   * interactor instances only if the providers return the same object each time. Neither string is
   * checked, so null or empty values reach the presenter unchanged.
   */
  public AddressCreationPresenter get(String locationId, String locationEventType) {
    return newInstance(locationId, locationEventType, getStatesModeInteractorProvider.get(), getLocalizedAddressMetadataInteractorProvider.get(), getPostalCodeTypeInteractorProvider.get(), updateEmergencyLocationAddressInteractorProvider.get(), refreshEmergencyLocationsInteractorProvider.get(), refreshUserLocationsInteractorProvider.get(), getPlaceDetailsInteractorProvider.get(), getPlacePredictionsInteractorProvider.get(), getEmergencyLocationFromCacheInteractorProvider.get());
  }

  /**
   * Static counterpart of the constructor. It forwards the nine providers in the same positional
   * order.
   */
  public static AddressCreationPresenter_Factory create(
      Provider<GetStatesModeByCountryCodeInteractor> getStatesModeInteractorProvider,
      Provider<GetLocalizedAddressMetadataInteractor> getLocalizedAddressMetadataInteractorProvider,
      Provider<GetPostalCodeTypeInteractor> getPostalCodeTypeInteractorProvider,
      Provider<UpdateEmergencyLocationAddressInteractor> updateEmergencyLocationAddressInteractorProvider,
      Provider<RefreshEmergencyLocationsInteractor> refreshEmergencyLocationsInteractorProvider,
      Provider<RefreshUserLocationsInteractor> refreshUserLocationsInteractorProvider,
      Provider<GetPlaceDetailsInteractor> getPlaceDetailsInteractorProvider,
      Provider<GetPlacePredictionsInteractor> getPlacePredictionsInteractorProvider,
      Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider) {
    return new AddressCreationPresenter_Factory(getStatesModeInteractorProvider, getLocalizedAddressMetadataInteractorProvider, getPostalCodeTypeInteractorProvider, updateEmergencyLocationAddressInteractorProvider, refreshEmergencyLocationsInteractorProvider, refreshUserLocationsInteractorProvider, getPlaceDetailsInteractorProvider, getPlacePredictionsInteractorProvider, getEmergencyLocationFromCacheInteractorProvider);
  }

  /**
   * Builds a presenter from ready instances without touching any provider. locationId and
   * locationEventType come first, followed by the interactors in constructor order.
   */
  public static AddressCreationPresenter newInstance(String locationId, String locationEventType,
      GetStatesModeByCountryCodeInteractor getStatesModeInteractor,
      GetLocalizedAddressMetadataInteractor getLocalizedAddressMetadataInteractor,
      GetPostalCodeTypeInteractor getPostalCodeTypeInteractor,
      UpdateEmergencyLocationAddressInteractor updateEmergencyLocationAddressInteractor,
      RefreshEmergencyLocationsInteractor refreshEmergencyLocationsInteractor,
      RefreshUserLocationsInteractor refreshUserLocationsInteractor,
      GetPlaceDetailsInteractor getPlaceDetailsInteractor,
      GetPlacePredictionsInteractor getPlacePredictionsInteractor,
      GetEmergencyLocationFromCacheInteractor getEmergencyLocationFromCacheInteractor) {
    // No argument is checked here, so null interactors or strings reach the presenter constructor
    // exactly as passed.
    return new AddressCreationPresenter(locationId, locationEventType, getStatesModeInteractor, getLocalizedAddressMetadataInteractor, getPostalCodeTypeInteractor, updateEmergencyLocationAddressInteractor, refreshEmergencyLocationsInteractor, refreshUserLocationsInteractor, getPlaceDetailsInteractor, getPlacePredictionsInteractor, getEmergencyLocationFromCacheInteractor);
  }
}
