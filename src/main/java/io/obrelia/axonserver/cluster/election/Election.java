/*
 * Runs one round of vote or pre-vote requests and exposes its outcome, won or lost with a cause,
 * as a Mono.
 */
package io.obrelia.axonserver.cluster.election;

import reactor.core.publisher.Mono;

/**
 * One round of (pre-)votes of a raft group.
 */
public interface Election {

    /**
     * Sends the vote requests to the other members.
     */
    void requestVotes();

    /**
     * @return the outcome, once a majority granted its vote or no majority can be reached anymore
     */
    Mono<Result> result();

    interface Result {

        boolean won();

        String cause();
    }
}
