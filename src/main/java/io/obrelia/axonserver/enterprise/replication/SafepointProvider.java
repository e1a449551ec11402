package io.obrelia.axonserver.enterprise.replication;

/**
 * Used to retrieve the index of the last safepoint saved for a context.
 */
@FunctionalInterface
public interface SafepointProvider {

    /**
     * Retrieve the index of the last saved safepoint for the given {@code context}.
     *
     * @param context the context to retrieve the safepoint for
     * @return the index of the last saved safepoint
     */
    long safepointIndex(String context);
}
