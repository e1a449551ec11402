package io.obrelia.axonserver.eventstore;

import java.util.function.Function;

/**
 * Provides current size of the requested context.
 */
public interface ContextSizeProvider extends Function<String, Long> {

}
