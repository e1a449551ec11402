/*
 * Replicates a serialized entry and reports the append response. Implementers supply only the
 * future-based method.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.AppendEntryResponse;

import java.util.concurrent.CompletableFuture;

import reactor.core.publisher.Mono;

/**
 * Interface for replication mechanism.
 */
public interface Replicator {

    /**
     * replicateFuture runs as soon as replicate is called, not when the Mono is subscribed.
     */
    default Mono<AppendEntryResponse> replicate(SerializedObject entry) {
        return Mono.fromFuture(replicateFuture(entry));
    }

    CompletableFuture<AppendEntryResponse> replicateFuture(SerializedObject entry);
}
