/*
 * Thin wrapper over BaseLocationsRepository: getGatewayItems wraps each base location in a
 * GatewayItem, getBaseStationItems returns them unwrapped, and each call reruns the full query.
 */
package com.lansalor.app.modes.model;

import com.annimon.stream.Stream;
import com.lansalor.devices.modes.BaseLocation;

import java.util.List;

public class GatewayItemsRepository {
    private final BaseLocationsRepository baseLocationsRepository;

    public GatewayItemsRepository(BaseLocationsRepository baseLocationsRepository) {
        this.baseLocationsRepository = baseLocationsRepository;
    }

    public List<GatewayItem> getGatewayItems() {
        return Stream.of(baseLocationsRepository.getBaseLocations())
                .map(GatewayItem::new)
                .toList();
    }

    public List<BaseLocation> getBaseStationItems() {
        return baseLocationsRepository.getBaseLocations();
    }
}
