/*
 * A criterion is a set of labels that matches a descriptor when the descriptor carries every one
 * of them; the static factories wrap either one label or a given set in SimpleCriterion.
 */
package io.obrelia.axonserver.eventstore.api;

import java.util.Set;

@FunctionalInterface
public interface Criterion {

    /**
     * An empty label set always matches.
     */
    default boolean matches(Labels descriptor) {
        return descriptor.labels().containsAll(labels());
    }

    Set<Label> labels();

    static Criterion of(Label label) {
        return new SimpleCriterion(label);
    }

    static Criterion of(Set<Label> labels) {
        return new SimpleCriterion(labels);
    }

    class SimpleCriterion implements Criterion {
        Set<Label> labels;

        public SimpleCriterion(Set<Label> labels) {
            this.labels = labels;
        }

        public SimpleCriterion(Label label) {
            this.labels = Set.of(label);
        }


        @Override
        public Set<Label> labels() {
            return labels;
        }
    }
}
