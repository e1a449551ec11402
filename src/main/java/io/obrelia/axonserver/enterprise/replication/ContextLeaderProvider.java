package io.obrelia.axonserver.enterprise.replication;

/**
 * Returns the leader for a given context.
 *
 */
public interface ContextLeaderProvider {

    /**
     * Retrieves the leaders for the specified context. Returns null when the leader is not known.
     *
     * @param context a context name
     * @return the name of the leader of the specified context, or {@code null} if not known
     */
    String getLeader(String context);

    /**
     * If the local node is the current leader for the given context
     *
     * @param context the context
     * @return true if the local node is the leader of the specified context
     */
    boolean isLeader(String context);

    /**
     * Retrieves the leader for the specified context. If leader is currently not known
     * this method returns null immediately if {@code wait} is set to false or otherwise waits for a while for
     * the leader to become known. Returns null if no leader is found at all.
     *
     * @param context the context
     * @param wait    if true, this method will wait for a limited time for a leader to be known
     * @return the name of the leader for this context
     */
    String getLeaderOrWait(String context, boolean wait);
}
