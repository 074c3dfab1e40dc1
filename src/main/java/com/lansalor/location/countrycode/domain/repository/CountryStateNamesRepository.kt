package com.lansalor.location.countrycode.domain.repository

import com.lansalor.location.countrycode.domain.model.CountryCode
import com.lansalor.location.countrycode.domain.model.UserSelectableStatesMode

/**
 * Gives, per country code, the states a user can choose from.
 */
public interface CountryStateNamesRepository {

  /**
   * Provides State Names for user selectable location.
   *
   * @param countryCode which used to retrieve names
   * @return user selectable state names
   */
  public suspend fun getCountryStatesNames(countryCode: CountryCode): UserSelectableStatesMode
}
