/*
 * Feeds Spring Boot's readiness health check, but takes the readiness state from the gRPC Raft
 * controller rather than from the application availability it is built with.
 */
package io.obrelia.axonserver.enterprise.replication;

import org.springframework.boot.availability.ApplicationAvailability;
import org.springframework.boot.availability.AvailabilityState;
import org.springframework.boot.availability.ReadinessState;
import org.springframework.boot.health.application.ReadinessStateHealthIndicator;
import org.springframework.stereotype.Component;

@Component
public class ReplicationReadinessIndicator extends ReadinessStateHealthIndicator {

    private final GrpcRaftController raftController;

    public ReplicationReadinessIndicator(
            ApplicationAvailability availability,
            GrpcRaftController raftController) {
        super(availability);
        this.raftController = raftController;
    }

    @Override
    protected AvailabilityState getState(ApplicationAvailability applicationAvailability) {
        // The ApplicationAvailability argument is not consulted, so readiness follows only
        // raftController.ready(): the node reports REFUSING_TRAFFIC until the controller says it
        // is ready.
        if (raftController.ready()) {
            return ReadinessState.ACCEPTING_TRAFFIC;
        }
        return ReadinessState.REFUSING_TRAFFIC;
    }

}
