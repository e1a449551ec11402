/*
 * Supplies the preferred (@Primary) health status aggregator, ranking the custom storage status
 * among Spring's standard ones.
 */
package io.obrelia.axonserver.config;

import org.springframework.boot.health.actuate.endpoint.SimpleStatusAggregator;
import org.springframework.boot.health.contributor.Status;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

@Component
@Primary
public class AxonServerHealthAggregator extends SimpleStatusAggregator {

    public AxonServerHealthAggregator() {
        // Earlier entries outrank later ones, so any DOWN component makes the overall status DOWN.
        super(Status.DOWN, Status.OUT_OF_SERVICE,
              HealthStatus.STORAGE_STATUS,
              Status.UP, Status.UNKNOWN
        );
    }
}
