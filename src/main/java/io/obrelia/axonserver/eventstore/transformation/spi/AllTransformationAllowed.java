/*
 * Merges the TransformationAllowed checks that Spring injects into a single check. Marked
 * @Primary, it is the bean chosen wherever a single TransformationAllowed is injected. A context
 * may be transformed only when every check in the list completes without an error.
 */
package io.obrelia.axonserver.eventstore.transformation.spi;

import java.util.List;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * The check that a transformation's callers are given: the events of a context may be transformed only where each
 * of the other {@link TransformationAllowed} checks lets it.
 */
@Primary
@Component
public class AllTransformationAllowed implements TransformationAllowed {

    private final List<TransformationAllowed> checks;

    public AllTransformationAllowed(List<TransformationAllowed> checks) {
        this.checks = checks;
    }

    @Override
    public Mono<Void> validate(String context) {
        // concatMap runs the checks one at a time in list order. The first error ends validation
        // and becomes the result: with checks A then B, an error from A means B never runs. An
        // empty list completes empty, which allows the transformation.
        return Flux.fromIterable(checks).concatMap(check -> check.validate(context)).then();
    }
}
