package io.obrelia.axonserver.cluster.rules;

import io.obrelia.axonserver.cluster.util.RoleUtils;
import io.obrelia.axonserver.grpc.cluster.Role;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Rule to check if an operation is approved by the majority of the primary nodes.
 *
 * @param <N> the type of the nodes
 * @param <R> the type of the target to check
 */
public class PrimaryMajorityRule<N,R> implements Predicate<R> {
    private final Function<N, Role> roleLookup;
    private final BiFunction<N,R, Boolean> ackMatcher;

    private final Predicate<R> selfPredicate;
    private final Iterable<N> nodes;

    /**
     * Instantiates a new {@link PrimaryMajorityRule}
     *
     * @param nodes         the nodes to evaluate
     * @param roleLookup    the function to provide role of a node
     * @param ackMatcher    the function to provide if a target match an expected one for a node
     * @param selfPredicate the predicate to check if the target matches for the current node
     */
    public PrimaryMajorityRule(Iterable<N> nodes,
                               Function<N, Role> roleLookup,
                               BiFunction<N,R, Boolean> ackMatcher,
                               Predicate<R> selfPredicate) {
        this.nodes = nodes;
        this.roleLookup = roleLookup;
        this.ackMatcher = ackMatcher;
        this.selfPredicate = selfPredicate;
    }


    private boolean hasMajority(int nodeCount, int ok) {
        return ok >= (Math.ceil(nodeCount / 2.0f) + ((nodeCount % 2) == 0 ? 1 : 0));
    }

    @Override
    public boolean test(R target) {
        int ok = selfPredicate.test(target) ? 1 : 0;
        int numberOfPrimaries = 1;
        for (N node : nodes) {
            if( RoleUtils.primaryNode(roleLookup.apply(node))) {
                if (ackMatcher.apply(node, target)) {
                    ok++;
                }
                numberOfPrimaries++;
            }
        }

        return hasMajority(numberOfPrimaries, ok);
    }
}
