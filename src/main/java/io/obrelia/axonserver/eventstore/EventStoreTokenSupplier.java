/*
 * Answers per-context token queries: last token, first token, and the token at a given instant.
 */
package io.obrelia.axonserver.eventstore;

public interface EventStoreTokenSupplier {

    long lastToken(String context);

    long firstToken(String context);

    long tokenAt(String context, long instant);

}
