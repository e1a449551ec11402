/*
 * Sends one vote or pre-vote request to every other peer, records which peers granted it, and
 * re-evaluates the majority rule after each answer. A pending counter, primed with one extra count
 * for the sending loop, decides when no more answers can come. The outcome is emitted once to a
 * one-value sink that result reads.
 */
package io.obrelia.axonserver.cluster.election;

import io.obrelia.axonserver.cluster.MinMajority;
import io.obrelia.axonserver.cluster.RaftPeer;
import io.obrelia.axonserver.cluster.rules.PrimaryMajorityAndActiveBackupsRule;
import io.obrelia.axonserver.grpc.cluster.RequestVoteRequest;
import io.obrelia.axonserver.grpc.cluster.RequestVoteResponse;
import io.obrelia.axonserver.grpc.cluster.Role;
import reactor.core.publisher.Mono;
import reactor.core.publisher.Sinks;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * An election (or pre-vote) won when the primary nodes, this node included, give a majority of votes and the active
 * backups a majority of theirs (see {@link PrimaryMajorityAndActiveBackupsRule}). A response with a higher term
 * goes to the term handler.
 */
public class DefaultElection implements Election {

    private final RequestVoteRequest request;
    private final boolean preVote;
    private final Iterable<RaftPeer> otherPeers;
    private final Consumer<RequestVoteResponse> termHandler;
    private final Set<String> granted = ConcurrentHashMap.newKeySet();
    private final AtomicInteger pending = new AtomicInteger();
    private final Sinks.One<Result> result = Sinks.one();
    private final Predicate<Object> majority;

    public DefaultElection(RequestVoteRequest request, boolean preVote, Iterable<RaftPeer> otherPeers,
                           Consumer<RequestVoteResponse> termHandler) {
        this.request = request;
        this.preVote = preVote;
        this.otherPeers = otherPeers;
        this.termHandler = termHandler;
        // The rule judges each peer by whether it granted its vote; the backup part gets a
        // supplier that recounts the active backups among the peers each time it is read.
        this.majority = new PrimaryMajorityAndActiveBackupsRule<>(otherPeers, RaftPeer::role,
                (peer, target) -> granted.contains(peer.nodeId()),
                target -> true,
                new MinMajority(this::activeBackups));
    }

    private int activeBackups() {
        int count = 0;
        for (RaftPeer peer : otherPeers) {
            if (Role.ACTIVE_BACKUP.equals(peer.role())) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void requestVotes() {
        // The extra count keeps pending above zero while requests are still being sent, so an
        // early answer cannot end the election; the evaluate after the loop releases it.
        pending.incrementAndGet();
        for (RaftPeer peer : otherPeers) {
            pending.incrementAndGet();
            (preVote ? peer.requestPreVote(request) : peer.requestVote(request))
                    .whenComplete((response, error) -> {
                        // A failed request gives a null response and counts only as an answer
                        // without a vote.
                        if (response != null) {
                            termHandler.accept(response);
                            if (response.getVoteGranted()) {
                                granted.add(peer.nodeId());
                            }
                        }
                        evaluate();
                    });
        }
        evaluate();
    }

    private void evaluate() {
        // With two peers, pending peaks at 3 and reaches 0 only after both answers and the
        // evaluate after the loop.
        boolean done = pending.decrementAndGet() == 0;
        if (majority.test(request)) {
            // tryEmitValue keeps only the first outcome, so a win is not overwritten by a later
            // loss, and later wins are ignored.
            result.tryEmitValue(new ElectionResult(true, "won with votes of " + granted + " in term " + request.getTerm()));
        } else if (done) {
            result.tryEmitValue(new ElectionResult(false, "no majority in term " + request.getTerm()));
        }
    }

    @Override
    public Mono<Result> result() {
        return result.asMono();
    }

    private record ElectionResult(boolean won, String cause) implements Result {

    }
}
