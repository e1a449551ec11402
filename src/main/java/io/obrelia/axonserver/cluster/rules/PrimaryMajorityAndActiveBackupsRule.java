package io.obrelia.axonserver.cluster.rules;

import io.obrelia.axonserver.grpc.cluster.Role;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Creates a rule that will return true when votes are received from majority of the primaries and a number of active backup nodes.
 */
public class PrimaryMajorityAndActiveBackupsRule<N,R> implements Predicate<R> {

    private List<Predicate<R>> rules;

    public PrimaryMajorityAndActiveBackupsRule(Iterable<N> nodes,
                                               Function<N, Role> roleLookup,
                                               BiFunction<N, R, Boolean> ackMatcher,
                                               Predicate<R> selfMatcher,
                                               Supplier<Integer> threshold) {
        rules = new ArrayList<>();
        rules.add(new PrimaryMajorityRule<>(nodes, roleLookup, ackMatcher, selfMatcher));
        rules.add(new ActiveBackupsRule<>(nodes, roleLookup, ackMatcher, threshold));
    }

    @Override
    public boolean test(R r) {
        return rules.stream().allMatch(rule -> rule.test(r));
    }
}
