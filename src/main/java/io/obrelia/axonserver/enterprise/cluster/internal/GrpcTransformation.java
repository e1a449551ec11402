/*
 * Presents a protobuf Transformation message through the event store transformation service's
 * Transformation interface. Each value is read from the wrapped message on every call rather than
 * copied up front.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;

import java.time.Instant;
import java.util.Optional;

public class GrpcTransformation implements EventStoreTransformationService.Transformation {

    private final io.obrelia.axonserver.grpc.event.Transformation transformation;

    public GrpcTransformation(io.obrelia.axonserver.grpc.event.Transformation transformation) {
        this.transformation = transformation;
    }

    @Override
    public String id() {
        return transformation.getTransformationId().getId();
    }

    @Override
    public String context() {
        return transformation.getContext();
    }

    @Override
    public int version() {
        return transformation.getVersion();
    }

    @Override
    public String description() {
        return transformation.getDescription();
    }

    @Override
    public Status status() {
        // Only the four listed states map to a Status, and any other enum constant throws
        // IllegalStateException.
        switch (transformation.getState()) {
            case ACTIVE:
                return Status.ACTIVE;
            case CANCELLED:
                return Status.CANCELLED;
            case APPLYING:
                return Status.APPLYING;
            case APPLIED:
                return Status.APPLIED;
            default:
                throw new IllegalStateException("unknown transformation state: " + transformation.getState());
        }
    }

    @Override
    public Optional<String> applyRequester() {
        return Optional.of(transformation.getApplyRequester());
    }

    @Override
    public Optional<Instant> appliedAt() {
        // Converts epoch milliseconds to an Instant; for example, 1000 becomes one second after
        // the epoch.
        return Optional.of(transformation.getAppliedAt()).map(Instant::ofEpochMilli);
    }

    @Override
    public Optional<Long> lastSequence() {
        // A negative sequence means there is no last sequence. For example, -1 gives an empty
        // Optional, while 0 gives Optional.of(0).
        if (transformation.getSequence() < 0) {
            return Optional.empty();
        }

        return Optional.of(transformation.getSequence());
    }
}
