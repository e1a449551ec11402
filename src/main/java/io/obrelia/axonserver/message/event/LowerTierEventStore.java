/*
 * Extends EventStore with paged reads of stored transactions, each starting at a token and limited
 * to maxResults, kept separate for events and snapshots, plus last-token lookups and an optional
 * highest-sequence-number lookup.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.grpc.internal.TransactionWithToken;

import java.util.Optional;

import reactor.core.publisher.Flux;

public interface LowerTierEventStore extends EventStore {

    Flux<TransactionWithToken> snapshotTransactions(String context, long token, long maxResults);

    long getLastToken(String context);

    Flux<TransactionWithToken> eventTransactions(String context, long token, long maxResults);

    long getLastSnapshotToken(String context);

    Optional<Long> getHighestSequenceNr(String context, String aggregateId, int attempts, long waitTime);
}
