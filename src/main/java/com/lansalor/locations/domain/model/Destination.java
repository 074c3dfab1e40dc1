/*
 * Enumerates two navigation targets, SUBSCRIPTION_FLOW and CONFIRMATION_PAGE, with no data or
 * behavior attached.
 */
package com.lansalor.locations.domain.model;

public enum Destination {
  SUBSCRIPTION_FLOW,
  CONFIRMATION_PAGE,
}
