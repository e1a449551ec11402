/*
 * Decides whether enough active-backup nodes have acknowledged a target. It scans the nodes, looks
 * up each role, and counts only ACTIVE_BACKUP nodes, along with how many of them match the target.
 */
package io.obrelia.axonserver.cluster.rules;

import io.obrelia.axonserver.grpc.cluster.Role;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ActiveBackupsRule<N,R> implements Predicate<R> {
    private final BiFunction<N,R, Boolean> ackMatcher;
    private final Supplier<Integer> threshold;
    private final Iterable<N> nodes;
    private final Function<N, Role> roleLookup;

    public ActiveBackupsRule(Iterable<N> nodes,
                             Function<N, Role> roleLookup,
                             BiFunction<N,R, Boolean> ackMatcher,
                             Supplier<Integer> threshold) {
        this.nodes = nodes;
        this.roleLookup = roleLookup;
        this.ackMatcher = ackMatcher;
        this.threshold = threshold;
    }

    @Override
    public boolean test(R target) {
        int ok = 0;
        int total = 0;
        for (N node : nodes) {
            if( Role.ACTIVE_BACKUP.equals(roleLookup.apply(node))) {
                if (ackMatcher.apply(node, target)) {
                    ok++;
                }
                total++;
            }
        }

        // With no active-backup nodes the rule passes. The threshold supplier is read on every
        // test, so it can change between calls. Example: two backups, one match and a threshold of
        // 1 gives true.
        return total == 0 || ok >= threshold.get();
    }

    public static String decodeString(Object s) {
        return (String) s;
    }

    public static String g(Object s) {
        return (String) s;
    }
}
